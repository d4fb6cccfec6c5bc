/*
 * Shows News items of seven view types, 30 to 36, each registered with a layout in the constructor
 * and paired with its own holder class in onCreateDefViewHolder. convert passes every item to
 * bindNews, which copies the adapter's keyword, highlight and source onto the NewsHolder before
 * the holder binds the row. A typeface is applied to each row as it attaches to the window. The
 * static helpers check whether an item is the audio now playing and format timestamps as relative
 * or absolute text.
 */
package com.nordevan.lgd.biz.vip.fxpanel.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.history.holder.news.NewsAudioHeadHolder;
import com.nordevan.lgd.biz.history.holder.news.NewsAudioHolder;
import com.nordevan.lgd.biz.history.holder.news.NewsDefaultHolder;
import com.nordevan.lgd.biz.history.holder.news.NewsHolder;
import com.nordevan.lgd.biz.history.holder.news.NewsMultiPicHolder;
import com.nordevan.lgd.biz.history.holder.news.NewsSinglePicHolder;
import com.nordevan.lgd.biz.history.holder.news.NewsTopicHolder;
import com.nordevan.lgd.biz.history.holder.news.NewsVideoHolder;
import com.nordevan.lgd.biz.vip.fxpanel.decoration.GridSpaceItemDecoration;
import com.nordevan.lgd.biz.vip.fxpanel.entity.News;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.NumberUtils;

import java.util.Calendar;
import java.util.List;

import uk.co.chrisjenx.calligraphy.font.TypefaceApplier;

public class NewsAdapter extends BaseMultiItemQuickAdapter<News, BaseViewHolder> {

    private final GridSpaceItemDecoration gridDecoration;

    private FmPlayerManager audioPlayer;

    /**
     * Passed to NewsHolder.setPagePath in bindNews. Like source and keyword, it is read at bind
     * time, so a new value reaches only rows bound after it is set.
     */
    private String highlight;

    /**
     * Passed to NewsHolder.setPageTag in bindNews.
     */
    private String source;

    /**
     * Passed to NewsHolder.setReferer in bindNews.
     */
    private String keyword;

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, News item) {
        bindNews(helper, item);
    }

    public NewsAdapter(List<News> data) {
        super(data);
        gridDecoration = new GridSpaceItemDecoration(6f, 8f);
        audioPlayer = FmPlayerManager.getInstance();
        // Each type id here must also appear in the onCreateDefViewHolder switch and in the check
        // in bindNews. The type itself comes from News.getItemType.
        addItemType(30, R.layout.fxpanel_item_list_news_default); //默认文章类型
        addItemType(31, R.layout.fxpanel_item_list_news_single_pic); //单图
        addItemType(32, R.layout.fxpanel_item_list_news_multi_pic); //多图
        addItemType(33, R.layout.fxpanel_item_list_news_video);
        addItemType(34, R.layout.fxpanel_item_list_news_topic);
        addItemType(35, R.layout.fxpanel_item_list_news_audio);
        addItemType(36, R.layout.fxpanel_item_list_news_audio_head);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Returning the matching holder subclass is what lets bindNews cast the holder to
        // NewsHolder. An unlisted type gets the base adapter's default holder, and bindNews leaves
        // it alone because its type check fails.
        switch (viewType) {
            case 30:
                int itemView = R.layout.fxpanel_item_list_news_default; //默认文章类型
                return new NewsDefaultHolder(getItemView(itemView, parent));
            case 31:
                int itemView2 = R.layout.fxpanel_item_list_news_single_pic; //单图
                return new NewsSinglePicHolder(getItemView(itemView2, parent));
            case 32:
                int itemView3 = R.layout.fxpanel_item_list_news_multi_pic; //多图
                return new NewsMultiPicHolder(getItemView(itemView3, parent));
            case 33:
                int itemView4 = R.layout.fxpanel_item_list_news_video; //视频
                return new NewsVideoHolder(getItemView(itemView4, parent));
            case 34:
                int itemView5 = R.layout.fxpanel_item_list_news_topic; //专题
                return new NewsTopicHolder(getItemView(itemView5, parent));
            case 35:
                int itemView6 = R.layout.fxpanel_item_list_news_audio; //音频
                return new NewsAudioHolder(getItemView(itemView6, parent));
            case 36:
                int itemView7 = R.layout.fxpanel_item_list_news_audio_head; //音频头
                return new NewsAudioHeadHolder(getItemView(itemView7, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try {
            // The cast and the typeface call sit in a try, so any failure is ignored, including a
            // root view that is not a ViewGroup. The row then still attaches, only without the
            // typeface.
            TypefaceApplier.applyTypefaceToViewGroup(mContext, (ViewGroup) holder.itemView);
        } catch (Exception e) {
        }
    }

    protected void bindNews(BaseViewHolder helper, News item) {
        try {
            // Any exception from the cast or from bind is caught and printed here, so it never
            // propagates out of convert.
            if (item.getItemType() == 30
                    || item.getItemType() == 31
                    || item.getItemType() == 32
                    || item.getItemType() == 33
                    || item.getItemType() == 34
                    || item.getItemType() == 35
                    || item.getItemType() == 36) {
                NewsHolder teamNewsHolder = (NewsHolder)helper;
                teamNewsHolder.setReferer(keyword);
                teamNewsHolder.setPagePath(highlight);
                teamNewsHolder.setPageTag(source);
                teamNewsHolder.bind(helper, item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the player up again rather than using the audioPlayer field. Returns true only while
     * the player is playing an AudioDetail whose id equals the news id converted to a long.
     */
    public static boolean isPlayingAudio(News news) {
        FmPlayerManager audioPlayer = FmPlayerManager.getInstance();
        if (audioPlayer.isPlaying() && audioPlayer.getData() instanceof AudioDetail) {
            AudioDetail audio = (AudioDetail)audioPlayer.getData();
            return NumberUtils.toLong(news.getId()) == audio.getId();
        }
        return false;
    }

    /**
     * Returns the title unchanged; the item is not read.
     */
    public static CharSequence formatTitle(News item, String title) {
        return title;
    }

    public static String formatRelativeTimeFromString(String time) {
        return formatRelativeTime(DateUtils.parseDateTime(time));
    }

    /**
     * abs is passed as the relative flag: true gives the relative wording, and false gives the
     * full yyyy-MM-dd HH:mm:ss form.
     */
    public static String formatRelativeTimeString(String time, boolean abs) {
        long t = DateUtils.parseDateTime(time);
        return formatTimestamp(t, abs);
    }

    public static String formatRelativeTime(long timestamp) {
        return formatTimestamp(timestamp, true);
    }

    /**
     * Relative mode buckets the age against the time since midnight. At 14:30: under 1 min gives
     * "刚刚", under 60 min "N分钟前", under 14.5 h "N小时前", under 38.5 h "昨天 HH:mm", and anything
     * older "MM-dd HH:mm". A future timestamp has a negative age and shows "刚刚".
     */
    public static String formatTimestamp(long timestamp, boolean relative) {
        if (relative) {
            long curTimestamp = System.currentTimeMillis();
            long diffTimestamp = curTimestamp - timestamp;
            if (diffTimestamp < 1000 * 60) {
                return "刚刚";
            } else if (diffTimestamp < 1000 * 60 * 60) {
                // Integer division truncates, so an age of 119,000 ms prints "1分钟前".
                return diffTimestamp / (60 * 1000) + "分钟前";
            } else if (diffTimestamp < sinceMidnight()) {
                // sinceMidnight is read fresh for this test and the next, so the hour bucket
                // shrinks early in the day. At 00:10 an item 2 hours old (7,200,000 ms) is not
                // under 600,000 ms, so it falls through to the 昨天 branch.
                return diffTimestamp / (60 * 60 * 1000) + "小时前";
            } else if (diffTimestamp < sinceMidnight() + 24L * 1000 * 60 * 60) {
                return "昨天 " + DateUtils.formatTime(timestamp, "HH:mm");
            } else {
                return DateUtils.formatTime(timestamp, "MM-dd HH:mm");
            }
        } else {
            return DateUtils.formatTime(timestamp, "yyyy-MM-dd HH:mm:ss");
        }
    }

    /**
     * Milliseconds since midnight today, in the default time zone.
     */
    public static long sinceMidnight() {
        Calendar startOfToday = Calendar.getInstance();
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        // At 14:30:00.000 this returns 52,200,000 ms, the bound that formatTimestamp's hour bucket
        // is compared against.
        return System.currentTimeMillis() - startOfToday.getTimeInMillis();
    }
}
