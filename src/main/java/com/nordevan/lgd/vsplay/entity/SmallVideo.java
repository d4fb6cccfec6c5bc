/*
 * Holds one video item's data as plain properties whose getters and setters keep the underscored
 * field names, plus a few local flags and an attached VideoAd. Identity rests on id alone: equals
 * and hashCode both use it, so hash-based sets and maps treat two items with the same id as one
 * even when other fields differ. fullEquals gives a wider field comparison for spotting changed
 * content. The thumbnail getters pick entries from mobile_thumbs by index according to play_type,
 * and only the horizontal one falls back to web_thumbs.
 */
package com.nordevan.lgd.vsplay.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmallVideo implements Serializable {

    private String title;
    private String source;
    private boolean more;
    private int id;
    private int elite_vip;
    private String introduction;
    private String type;
    private String user_nick;
    private String user_id;
    private String user_avatar;
    private String display_datetime;
    private String video_url;
    private int play_type;
    private int old_id;
    private int vip;
    private int is_big;
    private int original_article;
    private int comment_status;
    private int good;
    private int bad;
    /**
     * Boxed, so an absent hit count stays null rather than 0; fullEquals compares it null-safely.
     */
    private Integer hits;
    /**
     * The three string lists and subscription_ids start empty, so their getters return a non-null
     * list unless a setter has been handed null.
     */
    private List<String> mobile_thumbs = new ArrayList<>();
    private List<String> web_thumbs = new ArrayList<>();
    private List<String> category_ids = new ArrayList<>();
    private String subscription_name;
    private String subscription_icon;
    private List<Integer> subscription_ids = new ArrayList<>();
    private long offset;

    private boolean fromOne;

    //标记是否准备播放
    private boolean readyPlay;

    //标记是否插入数据库
    private boolean insertToDb;

    //视频广告
    private VideoAd ad;

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public int getIs_big() {
        return is_big;
    }

    public void setIs_big(int is_big) {
        this.is_big = is_big;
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

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public int getComment_status() {
        return comment_status;
    }

    public void setComment_status(int comment_status) {
        this.comment_status = comment_status;
    }

    public int getPlay_type() {
        return play_type;
    }

    public void setPlay_type(int play_type) {
        this.play_type = play_type;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getDisplay_datetime() {
        return display_datetime;
    }

    public void setDisplay_datetime(String display_datetime) {
        this.display_datetime = display_datetime;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getOld_id() {
        return old_id;
    }

    public void setOld_id(int old_id) {
        this.old_id = old_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getSubscription_name() {
        return subscription_name;
    }

    public void setSubscription_name(String subscription_name) {
        this.subscription_name = subscription_name;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public Integer getHits() {
        return hits;
    }

    public void setHits(Integer hits) {
        this.hits = hits;
    }

    public int getBad() {
        return bad;
    }

    public void setBad(int bad) {
        this.bad = bad;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public List<String> getWeb_thumbs() {
        return web_thumbs;
    }

    public void setWeb_thumbs(List<String> web_thumbs) {
        this.web_thumbs = web_thumbs;
    }

    public List<String> getCategory_ids() {
        return category_ids;
    }

    /**
     * Joins category_ids by appending each id followed by a comma, then trims the final comma. For
     * ["3", "7"] the builder holds "3,7," and the method returns "3,7"; an empty list returns "".
     */
    public String getFormatCategoryIds() {
        StringBuilder cateIds = new StringBuilder();
        for (String id : category_ids) {
            cateIds.append(id).append(",");
        }
        // Without this guard, an empty builder would be asked to delete from index -1.
        if (cateIds.length() > 0) {
            cateIds.delete(cateIds.length() - 1, cateIds.length());
        }
        return cateIds.toString();
    }

    public void setCategory_ids(List<String> category_ids) {
        this.category_ids = category_ids;
    }

    public List<String> getMobile_thumbs() {
        return mobile_thumbs;
    }

    public void setMobile_thumbs(List<String> mobile_thumbs) {
        this.mobile_thumbs = mobile_thumbs;
    }

    public List<Integer> getSubscription_ids() {
        return subscription_ids;
    }

    public void setSubscription_ids(List<Integer> subscription_ids) {
        this.subscription_ids = subscription_ids;
    }

    public int getElite_vip() {
        return elite_vip;
    }

    public void setElite_vip(int elite_vip) {
        this.elite_vip = elite_vip;
    }

    public String getSubscription_icon() {
        return subscription_icon;
    }

    public void setSubscription_icon(String subscription_icon) {
        this.subscription_icon = subscription_icon;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * Index choice swaps with play_type. For play_type 0 the first mobile thumb is horizontal; for
     * any other play_type the second one is, which needs at least two entries.
     */
    public String getHorizontalThumb() {

        if (play_type == 0 && mobile_thumbs != null && mobile_thumbs.size() > 0) {
            return mobile_thumbs.get(0);
        }
        if (play_type != 0 && mobile_thumbs != null && mobile_thumbs.size() > 1) {
            return mobile_thumbs.get(1);
        }
        // Reached when mobile_thumbs is null or too short for the chosen index. For example,
        // play_type 1 with a single mobile thumb ends up returning the first web thumb, or "" when
        // web_thumbs is also empty.
        if (web_thumbs != null && !web_thumbs.isEmpty()) {
            return web_thumbs.get(0);
        }
        return "";
    }

    /**
     * Mirror of getHorizontalThumb. play_type 1 takes mobile_thumbs[0] and play_type 0 takes
     * mobile_thumbs[1]. Any other play_type, or a list that is too short, gives "", because there
     * is no web_thumbs fallback here.
     */
    public String getVerticalThumb() {

        if (play_type == 1 && mobile_thumbs != null && mobile_thumbs.size() > 0) {
            return mobile_thumbs.get(0);
        }
        if (play_type == 0 && mobile_thumbs != null && mobile_thumbs.size() > 1) {
            return mobile_thumbs.get(1);
        }
        return "";
    }

    /**
     * Only id is compared, so an item reloaded with new counts or a new title still equals the old
     * one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SmallVideo smallVideo = (SmallVideo) o;

        return id == smallVideo.id;
    }

    /**
     * Returns id itself, which keeps it consistent with equals comparing only id.
     */
    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Prints only the title.
     */
    @Override
    public String toString() {
        return "SmallVideo{" +
                "title='" + title + '\'' +
                '}';
    }

    /**
     * Stricter than equals: it checks id plus old_id, vip, elite_vip, more, offset, the
     * subscription name and icon, title, introduction, display_datetime, hits and video_url. It
     * does not look at thumbnails, categories, type, source, good or bad counts, play_type, the
     * local flags or the ad. Two null strings count as equal; null against a non-null string does
     * not.
     */
    public boolean fullEquals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SmallVideo smallVideo = (SmallVideo) o;

        if (id != smallVideo.id) return false;
        if (old_id != smallVideo.old_id) return false;
        if (vip != smallVideo.vip) return false;
        if (elite_vip != smallVideo.elite_vip) return false;
        if (more != smallVideo.more) return false;
        if (offset != smallVideo.offset) return false;
        if (subscription_icon != null ? !subscription_icon.equals(smallVideo.subscription_icon) : smallVideo.subscription_icon != null)
            return false;
        if (subscription_name != null ? !subscription_name.equals(smallVideo.subscription_name) : smallVideo.subscription_name != null)
            return false;
        if (title != null ? !title.equals(smallVideo.title) : smallVideo.title != null)
            return false;
        if (introduction != null ? !introduction.equals(smallVideo.introduction) : smallVideo.introduction != null)
            return false;
        if (display_datetime != null ? !display_datetime.equals(smallVideo.display_datetime) : smallVideo.display_datetime != null)
            return false;
        if (hits != null ? !hits.equals(smallVideo.hits) : smallVideo.hits != null)
            return false;
        return video_url != null ? video_url.equals(smallVideo.video_url) : smallVideo.video_url == null;
    }

    public boolean isFromOne() {
        return fromOne;
    }

    public void setFromOne(boolean fromOne) {
        this.fromOne = fromOne;
    }

    public boolean isReadyPlay() {
        return readyPlay;
    }

    public void setReadyPlay(boolean readyPlay) {
        this.readyPlay = readyPlay;
    }

    public boolean isInsertToDb() {
        return insertToDb;
    }

    public void setInsertToDb(boolean insertToDb) {
        this.insertToDb = insertToDb;
    }

    public VideoAd getAd() {
        return ad;
    }

    public void setAd(VideoAd ad) {
        this.ad = ad;
    }

}
