/*
 * Inflates the shared list layout and, once the view exists, gives its RecyclerView a
 * LinearLayoutManager; the two view fields are filled by CommendFragment_ViewBinding from the ids
 * in their annotations.
 */
package com.nordevan.lgd.biz.flash.commend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class CommendFragment extends BaseFragment {


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvCommend;

    @Override
    protected int getLayoutId() {
        // This layout must contain the refreshLayout and rv_list ids, because the binding looks
        // both up as required views.
        return R.layout.layout_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the activity field inherited from BaseFragment; a default LinearLayoutManager lays
        // items out vertically.
        rvCommend.setLayoutManager(new LinearLayoutManager(activity));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
    }
}
