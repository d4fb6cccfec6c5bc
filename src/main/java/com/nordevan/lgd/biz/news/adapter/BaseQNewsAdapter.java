/*
 * Binds a mixed news feed in a RecyclerView, where each NewsItem's view type picks one of ten
 * layouts registered in initItemTypes. For every row, convert hands the item to convertItem, which
 * sets one row click listener (news routing or ad routing) and then sends the item to one bind
 * method for its type before calling the onItemBound hook. Audio rows read the shared
 * FmPlayerManager to show play or pause state. The badge rules depend on the adapter's tabName and
 * recentEnabled fields, so these should be set before rows bind.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.biz.JinApplication;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.route.NewsRouter;
import com.nordevan.lgd.biz.util.AdReporter;
import com.nordevan.lgd.biz.util.DateFormatUtils;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import pl.droidsonroids.gif.GifImageView;

public class BaseQNewsAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Passed with channel and pageType to every click report and to both routers, so all three
     * describe where a click came from.
     */
    protected String fromPage;
    public String channel;
    public String pageType;
    /**
     * Sent as the first argument of the click report; null unless a subclass or caller assigns it.
     */
    protected String pageTag;
    protected boolean showFlag = true;
    protected int viewMode = 0;
    /**
     * Gates the "new" badge in isRecentDate; false by default, so audio rows never get that badge
     * unless this is switched on.
     */
    protected boolean recentEnabled = false;
    /**
     * Prefix-matched by isSpecialPage and isMemberPage to decide whether audio rows show a corner
     * badge and which one.
     */
    protected String tabName;

    public BaseQNewsAdapter(List<NewsItem> data,String fromPage,String channel,String pageType) {
        super(data);
        // Runs before the fields below are assigned, so an overriding initItemTypes must not read
        // fromPage, pageType or channel.
        initItemTypes();
        this.fromPage = fromPage;
        this.pageType = pageType;
        this.channel = channel;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * <p>Note:添加layout和type的对应关系</p>
     */
    protected void initItemTypes() {
        // Keys are the view-type values that convertItem compares against; type 0 maps to a blank
        // layout and has no bind method, so only onItemBound runs for it.
        addItemType(2, R.layout.view_news_normal_multi_img_item_sub);
        addItemType(5, R.layout.view_news_no_img_item_sub);
        addItemType(1, R.layout.view_news_normal_single_img_item_sub);
        addItemType(6, R.layout.view_search_video_port_sub);
        addItemType(12, R.layout.item_vip_video_small_img_sub);
        addItemType(3, R.layout.view_news_big_image_item_sub);
        addItemType(4, R.layout.view_news_audio_sub);
        addItemType(8, R.layout.view_news_audio_head_sub);
        addItemType(13, R.layout.view_news_ad);
        addItemType(0, R.layout.view_blank);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        // Every element of the data list is cast to NewsItem here, so the list must hold only
        // NewsItem instances.
        convertItem(helper, (NewsItem) item);
    }

    @Override
    public int getItemViewType(int position) {
        // convertItem calls this method to choose a binder, so a subclass that overrides it
        // changes which bind method runs for each row.
        return super.getItemViewType(position);
    }

    protected void convertItem(@NonNull BaseViewHolder helper, NewsItem item) {
        // The listener is replaced on each bind, so a recycled holder always acts on the item it
        // currently shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row with no single ad is treated as news; otherwise the click is counted as an
                // ad click and the ad's URL is routed instead.
                if (item.getSingleAd() == null) {
                    // Position is looked up at click time and made 1-based, so the third row
                    // reports 3; if the item was removed meanwhile indexOf returns -1 and 0 is
                    // reported.
                    StatisticsReporter.reportNewsItemClickWithAuthor(pageTag, getData().indexOf(item) + 1, channel, pageType, fromPage, item,"");
                    NewsRouter.openNewsItemWithPath(fromPage, item, channel);
                } else {
                    AdReporter.reportAdClick(item.getSingleAd().getData().getId());
                    JumpRouter.routeUrl(item.getSingleAd().getData().getUrl(), fromPage, channel);
                }
            }
        });

        // The type is read from the item's index in the list, not the holder's position; indexOf
        // uses equals, so equal items share the first match's index. Types with no branch here
        // keep the layout as inflated.
        if (2 == getItemViewType(getData().indexOf(item))) {
            bindTitleTimeItem(helper, item);
        } else if (5 == getItemViewType(getData().indexOf(item))) {
            bindTextItem(helper, item);
        } else if (1 == getItemViewType(getData().indexOf(item))) {
            bindSingleImageItem(helper, item);
        } else if (6 == getItemViewType(getData().indexOf(item))) {
            bindBigVideoItem(helper, item);
        } else if (3 == getItemViewType(getData().indexOf(item))) {
            bindBigImageItem(helper, item);
        } else if (12 == getItemViewType(getData().indexOf(item))) {
            bindVipVideoItem(helper, item);
        } else if (4 == getItemViewType(getData().indexOf(item))) {
            bindAudioItem(helper, item);
        } else if (8 == getItemViewType(getData().indexOf(item))) {
            bindFmItem(helper, item);
        } else if (13 == getItemViewType(getData().indexOf(item))) {
            bindAdItem(helper, item);
        }
        // Runs after the type-specific binding, so a subclass can override any view state set
        // above.
        onItemBound(helper.itemView, item);
    }

    private void bindTextItem(BaseViewHolder helper, NewsItem item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // Writing an empty string instead of skipping clears text left over from a recycled
        // holder.
        if (null != item.getSource()) {
            helper.setText(R.id.tv_source, item.getSource());
        } else {
            helper.setText(R.id.tv_source, "");
        }

        // Time precedence: a ready-made show time wins, then date_format 1 formats
        // display_datetime as GMT+8 and 0 uses the news date format; any other value leaves the
        // time text unchanged.
        if (item.getShowTime() != null) {
            helper.setText(R.id.tv_time, item.getShowTime());
        } else if (item.getDate_format() == 1) {
            helper.setText(R.id.tv_time, DateUtils.formatInGmt8(item.getDisplay_datetime()));
        } else if (item.getDate_format() == 0) {
            helper.setText(R.id.tv_time, DateFormatUtils.formatNewsDate(item.getDisplay_datetime()));
        }


    }

    /**
     * 单独图片广告
     */
    private void bindAdItem(BaseViewHolder helper, NewsItem item) {
        ImageView imageView = helper.itemView.findViewById(R.id.img_ad);
        ImageView imgClose = helper.itemView.findViewById(R.id.img_ad_close);
        TextView tvAdContent = helper.itemView.findViewById(R.id.tv_ad_content);
        // The .gif test looks at the extras image: a match loads that extras URL as an animation,
        // otherwise the data-level image URL is loaded.
        if (item.getSingleAd().getData().getExtras().getImage().endsWith(".gif")) {
            ImageLoader3.loadGif(item.getSingleAd().getData().getExtras().getImage(), imageView);
        } else {
            ImageLoader3.load(item.getSingleAd().getData().getImage(), imageView);
        }
        tvAdContent.setText(item.getSingleAd().getData().getTitle());
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing reports through reportAdShow, records a true flag keyed by the ad's tab
                // name and display value joined with an underscore, then drops the row from this
                // list.
                AdReporter.reportAdShow(item.getSingleAd().getData().getId());
                JinApplication.tagFlags.put(item.getSingleAd().getTabName() + "_" + item.getSingleAd().getDisplay(),true);
                int position = getData().indexOf(item);
                getData().remove(item);
                // A full refresh rebinds every row, which also re-runs the index-based type lookup
                // for the rows that moved up.
                notifyDataSetChanged();
            }
        });

    }

    /**
     * True only while the player is playing and its current source data is an AudioDetail whose id
     * equals this item's id, parsed from its string form as a long.
     */
    private boolean isPlayingItem(NewsItem item) {
        if (FmPlayerManager.getInstance().isPlaying()) {
            Object o = FmPlayerManager.getInstance().getSource().getData();
            if (o instanceof AudioDetail) {
                AudioDetail audioDetail = (AudioDetail) o;
                if (Long.parseLong(item.getId() + "") == audioDetail.getId()) {
                    return true;
                }
            }

        }
        return false;
    }


    private void bindFmItem(BaseViewHolder helper, NewsItem item) {
        helper.setText(R.id.tv_book, item.getBookNameAndPeriods());
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_time, item.getShowTime());
        View fm = helper.itemView.findViewById(R.id.fm);
        ImageView imageView = helper.itemView.findViewById(R.id.img_stop);
        GifImageView playImg = helper.itemView.findViewById(R.id.img_play);
        TextView playTex = helper.itemView.findViewById(R.id.tv_play);
        GifImageView imageView1 = helper.itemView.findViewById(R.id.img_play_die);
        // A playing row hides the "play" text and stop image and shows both GIF views; the stop
        // image becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (isPlayingItem(item)) {
            playTex.setVisibility(View.GONE);
            playImg.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
            imageView1.setVisibility(View.VISIBLE);
        } else {
            playTex.setVisibility(View.VISIBLE);
            playImg.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView1.setVisibility(View.GONE);

        }
        // The tag records the playing state at bind time as "play" or "pause"; it is not updated
        // when playback changes until the row rebinds.
        fm.setTag(isPlayingItem(item) ? "play" : "pause");
        // Registers the play button for the adapter's child-click callback instead of handling the
        // click here.
        helper.addOnClickListener(R.id.iv_play);


    }

    private void bindAudioItem(BaseViewHolder helper, NewsItem item) {
        helper.setText(R.id.tv_book, item.getBookNameAndPeriods());
        helper.setText(R.id.tv_title, item.getTitle());

        //时间处理
        if (item.getShowTimeType() == 1) {
            helper.setText(R.id.tv_time, formatDuration(item.getAudio_duration()));
        } else {
            helper.setText(R.id.tv_time, item.getShowTime());
        }

        helper.setText(R.id.tv_reader, "解读:" + item.getNarrator_name());
        TextView tvReader = helper.itemView.findViewById(R.id.tv_reader);
        // Elite items get one trailing badge on the reader label and all others another; the
        // drawable is set on every bind, so recycled rows never keep the wrong one.
        if (item.getElite_vip() == 1) {
            tvReader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.biz_elite_audio, 0);
        } else {
            tvReader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.audio_badge, 0);
        }

        ImageView imgCover = helper.getView(R.id.iv_cover);
        ImageLoader2.with(imgCover.getContext()).asDrawable().load(item.getValidMobileThumb()).placeholder(SkinUtils.getResId(R.drawable.placeholder_audio)).into(imgCover);
        ImageView imageView = helper.itemView.findViewById(R.id.iv_play);
        if (item.getVip() == 1) {
            // Two icon sets, VIP and normal, each switching between stop and play by the live
            // player state.
            imageView.setImageResource(isPlayingItem(item) ? R.drawable.biz_vip_stop_small : R.drawable.biz_vip_play_small);
        } else {
            imageView.setImageResource(isPlayingItem(item) ? R.drawable.wealthstory_ic_circle_pause : R.drawable.wealthstory_ic_circle_play);
        }
        imageView.setTag(isPlayingItem(item) ? "play" : "pause");
        helper.addOnClickListener(R.id.iv_play);

        ImageView imageViewNew = helper.itemView.findViewById(R.id.iv_badge_new);
        // When the badge view is missing or the tab name is not a special page, the badge's
        // visibility and image are left as they were, which can carry over from a recycled row.
        if (null != imageViewNew && isSpecialPage(tabName)) {
            // Badge priority: recent date first, then elite, then VIP (suppressed on member
            // pages), otherwise hidden; a recent elite item shows only the new badge.
            if (isRecentDate(item.getDisplay_datetime())) {
                imageViewNew.setImageResource(R.drawable.audio_badge_new);
                imageViewNew.setVisibility(View.VISIBLE);
            } else if (item.getElite_vip() == 1) {
                imageViewNew.setImageResource(R.drawable.audio_ic_vip_lite_bevel_tag);
                imageViewNew.setVisibility(View.VISIBLE);
            } else if ((item.getVip() == 1) && !isMemberPage(tabName)) {
                imageViewNew.setImageResource(R.drawable.audio_ic_vip_bevel_tag);
                imageViewNew.setVisibility(View.VISIBLE);
            } else {
                imageViewNew.setVisibility(View.GONE);
            }
        }
    }

    private void bindVipVideoItem(BaseViewHolder helper, NewsItem item) {
        helper.setText(R.id.tv_title, item.getTitle());
        if (null != item.getSource()) {
            helper.setText(R.id.tv_source, item.getSource());
        } else {
            helper.setText(R.id.tv_source, "");
        }

        if (item.getShowTime() != null) {
            helper.setText(R.id.tv_time, item.getShowTime());
        } else if (item.getDate_format() == 1) {
            helper.setText(R.id.tv_time, DateUtils.formatInGmt8(item.getDisplay_datetime()));
        } else if (item.getDate_format() == 0) {
            helper.setText(R.id.tv_time, DateFormatUtils.formatNewsDate(item.getDisplay_datetime()));
        }

        ImageView imageView = helper.itemView.findViewById(R.id.iv_play);
        // Null checks let this binder work with layouts that have no play icon.
        if (imageView != null && item.getVip() == 1) {
            imageView.setImageResource(SkinUtils.getResId(R.drawable.news_vip_video_play_small));
        } else if (imageView != null) {
            imageView.setImageResource(SkinUtils.getResId(R.drawable.news_video_play_small));
        }

        ImageView imgVip = helper.getView(R.id.iv_vip);
        if (imgVip != null) {
            if (item.getVip() == 1) {
                imgVip.setVisibility(View.VISIBLE);
            } else {
                imgVip.setVisibility(View.GONE);
            }
        }

        ImageView iv = helper.getView(R.id.iv_cover);
        String imgStr = null;
        // Prefers the second thumbnail when there are at least two, else the first; with [a, b, c]
        // it loads b, with [a] it loads a, and with none a null URL goes to the loader with the
        // placeholder.
        if (item.getMobile_thumbs() != null && item.getMobile_thumbs().size() > 1) {
            imgStr = item.getMobile_thumbs().get(1);
        } else if (item.getMobile_thumbs() != null && item.getMobile_thumbs().size() > 0) {
            imgStr = item.getMobile_thumbs().get(0);
        }
        ImageLoader3.loadWithPlaceholder(imgStr, iv, SkinUtils.getResId(R.drawable.placeholder_news));
    }

    private void bindBigImageItem(BaseViewHolder helper, NewsItem item) {
        // The elite marker is looked up without a null check, so this layout must contain
        // img_elite, as must the play and cover views below.
        if (item.getElite_vip() == 1) {
            helper.getView(R.id.img_elite).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.img_elite).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_title, item.getTitle());

        if (item.getShowTime() != null) {
            helper.setText(R.id.tv_time, item.getShowTime());
        } else if (item.getDate_format() == 1) {
            helper.setText(R.id.tv_time, DateUtils.formatInGmt8(item.getDisplay_datetime()));
        } else if (item.getDate_format() == 0) {
            helper.setText(R.id.tv_time, DateFormatUtils.formatNewsDate(item.getDisplay_datetime()));
        }

        ImageView imageView = helper.getView(R.id.iv_play);

        if (item.getVip() == 1) {
            imageView.setImageResource(SkinUtils.getResId(R.drawable.biz_vip_play));
        } else {
            imageView.setImageResource(SkinUtils.getResId(R.drawable.news_video_play_big));
        }
        ImageView imgVip = helper.getView(R.id.iv_vip);
        if (imgVip != null) {
            if (item.getVip() == 1) {
                imgVip.setVisibility(View.VISIBLE);
            } else {
                imgVip.setVisibility(View.GONE);
            }
        }
        ImageView iv = helper.getView(R.id.iv_cover);
        String imgStr = null;
        if (item.getMobile_thumbs() != null && item.getMobile_thumbs().size() > 1) {
            imgStr = item.getMobile_thumbs().get(1);
        } else if (item.getMobile_thumbs() != null && item.getMobile_thumbs().size() > 0) {
            imgStr = item.getMobile_thumbs().get(0);
        }

        ImageLoader3.loadWithPlaceholder(imgStr, iv, SkinUtils.getResId(R.drawable.placeholder_video));
    }

    /**
     * Binds the same views in the same way as bindBigImageItem; only the registered layout
     * differs.
     */
    private void bindBigVideoItem(BaseViewHolder helper, NewsItem item) {
        if (item.getElite_vip() == 1) {
            helper.getView(R.id.img_elite).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.img_elite).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_title, item.getTitle());

        if (item.getShowTime() != null) {
            helper.setText(R.id.tv_time, item.getShowTime());
        } else if (item.getDate_format() == 1) {
            helper.setText(R.id.tv_time, DateUtils.formatInGmt8(item.getDisplay_datetime()));
        } else if (item.getDate_format() == 0) {
            helper.setText(R.id.tv_time, DateFormatUtils.formatNewsDate(item.getDisplay_datetime()));
        }

        ImageView imageView = helper.getView(R.id.iv_play);

        if (item.getVip() == 1) {
            imageView.setImageResource(SkinUtils.getResId(R.drawable.biz_vip_play));
        } else {
            imageView.setImageResource(SkinUtils.getResId(R.drawable.news_video_play_big));
        }
        ImageView imgVip = helper.getView(R.id.iv_vip);
        if (imgVip != null) {
            if (item.getVip() == 1) {
                imgVip.setVisibility(View.VISIBLE);
            } else {
                imgVip.setVisibility(View.GONE);
            }
        }
        ImageView iv = helper.getView(R.id.iv_cover);
        String imgStr = null;
        if (item.getMobile_thumbs() != null && item.getMobile_thumbs().size() > 1) {
            imgStr = item.getMobile_thumbs().get(1);
        } else if (item.getMobile_thumbs() != null && item.getMobile_thumbs().size() > 0) {
            imgStr = item.getMobile_thumbs().get(0);
        }

        ImageLoader3.loadWithPlaceholder(imgStr, iv, SkinUtils.getResId(R.drawable.placeholder_video));
    }

    private void bindSingleImageItem(BaseViewHolder helper, NewsItem item) {
        helper.setText(R.id.tv_title, item.getTitle());
        if (null != item.getSource()) {
            helper.setText(R.id.tv_source, item.getSource());
        } else {
            helper.setText(R.id.tv_source, "");
        }

        if (item.getShowTime() != null) {
            helper.setText(R.id.tv_time, item.getShowTime());
        } else if (item.getDate_format() == 1) {
            helper.setText(R.id.tv_time, DateUtils.formatInGmt8(item.getDisplay_datetime()));
        } else if (item.getDate_format() == 0) {
            helper.setText(R.id.tv_time, DateFormatUtils.formatNewsDate(item.getDisplay_datetime()));
        }

        ImageView imgVip = helper.getView(R.id.iv_vip);
        if (imgVip != null) {
            if (item.getVip() == 1) {
                imgVip.setVisibility(View.VISIBLE);
            } else {
                imgVip.setVisibility(View.GONE);
            }
        }

        ImageView iv = helper.getView(R.id.iv_cover);
        String imgStr = null;
        // Unlike the video binders, single-image rows always use the first thumbnail.
        if (item.getMobile_thumbs() != null && item.getMobile_thumbs().size() > 0) {
            imgStr = item.getMobile_thumbs().get(0);
        }
        ImageLoader3.loadWithPlaceholder(imgStr, iv, SkinUtils.getResId(R.drawable.placeholder_news));

    }

    /**
     * Binds only title and time; the multi-image layout's pictures are not set here.
     */
    private void bindTitleTimeItem(BaseViewHolder helper, NewsItem item) {
        helper.setText(R.id.tv_title, item.getTitle());


        if (item.getShowTime() != null) {
            helper.setText(R.id.tv_time, item.getShowTime());
        } else if (item.getDate_format() == 1) {
            helper.setText(R.id.tv_time, DateUtils.formatInGmt8(item.getDisplay_datetime()));
        } else if (item.getDate_format() == 0) {
            helper.setText(R.id.tv_time, DateFormatUtils.formatNewsDate(item.getDisplay_datetime()));
        }
    }

    // true when the date lies within the last five days and the badge is enabled
    private boolean isRecentDate(String date) {
        try {
            long now = System.currentTimeMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // A null or unparseable date throws and ends in the catch below, returning false; the
            // text is read in the device's default time zone.
            long targetMillisec = simpleDateFormat.parse(date).getTime();
            // The window is 5 × 86,400,000 = 432,000,000 ms, which fits in an int; a date in the
            // future gives a negative difference and returns false.
            if (recentEnabled && (now - targetMillisec) > 0 && (now - targetMillisec) < (5 * 86400000)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }


    /**
     * Empty hook for subclasses, called once per bind after the type binder with the row's root
     * view.
     */
    protected void onItemBound(View root, NewsItem item) {
    }

    public boolean isSpecialPage(String tabName) {
        // A blank or null tab name is never special; otherwise it must start with one of the two
        // prefixes checked below.
        return StringUtils.isNotBlank(tabName) && (isReferencePage(tabName) || isMemberPage(tabName));
    }

    public boolean isReferencePage(String tabName) {
        return StringUtils.isNotBlank(tabName) && tabName.startsWith("参考页");
    }

    public boolean isMemberPage(String tabName) {
        return StringUtils.isNotBlank(tabName) && tabName.startsWith("会员页");
    }

    /**
     * Zero gives an empty string; minutes are truncated and not wrapped into hours, so 125 gives
     * 02:05 and 3725 gives 62:05 after the label.
     */
    public String formatDuration(long second) {
        if (second == 0) return "";
        // For whole seconds the remainder is already an integer, so Math.ceil leaves it unchanged.
        return String.format("时长：%02d:%02d", (int) ((1.0 * second) / 60), (int) Math.ceil((1.0 * second) % 60));
    }


}
