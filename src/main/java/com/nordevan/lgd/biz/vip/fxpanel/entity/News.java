/*
 * Bean for one list entry with plain getters and setters, plus a nested list of entries of the
 * same type. As a MultiItemEntity it reports its view type through getItemType. That type is
 * chosen from the type string together with how many mobile_thumbs the entry has, or from
 * play_type for audio. getBookNameAndPeriods is the one other method with logic, and it hands
 * book_name and periods to AudioDetail.
 */
package com.nordevan.lgd.biz.vip.fxpanel.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nordevan.lgd.audio.entity.AudioDetail;

import java.util.ArrayList;
import java.util.List;

public class News implements MultiItemEntity {
    /**
     * View-type ids returned by getItemType; they must stay distinct, or the cases it separates
     * could not be told apart.
     */
    public static final int TYPE_DEFAULT=30;
    public static final int TYPE_SINGLE_PIC = 31;
    public static final int TYPE_MULTI_PIC = 32;
    public static final int TYPE_VIDEO=33;
    public static final int TYPE_TOPIC=34;
    public static final int TYPE_AUDIO=35;
    public static final int TYPE_AUDIO_HEAD=36;

    private String source;
    private String id;
    private String title;
    /**
     * Compared against "news", "video", "topic" and "audio" in getItemType; any other value,
     * including null, gives TYPE_DEFAULT.
     */
    private String type;
    private int original_article;
    private int good;
    private int hits;
    private int bad;
    private int is_video;
    /**
     * For audio entries, 1 selects TYPE_AUDIO_HEAD in getItemType; any other value gives
     * TYPE_AUDIO.
     */
    private int play_type;
    private int is_big;
    private int vip;
    /**
     * Starts null, unlike mobile_thumbs, so callers must check it before use.
     */
    private List<String> web_thumbs;
    private String web_thumb;
    /**
     * Initialized empty because getItemType calls size and isEmpty on it; setting it to null would
     * make getItemType throw for news, video and topic entries.
     */
    private List<String> mobile_thumbs = new ArrayList<>();
    private String mobile_thumb;
    private String mobile_bg_img;
    private String mobile_nav_bg_img;
    private String mobile_redirect_url;
    private String web_redirect_url;
    private int elite_vip;

    private String display_datetime;
    /**
     * showTime and showTimeType are only stored here; this class never derives them from
     * display_datetime.
     */
    private String showTime;
    private int showTimeType;

    private String narrator_name;
    /**
     * Kept beside the numeric audio_duration; this class does not convert between the two.
     */
    private String str_audio_duration;
    private String book_name;
    private long audio_duration;
    private int periods;

    public long getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(long audio_duration) {
        this.audio_duration = audio_duration;
    }

    public int getShowTimeType(){return showTimeType;}

    public void setShowTimeType(int type){this.showTimeType=type;}

    public int getElite_vip() {
        return elite_vip;
    }

    public void setElite_vip(int elite_vip) {
        this.elite_vip = elite_vip;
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

    public int getIs_big() {
        return is_big;
    }

    public void setIs_big(int is_big) {
        this.is_big = is_big;
    }

    public String getWeb_redirect_url() {
        return web_redirect_url;
    }

    public void setWeb_redirect_url(String web_redirect_url) {
        this.web_redirect_url = web_redirect_url;
    }

    public int getPeriods() {
        return periods;
    }

    public void setPeriods(int periods) {
        this.periods = periods;
    }

    public String getBookNameAndPeriods(){
        // Formatting is left to AudioDetail; this method only supplies book_name and periods.
        return AudioDetail.formatBookNameAndPeriods(book_name, periods);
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

    public String getWeb_thumb() {
        return web_thumb;
    }

    public void setWeb_thumb(String web_thumb) {
        this.web_thumb = web_thumb;
    }

    public List<String> getMobile_thumbs() {
        return mobile_thumbs;
    }

    public void setMobile_thumbs(List<String> mobile_thumbs) {
        this.mobile_thumbs = mobile_thumbs;
    }

    public String getMobile_thumb() {
        return mobile_thumb;
    }

    public void setMobile_thumb(String mobile_thumb) {
        this.mobile_thumb = mobile_thumb;
    }

    public String getMobile_bg_img() {
        return mobile_bg_img;
    }

    public void setMobile_bg_img(String mobile_bg_img) {
        this.mobile_bg_img = mobile_bg_img;
    }

    public String getMobile_nav_bg_img() {
        return mobile_nav_bg_img;
    }

    public void setMobile_nav_bg_img(String mobile_nav_bg_img) {
        this.mobile_nav_bg_img = mobile_nav_bg_img;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public int getIs_video() {
        return is_video;
    }

    public void setIs_video(int is_video) {
        this.is_video = is_video;
    }

    public int getPlay_type() {
        return play_type;
    }

    public void setPlay_type(int play_type) {
        this.play_type = play_type;
    }

    public String getNarrator_name() {
        return narrator_name;
    }

    public void setNarrator_name(String narrator_name) {
        this.narrator_name = narrator_name;
    }

    public String getStr_audio_duration() {
        return str_audio_duration;
    }

    public void setStr_audio_duration(String str_audio_duration) {
        this.str_audio_duration = str_audio_duration;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    /**
     * Nested entries of the same type, starting null.
     */
    private List<News>list;

    public List<News> getList() {
        return list;
    }

    public void setList(List<News> list) {
        this.list = list;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * Typed as Object, so callers must cast it back to whatever they stored.
     */
    private Object FmSource;

    public Object getFmSource() {
        return FmSource;
    }

    public void setFmSource(Object fmSource) {
        FmSource = fmSource;
    }

    @Override
    public int getItemType() {
        // "news" with exactly 1 thumbnail gives TYPE_SINGLE_PIC, and with 2 or more gives
        // TYPE_MULTI_PIC. "video" and "topic" need at least one thumbnail, and "audio" ignores
        // thumbnails. Example: a "news" entry with 0 thumbnails passes neither inner test, falls
        // out of the if chain and returns TYPE_DEFAULT (30), as does a "video" entry with none.
        if("news".equals(type)){
            if(mobile_thumbs.size()==1){
                return TYPE_SINGLE_PIC;
            }else if(mobile_thumbs.size()>1){
                return TYPE_MULTI_PIC;
            }

        }else if("video".equals(type)){
            if(!mobile_thumbs.isEmpty()){
                return TYPE_VIDEO;
            }
        }else if("topic".equals(type)){
            if(!mobile_thumbs.isEmpty()){
                return TYPE_TOPIC;
            }
        }else if("audio".equals(type)){
            // Audio never reaches TYPE_DEFAULT: play_type 1 gives 36, and anything else gives 35.
            if(play_type==1){
                return TYPE_AUDIO_HEAD;
            }
            return TYPE_AUDIO;
        }
        return TYPE_DEFAULT;
    }
}
