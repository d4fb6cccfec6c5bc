/*
 * Holds the data of one feed entry as mutable bean fields and turns that data into display
 * choices. getItemType implements the adapter library's MultiItemEntity contract: it returns an
 * explicitly set item_type, or otherwise derives a view-type code from the type string, play_type,
 * is_big and the number of mobile_thumbs. getHorizontalThumb, getVerticalThumb and
 * getValidMobileThumb each pick one image URL by index out of mobile_thumbs, and
 * getHorizontalThumb can also fall back to web_thumbs; the two orientation getters choose by
 * play_type. toSmallVideo and toSmallVideos convert items into SmallVideo objects through
 * JsonUtils. The nested FlagsBean groups source and category lists of type/value string pairs.
 */
package com.nordevan.lgd.biz.news.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.biz.device.subscribe.bean.VideoTopicCategory;
import com.nordevan.lgd.biz.vip.bean.SingleAd;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.lgd.vsplay.entity.SmallVideo;
import com.nordevan.lgd.wealthstory.entity.WealthStoryDetail;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NewsItem implements MultiItemEntity {
    /**
     * These view-type codes are not declared in numeric order. Deriving in getItemType only ever
     * produces values 0 to 6, so codes 7 to 13 reach an adapter only through setItem_type.
     */
    public static final int TYPE_BLANK = 0;
    public static final int TYPE_SINGLE_IMG = 1;
    public static final int TYPE_MULTI_IMG = 2;
    public static final int TYPE_BIG_IMG = 3;
    public static final int TYPE_AUDIO = 4;
    public static final int TYPE_NO_IMG = 5;
    public static final int TYPE_VIDEO_PORT = 6;
    public static final int TYPE_VIDEO_ACROSS = 10;
    /**
     * This has the same value, 3, as TYPE_BIG_IMG. getItemType returns it for big video and topic
     * items, and any layout registered for 3 serves both names.
     */
    public static final int TYPE_VIDEO_NORMAL = 3;
    public static final int TYPE_VIDEO_VER = 9;
    public static final int TYPE_VIDEO_TWO = 7;
    public static final int TYPE_TOP_TITLE = 11;
    public static final int TYPE_VIDEO_SMALL = 12;
    public static final int TYPE_AUDIO_HEAD = 8;
    public static final int TYPE_NEWS_AD = 13;
    private int elite_vip;
    private int is_top;
    private int date_format;
    private boolean isLive;
    private int commentNumber;
    private String text_content;
    private boolean fav;
    private String introduction;
    private boolean strategyTopShow;
    private AudioDetail audioDetail;
    private int showTimeType;
    private double progress;
    private String quarter;
    private String detail_url;
    private int periods;
    /**
     * Zero (TYPE_BLANK) means not set. Any nonzero value stored here makes getItemType return it
     * directly and skip derivation.
     */
    private int item_type = TYPE_BLANK;
    private List<String> topic_ids;
    private List<TopicCategory> topicCategories;
    private List<VideoTopicCategory> videoTopicCategories;
    /**
     * getItemType compares this case-sensitively against video, topic, news, flash and audio. A
     * value such as Video, or any other string, yields TYPE_BLANK unless item_type is set.
     */
    private String type;
    /**
     * Only the value 1 matters to getItemType, and only for video items that are not portrait and
     * for topic items.
     */
    private int is_big;
    private int good;
    private int hits;
    private int bad;
    private InvestmentAuthor author;
    private SingleAd singleAd;
    private String subscription_icon;
    private FlagsBean flags;

    private int is_video;

    public List<VideoTopicCategory> getVideoTopicCategories() {
        return videoTopicCategories;
    }

    public void setVideoTopicCategories(List<VideoTopicCategory> videoTopicCategories) {
        this.videoTopicCategories = videoTopicCategories;
    }

    public List<TopicCategory> getTopicCategories() {
        return topicCategories;
    }

    public void setTopicCategories(List<TopicCategory> topicCategories) {
        this.topicCategories = topicCategories;
    }

    public List<String> getTopic_ids() {
        return topic_ids;
    }

    public void setTopic_ids(List<String> topic_ids) {
        this.topic_ids = topic_ids;
    }

    public SingleAd getSingleAd() {
        return singleAd;
    }

    public void setSingleAd(SingleAd singleAd) {
        this.singleAd = singleAd;
    }

    public InvestmentAuthor getAuthor() {
        return author;
    }

    public void setAuthor(InvestmentAuthor author) {
        this.author = author;
    }

    /**
     * Starts as an empty list, so getCategory_ids returns non-null unless a null is stored later.
     */
    private List<String> category_ids = new ArrayList<>();
    private long offset;

    public List<String> getCategory_ids() {
        return category_ids;
    }

    public void setCategory_ids(List<String> category_ids) {
        this.category_ids = category_ids;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }


    public int getItem_type() {
        return item_type;
    }

    /**
     * Setting TYPE_BLANK (0) here turns derivation in getItemType back on.
     */
    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    private boolean more;


    public int getElite_vip() {
        return elite_vip;
    }

    public void setElite_vip(int elite_vip) {
        this.elite_vip = elite_vip;
    }


    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getDate_format() {
        return date_format;
    }

    public void setDate_format(int date_format) {
        this.date_format = date_format;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }


    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public String getText_content() {
        return text_content;
    }

    public void setText_content(String text_content) {
        this.text_content = text_content;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public boolean isStrategyTopShow() {
        return strategyTopShow;
    }

    public void setStrategyTopShow(boolean strategyTopShow) {
        this.strategyTopShow = strategyTopShow;
    }

    private long audio_duration;

    public long getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(long audio_duration) {
        this.audio_duration = audio_duration;
    }

    public int getShowTimeType() {
        return showTimeType;
    }

    public void setShowTimeType(int showTimeType) {
        this.showTimeType = showTimeType;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public String getQuarter() {
        return quarter;
    }

    public void setQuarter(String quarter) {
        this.quarter = quarter;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }


    public int getPeriods() {
        return periods;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }

    public AudioDetail getAudioDetail() {
        return audioDetail;
    }

    public void setAudioDetail(AudioDetail audioDetail) {
        this.audioDetail = audioDetail;
    }

    /**
     * Returns the first mobile thumbnail, or null when the list is null or empty. Unlike the
     * orientation getters below, it ignores play_type and returns null rather than an empty
     * string.
     */
    public String getValidMobileThumb() {
        if (mobile_thumbs == null) {
            return null;
        }
        if (mobile_thumbs.size() != 0) {
            return mobile_thumbs.get(0);
        }
        return null;
    }


    /**
     * Building the SmallVideo from this item's fields is left entirely to JsonUtils.convertObject.
     */
    public SmallVideo toSmallVideo() {
        SmallVideo smallVideo = JsonUtils.convertObject(this, SmallVideo.class);
        return smallVideo;
    }

    /**
     * Does not read this instance. It maps each element of items through toSmallVideo, in order,
     * into a new ArrayList. A null items list, or a null element, throws NullPointerException.
     */
    public ArrayList<SmallVideo> toSmallVideos(List<NewsItem> items) {
        ArrayList<SmallVideo> ret = new ArrayList<>();
        for (NewsItem newsItem : items) {
            ret.add(newsItem.toSmallVideo());
        }
        return ret;
    }


    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    private String video_url;

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    private List<Integer> subscription_ids;
    private String subscription_name;

    public List<Integer> getSubscription_ids() {
        return subscription_ids;
    }

    public void setSubscription_ids(List<Integer> subscription_ids) {
        this.subscription_ids = subscription_ids;
    }

    public String getSubscription_name() {
        return subscription_name;
    }

    public void setSubscription_name(String subscription_name) {
        this.subscription_name = subscription_name;
    }

    /**
     * Defaults to true, unlike the other boolean fields, which start false.
     */
    private boolean showVip = true;

    public boolean isShowVip() {
        return showVip;
    }

    public void setShowVip(boolean showVip) {
        this.showVip = showVip;
    }

    /**
     * Three methods read this value. In getItemType, 1 selects TYPE_VIDEO_PORT for videos. In the
     * thumbnail getters, 1 makes mobile_thumbs[0] the vertical image, and 0 makes it the
     * horizontal image.
     */
    private int play_type;

    public int getPlay_type() {
        return play_type;
    }

    public void setPlay_type(int play_type) {
        this.play_type = play_type;
    }

    private int vip;

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    private String narrator_name;

    public String getNarrator_name() {
        return narrator_name;
    }

    public void setNarrator_name(String narrator_name) {
        this.narrator_name = narrator_name;
    }

    private String str_audio_duration;

    public String getStr_audio_duration() {
        return str_audio_duration;
    }

    public void setStr_audio_duration(String str_audio_duration) {
        this.str_audio_duration = str_audio_duration;
    }

    private String book_name;

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    private String mobile_bg_img;

    public String getMobile_bg_img() {
        return mobile_bg_img;
    }

    public void setMobile_bg_img(String mobile_bg_img) {
        this.mobile_bg_img = mobile_bg_img;
    }

    public int getIs_video() {
        return is_video;
    }

    public void setIs_video(int is_video) {
        this.is_video = is_video;
    }

    private String web_thumb;
    private String mobile_thumb;
    /**
     * Holds nested items of this same type. No logic in this class reads it.
     */
    private List<NewsItem> list;
    private String showTime;
    private String mobile_redirect_url;
    private String display_datetime;
    private int original_article;
    private String mobile_nav_bg_img;
    private String source;
    private String id;
    private String title;
    private String web_redirect_url;
    private List<String> web_thumbs;
    /**
     * The order and count of these URLs drive getItemType for news and flash items, and they drive
     * all three thumbnail getters.
     */
    private List<String> mobile_thumbs;
    private WealthStoryDetail wealthStoryDetail;

    public String getWeb_thumb() {
        return web_thumb;
    }

    public void setWeb_thumb(String web_thumb) {
        this.web_thumb = web_thumb;
    }

    public String getMobile_thumb() {
        return mobile_thumb;
    }

    public void setMobile_thumb(String mobile_thumb) {
        this.mobile_thumb = mobile_thumb;
    }


    public List<NewsItem> getList() {
        return list;
    }

    public void setList(List<NewsItem> list) {
        this.list = list;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getMobile_redirect_url() {
        return mobile_redirect_url;
    }

    public void setMobile_redirect_url(String mobile_redirect_url) {
        this.mobile_redirect_url = mobile_redirect_url;
    }

    public String getDisplay_datetime() {
        return display_datetime;
    }

    public void setDisplay_datetime(String display_datetime) {
        this.display_datetime = display_datetime;
    }

    public int getOriginal_article() {
        return original_article;
    }

    public void setOriginal_article(int original_article) {
        this.original_article = original_article;
    }

    public String getMobile_nav_bg_img() {
        return mobile_nav_bg_img;
    }

    public void setMobile_nav_bg_img(String mobile_nav_bg_img) {
        this.mobile_nav_bg_img = mobile_nav_bg_img;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWeb_redirect_url() {
        return web_redirect_url;
    }

    public void setWeb_redirect_url(String web_redirect_url) {
        this.web_redirect_url = web_redirect_url;
    }

    public int getIs_big() {
        return is_big;
    }

    public void setIs_big(int is_big) {
        this.is_big = is_big;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getBad() {
        return bad;
    }

    public void setBad(int bad) {
        this.bad = bad;
    }

    public List<String> getWeb_thumbs() {
        return web_thumbs;
    }

    public void setWeb_thumbs(List<String> web_thumbs) {
        this.web_thumbs = web_thumbs;
    }

    public List<String> getMobile_thumbs() {
        return mobile_thumbs;
    }

    public void setMobile_thumbs(List<String> mobile_thumbs) {
        this.mobile_thumbs = mobile_thumbs;
    }

    public WealthStoryDetail getWealthStoryDetail() {
        return wealthStoryDetail;
    }

    public void setWealthStoryDetail(WealthStoryDetail wealthStoryDetail) {
        this.wealthStoryDetail = wealthStoryDetail;
    }

    /**
     * @return 音频
     */
    public String getBookNameAndPeriods() {
        // Formatting of book_name together with periods is delegated to
        // AudioDetail.formatBookNameAndPeriods.
        return AudioDetail.formatBookNameAndPeriods(book_name, periods);
    }

    @Override
    public int getItemType() {
        // An explicitly set item_type wins. Everything below runs only while it is still 0.
        if (item_type != 0)
            return item_type;
        // Types are derived only when StringUtils.isNotEmpty(type) holds. Otherwise the item falls through to
        // TYPE_BLANK.
        if (StringUtils.isNotEmpty(type)) {
            // For a video, portrait (play_type 1) is checked before is_big. A non-portrait video
            // with is_big other than 1 matches none of the later type checks and ends at
            // TYPE_BLANK.
            if (type.equals("video")) {
                if (play_type == 1)
                    return TYPE_VIDEO_PORT;
                else {
                    if (is_big == 1) {
                        return TYPE_VIDEO_NORMAL;
                    }
                }
            }
            // A topic is shown as TYPE_VIDEO_NORMAL only when is_big is 1. Otherwise it falls
            // through to TYPE_BLANK.
            if (type.equals("topic")) {
                if (is_big == 1) {
                    return TYPE_VIDEO_NORMAL;
                }
            }
            // News and flash items are typed by thumbnail count. Null or no thumbnails give
            // TYPE_NO_IMG (5), exactly one gives TYPE_SINGLE_IMG (1), and two or more give
            // TYPE_MULTI_IMG (2); for example, three URLs return 2.
            if (type.equals("news")
                    || "flash".equals(type)) {
                //快讯
                if (mobile_thumbs == null || mobile_thumbs.size() == 0) {
                    return TYPE_NO_IMG;
                }
                if (mobile_thumbs.size() == 1) {
                    return TYPE_SINGLE_IMG;
                }
                return TYPE_MULTI_IMG;
            }
            // Audio items map to TYPE_AUDIO whatever their thumbnails, is_big or play_type.
            if (type.equals("audio")) {
                return TYPE_AUDIO;
            }
        }
        return TYPE_BLANK;
    }

    /**
     * SourceBean and CategoryBean have the same two string fields but are distinct classes, so a
     * list of one cannot be assigned where the other is expected.
     */
    public static class FlagsBean {
        private List<SourceBean> source;
        private List<CategoryBean> category;

        public List<SourceBean> getSource() {
            return source;
        }

        public void setSource(List<SourceBean> source) {
            this.source = source;
        }

        public List<CategoryBean> getCategory() {
            return category;
        }

        public void setCategory(List<CategoryBean> category) {
            this.category = category;
        }

        public static class SourceBean {
            private String type;
            private String value;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        public static class CategoryBean {
            private String type;
            private String value;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    public FlagsBean getFlags() {
        return flags;
    }

    public void setFlags(FlagsBean flags) {
        this.flags = flags;
    }

    public String getSubscription_icon() {
        return subscription_icon;
    }

    public void setSubscription_icon(String subscription_icon) {
        this.subscription_icon = subscription_icon;
    }


    /**
     * Tries four sources in order. It uses mobile_thumbs[0] when play_type is 0, then
     * mobile_thumbs[1] when play_type is nonzero and at least two exist, then web_thumbs[0], and
     * finally returns an empty string. For example, play_type 1 with a single mobile thumbnail
     * skips to the first web thumbnail, if there is one.
     */
    public String getHorizontalThumb() {
        if (play_type == 0 && mobile_thumbs != null && mobile_thumbs.size() > 0) {
            return mobile_thumbs.get(0);
        } else if (play_type != 0 && mobile_thumbs != null && mobile_thumbs.size() > 1) {
            return mobile_thumbs.get(1);
        } else if (web_thumbs != null && !web_thumbs.isEmpty()) {
            return web_thumbs.get(0);
        } else {
            return "";
        }
    }

    /**
     * Mirrors getHorizontalThumb. play_type 1 uses mobile_thumbs[0] and play_type 0 uses
     * mobile_thumbs[1]. Any other play_type, or too few thumbnails, yields an empty string with no
     * web_thumbs fallback; for example, play_type 0 with one thumbnail returns an empty string.
     */
    public String getVerticalThumb() {
        if (play_type == 1 && mobile_thumbs != null && mobile_thumbs.size() > 0) {
            return mobile_thumbs.get(0);
        } else if (play_type == 0 && mobile_thumbs != null && mobile_thumbs.size() > 1) {
            return mobile_thumbs.get(1);
        } else {
            return "";
        }
    }

}
