/*
 * Renders a header row holding a four-column grid of reports that shows the first eight when
 * collapsed and all of them when expanded, with a height animation. setReports fills the owned
 * reports list; bindItem splits it by the expanded flag, builds a StrategyTopItemAdapter over
 * visibleReports and wires the toggle button, which edits visibleReports in place and animates
 * between the measured collapsed height and that height plus the hidden rows. Heights come from
 * the first layout after binding.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.news.bean.Report;
import com.nordevan.lgd.biz.news.report.ReportActivity;
import com.nordevan.lgd.net.socket.SessionModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StrategyTopListAdapter extends SingleViewAdapter {
    @BindView(R.id.iv_tag)
    ImageView ivTag;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.layout_hot)
    LinearLayout layoutHot;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.img_more)
    ImageView img_more;
    @BindView(R.id.ly)
    ConstraintLayout ly;
    /**
     * Owned copy replaced by setReports; visibleReports is the list the inner adapter displays, so
     * it is cleared and refilled rather than replaced.
     */
    private List<Report> reports = new ArrayList<>();
    private String sourceTag = "";
    private List<Report> visibleReports = new ArrayList<>();
    private List<Report> hiddenReports = new ArrayList<>();
    /**
     * Eight reports, two full rows of the four-column grid, shown while collapsed.
     */
    private int collapsedCount = 8;
    private int itemHeight;
    /**
     * Both heights stay 0 until a layout with children measures them, and getHiddenItemsHeight
     * returns 0 while itemHeight is 0.
     */
    private int collapsedHeight;

    @Override
    protected int getLayoutResId() {
        return R.layout.item_strategy_lecturer_list;
    }

    @BindDrawable(R.drawable.biz_stra_top)
    Drawable drawableTop;
    @BindDrawable(R.drawable.biz_stra_more)
    Drawable drawableMore;

    /**
     * Survives rebinds, so the grid keeps its expanded or collapsed state when bindItem runs
     * again.
     */
    private boolean expanded;

    public StrategyTopListAdapter(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    public void bindItem(final SingleViewHolder holder, int position) {
        ButterKnife.bind(this, holder.itemView);
        visibleReports.clear();
        hiddenReports.clear();
        // The button and bottom image appear only with more than eight reports; with exactly eight
        // there is nothing to reveal.
        if (reports.size() <= collapsedCount) {
            holder.setVisibleById(R.id.img_bottom, false);
            img_more.setVisibility(View.GONE);
        } else {
            holder.setVisibleById(R.id.img_bottom, true);
            img_more.setVisibility(View.VISIBLE);
        }
        // Example: with 11 reports and collapsed, visibleReports gets indices 0 to 7 and
        // hiddenReports 8 to 10; when expanded, or with eight or fewer, all reports are visible.
        if (!expanded && reports.size() > collapsedCount) {
            visibleReports.addAll(reports.subList(0, collapsedCount));
            hiddenReports.addAll(reports.subList(collapsedCount, reports.size()));
        } else {
            visibleReports.addAll(reports);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // A new item adapter is created on every bind over the shared visibleReports list, which
        // the toggle listener below mutates.
        final StrategyTopItemAdapter itemAdapter = new StrategyTopItemAdapter(R.layout.item_item_strategy_top, visibleReports);
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SessionModule.instance().sendLogSelectFunc("点击" + itemAdapter.getItem(position).getName(), Arrays.asList(sourceTag));
                ReportActivity.start(context, itemAdapter.getItem(position), sourceTag);
            }
        });
        itemAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        /*
         * 设置展开更多按钮的点击事件
         */
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping first lets one listener serve both directions; notifyDataSetChanged
                // runs before the animation so the grid already holds the new rows while its
                // height changes.
                expanded = !expanded;
                if (expanded) {
                    img_more.setImageDrawable(drawableTop);
                    visibleReports.clear();
                    visibleReports.addAll(reports);
                    itemAdapter.notifyDataSetChanged();
                    // With 13 reports and itemHeight 100, the hidden part is ceil(5/4) = 2 rows,
                    // so the height grows by 200 over 200 ms.
                    animateHeight(recyclerView, collapsedHeight, collapsedHeight + getHiddenItemsHeight(), 200);
                    //展开和收起品种
                    SessionModule.instance().sendLogSelectFunc("展开品种", Collections.singletonList(sourceTag));
                } else {
                    img_more.setImageDrawable(drawableMore);
                    // Collapsing trims visibleReports back to collapsedCount and shrinks the height.
                    visibleReports.clear();
                    // Math.min keeps subList in range if the report count has dropped below eight
                    // since the last bind.
                    visibleReports.addAll(reports.subList(0, Math.min(collapsedCount, reports.size())));
                    itemAdapter.notifyDataSetChanged();
                    animateHeight(recyclerView, collapsedHeight + getHiddenItemsHeight(), collapsedHeight, 200);
                    SessionModule.instance().sendLogSelectFunc("收起品种", Collections.singletonList(sourceTag));
                }
            }
        });
        recyclerView.setAdapter(itemAdapter);
        // Remember the collapsed list height and a single item height after the first layout
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Only the first measurement is kept; the listener removes itself after one
                // callback either way, so if that layout has no children the heights stay unset
                // until a later bind registers a new listener.
                if (collapsedHeight == 0 && recyclerView.getChildCount() > 0) {
                    collapsedHeight = recyclerView.getMeasuredHeight();
                    itemHeight = recyclerView.getChildAt(0).getMeasuredHeight();
                }
                if (Build.VERSION.SDK_INT >= 16) {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    // Height of the rows beyond the collapsed ones, four items per row
    public int getHiddenItemsHeight() {
        if (reports == null) {
            return 0;
        }
        // Rows are rounded up: 13 reports leave 5 hidden, 5/4f = 1.25, giving 2 rows; the float
        // division keeps the fraction so ceil can round it.
        int rows = (int) Math.ceil((reports.size() - collapsedCount) / 4f);
        return rows * itemHeight;
    }

    public void setReports(List<Report> reports) {
        this.reports.clear();
        // The argument is copied into the owned list, so the caller's list is not shared; a null
        // argument makes addAll throw NullPointerException.
        this.reports.addAll(reports);
        notifyDataSetChanged();
    }

    // Animates the view's height by applying each animated value to its layout params
    public static void animateHeight(final View view, int startHeight, int endHeight, int animTime) {
        // Each frame writes the current value into the layout params height and reapplies them,
        // which requests a new layout; e.g. 200 to 300 over 200 ms grows the view step by step
        // between those heights.
        ObjectAnimator animator = ObjectAnimator.ofInt(view, "view", new int[]{startHeight, endHeight}).setDuration(animTime);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int height = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        });
    }
}
