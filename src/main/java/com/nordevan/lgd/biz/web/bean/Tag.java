package com.nordevan.lgd.biz.web.bean;

/**
 * A tag a page's reader tapped: a topic (tagType "topic", a video topic when isVideo is 1) or a
 * content tag.
 */
public class Tag {
    private long id;
    private String name;
    private String tagType;
    private int isVideo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }
}
