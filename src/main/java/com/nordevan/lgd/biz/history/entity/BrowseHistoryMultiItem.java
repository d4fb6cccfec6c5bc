/*
 * A browse-history record that also reports the list view type its row needs. The record's string
 * type tag selects either a fixed number or a number read from its JSON data. The settable
 * itemType is used only when no tag matches. getTransformData parses the same JSON into any model
 * class a caller asks for.
 */
package com.nordevan.lgd.biz.history.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.biz.vip.fxpanel.entity.News;
import com.nordevan.lgd.biz.vip.fxpanel.entity.NewsFlash;
import com.nordevan.lgd.db.bean.BrowseHistory;
import com.nordevan.lgd.support.util.JsonUtils;

/**
 * Des: 浏览历史多布局
 */
public class BrowseHistoryMultiItem extends BrowseHistory implements MultiItemEntity {

    public static final int TYPE_DEFAULT = 10;

    public static final int TYPE_DATE = 11;

    /**
     * These string tags are compared against the record's getType value. They are separate from
     * the integer view types.
     */
    public static final String TYPE_FLASH = "flash";

    public static final String TYPE_NEWS = "news";

    public static final String TYPE_AUDIO = "audio";

    public static final String TYPE_VIDEO = "video";

    public static final String TYPE_TOPIC = "topic";

    public static final int TYPE_TOPIC_DEFAULT = 40;

    /**
     * Selection state for edit mode. It is read by the adapter to draw the check mark.
     */
    private boolean check;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * The fallback value, returned only when getType matches none of the five tags.
     */
    private int itemType = TYPE_DEFAULT;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        // News and flash records defer to their parsed model's own item type. Audio is 35 when
        // play_type is 0 and 36 otherwise, and video is always 33.
        if (TYPE_NEWS.equals(this.getType())) {
            return JsonUtils.fromJson(this.getData(), News.class).getItemType();
        }
        if (TYPE_AUDIO.equals(this.getType())) {
            if (JsonUtils.fromJson(this.getData(), AudioDetail.class).getPlay_type() == 0)
                return 35;
            return 36;
        }
        if (TYPE_VIDEO.equals(this.getType())) {
            return 33;
        }
        if (TYPE_FLASH.equals(this.getType())) {
            return JsonUtils.fromJson(this.getData(), NewsFlash.class).getItemType();
        }
        if (TYPE_TOPIC.equals(this.getType())) {
            return TYPE_TOPIC_DEFAULT;
        }
        return itemType;
    }

    /**
     * Parses the data again on each call, so every caller gets a fresh object.
     */
    public <T> T getTransformData(Class<T> clz) {
        return JsonUtils.fromJson(this.getData(), clz);
    }
}
