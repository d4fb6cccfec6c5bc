/*
 * Renders one block that lists report sub-columns in a grid, showing at most maxVisible until the
 * user expands it. setItems copies the items into allItems and triggers a rebind. bindItem splits
 * them into visibleItems and hiddenItems, sizes the grid, builds a fresh VipColumTopItemAdapter
 * over visibleItems and wires up the more button. The button flips expanded, rewrites
 * visibleItems, and animates the list height between collapsedHeight and collapsedHeight plus
 * getOverflowHeight, both of which come from a one-time layout measurement. Item taps build a
 * Report, log statistics and open ReportActivity.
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
import com.nordevan.lgd.biz.news.bean.ContentModules;
import com.nordevan.lgd.biz.news.bean.Report;
import com.nordevan.lgd.biz.news.report.ReportActivity;
import com.nordevan.lgd.biz.util.CategoryUtils;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.net.socket.SessionModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VipColumnTopListAdapter extends SingleViewAdapter {
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindDrawable(R.drawable.biz_stra_top)
    Drawable drawableTop;
    @BindDrawable(R.drawable.biz_stra_more)
    Drawable drawableMore;
    @BindView(R.id.img_more)
    ImageView img_more;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ly)
    ConstraintLayout ly;
    @BindView(R.id.iv_tag)
    ImageView ivTag;
    @BindView(R.id.layout_hot)
    LinearLayout layoutHot;
    /**
     * Height of the list after its first layout with children; it is the base that the expand and
     * collapse animations add to or return to.
     */
    private int collapsedHeight;
    /**
     * Kept across rebinds, so a rebind while expanded shows every item.
     */
    private boolean expanded;
    private List<ContentModules.ExtraBean.ColumnsBean.SubcolumnsBean> allItems = new ArrayList<>();
    private String category = "";
    private List<ContentModules.ExtraBean.ColumnsBean.SubcolumnsBean> visibleItems = new ArrayList<>();
    private List<ContentModules.ExtraBean.ColumnsBean.SubcolumnsBean> hiddenItems = new ArrayList<>();
    /**
     * Number of items shown while collapsed, and also the count above which the more button
     * appears.
     */
    private int maxVisible = 4;
    private String pageName;
    /**
     * Measured height of the first grid cell, used as the height of one row in getOverflowHeight;
     * it is 0 until measured.
     */
    private int itemHeight;

    /**
     * title and subtitle are inherited fields; together with category they feed every statistics
     * event, and path becomes the page prefix of the select-function log.
     */
    public VipColumnTopListAdapter(String category, String path, String subTitle, String title) {
        super();
        this.category = category;
        this.pageName = path;
        this.title = title;
        this.subtitle = subTitle;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_vip_lecturer_list;
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {
        ButterKnife.bind(this, holder.itemView);
        // The lists are rebuilt from allItems on each bind, so no entries carry over from an
        // earlier bind; for example, 6 items while collapsed give 4 visible and 2 hidden, while 3
        // items give 3 visible with the bottom image and the more button hidden.
        visibleItems.clear();
        hiddenItems.clear();
        if (allItems.size() <= maxVisible) {
            holder.setVisibleById(R.id.img_bottom, false);
            img_more.setVisibility(View.GONE);
        } else {
            holder.setVisibleById(R.id.img_bottom, true);
            img_more.setVisibility(View.VISIBLE);
        }
        if (!expanded && allItems.size() > maxVisible) {
            visibleItems.addAll(allItems.subList(0, maxVisible));
            hiddenItems.addAll(allItems.subList(maxVisible, allItems.size()));
        } else {
            visibleItems.addAll(allItems);
        }

        // Column count is the visible count kept between 1 and 4, e.g. 3 items give 3 columns.
        if (visibleItems.size() >= 4) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, Math.max(1, visibleItems.size())));

        }
        VipColumTopItemAdapter itemAdapter = new VipColumTopItemAdapter(R.layout.item_item_strategy_top, visibleItems);
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks the item up in the adapter's current list, so the position refers to the
                // expanded or collapsed set as shown.
                ContentModules.ExtraBean.ColumnsBean.SubcolumnsBean subcolumnsBean = (ContentModules.ExtraBean.ColumnsBean.SubcolumnsBean) itemAdapter.getItem(position);
                Report report = new Report();
                // The Report is filled only from the tapped sub-column, and the select-function
                // log name joins page, category and title with dashes.
                report.setCategory_id(CategoryUtils.toCategoryId(subcolumnsBean.getCategory_ids()));
                report.setIcon_url("");
                report.setType(subcolumnsBean.getType());
                report.setIntroduction(subcolumnsBean.getIntro());
                report.setName(subcolumnsBean.getTitle());
                StatisticsReporter.reportContentBlockEventDetailed(null, subcolumnsBean.getTitle(), "报告列表页", subtitle, title, category, "报告块", "报告");
                SessionModule.instance().sendLogSelectFunc(pageName+"-"+category+"-"+subcolumnsBean.getTitle(), null);
                ReportActivity.start(context, report, "");
            }
        });
        itemAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding fills the list before the grid grows; collapsing trims the list back
                // to maxVisible items and shrinks the height.
                expanded = !expanded;
                if (expanded) {
                    img_more.setImageDrawable(drawableTop);
                    visibleItems.clear();
                    visibleItems.addAll(allItems);
                    itemAdapter.notifyDataSetChanged();
                    StatisticsReporter.reportContentBlockEventDetailed("开", "更多", null, subtitle, title, category, "报告块", "按钮");
                    // Grows by whole rows of hidden items; for example, 2 hidden rows of 120 px
                    // each add 240 px to collapsedHeight.
                    animateHeight(recyclerView, collapsedHeight, collapsedHeight + getOverflowHeight(), 200);
                    SessionModule.instance().sendLogSelectFunc("展开品种", Collections.singletonList(category));
                } else {
                    img_more.setImageDrawable(drawableMore);
                    visibleItems.clear();
                    visibleItems.addAll(allItems.subList(0, Math.min(maxVisible, allItems.size())));
                    itemAdapter.notifyDataSetChanged();
                    StatisticsReporter.reportContentBlockEventDetailed("关", "更多", null, subtitle, title, category, "报告块", "按钮");
                    animateHeight(recyclerView, collapsedHeight + getOverflowHeight(), collapsedHeight, 200);
                    SessionModule.instance().sendLogSelectFunc("收起品种", Collections.singletonList(category));
                }
            }
        });

        recyclerView.setAdapter(itemAdapter);
        // Measured once after the first layout: collapsedHeight is taken only while it is 0 and a
        // child exists, and itemHeight comes from the first child; the listener then removes
        // itself, using the API 16 method name where it exists.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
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

    /**
     * Extra height the hidden items need: the hidden count divided by four and rounded up, times
     * itemHeight. With 10 items, (10 - 4) / 4 = 1.5 rounds up to 2 rows, giving 2 * itemHeight.
     * With 3 items, -1 / 4 rounds up to 0, so there is no extra height. The double is cast to int
     * before the multiplication.
     */
    public int getOverflowHeight() {
        if (allItems == null) {
            return 0;
        }
        // rows needed for the hidden items, four per row
        double i = (allItems.size() - maxVisible) * 1.0;
        double v = Math.ceil(i / 4);
        return (int) v * itemHeight;
    }

    /**
     * Copies the entries, so later changes to the passed list are not seen; a null list throws
     * NullPointerException in addAll, and the rebind that follows redoes the visible and hidden
     * split.
     */
    public void setItems(List<ContentModules.ExtraBean.ColumnsBean.SubcolumnsBean> items) {
        allItems.clear();
        allItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Animates an int from start to end over duration milliseconds, and on each update writes the
     * value into the view's layout height and reapplies the params so the view lays out again; for
     * example, 300 to 500 over 200 ms grows the view by 200 pixels.
     */
    public static void animateHeight(final View view, int start, int end, int duration) {
        ObjectAnimator animation = ObjectAnimator.ofInt(view, "view", start, end).setDuration(duration);
        animation.start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = animatedValue;
                view.setLayoutParams(layoutParams);
            }
        });
    }


}
