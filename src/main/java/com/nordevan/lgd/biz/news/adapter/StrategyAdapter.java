/*
 * Shows news items as rows of a vlayout linear section, choosing each row's layout from the item's
 * type and thumbnail count. getDataItemViewType turns an item into a code, and
 * createDataViewHolder inflates the matching layout and holder. bindDataViewHolder then hands the
 * item to the holder's bind and, for most rows, routes a whole-row tap through NewsRouter. Most
 * holders share SingleImgViewHolder's helpers, which read the item stored by bind, so bind must
 * store it first. The adapter's referer drives navigation, while tag is copied into holders as
 * their referer when they are created.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.belvetix.superlayout.SuperTextView;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.AbsDelegatePagerAdapter;
import com.nordevan.lgd.biz.adapter.BlankViewHolder;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.route.NewsRouter;
import com.nordevan.lgd.biz.view.DrawableSpan;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Items come from the items list of AbsDelegatePagerAdapter. The view type codes used are 1, 2, 3,
 * 4, 5 and 7, and 0 or any other code falls back to a blank row.
 */
public class StrategyAdapter extends AbsDelegatePagerAdapter<NewsItem, AbsViewHolder> {
    /**
     * Built once in the constructor from startPosition and returned unchanged by onCreateLayoutHelper.
     */
    private LayoutHelper layoutHelper;
    /**
     * Passed to NewsRouter on row taps, and sent under ReferTrack.REFERER_KEY when a strategy sub
     * item opens the video detail screen.
     */
    private String referer;
    /**
     * Read only while a holder is created, so a later setTag does not reach holders that already
     * exist; MultiImgViewHolder and StrategyViewH never receive it.
     */
    private String tag;

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The int goes to vlayout's one-int LinearLayoutHelper constructor, which takes it as the gap
     * between rows of this section.
     */
    public StrategyAdapter(String referer, int startPosition) {
        this.referer = referer;
        this.layoutHelper = new LinearLayoutHelper(startPosition);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    protected AbsViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Codes come from getDataItemViewType: 2 multi image, 3 big image, 1 single image, 5 no
        // image, 4 audio and 7 strategy pair. Inflating with attachToRoot false leaves attaching
        // the view to the RecyclerView.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_normal_multi_img_item, parent, false);
            return new MultiImgViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_big_image_item, parent, false);
            return new BigImgViewHolder(view).setReferer(tag);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_normal_single_img_item, parent, false);
            return new SingleImgViewHolder(view).setReferer(tag);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_no_img_item, parent, false);
            return new NoImgViewHolder(view).setReferer(tag);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_news_audio, parent, false);
            return new AudioViewHolder(view).setReferer(tag);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_strategy_video, parent, false);
            // Receives the adapter itself; the inner class reads StrategyAdapter.this.referer when
            // a sub item is tapped.
            return new StrategyViewH(view,this);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_blank, parent, false);
        // Any other code, including 0 for an unknown or empty type, gets an empty placeholder row.
        return new BlankViewHolder(view);
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Order matters: big video and topic items are matched before the news rule. A news item
        // with three thumbs gives 2. A video with is_big 0 matches no branch and gives 0, a blank
        // row. A null or empty type also gives 0, before any equals call.
        NewsItem newsItem = items.get(position);
        if (!org.apache.commons.lang3.StringUtils.isNotEmpty(newsItem.getType())) {
            return 0;
        }
        if (newsItem.getType().equals("video") && newsItem.getIs_big() == 1) {
            return 3;
        } else if (newsItem.getType().equals("topic") && newsItem.getIs_big() == 1) {
            return 3;
        } else if (newsItem.getType().equals("news")) {
            // A null list and an empty list both give 5, which is safe because the no-image holder
            // never reads the thumbs.
            if (newsItem.getMobile_thumbs() == null || newsItem.getMobile_thumbs().size() == 0) {
                return 5;
            } else if (newsItem.getMobile_thumbs().size() == 1) {
                return 1;
            } else {
                // Two or more thumbs, so MultiImgViewHolder can read the list size without a null
                // check.
                return 2;
            }
        } else if (newsItem.getType().equals("audio")) {
            return 4;
        } else if (newsItem.getType().equals("strategy")) {
            return 7;
        }
        return 0;
    }

    @Override
    protected void bindDataViewHolder(@NonNull AbsViewHolder holder, int position) {
        // A new listener is set on every bind and captures this position's item, so a recycled row
        // opens the item it currently shows.
        final NewsItem newsItem = items.get(position);
        holder.bind(newsItem);
        // The check reads the item's stored getItemType(), not the code from getDataItemViewType.
        // Items reporting 7 get no whole-row listener, because StrategyViewH sets listeners on its
        // own covers and titles.
        if (newsItem.getItemType()!=7)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsRouter.openNewsItem(referer, newsItem);
                }
            });


    }

    /**
     * Reuses the single image holder's fields and helpers but replaces bind entirely, adding a
     * play icon choice, a corner image tag, a month-day date and the video placeholder.
     */
    public static class BigImgViewHolder extends SingleImgViewHolder {

        public BigImgViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(final NewsItem item) {
            super.item = item;

            // iv_play is optional in this layout. VIP items get a fixed VIP play image and others
            // a skin-resolved play image; bindPlayIcon below then shows it only for video items.
            ImageView ivPlay = itemView.findViewById(R.id.iv_play);
            if (ivPlay != null) {
                if (item.getVip() == 1) {
                    ivPlay.setImageResource(R.drawable.biz_vip_play);
                } else {
                    ivPlay.setImageResource(SkinUtils.getResId(R.drawable.news_video_play_big));
                }
            }
            ImageView vipView = itemView.findViewById(R.id.img_elite);
            // Tags show only on pages that NewsAdapter.isSpecialPage accepts; on other pages the
            // tag's visibility stays as a previous bind left it. Elite wins over VIP, and the VIP
            // tag is hidden on member pages.
            if (vipView != null && NewsAdapter.isSpecialPage(referer)) {

                if (item.getElite_vip()==1){

                    vipView.setVisibility(View.VISIBLE);
                    vipView.setImageDrawable(SkinUtils.getDrawable(R.drawable.audio_ic_vip_lite_bevel_tag));
                }
                else if (item.getVip() == 1 && !NewsAdapter.isMemberPage(referer)) {
                    vipView.setImageDrawable(SkinUtils.getDrawable(R.drawable.audio_ic_vip_bevel_tag));
                    vipView.setVisibility(View.VISIBLE);
                }else {
                    vipView.setVisibility(View.GONE);
                }
            }
            bindTexts(item.getVip() == 1);

            bindPlayIcon();

            TextView timeView = findView(R.id.tv_time);
            // Replaces the show time that bindTexts wrote to tv_time with a month-day string;
            // formatDate returns null when parsing fails, and setText shows that as empty text.
            timeView.setText(formatDate(item.getDisplay_datetime()));

                // The cover URL follows loadCover's rules: the single thumb for topics, the first
                // thumb for others.
                loadCover(R.drawable.placeholder_video, bigRadius);



        }
    }

    /**
     * Shows every thumbnail in a horizontal row of fixed-size images instead of one cover, and
     * skips the play icon and the VIP label.
     */
    public static class MultiImgViewHolder extends SingleImgViewHolder {

        @BindDimen(R.dimen.content_padding)
        int margin;
        @BindDimen(R.dimen.news_multi_image_width)
        int width;
        @BindDimen(R.dimen.news_multi_image_height)
        int height;

        public MultiImgViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(NewsItem item) {
            this.item = item;
            bindTexts(item.getVip() == 1);


            LinearLayout layoutImgs = findView(R.id.layout_images);
            // Clears the images from any earlier binding; without this, a recycled row would keep
            // adding views.
            layoutImgs.removeAllViews();
            // The thumbs list is non-null here, because view type 2 needs at least two thumbs.
            final int size = item.getMobile_thumbs().size();
            for (int i = 0; i < size; i++) {
                ImageView iv = new ImageView(layoutImgs.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader3.loadWithPlaceholder(item.getMobile_thumbs().get(i), iv, SkinUtils.getResId(R.drawable.placeholder_news));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only the gaps between images get the right margin: with size 3, indices 0 and 1
                // get it and index 2 does not.
                if (i != size - 1) {
                    params.setMargins(0, 0, margin, 0);
                }
                // Width and height overwrite the WRAP_CONTENT values, giving each image the bound
                // fixed size, and FIT_XY stretches the picture to fill it.
                params.width = width;
                params.height = height;
                layoutImgs.addView(iv, params);
            }
        }
    }

    /**
     * Text-only row: it fills the texts and the VIP label but never reads thumbnails, which lets
     * type 5 items have null thumbs.
     */
    public static class NoImgViewHolder extends SingleImgViewHolder {
        public NoImgViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(NewsItem item) {
            this.item = item;

            SuperTextView vipView = itemView.findViewById(R.id.tv_vip_type);

            // Same rules as the single image label: shown only on special pages, elite first, VIP
            // hidden on member pages, and left unchanged on other pages.
            if (vipView != null && NewsAdapter.isSpecialPage(referer)) {
                if (this.item.getElite_vip()==1){

                    vipView.setVisibility(View.VISIBLE);
                    vipView.setText("精英");
                    vipView.setTextColor(SkinUtils.getColor(R.color.vip_elite_color));
                    vipView.getSuperHelper().setStrokeColor(SkinUtils.getColor(R.color.vip_elite_color));

                } else if (this.item.getVip() == 1 && !NewsAdapter.isMemberPage(referer)) {
                    vipView.setVisibility(View.VISIBLE);
                    vipView.setText("VIP");
                    vipView.setTextColor(SkinUtils.getColor(R.color.vip_color));
                    vipView.getSuperHelper().setStrokeColor(SkinUtils.getColor(R.color.vip_color));

                }else {
                    vipView.setVisibility(View.GONE);
                }

            }
            bindTexts(item.getVip() == 1);
        }
    }

    /**
     * Stands alone rather than extending SingleImgViewHolder, so it keeps its own referer and
     * never calls bindTexts.
     */
    public static class AudioViewHolder extends AbsViewHolder<NewsItem> {
        @BindDimen(R.dimen.news_small_image_radius)
        int smallRadius;
        @BindDrawable(R.drawable.vip_tag_title)
        Drawable drawableTitle;
        private String referer;

        public AudioViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public AudioViewHolder setReferer(String referer) {
            this.referer = referer;
            return this;
        }

        @Override
        public void bind(NewsItem item) {
            // Texts come straight from the item's getters; tv_reader gets a fixed prefix before
            // the narrator name.
            setTextById(R.id.tv_book, item.getBookNameAndPeriods());
            setTextById(R.id.tv_title, item.getTitle());
            setTextById(R.id.tv_time, item.getShowTime());
            setTextById(R.id.tv_reader, "解读:" + item.getNarrator_name());


            ImageView image = findView(R.id.iv_cover);

            // The first thumb is used when present. Otherwise null is passed and the placeholder shows.
            String cover = item.getMobile_thumbs() != null && item.getMobile_thumbs().size() > 0 ? item.getMobile_thumbs().get(0) : null;
            ImageLoader3.loadWithPlaceholder(cover, image, SkinUtils.getResId(R.drawable.placeholder_news));


            // Sets image resources directly, without SkinUtils, and follows the same special page,
            // elite-first and member page rules as the other holders.
            ImageView vipView = itemView.findViewById(R.id.iv_badge_new);
            if (vipView != null && NewsAdapter.isSpecialPage(referer)) {
                if (item.getElite_vip()==1){

                    vipView.setImageResource(R.drawable.audio_ic_vip_lite_bevel_tag);
                    vipView.setVisibility(View.VISIBLE);

                } else if (item.getVip() == 1 && !NewsAdapter.isMemberPage(referer)) {
                    vipView.setImageResource(R.drawable.audio_ic_vip_bevel_tag);
                    vipView.setVisibility(View.VISIBLE);
                }else {
                    vipView.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Base holder for news rows. bind stores the item, and then the helpers read it to fill the
     * texts, play icon, cover and VIP label. Subclasses override bind and call only the helpers
     * they need.
     */
    public static class SingleImgViewHolder extends AbsViewHolder<NewsItem> {
        @BindDimen(R.dimen.news_small_image_radius)
        int smallRadius;
        @BindDimen(R.dimen.news_big_image_radius)
        int bigRadius;
        @BindDrawable(R.drawable.ic_topic)
        Drawable drawableTopic;
        @BindDrawable(R.drawable.vip_tag_title)
        Drawable drawableTitle;
        /**
         * Set by each bind before any helper runs; the helpers read it without a null check.
         */
        protected NewsItem item;
        /**
         * Set through setReferer right after construction, and null when the adapter's tag was
         * never set.
         */
        protected String referer;

        public SingleImgViewHolder setReferer(String referer) {
            this.referer = referer;
            return this;
        }

        public SingleImgViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Prefixes two spaces and puts the drawable span over the first one, so the icon takes
         * that space's place and the second space stays as a gap. Bounds are set to the drawable's
         * intrinsic size so the icon draws at its natural size.
         */
        private SpannableString buildTitleSpan(Drawable drawable, String title) {
            SpannableString spannableString = new SpannableString("  " + title);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannableString.setSpan(new DrawableSpan(drawable),
                    0, 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        protected void bindTexts(boolean isVip) {
            // The item's type must be non-null here; rows reach these holders only after
            // getDataItemViewType has seen a non-empty type.
            if (item.getType().equals("topic")) {
                setTextById(R.id.tv_title, buildTitleSpan(drawableTopic, item.getTitle()));
            } else {
                setTextById(R.id.tv_title, item.getTitle());
            }
            // A null source writes an empty string, so a recycled row drops the old source text.
            if (item.getSource() != null) {
                setTextById(R.id.tv_source, item.getSource());
            } else {
                setTextById(R.id.tv_source, "");
            }
            setTextById(R.id.tv_time, item.getShowTime());
            ImageView imageView = findView(R.id.iv_vip);
            if (imageView != null) {
                if (item.getVip() == 1) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Picks the cover URL and loads it with a skin-resolved placeholder; a null URL leaves
         * only the placeholder showing.
         */
        protected void loadCover(@DrawableRes int placeholder, int radius) {
            ImageView image = findView(R.id.iv_cover);

            String coverImage;

            // Topics use the single getMobile_thumb value, and other types take the first entry of
            // the thumbs list.
            if (item.getType().equals("topic")) {
                coverImage = item.getMobile_thumb();
            } else if (item.getMobile_thumbs() != null && item.getMobile_thumbs().size() > 0) {
                coverImage = item.getMobile_thumbs().get(0);
            } else {
                coverImage = null;
            }

            ImageLoader3.loadWithPlaceholder(coverImage, image, SkinUtils.getResId(placeholder));

        }

        /**
         * Visibility is set in both branches, so a recycled row never keeps a play icon from an
         * earlier video item.
         */
        protected void bindPlayIcon() {
            if (item.getType().equals("video")) {
                setVisibleById(R.id.iv_play, true);
            } else {
                setVisibleById(R.id.iv_play, false);
            }
        }

        @Override
        public void bind(NewsItem item) {

            this.item = item;

            bindTexts(item.getVip() == 1);

            bindPlayIcon();

            // Uses the news placeholder; the big image subclass passes the video placeholder
            // instead.
            loadCover(R.drawable.placeholder_news, smallRadius);



            // tv_vip_type is optional. When it is present on a special page, the label shows elite
            // or VIP with matching text and stroke colours.
            SuperTextView vipView = itemView.findViewById(R.id.tv_vip_type);

            if (vipView != null && NewsAdapter.isSpecialPage(referer)) {
                if (this.item.getElite_vip()==1){

                    vipView.setVisibility(View.VISIBLE);
                    vipView.setText("精英");
                    vipView.setTextColor(SkinUtils.getColor(R.color.vip_elite_color));
                    vipView.getSuperHelper().setStrokeColor(SkinUtils.getColor(R.color.vip_elite_color));

                } else if (this.item.getVip() == 1 && !NewsAdapter.isMemberPage(referer)) {
                    vipView.setVisibility(View.VISIBLE);
                    vipView.setText("VIP");
                    vipView.setTextColor(SkinUtils.getColor(R.color.vip_color));
                    vipView.getSuperHelper().setStrokeColor(SkinUtils.getColor(R.color.vip_color));

                }else {
                    vipView.setVisibility(View.GONE);
                }

            }
        }

    }

    /**
     * Converts the raw string with DateUtils.formatInGmt8, parses it as year-month-day
     * hour:minute:second and returns only month-day. On a parse failure it prints the trace and
     * returns null. Building the formatters on each call means no SimpleDateFormat, which is not
     * thread-safe, is shared.
     */
    public static String formatDate(String date) {
        date = DateUtils.formatInGmt8(date);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat tf = new SimpleDateFormat("MM-dd");
        try {
            return tf.format(sf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Same parsing as formatDate, but keeps hour and minute in 24-hour form; returns null on a
     * parse failure.
     */
    public static String formatTime(String date) {
        date = DateUtils.formatInGmt8(date);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat tf = new SimpleDateFormat("HH:mm");
        try {
            return tf.format(sf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }



    /**
     * Inner rather than static, so its click listeners can read the adapter's referer. It shows
     * the first two sub items of a strategy item side by side, with covers, titles, dates and
     * times.
     */
    public class StrategyViewH extends AbsViewHolder<NewsItem> {

        @BindView(R.id.iv_cover1)
        ImageView ivCover1;
        @BindView(R.id.tv_time1)
        TextView tvTime1;
        @BindView(R.id.tv_time_s1)
        TextView tvTimeS1;
        @BindView(R.id.tv_time_s2)
        TextView tvTimeS2;
        @BindView(R.id.iv_cover2)
        ImageView ivCover2;
        @BindView(R.id.tv_time2)
        TextView tvTime2;
        @BindView(R.id.tv_title1)
        TextView tvTitle1;
        @BindView(R.id.tv_title2)
        TextView tvTitle2;

        @BindDimen(R.dimen.news_small_image_radius)
        int radius;
        @BindDrawable(R.drawable.vip_tag_title)
        Drawable drawableTitle;
        @BindView(R.id.layout_hot)
        LinearLayout lyHot;
        private StrategyAdapter adapter;

        public StrategyViewH(@NonNull View itemView, StrategyAdapter adapter) {
            super(itemView);

            this.adapter =adapter;
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(final NewsItem item) {
            // Both branches set visibility because the holder is reused for other strategy items.
            if (item.isStrategyTopShow()){

                lyHot.setVisibility(View.VISIBLE);
            }else {
                lyHot.setVisibility(View.GONE);
            }

            // At least two sub items are required. With fewer, the sub item views are cleared on
            // this bind.
            if (item.getList()!=null && item.getList().size()>=2) {

                // Each of the first two sub items needs a non-null, non-empty thumbs list, or the
                // get(0) call throws.
                ImageLoader3
                        .loadWithPlaceholder(item.getList().get(0).getMobile_thumbs().get(0), ivCover1,
                                SkinUtils.getResId(R.drawable.placeholder_topic_video));

                ImageLoader3
                        .loadWithPlaceholder(item.getList().get(1).getMobile_thumbs().get(0), ivCover2,
                                SkinUtils.getResId(R.drawable.placeholder_topic_video));

                setTextById(R.id.tv_title1,item.getList().get(0).getTitle());
                setTextById(R.id.tv_title2,item.getList().get(1).getTitle());

                // Both texts come from one datetime: formatDate gives month-day and formatTime
                // gives hour:minute.
                tvTime1.setText(formatDate(item.getList().get(0).getDisplay_datetime()));
                tvTimeS1.setText(formatTime(item.getList().get(0).getDisplay_datetime()));

                // The second pair is written only when its datetime is non-null and splits on
                // spaces into at least two parts; otherwise tvTime2 and tvTimeS2 keep whatever a
                // previous bind left.
                if (item.getList().get(1).getDisplay_datetime() != null && item.getList().get(1).getDisplay_datetime().split(" ").length>=2){

                    tvTime2.setText(formatDate(item.getList().get(1).getDisplay_datetime()));
                    tvTimeS2.setText(formatTime(item.getList().get(1).getDisplay_datetime()));
                }


                // Each listener captures item and reads the sub item only when tapped. It opens
                // the video detail route with that sub item's id, the group "strategy" and the
                // adapter's referer. The title and cover at index 0 open the first sub item, and
                // those at index 1 open the second.
                tvTitle1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance()
                                .build("/app/VideoDetailActivity")
                                .withString("id", item.getList().get(0).getId())
                                .withString("group", "strategy")
                                .withString(ReferTrack.REFERER_KEY, StrategyAdapter.this.referer).navigation();
                    }
                });


                tvTitle2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance()
                                .build("/app/VideoDetailActivity")
                                .withString("id", item.getList().get(1).getId())
                                .withString("group", "strategy")
                                .withString(ReferTrack.REFERER_KEY, StrategyAdapter.this.referer).navigation();
                    }
                });


                ivCover1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance()
                                .build("/app/VideoDetailActivity")
                                .withString("id", item.getList().get(0).getId())
                                .withString("group", "strategy")
                                .withString(ReferTrack.REFERER_KEY, StrategyAdapter.this.referer).navigation();
                    }
                });


                ivCover2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ARouter.getInstance()
                                .build("/app/VideoDetailActivity")
                                .withString("id", item.getList().get(1).getId())
                                .withString("group", "strategy")
                                .withString(ReferTrack.REFERER_KEY, StrategyAdapter.this.referer).navigation();

                    }
                });
            } else {
                // Resets every view and removes the listeners, so a recycled holder shows
                // placeholders and blank texts and a tap does nothing.
                ImageLoader3.loadWithPlaceholder(null, ivCover1, SkinUtils.getResId(R.drawable.placeholder_topic_video));
                ImageLoader3.loadWithPlaceholder(null, ivCover2, SkinUtils.getResId(R.drawable.placeholder_topic_video));
                tvTitle1.setText("");
                tvTitle2.setText("");
                tvTime1.setText("");
                tvTimeS1.setText("");
                tvTime2.setText("");
                tvTimeS2.setText("");
                tvTitle1.setOnClickListener(null);
                tvTitle2.setOnClickListener(null);
                ivCover1.setOnClickListener(null);
                ivCover2.setOnClickListener(null);
            }

        }
    }

}
