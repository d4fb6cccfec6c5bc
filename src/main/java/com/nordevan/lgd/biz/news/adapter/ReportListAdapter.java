/*
 * Renders one block of report tiles as a grid of at most five columns that folds down to its first
 * five reports and unfolds to all of them with a height animation. setReports replaces the backing
 * list and requests a rebind. bindItem then splits the list into a shown part and a held-back
 * part, builds a fresh ReportTopItemAdapter over the shown list, and wires the tile, toggle and
 * layout listeners. The expanded flag and the two measured heights live on this adapter, so they
 * survive rebinds. A toggle click edits the same list the item adapter holds and animates the grid
 * between the collapsed height and that height plus the extra rows.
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
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.net.socket.SessionModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportListAdapter extends SingleViewAdapter {

    @BindView(R.id.img_more)
    ImageView img_more;
    @BindView(R.id.ly)
    ConstraintLayout ly;

    @BindDrawable(R.drawable.biz_stra_more)
    Drawable drawableMore;
    @BindDrawable(R.drawable.biz_stra_top)
    Drawable drawableTop;
    @BindView(R.id.iv_tag)
    ImageView ivTag;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.layout_hot)
    LinearLayout layoutHot;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Folding state kept across binds; it starts false, so a first bind shows at most five tiles.
     */
    private boolean expanded;
    /**
     * Both heights are measured once, on the first layout after binding that holds a tile, and stay
     * fixed while they are non-zero.
     */
    private int collapsedHeight;
    private int itemHeight;

    /**
     * Full report list owned by this adapter; only setReports changes it, by copying the caller's
     * entries in.
     */
    private List<Report> reports = new ArrayList<>();
    private String categoryName = "";
    /**
     * Shared by reference with the item adapter built in bindItem, so clearing and refilling it
     * changes what the grid shows once notified.
     */
    private List<Report> visibleReports = new ArrayList<>();
    private List<Report> hiddenReports = new ArrayList<>();
    /**
     * Serves as both the fold threshold and the grid's column count.
     */
    private int collapsedCount = 5;
    private String parentName;

    public ReportListAdapter(String categoryName, String parentName,
                             String subtitle, String title) {
        this.categoryName = categoryName;
        this.parentName = parentName;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_vip_lecturer_list;
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {
        // Binding on each call points the view fields at the current item view before any of them
        // is touched.
        ButterKnife.bind(this, holder.itemView);
        // Both lists are rebuilt from reports on every bind, so entries from a previous bind or
        // toggle never pile up.
        visibleReports.clear();
        hiddenReports.clear();
        View view = holder.itemView.findViewById(R.id.tv_bg);
        //如果不超过5个item就不显示"更多图片"
        if (reports.size() <= collapsedCount) {
            // With five or fewer reports there is nothing to fold, so the bottom image and toggle
            // are hidden and the tv_bg view is shown; six or more reverse this.
            holder.setVisibleById(R.id.img_bottom, false);
            view.setVisibility(View.VISIBLE);
            img_more.setVisibility(View.GONE);
        } else {
            holder.setVisibleById(R.id.img_bottom, true);
            view.setVisibility(View.GONE);
            img_more.setVisibility(View.VISIBLE);
        }
        //多于5个item，判断是否折叠
        if (!expanded && reports.size() > collapsedCount) {
            // When collapsed with more than five reports, the first five go to the grid and the
            // rest are held back: 12 reports give 5 shown and 7 held.
            visibleReports.addAll(reports.subList(0, collapsedCount));
            hiddenReports.addAll(reports.subList(collapsedCount, reports.size()));
        } else {
            visibleReports.addAll(reports);
        }

        //根据visibleReports的大小决定列数
        if (visibleReports.size() >= collapsedCount) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, collapsedCount));
        } else {
            // Fewer than five tiles get one column each, so 3 reports give 3 columns; an empty
            // list still gets 1, since GridLayoutManager rejects a span count below one.
            recyclerView.setLayoutManager(new GridLayoutManager(context, Math.max(1, visibleReports.size())));
        }
        ReportTopItemAdapter itemAdapter = new ReportTopItemAdapter(R.layout.item_item_strategy_top, visibleReports);
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is read from itemAdapter, whose data is visibleReports, so the report
                // matches the tapped tile even after a toggle.
                Report report = itemAdapter.getItem(position);
                StatisticsReporter.reportContentBlockEvent(report.getName(), "报告列表页", title, categoryName, "报告块", "报告");
                SessionModule.instance().sendLogSelectFunc(parentName + "-" + categoryName + "-" + report.getName(), null);
                ReportActivity.startWithPath(context, report, "", subtitle + "|报告块");
            }
        });
        recyclerView.setAdapter(itemAdapter);

        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before the branch, so the branch acts on the new state.
                expanded = !expanded;
                if (expanded) {
                    img_more.setImageDrawable(drawableTop);
                    visibleReports.clear();
                    visibleReports.addAll(reports);
                    itemAdapter.notifyDataSetChanged();
                    StatisticsReporter.reportContentBlockEventDetailed("开", "更多", null, subtitle, title, categoryName, "报告块", "按钮");
                    // Grows from the collapsed height by the rows of hidden tiles; with 12 reports
                    // and 100-pixel tiles it runs from collapsedHeight to collapsedHeight + 200.
                    animateHeight(recyclerView, collapsedHeight, collapsedHeight + getExpandHeight(), 200);
                    SessionModule.instance().sendLogSelectFunc("展开品种", Collections.singletonList(categoryName));
                } else {
                    img_more.setImageDrawable(drawableMore);
                    visibleReports.clear();
                    // Math.min keeps subList inside the list when it has five or fewer entries.
                    visibleReports.addAll(reports.subList(0, Math.min(collapsedCount, reports.size())));
                    itemAdapter.notifyDataSetChanged();
                    StatisticsReporter.reportContentBlockEventDetailed("关", "更多", null, subtitle, title, categoryName, "报告块", "按钮");
                    animateHeight(recyclerView, collapsedHeight + getExpandHeight(), collapsedHeight, 200);
                    SessionModule.instance().sendLogSelectFunc("收起品种", Collections.singletonList(categoryName));
                }
            }
        });

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Heights are taken only once a tile is laid out; the first tile's height stands
                // for every row in getExpandHeight.
                if (collapsedHeight == 0 && recyclerView.getChildCount() > 0) {
                    collapsedHeight = recyclerView.getMeasuredHeight();
                    itemHeight = recyclerView.getChildAt(0).getMeasuredHeight();
                }
                // The listener removes itself after its first call whether or not it measured, so
                // a zero height is retried only by a later bind; the older method name is used
                // below API 16.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    public int getExpandHeight() {
        if (reports == null) {
            return 0;
        } else {
            // Rows beyond the first, rounded up, are multiplied by one tile height: 12 reports
            // give ceil(7 / 5) = 2 rows, and 1 to 5 reports give ceil of a value in (-1, 0], which
            // is 0.
            return ((int) Math.ceil((reports.size() - collapsedCount) * 1.0 / collapsedCount)) * itemHeight;
        }
    }

    /**
     * Copies the entries into the owned list instead of keeping the caller's list, then asks for a
     * rebind, which rebuilds the shown and held lists.
     */
    public void setReports(List<Report> strages) {
        reports.clear();
        reports.addAll(strages);
        notifyDataSetChanged();
    }

    /**
     * 动画效果
     */
    public static void animateHeight(final View view, int start, int end, int duration) {
        // Animates an int from start to end over duration milliseconds; each frame's value is
        // written straight into the view's layout height.
        ObjectAnimator animator = ObjectAnimator.ofInt(view, "view", start, end).setDuration(duration);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The value is an Integer because the animator was built with ofInt.
                int h = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = h;
                view.setLayoutParams(params);
            }
        });
    }
}
