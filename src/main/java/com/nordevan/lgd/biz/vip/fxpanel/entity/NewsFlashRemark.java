package com.nordevan.lgd.biz.vip.fxpanel.entity;

/**
 * A remark under a flash: a text, image-text, video, market, link or topic note (its type), with
 * the VIP level it needs. Id 1024 marks the "read more" link.
 */
public class NewsFlashRemark {

    private long id;
    private String type;
    private String title;
    private String content;
    private String link;
    private Boolean lock;
    private int vip_level;
    private String pic;
    private String cover;
    private String topic_id;
    private String topicIcon;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public Boolean getLock() {
        return lock;
    }

    public int getVip_level() {
        return vip_level;
    }

    public String getPic() {
        return pic;
    }

    public String getTopicIcon() {
        return topicIcon;
    }
}
