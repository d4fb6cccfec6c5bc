package com.nordevan.lgd.biz.fav.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.news.bean.NewsDetail;
import com.nordevan.lgd.biz.news.bean.VideoDetail;

/**
 * One favourite: the favourited item's id and type, the item itself, and the favourite record's
 * own id and time. Posted as the body of create and cancel; listed back by the fav service.
 */
public class FavItem<T> implements MultiItemEntity {
    private long id;
    private Object item_id;
    private String type;
    private T data;
    private String updated_at;
    private transient boolean checked;

    public FavItem(Object item_id, String type) {
        this.item_id = item_id;
        this.type = type;
    }

    /** Takes the id and type from the item: a flash (type "flash"), a news, audio or video item. */
    public FavItem(T data) {
        this.data = data;
        if (data instanceof Live) {
            this.item_id = ((Live) data).getId();
            this.type = "flash";
        } else if (data instanceof NewsDetail.DataBean) {
            this.item_id = ((NewsDetail.DataBean) data).getId();
            this.type = ((NewsDetail.DataBean) data).getType();
        } else if (data instanceof VideoDetail.DataBean) {
            this.item_id = ((VideoDetail.DataBean) data).getId();
            this.type = ((VideoDetail.DataBean) data).getType();
        }
    }

    public long getId() {
        return id;
    }

    public Object getItem_id() {
        return item_id;
    }

    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /** Row layout in the fav list: 1 for audio, 2 for any other (news) item. */
    @Override
    public int getItemType() {
        return "audio".equals(type) ? 1 : 2;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
