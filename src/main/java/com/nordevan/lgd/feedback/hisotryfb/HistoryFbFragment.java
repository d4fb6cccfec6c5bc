/*
 * Shows the user's feedback history in a pull-to-refresh list and opens a detail screen when a row
 * is tapped. onCreate sets up the presenter, the records list, the page size and the uid.
 * onCreateView binds the views and wires up the adapter and the refresh callbacks. Refresh and
 * load-more both ask the presenter for page 1. The presenter answers through onHistoryLoaded,
 * which refills records, or through showToast, which stops the refresh indicators and may open the
 * login screen.
 */
package com.nordevan.lgd.feedback.hisotryfb;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.util.PreferenceUtils;
import com.nordevan.lgd.common.view.Jin10DefaultHeader;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.feedback.R;
import com.nordevan.lgd.feedback.R2;
import com.nordevan.lgd.net.socket.SessionModule;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryFbFragment extends Fragment implements HistoryFbContract.View2,
        OnLoadMoreListener,
        OnRefreshListener {

    @BindView(R2.id.refresh_layout)
    Jin10RefreshLayout refreshLayout;
    @BindView(R2.id.history_fb_list)
    RecyclerView historyList;

    private HistoryFbPresenter presenter;
    private HistoryFbListAdapter adapter;
    private Unbinder unbinder;
    /**
     * The adapter holds this same list object, so it is refilled in place and never reassigned.
     */
    private List<HistoryFbResultBean.Data.Item> records;
    /**
     * Set after the first successful load, so refreshIfEmpty does not restart a screen whose load
     * returned an empty list.
     */
    private boolean loaded;

    /**
     * Grows by 10 on each load-more and is never reset, so a later pull-to-refresh also asks for
     * the enlarged size.
     */
    private int pageSize;
    private int uid;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new HistoryFbPresenter(this);
        records = new ArrayList<>();
        pageSize = 10;
        // Is -1 when no login uid has been stored, and is still sent as the uid in that case.
        uid = PreferenceUtils.getInt(getActivity(), "loginUid", -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_history_feedback, container, false);
        unbinder = ButterKnife.bind(this, root);
        historyList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HistoryFbListAdapter(getContext(), records);
        historyList.setAdapter(adapter);
        adapter.setOnItemClickListener(new HistoryFbListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Indexes records by the tapped position and starts the detail screen for a
                // result, with request code 100.
                ARouter.getInstance().build("/feedback/FbDetailsActivity")
                        .withString("serial_number", records.get(position).getSerialNumber())
                        .withString("label_text",records.get(position).getLabelText())
                        .withInt("fb_id",records.get(position).getId())
                        .withString("fb_create_time",records.get(position).getCreateTime())
                        .withInt("status", records.get(position).getStatus())
                        .withInt("comm_status", records.get(position).getCommStatus())
                        .navigation(getActivity(), 100);
            }
        });
        refreshLayout.setRefreshHeader(new Jin10DefaultHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableLoadMore(true);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guard and reset make unbind run only once; unbinding also nulls refreshLayout, which
        // the null checks in this class rely on.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void refreshIfEmpty() {
        // refreshLayout is null before onCreateView and after onDestroyView, so no refresh starts
        // while the views are unbound.
        if (!loaded && records.size() == 0 && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Counts onRefresh calls so that only the first one goes unlogged.
     */
    private int refreshCount;
    @Override
    public void showToast(String msg) {
        // Both indicators are finished because the failed request may have come from either a
        // refresh or a load-more.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        ToastUtil.show(msg);
        // Matches the message the presenter sends for status 404, then opens the login screen.
        if ("请重新登录".equals(msg)) {
            ARouter.getInstance().build("/login/LoginActivity").navigation();
        }
    }

    @Override
    public void onPageTitleSet(String pageName) {

    }

    @Override
    public void onHistoryLoaded(HistoryFbResultBean resultBean) {
        loaded = true;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        records.clear();
        // Replaces the whole list because every request is for page 1 at the current size. For
        // example, after two load-mores, 30 items come back and replace the previous 20.
        records.addAll(resultBean.getData().getItems());
        adapter.notifyDataSetChanged();
    }

    // 下拉刷新：重新加载第一页
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        presenter.loadHistory(uid, 1, pageSize);
        // Logs the pull only from the second call onward.
        if (refreshCount > 0) {
            SessionModule.instance().sendLogSelectFunc("下拉刷新", Collections.singletonList("历史反馈"));
        }
        refreshCount++;
    }

    // 加载更多：每次多取10条
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        pageSize += 10;
        // Asks for page 1 again with the larger size rather than for page 2; for example, a size
        // of 10 becomes 20 and the reply covers the first 20 items.
        presenter.loadHistory(uid, 1, pageSize);
    }
}
