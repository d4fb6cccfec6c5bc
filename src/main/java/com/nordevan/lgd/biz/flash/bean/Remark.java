/*
 * Holds one flash remark as plain fields. Every method only reads or writes its own field, with no
 * checks or conversion. Remark and its nested RemarkMarket are both Serializable, so a Remark can
 * be written whole with Java serialization. The one exception is topicTags, which is transient and
 * is not written.
 */
package com.nordevan.lgd.biz.flash.bean;

import com.nordevan.lgd.biz.news.topic.TopicTag;

import java.io.Serializable;
import java.util.List;

/**
 * A remark attached to a flash item. type is one of "content", "image-text", "video", "market",
 * "link", "topic" and "quote"; market carries a RemarkMarket as a JSON string.
 */
public class Remark implements Serializable {

    private int id;
    private String type;
    private String title;
    private String content;
    private String link;
    /**
     * A Boolean, not a boolean, so getLock returns null until lock is set. A caller that unboxes
     * it must check for null first.
     */
    private Boolean lock;
    /**
     * A plain int, so it reads 0 until set.
     */
    private int vip_level;
    private String pic;
    private String cover;
    private String symbol;
    private float per;
    private String topic_id;
    private String topicIcon;
    private boolean subscribe;
    /**
     * Raw JSON text of the market chart. Setting it leaves remarkMarket unchanged, and setting
     * remarkMarket leaves it unchanged. Nothing in this class derives one from the other, so
     * whoever parses the text must store the result with setRemarkMarket.
     */
    private String market;
    private RemarkMarket remarkMarket;
    private String introduction;
    /**
     * Transient, so Java serialization skips it. A Remark read back from a stream has null here,
     * even if the list was set before writing, and needs setTopicTags again.
     */
    private transient List<TopicTag> topicTags;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Boolean getLock() {
        return lock;
    }

    public void setLock(Boolean lock) {
        this.lock = lock;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public float getPer() {
        return per;
    }

    public void setPer(float per) {
        this.per = per;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopicIcon() {
        return topicIcon;
    }

    public void setTopicIcon(String topicIcon) {
        this.topicIcon = topicIcon;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public RemarkMarket getRemarkMarket() {
        return remarkMarket;
    }

    public void setRemarkMarket(RemarkMarket remarkMarket) {
        this.remarkMarket = remarkMarket;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this remark.
     */
    public List<TopicTag> getTopicTags() {
        return topicTags;
    }

    public void setTopicTags(List<TopicTag> topicTags) {
        this.topicTags = topicTags;
    }

    /** The chart a market remark shows: symbol code, k-line period and the time it ends at. */
    public static class RemarkMarket implements Serializable {

        /**
         * A primitive int and long below, so a RemarkMarket built without them reads 0 for time
         * and end.
         */
        private String code;
        private int time;
        private long end;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public long getEnd() {
            return end;
        }

        public void setEnd(long end) {
            this.end = end;
        }
    }
}
