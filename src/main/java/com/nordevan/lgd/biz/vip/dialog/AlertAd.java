package com.nordevan.lgd.biz.vip.dialog;

import android.graphics.Bitmap;

/**
 * A pop-up ad of ad/alert: its picture and where a tap leads. The picture, once loaded, is kept in pic.
 */
public class AlertAd {
    private String id;
    private String title;
    private String image;
    private String url;
    private transient Bitmap pic;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public Bitmap getPic() {
        return pic;
    }

    public void setPic(Bitmap pic) {
        this.pic = pic;
    }
}
