/*
 * Feeds a sticky-header RecyclerView of flash items: per item type it picks a layout and, in
 * convert, binds titles, colors, images, remark grids, a TTS toggle and click routing. Consecutive
 * rows with equal header ids share one pinned date header. That header's expand/collapse badge is
 * driven by two delayed runnables, which share the holder's views and the attached RecyclerView
 * and are cancelled together through cancelAnimators. Clicks lead to openDetail, openVipPage or
 * JumpRouter, and along the way they send statistics events or session logs built from
 * statisticPage, statisticPath and referer. A constructor must resolve the ButterKnife resource
 * fields before any row is bound, because titles read flashFont and VIP-lock rows read
 * drawVipLockPlaceholder.
 */
package com.nordevan.lgd.biz.flash.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.florent37.viewanimator.ViewAnimator;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.Jin10LoadMultiItemQuickAdapter;
import com.nordevan.lgd.biz.flash.FlashFragment;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.flash.bean.Remark;
import com.nordevan.lgd.biz.flash.view.ViewRecycler;
import com.nordevan.lgd.biz.flash.image.FlashImages;
import com.nordevan.lgd.biz.floatwindow.FloatWindowManager;
import com.nordevan.lgd.biz.floatwindow.store.FloatWindowStore;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.util.ColorEvaluator;
import com.nordevan.lgd.biz.util.DelayedTaskUtil;
import com.nordevan.lgd.biz.util.FlashSettingsUtil;
import com.nordevan.lgd.biz.util.PriceEffectHelper;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.biz.view.DrawableSpan;
import com.nordevan.lgd.biz.vip.IconTextHelper;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.support.util.VipManager;
import com.nordevan.lgd.tts.TTSUtils;
import com.nordevan.lgd.view.dialog.PromptDialog;
import com.nordevan.lgd.view.imagegallery.ImageGallery;
import com.nordevan.lgd.view.rankview.RankView;
import com.nordevan.statistics.EventReporter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own item click listener (registered in both constructors and again on every data-row
 * bind) and as the sticky-headers adapter, using HeaderViewHolder for pinned headers.
 */
public class LiveAdapter extends Jin10LoadMultiItemQuickAdapter<Live, BaseViewHolder>implements BaseQuickAdapter.OnItemClickListener, StickyRecyclerHeadersAdapter<LiveAdapter.HeaderViewHolder> {
    private static final String logTag = "LiveAdapter";
    /**
     * Static, so it is shared by every adapter instance; it grows by one each time the first-run
     * expand animation is scheduled in onBindHeaderViewHolder.
     */
    public static int expandAnimCount = 0;
    /**
     * The most recently scheduled expand runnable, kept so that cancelAnimators can both stop its
     * animators and remove it from DelayedTaskUtil if it has not run yet.
     */
    private ExpandAnimationRunnable expandAnimation;
    /**
     * Created by startCollapseAnimation and never reset to null in this class, so at most one
     * collapse runnable exists per adapter.
     */
    private CollapseAnimationRunnable collapseAnimation;
    private OnRefreshListener refreshListener;
    /**
     * When false, data rows hide the effect label with INVISIBLE, so the row keeps its height; it
     * is changed only through setEffectVisible.
     */
    private boolean effectVisible = true;
    /**
     * A 1-based level: bindTitleView reads flashFont[fontLevel - 1], so the default 1 uses the
     * first entry and any value must stay within 1..flashFont.length.
     */
    private int fontLevel = 1;
    public String statisticPage;
    /**
     * Built in the constructors, passed to the detail and web pages as JStatisticPath, and used as
     * the filter and path of every EventReporter event sent here.
     */
    public String statisticPath;
    protected String referer;
    protected OnRemarkClickListener remarkClickListener;
    protected OnReadChangedListener readChangedListener;

    @BindArray(R.array.flash_font)
    int[] flashFont;
    /**
     * The header holder bound most recently, which restartCollapseAnimation targets.
     */
    protected HeaderViewHolder lastHeaderHolder;
    /**
     * Set in onAttachedToRecyclerView; it stays null before attach, which is why
     * invalidateRecyclerView and the animation update callbacks check it.
     */
    RecyclerView recyclerView;

    protected @BindColor(R.color.flash_important_title_color)
    int importantTitleColor;
    protected @BindColor(R.color.flash_important_content_color)
    int importantContentColor;

    @BindDimen(R.dimen.flash_main_text_size)
    float mainTextSize;
    protected @BindColor(R.color.flash_normal_title_color)
    int normalTitleColor;
    protected @BindColor(R.color.flash_normal_content_color)
    int normalContentColor;
    protected @BindDimen(R.dimen.remark_margin)
    int remarkMargin;
    protected @BindColor(R.color.flash_time_color)
    int normalRemarkTextColor;
    protected @BindColor(R.color.vip_flash_text_color)
    int vipReamrkTextColor;
    protected @BindDimen(R.dimen.news_small_image_radius)
    int radius;

    /**
     * Given bounds in the constructors, but bindContent fetches its link icon through SkinUtils on
     * each bind instead of using this field.
     */
    protected @BindDrawable(R.drawable.flash_link_more)
    Drawable readMore;
    protected @BindDrawable(R.drawable.remark_text)
    Drawable remarkText;
    protected @BindDrawable(R.drawable.remark_img)
    Drawable remarkImg;
    protected @BindDrawable(R.drawable.remark_data)
    Drawable remarkMarket;
    protected @BindDrawable(R.drawable.remark_vip_text)
    Drawable remarkVipText;
    protected @BindDrawable(R.drawable.remark_vip_image_text)
    Drawable remarkVipImg;
    protected @BindDrawable(R.drawable.remark_vip_market)
    Drawable remarkVipMarket;
    protected @BindDrawable(R.drawable.remark_earth)
    Drawable remarkLink;
    protected @BindDrawable(R.drawable.remark_vip_link)
    Drawable remarkVipLink;
    protected @BindDrawable(R.drawable.remark_video)
    Drawable remarkVideo;
    protected @BindDrawable(R.drawable.remark_vip_video)
    Drawable remarkVipVideo;
    /**
     * Leading icon for VIP-lock rows (type 3), passed to IconTextHelper; the constructors give it
     * bounds so it can draw inline with text.
     */
    protected @BindDrawable(R.drawable.vip_lock_placeholder)
    Drawable drawVipLockPlaceholder;

    protected ViewRecycler remarkHelper;
    protected boolean compactMode = false;
    protected TextAppearanceSpan monthSpan;
    protected TextAppearanceSpan daySpan;

    /**
     * Fields are package-private so that the binding class in the same package can assign them;
     * ButterKnife.bind in the constructor fills them as soon as the holder is created.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.layout_date)
        View layoutDate;
        @BindView(R.id.tv_item_month)
        TextView tvMonth;
        @BindView(R.id.tv_item_date)
        TextView tvDate;
        @BindView(R.id.layout_expand)
        View layoutExpand;
        @BindView(R.id.iv_expand)
        ImageView ivExpand;
        @BindView(R.id.tv_expand)
        TextView tvExpand;
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        protected FooterViewHolder() {
            super(null);
        }
    }

    /**
     * Starts from an empty list. The statistics path joins moduleName, a fixed literal and
     * referer, so module "M" with referer "R" gives "M|…|R". Types 0, 1, 3 and 4 map to the event,
     * data, VIP and ad layout hooks, which subclasses may override.
     */
    public LiveAdapter(Context context, String referer, String statisticPage, String moduleName) {
        super(new ArrayList<Live>());
        this.statisticPage = statisticPage;
        this.statisticPath = moduleName + "|内容块|" + referer;
        this.referer = referer;
        this.compactMode = FlashSettingsUtil.isCompactMode(context);
        remarkHelper = new ViewRecycler(context, R.layout.view_flash_remark_item);
        addItemType(0, getEventLayoutRes());
        addItemType(1, getDataLayoutRes());
        addItemType(3, getVipLayoutRes());
        addItemType(4, getAdLayoutRes());
        addItemType(5, R.layout.view_blank);
        addItemType(5, getEventVipLayoutRes());
        monthSpan = new TextAppearanceSpan(context, R.style.month_span);
        daySpan = new TextAppearanceSpan(context, R.style.day_span);
        // Resolves the resource-bound fields against the activity found for context; it must run
        // before the bounds calls below, which dereference those fields.
        ButterKnife.bind(this, com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context));
        if (readMore != null)
            readMore.setBounds(0, 0, readMore.getIntrinsicWidth(), readMore.getIntrinsicHeight());
        drawVipLockPlaceholder.setBounds(0, 0, drawVipLockPlaceholder.getIntrinsicWidth(), drawVipLockPlaceholder.getIntrinsicHeight());

        // Routes item clicks to this class's own onItemClick.
        setOnItemClickListener(this);
    }


    /**
     * Uses the caller's list as the data. Unlike the other constructor, it builds statisticPath
     * from statisticPage rather than a module name.
     */
    public LiveAdapter(Context context, String referer, String statisticPage, List<Live> dataObjects) {
        super(dataObjects);
        this.referer = referer;
        this.statisticPage = statisticPage;
        this.statisticPath = statisticPage + "|内容块|" + referer;
        this.compactMode = FlashSettingsUtil.isCompactMode(context);
        remarkHelper = new ViewRecycler(context, R.layout.view_flash_remark_item);
        addItemType(0, getEventLayoutRes());
        addItemType(1, getDataLayoutRes());
        addItemType(3, getVipLayoutRes());
        addItemType(4, getAdLayoutRes());
        addItemType(5, R.layout.view_blank);
        addItemType(5, getEventVipLayoutRes());
        monthSpan = new TextAppearanceSpan(context, R.style.month_span);
        daySpan = new TextAppearanceSpan(context, R.style.day_span);
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context);
        // Binds only when an activity with a window is found; otherwise every bound field keeps
        // its default, which is why the drawables are null-checked below.
        if (activity != null && activity.getWindow() != null)
            ButterKnife.bind(this, activity);
        if (readMore != null)
            readMore.setBounds(0, 0, readMore.getIntrinsicWidth(), readMore.getIntrinsicHeight());
        if (drawVipLockPlaceholder != null)
            drawVipLockPlaceholder.setBounds(0, 0, drawVipLockPlaceholder.getIntrinsicWidth(), drawVipLockPlaceholder.getIntrinsicHeight());
        setOnItemClickListener(this);
    }

    /**
     * Overridable layout hooks; the constructors call them while registering item types, so an
     * override takes effect for every row of that type.
     */
    protected int getEventLayoutRes() {
        return R.layout.fragment_live_event;
    }

    protected int getEventVipLayoutRes() {
        return R.layout.fragment_live_event_vip;
    }

    protected int getDataLayoutRes() {
        return R.layout.fragment_live_data;
    }

    protected int getVipLayoutRes() {
        return R.layout.fragment_live_vip;
    }

    protected int getAdLayoutRes() {
        return R.layout.fragment_live_ad;
    }

    /**
     * Serves as the end color of the unread fade in updateReadState and as the plain background of
     * rows that are already read.
     */
    protected int getBackgroundColorRes() {
        return R.color.base_white;
    }

    /**
     * Rows with equal ids share one pinned header. A negative position or empty data gives -1. A
     * position past the end reuses the last item's id, so with 5 items, position 7 returns item
     * 4's header id.
     */
    @Override
    public long getHeaderId(int position) {
        if (position < 0) {
            return -1;
        }
        if (getData().size() == 0) {
            return -1;
        }
        if (position >= getData().size())
            return getData().get(getData().size() - 1).getHeaderId();
        return getData().get(position).getHeaderId();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached, since the
        // sticky-header decoration owns how the view is drawn.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_live_pin_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder headerViewHolder, int position) {
        // Remembered so that restartCollapseAnimation can later animate this same header.
        lastHeaderHolder = headerViewHolder;
        //如到底部position会超出列表范围，取最后一个item的日期
        int index = position >= getData().size() ? getData().size() - 1 : position;
        String date = getData().get(index).getDate();
        // Expects the month at indexes 5–6 and the day at 8–9, as in a yyyy-MM-dd prefix; a
        // shorter string throws here. A month of "03" ends up as "3".
        String month = date.substring(5, 7);
        String day = date.substring(8, 10);
        if (month.startsWith("0")) month = month.replace("0", "");
        headerViewHolder.tvMonth.setText(month + "月");
        headerViewHolder.tvDate.setText(day);
        // First-run hint: the badge is made visible at alpha 0 and fades in when the expand
        // runnable fires 1000 ms later. The SpHelper flag is written right after scheduling, so
        // later binds skip this block while that flag reads true.
        if (!SpHelper.getInstance().getBoolean("SP_SHOWED_EXPAND_DATE_FILTER_ANIM", false)) {
            headerViewHolder.layoutExpand.setVisibility(View.VISIBLE);
            headerViewHolder.layoutExpand.setAlpha(0);
            expandAnimation = new ExpandAnimationRunnable(headerViewHolder);
            DelayedTaskUtil.postDelayed(expandAnimation, 1000L);
            SpHelper.getInstance().putBoolean("SP_SHOWED_EXPAND_DATE_FILTER_ANIM", true);
            expandAnimCount++;
        }
        // Both the date block and the badge lead to onHeaderClick; the listeners are rebuilt on
        // every bind so they capture the holder currently shown.
        headerViewHolder.layoutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderClick(headerViewHolder);
            }
        });
        headerViewHolder.layoutExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderClick(headerViewHolder);
            }
        });
    }

    /**
     * Pending or running animations are cancelled first, so that an expand cannot play against a
     * collapse; then the badge collapses, the refresh listener runs, and the list is repainted.
     */
    private void onHeaderClick(HeaderViewHolder holder) {
        cancelAnimators();
        startCollapseAnimation(holder);
        if (refreshListener != null)
            refreshListener.onRefresh();
        invalidateRecyclerView();
    }

    public void startCollapseAnimation(final HeaderViewHolder holder) {
        startCollapseAnimation(holder, 1000L);
    }

    public void startCollapseAnimation(final HeaderViewHolder holder, long delay) {
        // Schedules only when a holder is given and no collapse runnable exists yet; because
        // collapseAnimation is never cleared here, only the first such call posts anything.
        if (holder != null && collapseAnimation == null) {
            collapseAnimation = new CollapseAnimationRunnable(holder);
            DelayedTaskUtil.postDelayed(collapseAnimation, delay);
        }
    }

    /**
     * Zero-delay collapse on the last bound header; it does nothing if no header has been bound
     * yet or a collapse runnable was already created.
     */
    public void restartCollapseAnimation() {
        startCollapseAnimation(lastHeaderHolder, 0);
    }

    /**
     * Both steps are needed: cancel() stops animators that run() already started, while
     * removeCallbacks drops a runnable still waiting in DelayedTaskUtil, whose animator list is
     * still empty.
     */
    private void cancelAnimators() {
        if (expandAnimation != null) {
            expandAnimation.cancel();
            DelayedTaskUtil.removeCallbacks(expandAnimation);
        }
        if (collapseAnimation != null) {
            collapseAnimation.cancel();
            DelayedTaskUtil.removeCallbacks(collapseAnimation);
        }
    }

    /**
     * Public entry for hosts to stop the header animations, for example when the list leaves the
     * screen.
     */
    public void stopAnimations() {
        cancelAnimators();
    }

    /**
     * Posting with a 0 delay queues the invalidate on the view's message queue, so it runs after
     * the current work. Pinned headers are drawn by the sticky-header decoration rather than as
     * attached children, so the whole list is invalidated to repaint them.
     */
    public void invalidateRecyclerView() {
        if (recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.invalidate();
                }
            }, 0);
        }
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps the list so that invalidation and the header animation callbacks can repaint it.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // The tag may hold the unread-fade animator that updateReadState stored. It is cancelled
        // so a detached, recyclable view stops animating its background, and the tag is cleared so
        // the same animator is not cancelled twice. The instanceof test also rejects null.
        Object tag = holder.itemView.getTag();
        if (tag != null && tag instanceof ObjectAnimator) {
            ((ObjectAnimator) tag).cancel();
            holder.itemView.setTag(null);
        }
    }

    /**
     * Shared title setup: unless disabled, it registers tv_title for child long-clicks, which the
     * base adapter's long-click listener handles. It applies fake bold from the item, and sets the
     * text size in dip from flashFont using the current fontLevel.
     */
    private TextView bindTitleView(final BaseViewHolder holder, final Live live, boolean disableLongClick) {
        TextView titleView = holder.getView(R.id.tv_title);
        if (!disableLongClick) {
            //标题添加长按监听
            holder.addOnLongClickListener(R.id.tv_title);
        }
        titleView.getPaint().setFakeBoldText(live.isBold());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, flashFont[fontLevel - 1]);
        return titleView;
    }


    /**
     * The title click opens the detail page; on event rows, bindContent may later replace this
     * listener on the same view when the item has a link.
     */
    protected TextView bindClickableTitle(final BaseViewHolder holder, final Live live) {
        TextView titleView = bindTitleView(holder, live, false);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(v, live);

            }
        });
        return titleView;
    }


    /**
     * Sends the click event first, then navigates with request code 1 so the activity found from
     * the view receives a result.
     */
    private void openDetail(View view, Live live) {
        trackLiveClick(live);
        ARouter.getInstance()
                .build("/app/LiveDetailActivity")
                .withString(ReferTrack.REFERER_KEY, referer)
                .withParcelable("live", live)
                .withString("JStatisticPath", statisticPath)
                .navigation(DensityUtils.getActivity(view), 1);
    }

    /**
     * Event parameters: the id as a string, a fixed source type, and is_vip set to 1 for VIP event
     * items or 0 otherwise; the event also names the detail page as the next page.
     */
    private void trackLiveClick(Live live) {
        HashMap<String, Object> emParams = new HashMap<>();
        emParams.put("id", "" + live.getId());
        emParams.put("source_type", "flash");
        emParams.put("is_vip", live.isTypeEventVip() ? 1 : 0);
        new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey(statisticPath)).
                setPath(StatisticsReporter.appendSuffix(statisticPath, ""))
                .setPageName(statisticPage).setModuleName("内容块|" + referer).setOperateName(1).setOperateType("内容")
                .setOperateParams(emParams).setNextPage("快讯详情页").send();
    }

    /**
     * Does nothing unless layout_remark is a RecyclerView. An empty filtered list hides the grid
     * and returns. Otherwise a new two-column grid adapter is built on every bind.
     */
    protected void bindRemarks(BaseViewHolder holder, final Live live) {
        View viewMaybeGone = holder.itemView.findViewById(R.id.layout_remark);
        List<Remark> remarks = new ArrayList<>();
        //过滤掉remark中的文章链接，因为content中已有
        if (live.getRemark() != null) {
            for (Remark item : live.getRemark()) {
                if ("link".equals(item.getType()) && item.getId() == 1024) {
                    continue;
                }
                if (remarks == null) {
                    remarks = new ArrayList<>();
                }
                remarks.add(item);
            }
        }
        RecyclerView viewGroup = null;
        if (viewMaybeGone != null && viewMaybeGone instanceof RecyclerView) {
            viewGroup = (RecyclerView) viewMaybeGone;
        }
        if (viewGroup != null) {
            if (remarks == null || remarks.size() <= 0) {
                viewGroup.setVisibility(View.GONE);
                return;
            } else {
                viewGroup.setVisibility(View.VISIBLE);
            }
            // Turning off vertical scrolling keeps the nested grid from taking scroll gestures
            // from the outer list, and it lays out at its full content height.
            viewGroup.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            LiveRemarkAdapter adapter = new LiveRemarkAdapter(remarks, live);
            // The click position indexes this filtered list, which is the same list the grid
            // adapter shows, so positions line up with what the user tapped.
            final List<Remark> finalRemarks = remarks;
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (remarkClickListener != null) {
                        Remark remark = finalRemarks.get(position);
                        // Writes the item's message onto the remark object itself before
                        // forwarding, so that object carries the introduction afterwards.
                        remark.setIntroduction(live.getMessage());
                        remarkClickListener.onRemarkClick(live.getId(), remark, view, live);
                    }
                }
            });
            viewGroup.setAdapter(adapter);
        }
    }

    /**
     * The data's own link wins; otherwise the first "link" remark with id 1024 supplies it. With
     * no data the result is null even if such a remark exists. Example: an empty data link plus
     * remarks [text, link 1024 → u] returns u.
     */
    protected String getRemarkLink(Live live) {
        if (live.getData() == null) return null;
        if (StringUtils.isNotEmpty(live.getData().getLink())) return live.getData().getLink();
        if (live.getRemark() != null) {
            for (Remark item : live.getRemark()) {
                if ("link".equals(item.getType()) && item.getId() == 1024) {
                    return item.getLink();
                }
            }
        }
        return null;
    }

    protected void updateReadState(Live live, View view) {
        // An unread item fades from the unread color to the background over 5 s; the animator goes
        // into the tag for onViewDetachedFromWindow. This method never changes the read value
        // itself, so the listener is notified on each bind while it stays 0.
        if (live.getRead() == 0) {
            ObjectAnimator animator = ObjectAnimator.ofObject(view, "backgroundResource", new ColorEvaluator(), R.color.flash_unread_color, getBackgroundColorRes()).setDuration(5000);
            animator.start();
            view.setTag(animator);
            if (readChangedListener != null) {
                readChangedListener.onReadChanged(live);
            }
        } else
            view.setBackgroundResource(getBackgroundColorRes());
    }

    protected void bindContent(final Live live, TextView contentView, boolean appendLink) {
        // When the data has a title, the message is colored through spans; otherwise it is shown
        // as plain text, and a SkinTextView takes its color from importance.
        if (live.getData() != null && StringUtils.isNotEmpty(live.getData().getTitle())) {
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
            String message = null;
            if (appendLink) {
                message = live.getMessage();
                ssBuilder.append(message);
            } else {
                message = live.getMessage();
                ssBuilder.append(message);
            }

            // Importance 1 colors the whole message with the important content color whatever
            // appendLink is; appendLink only chooses between the dark and the 555 color for
            // ordinary items.
            if (1 == live.getImportant()) {
                ssBuilder.setSpan(new ForegroundColorSpan(SkinUtils.getColor(R.color.flash_important_title_color))
                        , 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssBuilder.setSpan(new ForegroundColorSpan(SkinUtils.getColor(R.color.flash_important_content_color))
                        , 0, 0 + message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                if (appendLink) {
                    ssBuilder.setSpan(new ForegroundColorSpan(SkinUtils.getColor(R.color.base_text_color_dark))
                            , 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssBuilder.setSpan(new ForegroundColorSpan(SkinUtils.getColor(R.color.base_text_color_dark))
                            , 0, 0 + message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ssBuilder.setSpan(new ForegroundColorSpan(SkinUtils.getColor(R.color.base_text_color_dark))
                            , 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssBuilder.setSpan(new ForegroundColorSpan(SkinUtils.getColor(R.color.base_text_color_555))
                            , 0, 0 + message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            contentView.setText(ssBuilder);
        } else {
            contentView.setText(live.getMessage());
            if (contentView instanceof SkinTextView) {
                ((SkinTextView) contentView).setTextColorResource(1 == live.getImportant() ? R.color.flash_important_color
                        : R.color.base_text_color_dark);
            }
        }
        // If a link exists, a two-space string is appended whose second space is replaced by the
        // link icon (the VIP variant for VIP events). Clicking the whole view then reports a read,
        // logs it and routes the link, replacing any earlier click listener on that view.
        final String link = getRemarkLink(live);
        if (link != null) {
            SpannableString sp = new SpannableString("  ");
            Drawable drawable;
            if (live.isTypeEventVip()) {
                drawable = SkinUtils.getDrawable(R.drawable.flash_link_more_vip);
            } else {
                drawable = SkinUtils.getDrawable(R.drawable.flash_link_more);
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            sp.setSpan(new DrawableSpan(drawable), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            contentView.append(sp);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportRead(live);
                    SessionModule.instance().sendLogReadFlash(live.getId(), null, Arrays.asList(SessionUtil.getTabStr()));
                    JumpRouter.routeUrl(link, SessionUtil.getTabStr(), statisticPath);
                }
            });
        }
    }

    /**
     * The view tag holds the toggle state: null or "pause" takes the play path, and "play" takes
     * the pause path. If TextToSpeechHelper is speaking, a dialog asks first; continuing shuts it
     * down, removes the first float-window trade, hides the window once none remain, then plays.
     * The resume log is sent as soon as the dialog is shown, before the user chooses.
     */
    private void onTtsToggle(final View v, final Live live) {
        String tag = (String) v.getTag();
        if (tag == null || "pause".equals(tag)) {
            if (TextToSpeechHelper.isSpeaking()) {
                final PromptDialog dialog = new PromptDialog(DensityUtils.getActivity(v));
                dialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                dialog.setPositiveText("继续");
                dialog.setNegativeText("取消");
                dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                    @Override
                    public void onPositiveClick(View view) {
                        dialog.hide();
                        TextToSpeechHelper.shutdown();
                        if (FloatWindowStore.removeFirstTrade().size() == 0) {
                            FloatWindowManager.hide();
                        }
                        playTts(v, live);
                    }

                    @Override
                    public void onNegativeClick(View view) {
                        dialog.hide();
                    }
                });
                dialog.show();
            } else {
                playTts(v, live);
            }
            SessionModule.instance().sendLogSelectFuncId("恢复快讯播报", live.getId(), "flash", Arrays.asList(SessionUtil.getTabStr()));
        } else {
            SessionModule.instance().sendLogSelectFuncId("暂停快讯播报", live.getId(), "flash", Arrays.asList(SessionUtil.getTabStr()));
            v.setTag("pause");
            TTSUtils.resume();
        }
    }

    /**
     * The tag is set to "play" first, so the next tap takes the pause path; if TTS is paused its
     * queue is cleared, otherwise the item is handed to FlashFragment to speak.
     */
    private void playTts(View v, Live live) {
        v.setTag("play");
        if (TTSUtils.isPaused()) {
            TTSUtils.clear();
        } else {
            FlashFragment.speakLive(live);
        }
    }

    /**
     * Dispatches on item type, and each branch binds the views of the layout registered for that
     * type; views a layout lacks come back null from getView, hence the null checks.
     */
    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final Live live) {
        // Example: if TTS is playing item "A", row "A" shows the pause icon with tag "play". If
        // TTS is only ready and last spoke "A", row "A" shows the play icon. Every other row hides
        // the icon.
        ImageView tts = baseViewHolder.getView(R.id.iv_tts);
        if (tts != null) {
            //highlight voiced flash
            if (!TextUtils.isEmpty(live.getId())
                    && TTSUtils.isPlaying() && live.getId().equals(TTSUtils.getLastText())) {
                tts.setTag("play");
                tts.setImageResource(R.drawable.tts_pause);
                tts.setVisibility(View.VISIBLE);
            } else {
                tts.setTag("pause");
                tts.setImageResource(R.drawable.tts_play);
                //only show the play icon on the last voiced flash
                if (live.getId().equals(TTSUtils.getLastText()) && TTSUtils.isReady()) {
                    tts.setVisibility(View.VISIBLE);
                } else {
                    tts.setVisibility(View.GONE);
                }
            }
            tts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(logTag, "onClick: " + v.getTag());
                    onTtsToggle(v, live);
                }
            });
        }
        // Data row: shows prior, expected and published values, a star rank, a country flag and
        // the optional price-effect label.
        if (1 == live.getItemType()) {
            updateReadState(live, baseViewHolder.itemView);
            TextView textView = bindTitleView(baseViewHolder, live, false);
            baseViewHolder.setText(R.id.tv_time, live.getHms());
            textView.setText(live.getMessage());
            // Color priority: a VIP level of 1 or more uses the VIP color; otherwise 3 or more
            // stars uses the important color; anything else is dark. A non-VIP item with 4 stars
            // is shown in the important color.
            if (live.getData() != null && live.getData().getVip_level() >= 1) {
                textView.setTextColor(SkinUtils.getColor(R.color.vip_flash_text_color));
            } else {
                if (live.getData().getStar() >= 3) {
                    textView.setTextColor(SkinUtils.getColor(R.color.flash_important_color));
                } else {
                    textView.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
                }
            }
            baseViewHolder.setText(R.id.tv_prev, "前值：" + live.getData().getShowPrev());
            baseViewHolder.setText(R.id.tv_expect, "预期：" + live.getData().getShowExpect());
            baseViewHolder.setText(R.id.tv_publish, "公布：" + live.getData().getShowPublish());
            RankView rankView = (RankView) baseViewHolder.getView(R.id.rv_level);
            rankView.setCurrentLevel(live.getData().getStar());
            ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_country);
            ImageLoader3.loadWithPlaceholder(live.getData().getFlagUrl(), imageView, SkinUtils.getResId(R.drawable.placeholder_flag));
            final TextView textPrice = (TextView) baseViewHolder.getView(R.id.tv_effect);
            // The label text comes from the data's type, affect, actual, consensus and previous
            // values; it is styled only when the view is a SkinTextView.
            if (effectVisible) {
                textPrice.setVisibility(View.VISIBLE);
                String effectLabel = PriceEffectHelper.getInstance()
                        .getEffectLabel(live.getData().getType(), live.getData().getAffect(), live.getData().getActual(),
                                live.getData().getConsensus(), live.getData().getPrevious());
                if (textPrice instanceof SkinTextView) {
                    PriceEffectHelper.getInstance().applyStyle((SkinTextView) textPrice, effectLabel, live.getData().getStar(),
                            R.color.base_text_color_light, R.color.effect_green, R.color.effect_red, R.color.effect_orange);
                }
            } else {
                textPrice.setVisibility(View.INVISIBLE);
            }
            bindRemarks(baseViewHolder, live);
            // Converts the adapter position to a data index by subtracting the header count, with
            // a floor of 0, so adapter position 3 with one header opens item 2.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(LiveAdapter.this, baseViewHolder.itemView, Math.max(0, baseViewHolder.getAdapterPosition() - getHeaderLayoutCount()));
                }
            });
            // Re-registers this adapter as the item click listener on every data-row bind.
            setOnItemClickListener(this);
        } else if (5 == live.getItemType() || 0 == live.getItemType()) {
            updateReadState(live, baseViewHolder.itemView);
            TextView textHeader = (TextView) baseViewHolder.getView(R.id.tv_time);
            if (textHeader != null) {
                baseViewHolder.setText(R.id.tv_time, live.getHms());
                // Tapping the time only writes a log line.
                textHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(logTag, "onClick: " + v);
                    }
                });
            }
            TextView textView = bindClickableTitle(baseViewHolder, live);
            if (0 == live.getItemType()) {
                // The header title appears only when non-blank, in the important color if
                // importance is above 0. BaseViewHolder.setGone(id, true) makes a view visible and
                // false makes it GONE.
                if (live.getData() != null && StringUtils.isNotBlank(live.getData().getTitle())) {
                    if (live.getImportant() > 0)
                        baseViewHolder.setTextColor(R.id.tv_header, importantTitleColor);
                    else
                        baseViewHolder.setTextColor(R.id.tv_header, SkinUtils.getColor(R.color.base_text_color_dark));
                    baseViewHolder.setText(R.id.tv_header, live.getData().getTitle());
                    baseViewHolder.setGone(R.id.tv_header, true);
                    baseViewHolder.getView(R.id.tv_header).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With more content, the click logs a read and routes the remake link
                            // with an empty statistics path; otherwise it opens the detail page.
                            if (live.hasMore()) {
                                SessionModule.instance().sendLogReadFlash(live.getId(), null, Arrays.asList(SessionUtil.getTabStr()));
                                JumpRouter.routeUrl(live.getRemakeLink(), SessionUtil.getTabStr(), "");
                            } else {
                                openDetail(v, live);
                            }
                        }
                    });
                } else {
                    baseViewHolder.setGone(R.id.tv_header, false);
                }

                // No link-style coloring here; if getRemarkLink finds a link, this replaces the
                // title's detail click.
                bindContent(live, textView, false);

                final ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_pic);
                // The picture shows only when a URL exists; a tap sends the image event and
                // session logs, marks image saving for the current tab, and opens the gallery from
                // the tapped view.
                if (live.getData() != null && StringUtils.isNotEmpty(live.getData().getPic())) {
                    imageView.setVisibility(View.VISIBLE);
                    FlashImages.loadImage(live.getData().getPic(), imageView, SkinUtils.getResId(R.drawable.placeholder_flash));
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackImageClick(live);
                            SessionModule.instance().sendClickFlashImgEx(live.getId(), live.getData().getPic(), "flash", Arrays.asList(SessionUtil.getTabStr()));
                            SessionUtil.setImgSave(Arrays.asList(SessionUtil.getTabStr()));
                            ImageGallery.start(com.blankj.utilcode.util.ActivityUtils.getActivityByContext(v.getContext()), live.getData().getPic(), v);
                        }

                        // Same event shape as trackLiveClick, plus the image URL, with the gallery
                        // named as the next page.
                        private void trackImageClick(Live item) {
                            HashMap<String, Object> emParams = new HashMap<>();
                            emParams.put("id", "" + item.getId());
                            emParams.put("source_type", "flash");
                            if (item != null) {
                                emParams.put("is_vip", item.isTypeEventVip() ? 1 : 0);
                            }
                            emParams.put("url", live.getData().getPic());
                            new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey(statisticPath)).setPath(StatisticsReporter.appendSuffix(statisticPath, ""))
                                    .setPageName(statisticPage).setModuleName("内容块|" + referer).setOperateName(1).setOperateType("配图")
                                    .setOperateParams(emParams).setNextPage("查看大图页").send();
                        }
                    });
                } else {
                    imageView.setVisibility(View.GONE);
                }
                // Bound last so that the grid reflects the remarks after link filtering.
                bindRemarks(baseViewHolder, live);
            } else {
                // Click rule: more content leads to a report, log and route; otherwise a VIP user,
                // or unlocked content, opens the detail page. A non-VIP user on blank content gets
                // the VIP page instead.
                baseViewHolder.getView(R.id.layout_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (live.hasMore()) {
                            reportRead(live);
                            SessionModule.instance().sendLogReadFlash(live.getId(), null, Arrays.asList(SessionUtil.getTabStr()));
                            JumpRouter.routeUrl(live.getRemakeLink(), SessionUtil.getTabStr(), statisticPath);
                        } else {
                            if (VipManager.isVip()) {
                                openDetail(v, live);
                            } else {
                                if (StringUtils.isNotBlank(live.getData().getContent())) {
                                    openDetail(v, live);
                                } else {
                                    openVipPage();
                                }
                            }
                        }

                    }
                });
                // Non-blank content counts as unlocked: the VIP tag, floating header and detail
                // layout are hidden, and the badge shows only if the layout has one.
                if (StringUtils.isNotBlank(live.getData().getContent())) {
                    baseViewHolder.setGone(R.id.iv_vip_tag, false);
                    if (baseViewHolder.getView(R.id.iv_vip_badge) != null) {
                        baseViewHolder.setGone(R.id.iv_vip_badge, true);
                    }
                    baseViewHolder.setGone(R.id.tv_float_header, false);
                    baseViewHolder.setGone(R.id.layout_flash_detail, false);
                    baseViewHolder.setText(R.id.tv_header, live.getData().getTitle());
                    // The header shows only when the title is non-blank; the content is bound in
                    // link-appending mode.
                    baseViewHolder.setGone(R.id.tv_header, StringUtils.isNotBlank(live.getData().getTitle()));
                    bindContent(live, textView, true);
                    textView.setVisibility(View.VISIBLE);

                    final ImageView imageView = (ImageView) baseViewHolder.getView(R.id.iv_pic);
                    if (live.getData() != null && StringUtils.isNotEmpty(live.getData().getPic())) {
                        imageView.setVisibility(View.VISIBLE);
                        FlashImages.loadImage(live.getData().getPic(), imageView, SkinUtils.getResId(R.drawable.placeholder_flash));
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SessionModule.instance().sendClickFlashImgEx(live.getId(), live.getData().getPic(), "flash", Arrays.asList(SessionUtil.getTabStr()));
                                SessionUtil.setImgSave(Arrays.asList(SessionUtil.getTabStr()));
                                ImageGallery.start(com.blankj.utilcode.util.ActivityUtils.getActivityByContext(v.getContext()), live.getData().getPic(), v);

                            }
                        });
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                    // The remark area is made visible first; bindRemarks hides it again when the
                    // filtered list is empty.
                    baseViewHolder.setGone(R.id.layout_remark, true);
                    bindRemarks(baseViewHolder, live);
                } else {
                    // Locked teaser: the floating header falls back from title to vip_title to
                    // vip_desc, so a blank title with a non-blank vip_title shows vip_title. The
                    // body, picture and remarks are hidden.
                    baseViewHolder.setGone(R.id.iv_vip_tag, true);
                    baseViewHolder.setGone(R.id.iv_vip_badge, false);
                    baseViewHolder.setText(R.id.tv_float_header, StringUtils.isNotBlank(live.getData().getTitle()) ? live.getData().getTitle() : StringUtils.isNotBlank(live.getData().getVip_title()) ? live.getData().getVip_title() : live.getData().getVip_desc());
                    baseViewHolder.setGone(R.id.tv_float_header, true);
                    baseViewHolder.setGone(R.id.layout_flash_detail, true);
                    baseViewHolder.setGone(R.id.tv_header, false);
                    textView.setVisibility(View.GONE);
                    baseViewHolder.setGone(R.id.iv_pic, false);
                    baseViewHolder.setGone(R.id.layout_remark, false);
                }
            }
        } else if (3 == live.getItemType()) {
            // VIP-lock row (type 3): no long-click, and the title is the lock icon plus the VIP
            // description; a tap logs a read and opens the VIP page.
            TextView textHeader = bindTitleView(baseViewHolder, live, true);
            baseViewHolder.setText(R.id.tv_time, live.getHms());
            textHeader.setText(IconTextHelper.buildIconText(drawVipLockPlaceholder, live.getData().getVip_desc()));
            textHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionModule.instance().sendLogReadFlash(live.getId(), null);
                    openVipPage();
                }
            });
        } else if (4 == live.getItemType()) {
            // Ad row (type 4): the close button is registered as a child click for the adapter's
            // child click listener, and an empty tip falls back to a fixed label.
            baseViewHolder.setText(R.id.tv_time, live.getHms());
            baseViewHolder.addOnClickListener(R.id.img_ad_close);
            final ImageView imageAD = (ImageView) baseViewHolder.getView(R.id.img_ad);
            baseViewHolder.setText(R.id.tv_ad_content, live.getFlashSingleAd().getData().getExtras().getLabel());
            baseViewHolder.setText(R.id.tv_ad_title, TextUtils.isEmpty(live.getFlashSingleAd().getData().getExtras().getTip()) ? "广告" : live.getFlashSingleAd().getData().getExtras().getTip());
            ImageLoader3.loadWithPlaceholder(live.getFlashSingleAd().getData().getExtras().getImage(), imageAD,
                    SkinUtils.getResId(R.drawable.placeholder_flash));

        }
    }

    /**
     * Same parameters as trackLiveClick, plus the remake link when there is more content; unlike
     * the detail-click event, it names no next page.
     */
    public void reportRead(Live live) {
        HashMap<String, Object> emParams = new HashMap<>();
        emParams.put("id", "" + live.getId());
        emParams.put("source_type", "flash");
        emParams.put("is_vip", live.isTypeEventVip() ? 1 : 0);
        if (live.hasMore()) {
            emParams.put("url", live.getRemakeLink());
        }
        new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey(statisticPath)).
                setPath(StatisticsReporter.appendSuffix(statisticPath, ""))
                .setPageName(statisticPage).setModuleName("内容块|" + referer).setOperateName(1).setOperateType("内容")
                .setOperateParams(emParams).send();
    }

    /**
     * Opens the web page whose URL comes from a string resource read via mContext; it is a plain
     * navigation with no request code.
     */
    private void openVipPage() {
        ARouter.getInstance()
                .build("/app/WebActivity")
                .withString("url", mContext.getString(R.string.vip_splash))
                .withString("JStatisticPath", statisticPath)
                .navigation();
    }

    public void setOnClickRemarkListener(OnRemarkClickListener listener) {
        this.remarkClickListener = listener;
    }

    public void setOnReadChangedListener(OnReadChangedListener listener) {
        this.readChangedListener = listener;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A position outside the data yields a null item from getItem, and the click is ignored.
        Live item = (Live) adapter.getItem(position);
        if (item == null) return;
        if (item.hasMore()) {
            reportRead(item);
            JumpRouter.routeUrl(item.getRemakeLink(), referer, statisticPath);
        } else {
            // With no more content, ad rows (type 4) never open a detail page; every other type
            // does.
            if (item.getItemType() != 4) {
                openDetail(view, item);
            }
        }
    }

    /**
     * The Integer is unboxed on assignment; the value must stay within 1..flashFont.length for
     * bindTitleView. Every row is rebound to apply it.
     */
    public void setFontLevel(Integer fontLevel) {
        this.fontLevel = fontLevel;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so data rows show or hide the effect label.
     */
    public void setEffectVisible(boolean visible) {
        effectVisible = visible;
        notifyDataSetChanged();
    }

    /**
     * Called from updateReadState each time an unread item is bound.
     */
    public interface OnReadChangedListener {
        void onReadChanged(Live live);
    }

    /**
     * Receives the item id, the remark with its introduction set, the tapped view, and the whole
     * Live item as sender.
     */
    public interface OnRemarkClickListener {
        void onRemarkClick(String id, Remark remark, View v, Object sender);
    }

    /**
     * Invoked by onHeaderClick after the collapse is scheduled.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Captures the holder's expand icon and text when it is constructed; run starts two animators
     * and records them, and cancel affects only those already recorded.
     */
    private class CollapseAnimationRunnable implements Runnable {
        private List<ViewAnimator> animators = new ArrayList<>();
        private View expandIcon;
        private View expandText;
        private HeaderViewHolder holder;

        public CollapseAnimationRunnable(HeaderViewHolder holder) {
            this.holder = holder;
            expandIcon = holder.ivExpand;
            expandText = holder.tvExpand;
        }

        @Override
        public void run() {
            // Timeline: icon and text slide 10 dp left and fade out over 0–250 ms; the badge
            // shrinks from 130 dp to 0 and fades out over 200–600 ms.
            ViewAnimator animatorIconText = ViewAnimator
                    .animate(expandIcon, expandText)
                    .translationX(0.0F, -SizeUtils.dp2px(10.0F))
                    .alpha(1.0F, 0.0F)
                    .duration(250L)
                    .custom(new com.github.florent37.viewanimator.AnimationListener.Update() {
                        @Override
                        public void update(View view, float value) {
                            // Because the header is drawn by the decoration, each frame must
                            // invalidate the list as well as the badge, or the change would not
                            // show.
                            if (recyclerView != null) {
                                recyclerView.invalidate();
                                holder.layoutExpand.invalidate();
                            }
                        }
                    }, 0.0F, 1.0F)
                    .start();
            animators.add(animatorIconText);

            ViewAnimator animatorBg = ViewAnimator
                    .animate(holder.layoutExpand)
                    .width(SizeUtils.dp2px(130.0F), 0.0F)
                    .alpha(1.0F, 0.0F)
                    .startDelay(200L)
                    .duration(400L)
                    .custom(new com.github.florent37.viewanimator.AnimationListener.Update() {
                        @Override
                        public void update(View view, float value) {
                            if (recyclerView != null) {
                                recyclerView.invalidate();
                            }
                        }
                    }, 0.0F, 1.0F)
                    .onStop(new com.github.florent37.viewanimator.AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            // Once shrunk, the badge is set to GONE so it stops taking space and
                            // clicks.
                            holder.layoutExpand.setVisibility(View.GONE);
                        }
                    })
                    .start();
            animators.add(animatorBg);
        }

        /**
         * Before run has executed, the list is empty and this does nothing, which is why
         * cancelAnimators also removes the pending callback.
         */
        public void cancel() {
            for (ViewAnimator a : animators) {
                if (a != null) a.cancel();
            }
        }
    }

    /**
     * Timeline: the badge grows from width 0 to flash_expand_width and fades in over 0–350 ms;
     * then icon and text slide in from -10 dp and fade in over 400–750 ms.
     */
    private class ExpandAnimationRunnable implements Runnable {
        private List<ViewAnimator> animators = new ArrayList<>();
        private HeaderViewHolder holder;

        public ExpandAnimationRunnable(HeaderViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void run() {
            ViewAnimator animatorBg = ViewAnimator
                    .animate(holder.layoutExpand)
                    .width(0.0F, mContext.getResources().getDimension(R.dimen.flash_expand_width))
                    .alpha(0.0F, 1.0F)
                    .duration(350L)
                    .custom(new com.github.florent37.viewanimator.AnimationListener.Update() {
                        @Override
                        public void update(View view, float value) {
                            if (recyclerView != null) {
                                recyclerView.invalidate();
                            }
                        }
                    }, 0.0F, 1.0F)
                    .start();
            animators.add(animatorBg);

            final View expandIcon = holder.ivExpand;
            final View expandText = holder.tvExpand;

            // Set to alpha 0 up front so icon and text stay hidden during the 400 ms start delay
            // instead of showing at full opacity.
            expandIcon.setAlpha(0);
            expandText.setAlpha(0);
            ViewAnimator animatorIconText = ViewAnimator
                    .animate(expandIcon, expandText)
                    .translationX(-SizeUtils.dp2px(10.0F), 0.0F)
                    .startDelay(400L)
                    .alpha(0.0F, 1.0F)
                    .duration(350L)
                    .custom(new com.github.florent37.viewanimator.AnimationListener.Update() {
                        @Override
                        public void update(View view, float value) {
                            if (recyclerView != null) {
                                recyclerView.invalidate();
                                holder.layoutExpand.invalidate();
                            }
                        }
                    }, 0.0F, 1.0F)
                    .onStop(new com.github.florent37.viewanimator.AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                        }
                    })
                    .start();
            animators.add(animatorIconText);
        }

        /**
         * Stops whichever animators run has already started; if run has not executed yet, the list
         * is empty and nothing happens.
         */
        public void cancel() {
            for (ViewAnimator a : animators) {
                if (a != null) a.cancel();
            }
        }
    }
}
