/*
 * Renders one header row whose inner RecyclerView lists analysts horizontally. bindItem binds the
 * annotated view fields through ButterKnife, then builds a fresh layout manager and
 * StrategyTechItemAdapter over the list given to the constructor; tapping an analyst logs its name
 * with the source tag and opens the strategy-tech route with the analyst as a parcelable extra.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.news.bean.AnalystBean;
import com.nordevan.lgd.net.socket.SessionModule;

import java.util.Arrays;
import java.util.List;

public class StrategyTechListAdapter  extends SingleViewAdapter  {
    @BindView(R.id.iv_tag)
    ImageView ivTag;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.layout_hot)
    LinearLayout layoutHot;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;


    private List<AnalystBean> analysts;
    private String sourceTag;

    /**
     * Keeps the caller's list reference as is, so later changes to that list are seen by the next
     * bind.
     */
    public StrategyTechListAdapter(List<AnalystBean> analysts, String sourceTag) {
        this.analysts = analysts;
        this.sourceTag = sourceTag;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_strategy_lecturer_list;
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {
        // Must run first: it assigns recyclerView and the other annotated fields from this row's
        // view, which the lines below use.
        ButterKnife.bind(this,holder.itemView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, OrientationHelper.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        final StrategyTechItemAdapter itemAdapter = new StrategyTechItemAdapter(R.layout.item_item_tech, analysts);
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the inner adapter by the clicked position, and the source
                // tag is sent as a one-element list.
                AnalystBean analystBean = itemAdapter.getItem(position);
                SessionModule.instance().sendLogSelectFunc(analystBean.getName(), Arrays.asList(sourceTag));
                ARouter.getInstance()
                        .build("/app/StrategyTechActivity")
                        .withParcelable("bean", analystBean)
                        .navigation();
            }
        });
        recyclerView.setAdapter(itemAdapter);
    }

}
