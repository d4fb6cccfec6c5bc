package com.nordevan.lgd.biz.message.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One message of an unfolded category (a news or video notice): its row kind is 2 for a video,
 * 1 for anything else.
 */
public class UnfoldDetail implements MultiItemEntity {
    private long id;
    private String title;
    private String content;
    private String image;
    private long create_time;
    private Extras extras;

    @Override
    public int getItemType() {
        return extras != null && "video".equals(extras.getType()) ? 2 : 1;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public long getCreate_time() {
        return create_time;
    }

    public Extras getExtras() {
        return extras;
    }

    /** The item the message points at, and the category's icon. */
    public static class Extras {
        private long id;
        private String type;
        private String icon;

        public long getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getIcon() {
            return icon;
        }
    }
}
