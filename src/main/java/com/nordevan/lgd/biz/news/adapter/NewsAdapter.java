/*
 * Turns a list of NewsItem entries into RecyclerView rows inside a vlayout LinearLayoutHelper
 * section, choosing one of several holder layouts per item. getDataItemViewType maps each item's
 * ad, type, play_type, is_big and thumbnail count to a numeric view type. createDataViewHolder
 * inflates the matching layout and holder, and bindDataViewHolder copies the adapter's showVip and
 * showTimeType onto the item, calls the holder's bind and installs the row click handler. The tab
 * name set through setTabName decides whether elite and VIP tags are drawn; some holders copy it
 * when created, while the video holders read the adapter's current value. Each holder defined here
 * ends its bind with the onItemBound hook.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.belvetix.superlayout.SuperImageView;
import com.belvetix.superlayout.SuperTextView;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.biz.JinApplication;
import com.nordevan.lgd.biz.MainActivity;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.AbsDelegatePagerAdapter;
import com.nordevan.lgd.biz.adapter.BlankViewHolder;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.route.NewsRouter;
import com.nordevan.lgd.biz.util.AdReporter;
import com.nordevan.lgd.biz.util.DateFormatUtils;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.view.DrawableSpan;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.image.ImageLoader;
import com.nordevan.lgd.image.ImageRequests;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

/**
 * View types produced here are 1 single image, 2 multiple images, 3 big image, 4 audio, 5 no
 * image, 6 portrait video, 8 audio head, 12 small video and 13 ad; 0 and any other value give a
 * blank row.
 */
public class NewsAdapter extends AbsDelegatePagerAdapter<NewsItem, AbsViewHolder> {
    protected static final String TAG = "NewsAdapter";
    protected String channelId;
    protected String sourceTag;
    /**
     * Copied onto every item in bindDataViewHolder before the holder binds it.
     */
    protected boolean showVip = true;
    /**
     * Written onto each item at bind time; AudioViewHolder shows the audio duration instead of the
     * show time when it is 1.
     */
    protected int showTimeType = 0;
    /**
     * Built once in the primary constructor and returned unchanged by onCreateLayoutHelper.
     */
    protected LayoutHelper layoutHelper;
    private int extraCount = 0;
    /**
     * Read only in createDataViewHolder, so markNoMoreData reaches only audio holders created
     * after the call; holders already built keep the value they got.
     */
    protected boolean noMoreData = false;
    protected String tabName;

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * Sends every bound position through bindStateViewHolder, which here just defers to the
     * superclass.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindStateViewHolder((AbsViewHolder) holder, position);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * Primary constructor. The other constructors reach it through the deprecated three-argument
     * form, which passes showTimeType 0 and empty footer and header texts before the caller's
     * texts overwrite them.
     */
    public NewsAdapter(String channelId, int layoutType, boolean showVip, int showTimeType, String footerText, String headerText) {
        this.channelId = channelId;
        this.layoutHelper = new LinearLayoutHelper(layoutType);
        this.showVip = showVip;
        this.showTimeType = showTimeType;
        this.headerText = headerText;
        this.footerText = footerText;
        Log.i(TAG, "NewsAdapter: " + footerText);
    }

    /**
     * Chains with showVip true, so showTimeType stays 0; the footer and header are then replaced
     * with the given values.
     */
    public NewsAdapter(String channelId, int layoutType, String footerText, String headerText) {
        this(channelId, layoutType, true);
        this.footerText = footerText;
        this.headerText = headerText;
        Log.i(TAG, "NewsAdapter: " + footerText);
    }

    /**
     * Same as the four-argument form plus sourceTag, which is only passed to the click statistics
     * report.
     */
    public NewsAdapter(String channelId, int layoutType, String footerText, String headerText, String sourceTag) {
        this(channelId, layoutType, true);
        this.footerText = footerText;
        this.headerText = headerText;
        this.sourceTag = sourceTag;
        Log.i(TAG, "NewsAdapter: " + footerText);
    }

    @Deprecated
    public NewsAdapter(String channelId, int layoutType, boolean showVip) {
        this(channelId, layoutType, showVip, 0, "", "");
    }

    @Deprecated
    public NewsAdapter(String channelId, int layoutType) {
        this(channelId, layoutType, true);
    }

    /**
     * Inflates the layout for a type from getDataItemViewType. For example, a news item with three
     * thumbnails yields type 2 and the multi-image row. Types with no branch, including 0, get a
     * BlankViewHolder. Holders that take tabName or noMoreData copy the adapter's values here, so
     * later setTabName calls do not reach them.
     */
    @Override
    protected AbsViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        AbsViewHolder viewHolder;
        View view;
        if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_normal_multi_img_item, parent, false);
            viewHolder = new MultiImgViewHolder(view);
        } else if (viewType == 6) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_search_video_port, parent, false);
            viewHolder = new VideoPortViewHolder(view);
        } else if (viewType == 12) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_video_small_img, parent, false);
            viewHolder = new VideoSmallViewHolder(view);
        } else if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_big_image_item, parent, false);
            viewHolder = new BigImgViewHolder(view).setTabName(tabName);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_normal_single_img_item, parent, false);
            viewHolder = new SingleImgViewHolder(view).setTabName(tabName);
        } else if (viewType == 5) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_no_img_item, parent, false);
            viewHolder = new NoImgViewHolder(view).bindTabName(tabName);
        } else if (viewType == 4) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_audio, parent, false);
            // noMoreData doubles as the showDateNew switch that isWithinFiveDays requires before
            // it shows the new badge.
            viewHolder = new AudioViewHolder(view, this).setShowDateNew(noMoreData).setTabName(tabName);
        } else if (viewType == 8) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_audio_head, parent, false);
            // setPlaying only stores the flag; bind works out the play state from FmPlayerManager
            // instead.
            viewHolder = new AudioHeadViewHolder(view, this).setPlaying(noMoreData);
        } else if (viewType == 13) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_ad, parent, false);
            viewHolder = new NewsAdViewHolder(view, this);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_blank, parent, false);
            viewHolder = new BlankViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void bindStateViewHolder(@NonNull AbsViewHolder holder, int position) {
        super.bindStateViewHolder(holder, position);
    }

    /**
     * Writes the adapter-wide showVip and showTimeType into the item before bind, so holders read
     * these settings from the item rather than from the adapter. The click listener is replaced on
     * every bind and captures the current item and holder.
     */
    @Override
    protected void bindDataViewHolder(@NonNull AbsViewHolder holder, int position) {
        NewsItem item = items.get(position);
        item.setShowVip(showVip);
        item.setShowTimeType(showTimeType);
        holder.bind(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A registered OnItemClickListener takes over completely; the default statistics
                // and routing below then never run.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, item);
                } else {
                    // The current tab string is recorded as the referer only when the row lives in
                    // MainActivity.
                    if (holder.itemView.getContext() instanceof MainActivity) {
                        SessionUtil.setEBREFERER(SessionUtil.getTabStr());
                    }
                    if (item.getSingleAd() == null) {
                        // The position is reported 1-based from the item's current index, so the
                        // first row reports 1; because indexOf runs at click time, ads closed
                        // after binding shift the number.
                        StatisticsReporter.reportNewsItemClickWithAuthor(sourceTag, getItems().indexOf(item) + 1, footerText, headerText, channelId, item, "");
                        NewsRouter.openNewsItemWithPath(channelId, item, footerText);
                    } else {
                        AdReporter.reportAdClick(item.getSingleAd().getData().getId());
                        JumpRouter.routeUrl(item.getSingleAd().getData().getUrl(), channelId, footerText);
                    }
                }
            }
        });
    }

    /**
     * Null or blank tab names are never special. Any other tab is special when it starts with
     * either the reference-page prefix or the member-page prefix checked below.
     */
    public static boolean isSpecialPage(String tab) {
        return !org.apache.commons.lang3.StringUtils.isNotBlank(tab) ? false : isReferencePage(tab) || isMemberPage(tab);
    }

    public static boolean isReferencePage(String tab) {
        return org.apache.commons.lang3.StringUtils.isNotBlank(tab) && tab.startsWith("参考页");
    }

    public static boolean isMemberPage(String tab) {
        return org.apache.commons.lang3.StringUtils.isNotBlank(tab) && tab.startsWith("会员页");
    }

    /**
     * The checks run in order and the first match wins. An item carrying a single ad is always 13.
     * For videos, play_type 1 beats is_big, so play_type 1 with is_big 1 gives 6. Other videos
     * give 3 for is_big 1 and 12 for is_big 0. An empty type, or an item matching no rule, gives
     * 0.
     */
    @Override
    protected int getDataItemViewType(int position) {
        NewsItem item = items.get(position);
        if (item.getSingleAd() != null) {
            return 13;
        } else {
            if (org.apache.commons.lang3.StringUtils.isNotEmpty((CharSequence) item.getType())) {
                if (item.getType().equals("video") && item.getPlay_type() == 1) {
                    return 6;
                }

                if (item.getType().equals("video") && item.getIs_big() == 1) {
                    return 3;
                }

                // A video whose is_big is neither 0 nor 1 matches none of the later rules and ends
                // as 0.
                if (item.getType().equals("video") && item.getIs_big() == 0) {
                    return 12;
                }

                // Topics that are not big also fall through every later rule to 0.
                if (item.getType().equals("topic") && item.getIs_big() == 1) {
                    return 3;
                }

                // News and flash items are chosen by thumbnail count: one thumbnail gives 1, two
                // or more give 2, and a null or empty list gives 5.
                if (item.getType().equals("news") || "flash".equals(item.getType())) {
                    if (item.getMobile_thumbs() != null && item.getMobile_thumbs().size() != 0) {
                        return item.getMobile_thumbs().size() == 1 ? 1 : 2;
                    } else {
                        return 5;
                    }
                }

                // Audio with play_type 1 uses the head layout, 8; all other audio uses 4.
                if (item.getType().equals("audio")) {
                    if (item.getPlay_type() == 1) {
                        return 8;
                    }

                    return 4;
                }
            }

            return 0;
        }
    }

    /**
     * Only affects holders created after this call; see noMoreData.
     */
    public void markNoMoreData() {
        this.noMoreData = true;
    }

    /**
     * Small-thumbnail video row, view type 12. Its text views come from the ButterKnife binding;
     * the optional tag, play, vip and cover views are looked up again on every bind.
     */
    public class VideoSmallViewHolder extends AbsViewHolder<NewsItem> {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_source)
        TextView tvSource;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindDimen(R.dimen.news_small_image_radius)
        int radius;
        @BindDrawable(R.drawable.vip_tag_title)
        Drawable drawableTitle;

        public VideoSmallViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(NewsItem item) {
            // The tag view may be missing from the layout. On special tabs, read from the
            // adapter's current tabName, an elite item gets the elite label in the elite color. A
            // VIP item gets the VIP label only when the tab is not a member page. Any other item
            // hides the tag.
            SuperTextView tvVipType = itemView.findViewById(R.id.tv_vip_type);
            if (tvVipType != null) {
                if (isSpecialPage(tabName)) {
                    if (item.getElite_vip() == 1) {
                        tvVipType.setVisibility(View.VISIBLE);
                        tvVipType.setText("精英");
                        tvVipType.setTextColor(SkinUtils.getColor(R.color.vip_elite_color));
                        tvVipType.getSuperHelper().setStrokeColor(SkinUtils.getColor(R.color.vip_elite_color));
                    } else if (item.getVip() == 1 && !isMemberPage(tabName)) {
                        tvVipType.setVisibility(View.VISIBLE);
                        tvVipType.setText("VIP");
                        tvVipType.setTextColor(SkinUtils.getColor(R.color.vip_color));
                        tvVipType.getSuperHelper().setStrokeColor(SkinUtils.getColor(R.color.vip_color));
                    } else {
                        tvVipType.setVisibility(View.GONE);
                    }
                }
            }
            tvTitle.setText(item.getTitle());
            if (item.getSource() != null) {
                tvSource.setText(item.getSource());
            } else {
                tvSource.setText("");
            }

            // A non-null show time wins. Otherwise date_format 1 formats display_datetime as a
            // GMT+8 date and 0 uses DateFormatUtils.formatTime; any other date_format leaves the
            // previous text in place.
            if (item.getShowTime() != null) {
                tvTime.setText(item.getShowTime());
            } else if (item.getDate_format() == 1) {
                tvTime.setText(DateUtils.formatInGmt8(item.getDisplay_datetime()));
            } else if (item.getDate_format() == 0) {
                tvTime.setText(DateFormatUtils.formatTime(item.getDisplay_datetime()));
            }

            ImageView ivPlay = itemView.findViewById(R.id.iv_play);

            // VIP items get the VIP small play icon, others the plain one; both ids go through
            // SkinUtils.getResId.
            if (ivPlay != null && item.getVip() == 1) {
                ivPlay.setImageResource(SkinUtils.getResId(R.drawable.news_vip_video_play_small));
            } else if (ivPlay != null) {
                ivPlay.setImageResource(SkinUtils.getResId(R.drawable.news_video_play_small));
            }

            ImageView ivVip = itemView.findViewById(R.id.iv_vip);
            if (ivVip != null) {
                if (item.getVip() == 1) {
                    ivVip.setVisibility(View.VISIBLE);
                } else {
                    ivVip.setVisibility(View.GONE);
                }
            }


            // Prefers the second thumbnail when there are at least two, otherwise the first. With
            // none, the url stays null and the loader gets only the news placeholder id.
            ImageView ivIcon = itemView.findViewById(R.id.iv_cover);
            String url = null;
            if (item.getMobile_thumbs() != null && item.getMobile_thumbs().size() > 1) {
                url = item.getMobile_thumbs().get(1);
            } else if (item.getMobile_thumbs() != null && item.getMobile_thumbs().size() > 0) {
                url = item.getMobile_thumbs().get(0);
            }
            ImageLoader.loadWithPlaceholder(url, ivIcon, SkinUtils.getResId(R.drawable.placeholder_news));
            onItemBound(itemView, item);
        }
    }

    /**
     * Portrait video row, view type 6, which getDataItemViewType assigns to videos with play_type
     * 1.
     */
    public class VideoPortViewHolder extends AbsViewHolder<NewsItem> {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.v_mask)
        View vMask;
        @BindView(R.id.iv_pic)
        SuperImageView ivPic;
        @BindDrawable(R.drawable.vip_tag_title)
        Drawable drawableTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_source)
        TextView tvSource;
        @BindDimen(R.dimen.news_small_image_radius)
        int radius;

        public VideoPortViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(NewsItem item) {
            // The play icon view is optional. VIP items get the VIP play icon, others the big play
            // icon.
            ImageView playIcon = itemView.findViewById(R.id.iv_play);
            if (playIcon != null && item.getVip() == 1) {
                playIcon.setImageResource(SkinUtils.getResId(R.drawable.biz_vip_play));
            } else if (playIcon != null) {
                playIcon.setImageResource(SkinUtils.getResId(R.drawable.news_video_play_big));
            }

            // Applies the same elite and VIP rule as the text tags but draws them as bevel images,
            // using the adapter's current tabName.
            ImageView tvVipType = itemView.findViewById(R.id.img_elite);
            if (tvVipType != null && isSpecialPage(tabName)) {
                if (item.getElite_vip() == 1) {
                    tvVipType.setVisibility(View.VISIBLE);
                    tvVipType.setImageDrawable(SkinUtils.getDrawable(R.drawable.audio_ic_vip_lite_bevel_tag));
                } else if (item.getVip() == 1 && !isMemberPage(tabName)) {
                    tvVipType.setImageDrawable(SkinUtils.getDrawable(R.drawable.audio_ic_vip_bevel_tag));
                    tvVipType.setVisibility(View.VISIBLE);
                } else {
                    tvVipType.setVisibility(View.GONE);
                }
            }

            tvTitle.setText(item.getTitle());
            // An empty or null show time falls back to a relative GMT+8 time computed from
            // display_datetime.
            if (!StringUtils.isEmpty(item.getShowTime())) {
                tvTime.setText(item.getShowTime());
            } else {
                tvTime.setText(DateUtils.relativeTimeGmt8(item.getDisplay_datetime()));
            }
            if (item.getMobile_thumbs() != null && item.getMobile_thumbs().size() > 0) {
                ivPic.setVisibility(View.VISIBLE);
                // With play_type 1 and two or more thumbnails the second is shown, otherwise the
                // first. No thumbnails hides the picture completely.
                if (item.getPlay_type() == 1 && item.getMobile_thumbs().size() > 1) {
                    ImageLoader.loadWithPlaceholder(item.getMobile_thumbs().get(1), ivPic, SkinUtils.getResId(R.drawable.placeholder_news));
                } else {
                    ImageLoader.loadWithPlaceholder(item.getMobile_thumbs().get(0), ivPic, SkinUtils.getResId(R.drawable.placeholder_news));
                }
            } else {
                ivPic.setVisibility(View.GONE);
            }

            onItemBound(itemView, item);
        }
    }

    /**
     * Text-only news row, view type 5. It keeps its tab name in tabName2 and skips the play icon
     * and cover steps that SingleImgViewHolder.bind runs.
     */
    public class NoImgViewHolder extends SingleImgViewHolder {
        public NoImgViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        private String tabName2;

        /**
         * Redirects the inherited setter so that a tab name set either way lands in tabName2, the
         * field this bind reads.
         */
        @Override
        public SingleImgViewHolder setTabName(String tabName) {
            return bindTabName(tabName);
        }

        public NoImgViewHolder bindTabName(String tabName) {
            this.tabName2 = tabName;
            return this;
        }

        /**
         * this.item must be assigned before bindTitleAndVip, which reads the field rather than a
         * parameter.
         */
        @Override
        public void bind(NewsItem item) {
            this.item = item;
            SuperTextView tvVipType = itemView.findViewById(R.id.tv_vip_type);
            if (tvVipType != null) {
                if (isSpecialPage(tabName2)) {
                    if (this.item.getElite_vip() == 1) {
                        tvVipType.setVisibility(View.VISIBLE);
                        tvVipType.setText("精英");
                        tvVipType.setTextColor(SkinUtils.getColor(R.color.vip_elite_color));
                        tvVipType.getSuperHelper().setStrokeColor(SkinUtils.getColor(R.color.vip_elite_color));
                    } else if (this.item.getVip() == 1 && !isMemberPage(tabName2)) {
                        tvVipType.setVisibility(View.VISIBLE);
                        tvVipType.setText("VIP");
                        tvVipType.setTextColor(SkinUtils.getColor(R.color.vip_color));
                        tvVipType.getSuperHelper().setStrokeColor(SkinUtils.getColor(R.color.vip_color));
                    } else {
                        tvVipType.setVisibility(View.GONE);
                    }
                }
            }
            bindTitleAndVip(item.getVip() == 1 ? true : false);
            onItemBound(itemView, item);
        }

    }

    /**
     * Single-thumbnail news row, view type 1, and the base of the no-image, multi-image and
     * big-image rows. Subclass binds assign item before calling the protected helpers, because
     * every helper reads it.
     */
    public class SingleImgViewHolder extends AbsViewHolder<NewsItem> {
        protected NewsItem item;
        @BindDimen(R.dimen.news_small_image_radius)
        int smallRadius;
        @BindDimen(R.dimen.news_big_image_radius)
        int bigRadius;
        @BindDrawable(R.drawable.ic_topic)
        Drawable drawableTopic;
        @BindDrawable(R.drawable.vip_tag_title)
        Drawable drawableTitle;
        protected String tabName;

        public SingleImgViewHolder setTabName(String tabName) {
            this.tabName = tabName;
            return this;
        }

        public SingleImgViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Prefixes the title with two spaces and covers the first one with the drawable through
         * DrawableSpan, so the icon sits before the title with one space of gap. Bounds are set to
         * the intrinsic size so the span has a size to draw.
         */
        private SpannableString buildTitle(Drawable drawable, String title) {
            SpannableString ss = new SpannableString("  " + title);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ss.setSpan(new DrawableSpan(drawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return ss;
        }

        /**
         * Topics get the topic icon in front of the title, and a null source becomes empty text.
         * The time uses showTime first, then date_format 1 for a GMT+8 date or 0 for relative
         * time; other values keep the old text. item.getType() must be non-null, which the view
         * types routed to these holders ensure.
         */
        protected void bindTitleAndVip(boolean vip) {
            if (item.getType().equals("topic")) {
                setTextById(R.id.tv_title, buildTitle(drawableTopic, item.getTitle()));
            } else {
                setTextById(R.id.tv_title, item.getTitle());
            }
            if (item.getSource() != null) {
                setTextById(R.id.tv_source, item.getSource());
            } else {
                setTextById(R.id.tv_source, "");
            }

            if (item.getShowTime() != null) {
                setTextById(R.id.tv_time, item.getShowTime());
            } else if (item.getDate_format() == 1) {
                setTextById(R.id.tv_time, DateUtils.formatInGmt8(item.getDisplay_datetime()));
            } else if (item.getDate_format() == 0) {
                setTextById(R.id.tv_time, DateUtils.relativeTimeGmt8(item.getDisplay_datetime()));
            }

            ImageView ivVip = findView(R.id.iv_vip);
            if (ivVip != null) {
                if (item.getVip() == 1) {
                    ivVip.setVisibility(View.VISIBLE);
                } else {
                    ivVip.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Topics load their single mobile_thumb; other types load the first of mobile_thumbs, or
         * pass a null url when there is none. resId goes through SkinUtils as the placeholder.
         */
        protected void loadCover(int resId, int radius) {
            ImageView ivCover = findView(R.id.iv_cover);
            String url = null;
            if (item.getType().equals("topic")) {
                url = item.getMobile_thumb();
            } else if (item.getMobile_thumbs() != null && item.getMobile_thumbs().size() > 0) {
                url = item.getMobile_thumbs().get(0);
            }
            ImageLoader.loadWithPlaceholder(url, ivCover, SkinUtils.getResId(resId));
        }

        /**
         * The play icon shows only for video items, so big-image topics hide it.
         */
        protected void bindPlayIcon() {
            if (item.getType().equals("video")) {
                setVisibleById(R.id.iv_play, true);
            } else {
                setVisibleById(R.id.iv_play, false);
            }

        }

        /**
         * Order matters: item is stored first because the helpers read it. The tag rules match
         * VideoSmallViewHolder but use the tabName this holder copied when it was created.
         */
        @Override
        public void bind(NewsItem item) {
            this.item = item;
            SuperTextView tvVipType = itemView.findViewById(R.id.tv_vip_type);
            if (tvVipType != null) {
                if (isSpecialPage(tabName)) {
                    if (this.item.getElite_vip() == 1) {
                        tvVipType.setVisibility(View.VISIBLE);
                        tvVipType.setText("精英");
                        tvVipType.setTextColor(SkinUtils.getColor(R.color.vip_elite_color));
                        tvVipType.getSuperHelper().setStrokeColor(SkinUtils.getColor(R.color.vip_elite_color));
                    } else if (this.item.getVip() == 1 && !isMemberPage(tabName)) {
                        tvVipType.setVisibility(View.VISIBLE);
                        tvVipType.setText("VIP");
                        tvVipType.setTextColor(SkinUtils.getColor(R.color.vip_color));
                        tvVipType.getSuperHelper().setStrokeColor(SkinUtils.getColor(R.color.vip_color));
                    } else {
                        tvVipType.setVisibility(View.GONE);
                    }
                }
            }
            bindTitleAndVip(item.getVip() == 1 ? true : false);
            bindPlayIcon();
            loadCover(R.drawable.placeholder_news, smallRadius);
            onItemBound(itemView, item);
        }
    }

    /**
     * Head row for audio with play_type 1, view type 8. It shows playing or idle artwork depending
     * on whether FmPlayerManager is currently playing this item.
     */
    public class AudioHeadViewHolder extends AbsViewHolder<NewsItem> {
        @BindDimen(R.dimen.news_small_image_radius)
        int smallRadius;
        @BindDrawable(R.drawable.vip_tag_title)
        Drawable drawableTitle;
        NewsAdapter adapter;
        private boolean isPlaying = false;


        public AudioHeadViewHolder(@NonNull View itemView, NewsAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
        }

        /**
         * Play state is recomputed from the player on every bind, so rebinding the row, for
         * example after notifyDataSetChanged, refreshes the icons.
         */
        @Override
        public void bind(NewsItem item) {
            setTextById(R.id.tv_book, item.getBookNameAndPeriods());
            setTextById(R.id.tv_title, item.getTitle());
            setTextById(R.id.tv_time, item.getShowTime());

            View fm = itemView.findViewById(R.id.fm);
            ImageView imgStop = itemView.findViewById(R.id.img_stop);
            GifImageView imgPlay = itemView.findViewById(R.id.img_play);
            TextView tvPlay = itemView.findViewById(R.id.tv_play);
            GifImageView imgPlayDie = itemView.findViewById(R.id.img_play_die);

            // While this item plays, the animated views show and the stop image becomes INVISIBLE,
            // keeping its space. Otherwise the play label and the stop image show and the animated
            // views are GONE.
            if (isCurrentAudio(item)) {
                tvPlay.setVisibility(View.GONE);
                imgPlay.setVisibility(View.VISIBLE);
                imgStop.setVisibility(View.INVISIBLE);
                imgPlayDie.setVisibility(View.VISIBLE);
            } else {
                tvPlay.setVisibility(View.VISIBLE);
                imgPlay.setVisibility(View.GONE);
                imgStop.setVisibility(View.VISIBLE);
                imgPlayDie.setVisibility(View.GONE);
            }
            // The tag records the bind-time state, play or pause, on the view handed to the child
            // click listener. Clicks are forwarded only when such a listener is set.
            fm.setTag(isCurrentAudio(item) ? "play" : "pause");
            fm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.itemChildClickListener != null) {
                        adapter.itemChildClickListener.onItemChildClick(v, item);
                    }
                }
            });

            onItemBound(itemView, item);
        }

        public AudioHeadViewHolder setPlaying(boolean isPlaying) {
            this.isPlaying = isPlaying;
            return this;
        }

        /**
         * True only while the player is playing and its source data is an AudioDetail with the
         * same id. The item id is turned into text and parsed as a long, so a non-numeric id
         * throws NumberFormatException.
         */
        private boolean isCurrentAudio(NewsItem item) {
            if (FmPlayerManager.getInstance().isPlaying()) {
                Object data = FmPlayerManager.getInstance().getSource().getData();
                if (data instanceof AudioDetail) {
                    if (Long.parseLong(item.getId() + "") == ((AudioDetail) data).getId()) {
                        return true;
                    }
                }
            }
            return false;
        }

    }

    /**
     * Regular audio row, view type 4.
     */
    public class AudioViewHolder extends AbsViewHolder<NewsItem> {
        String tabName;
        @BindDimen(R.dimen.news_small_image_radius)
        int smallRadius;
        @BindDrawable(R.drawable.vip_tag_title)
        Drawable drawableTitle;
        NewsAdapter adapter;

        public AudioViewHolder setTabName(String tabName) {
            this.tabName = tabName;
            return this;
        }

        private boolean showDateNew = false;

        public AudioViewHolder(@NonNull View itemView, NewsAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
        }

        /**
         * Formats whole seconds as minutes and seconds padded to two digits after the duration
         * label; zero gives empty text. For 125 seconds, totalMinutes is about 2.08, so minutes is
         * 2 and the remainder 5, giving 02:05. Minutes are not capped, so 6000 seconds gives
         * 100:00.
         */
        public String formatDuration(long seconds) {
            if (seconds == 0) {
                return "";
            }
            double totalSeconds = ((double) seconds) * 1.0;
            double totalMinutes = totalSeconds / 60;
            int remainSeconds = (int) Math.ceil(totalSeconds % 60);
            int minutes = (int) (totalMinutes);
            return String.format("时长：%02d:%02d", minutes, remainSeconds);
        }

        @Override
        public void bind(NewsItem item) {
            setTextById(R.id.tv_book, item.getBookNameAndPeriods());
            setTextById(R.id.tv_title, item.getTitle());
            // showTimeType, copied from the adapter in bindDataViewHolder, switches the time slot
            // to the duration when it is 1.
            if (item.getShowTimeType() == 1) {
                setTextById(R.id.tv_time, formatDuration(item.getAudio_duration()));
            } else {
                setTextById(R.id.tv_time, item.getShowTime());
            }
            setTextById(R.id.tv_reader, "解读:" + item.getNarrator_name());
            TextView tvReader = itemView.findViewById(R.id.tv_reader);
            // Elite items get the elite badge at the end of the reader line; all others get the
            // standard audio badge.
            if (item.getElite_vip() == 1) {
                tvReader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.biz_elite_audio, 0);
            } else {
                tvReader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.audio_badge, 0);
            }
            // Loads the item's valid mobile thumb as a bitmap, with the audio placeholder shown
            // until it arrives.
            ImageView ivCover = findView(R.id.iv_cover);
            ImageRequests
                    .from(ivCover.getContext())
                    .asBitmap()
                    .load(item.getValidMobileThumb())
                    .placeholder(SkinUtils.getResId(R.drawable.placeholder_audio))
                    .into(ivCover);

            ImageView ivPlay = itemView.findViewById(R.id.iv_play);
            // VIP and regular items use different icon pairs; in each pair, the stop or pause
            // image marks the item that is currently playing.
            if (item.getVip() == 1) {
                ivPlay.setImageResource(isCurrentAudio(item) ? R.drawable.biz_vip_stop_small : R.drawable.biz_vip_play_small);
            } else {
                ivPlay.setImageResource(isCurrentAudio(item) ? R.drawable.wealthstory_ic_circle_pause : R.drawable.wealthstory_ic_circle_play);
            }
            // Records the state for the child click listener, as AudioHeadViewHolder does.
            ivPlay.setTag(isCurrentAudio(item) ? "play" : "pause");
            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.itemChildClickListener != null) {
                        adapter.itemChildClickListener.onItemChildClick(v, item);
                    }
                }
            });

            // Badge priority on special tabs: the new badge if within five days, then elite, then
            // VIP outside member pages, otherwise hidden.
            ImageView ivMark = itemView.findViewById(R.id.iv_badge_new);
            if (ivMark != null && isSpecialPage(tabName)) {
                if (isWithinFiveDays(item.getDisplay_datetime())) {
                    ivMark.setImageResource(R.drawable.audio_badge_new);
                    ivMark.setVisibility(View.VISIBLE);
                } else if (item.getElite_vip() == 1) {
                    ivMark.setImageResource(R.drawable.audio_ic_vip_lite_bevel_tag);
                    ivMark.setVisibility(View.VISIBLE);
                } else if (item.getVip() == 1 && !isMemberPage(tabName)) {
                    ivMark.setImageResource(R.drawable.audio_ic_vip_bevel_tag);
                    ivMark.setVisibility(View.VISIBLE);
                } else {
                    ivMark.setVisibility(View.GONE);
                }
            }
            onItemBound(itemView, item);
        }

        public AudioViewHolder setShowDateNew(boolean isShow) {
            this.showDateNew = isShow;
            return this;
        }

        /**
         * Parses showDate as yyyy-MM-dd HH:mm:ss in the default locale. Returns true only if
         * showDateNew is on and the time lies in the past by less than 432,000,000 ms, which is
         * five days. Future times give false, and parse failures, including a null date, are
         * caught and give false.
         */
        private boolean isWithinFiveDays(String showDate) {
            try {
                long nowTime = System.currentTimeMillis();
                long showTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(showDate).getTime();
                if (showDateNew && nowTime - showTime > 0 && nowTime - showTime < 5 * 24 * 60 * 60 * 1000L) {
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }

        private boolean isCurrentAudio(NewsItem item) {
            if (FmPlayerManager.getInstance().isPlaying()) {
                Object data = FmPlayerManager.getInstance().getSource().getData();
                if (data instanceof AudioDetail) {
                    if (Long.parseLong(item.getId() + "") == ((AudioDetail) data).getId()) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Row for an item carrying a single ad, view type 13. Its views are found by id once in the
     * constructor rather than through ButterKnife.
     */
    public class NewsAdViewHolder extends AbsViewHolder<NewsItem> {

        private ImageView adImage, closeButton;
        private TextView contentView;
        NewsAdapter adapter;

        public NewsAdViewHolder(@NonNull View itemView, NewsAdapter adapter) {
            super(itemView);
            adImage = itemView.findViewById(R.id.img_ad);
            closeButton = itemView.findViewById(R.id.img_ad_close);
            contentView = itemView.findViewById(R.id.tv_ad_content);
            this.adapter = adapter;
        }

        @Override
        public void bind(NewsItem item) {
            // A GIF is detected from the extras image URL and loaded from that same URL; otherwise
            // the data's own image URL is loaded, so the two branches read different fields.
            if (item.getSingleAd().getData().getExtras().getImage().endsWith(".gif")) {
                ImageLoader.loadGif(item.getSingleAd().getData().getExtras().getImage(), adImage);
            } else {
                ImageLoader.load(item.getSingleAd().getData().getImage(), adImage);
            }
            contentView.setText(item.getSingleAd().getData().getTitle());
            // Closing reports the ad id and records a flag in JinApplication.tagFlags under the
            // ad's tab name and display joined by an underscore. It then removes the item from the
            // list and redraws the whole list.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdReporter.reportAdClose(item.getSingleAd().getData().getId());
                    JinApplication.tagFlags.put(item.getSingleAd().getTabName() + "_" + item.getSingleAd().getDisplay(), true);
                    NewsAdapter.this.items.indexOf(item);
                    NewsAdapter.this.items.remove(item);
                    notifyDataSetChanged();
                }
            });
            onItemBound(itemView, item);
        }
    }

    /**
     * When set, replaces the default row click behavior in bindDataViewHolder.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, NewsItem item);
    }

    /**
     * Receives clicks on the audio play controls; while it is null, those clicks do nothing.
     */
    private OnItemChildClickListener itemChildClickListener;

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        itemChildClickListener = listener;
    }

    /**
     * Called at the end of each holder's bind with the row view and its item. It does nothing
     * here, so subclasses can override it.
     */
    protected  void onItemBound(View view, NewsItem item){

    }

    public interface OnItemChildClickListener {
        void onItemChildClick(View view, NewsItem item);
    }

    /**
     * Multi-thumbnail news row, view type 2. margin, width and height are pixel sizes for the
     * image strip.
     */
    public class MultiImgViewHolder extends SingleImgViewHolder {
        public MultiImgViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @BindDimen(R.dimen.news_multi_image_width)
        int width;
        @BindDimen(R.dimen.news_multi_image_height)
        int height;
        @BindDimen(R.dimen.content_padding)
        int margin;

        @Override
        public void bind(NewsItem item) {
            this.item = item;
            boolean vip = item.getVip() == 1;
            bindTitleAndVip(vip);

            // A recycled holder still shows the previous item's images, so the strip is emptied
            // before new ImageViews are added.
            LinearLayout layout = findView(R.id.layout_images);
            layout.removeAllViews();
            // Taps on the image strip open the item directly through NewsRouter.openNewsItem,
            // skipping the row listener's statistics and any OnItemClickListener.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsRouter.openNewsItem(channelId, item);
                }
            });

            // Each thumbnail becomes a fixed-size ImageView with corners rounded by smallRadius.
            // Every image but the last gets a right margin, so three thumbnails produce two gaps.
            int count = item.getMobile_thumbs().size();
            for (int i = 0; i < count; i++) {
                ImageView view = new ImageView(layout.getContext());
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.loadRounded(item.getMobile_thumbs().get(i), view, SkinUtils.getResId(R.drawable.placeholder_news), smallRadius);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i != count - 1) {
                    lp.setMargins(0, 0, margin, 0);
                }
                lp.width = width;
                lp.height = height;
                layout.addView(view, lp);
            }
            onItemBound(itemView, item);
        }
    }

    /**
     * Big-image row, view type 3, used for both big videos and big topics.
     */
    public class BigImgViewHolder extends SingleImgViewHolder {
        public BigImgViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(NewsItem item) {
            this.item = item;
            ImageView playIcon = itemView.findViewById(R.id.iv_play);
            // This layout must contain the play icon view, because it is used without a null
            // check; VIP items get the VIP play icon.
            if (item.getVip() == 1) {
                playIcon.setImageResource(SkinUtils.getResId(R.drawable.biz_vip_play));
            } else {
                playIcon.setImageResource(SkinUtils.getResId(R.drawable.news_video_play_big));
            }
            ImageView tvVipType = itemView.findViewById(R.id.img_elite);
            if (tvVipType != null && isSpecialPage(tabName)) {
                if (item.getElite_vip() == 1) {
                    tvVipType.setVisibility(View.VISIBLE);
                    tvVipType.setImageDrawable(SkinUtils.getDrawable(R.drawable.audio_ic_vip_lite_bevel_tag));
                } else if (item.getVip() == 1 && !isMemberPage(tabName)) {
                    tvVipType.setImageDrawable(SkinUtils.getDrawable(R.drawable.audio_ic_vip_bevel_tag));
                    tvVipType.setVisibility(View.VISIBLE);
                } else {
                    tvVipType.setVisibility(View.GONE);
                }
            }
            bindTitleAndVip(item.getVip() == 1 ? true : false);
            bindPlayIcon();
            // Videos and topics both use the video placeholder.
            loadCover(R.drawable.placeholder_video, bigRadius);

            onItemBound(itemView, item);
        }
    }
}
