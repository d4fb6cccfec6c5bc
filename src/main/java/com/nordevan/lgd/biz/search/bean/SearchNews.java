/*
 * Holds one search result row and works out its layout kind from its own fields in getItemType,
 * where the checks run in a fixed order. isTypeEventVip reuses that result, so reordering those
 * checks also changes which flashes count as VIP events. The remaining members are accessors; only
 * remark, feed and wealthStoryDetail can be set after creation.
 */
package com.nordevan.lgd.biz.search.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.biz.flash.bean.LiveContent;
import com.nordevan.lgd.biz.flash.bean.Remark;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.wealthstory.entity.WealthStoryDetail;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * One item of the search results: a news, video, audio, topic or flash item (with the flash's
 * data, importance and remarks), or a community post (feed). getItemType gives its row kind:
 * 1 news, 2 video, 3 flash, 4 data flash, 5 audio, 6 portrait video, 8 community post.
 */
public class SearchNews implements MultiItemEntity {
    private String id;
    private String title;
    private String type;
    private int vip;
    private int elite_vip;
    private int play_type;
    private int is_video;
    private int important;
    private String web_redirect_url;
    private String display_datetime;
    private List<String> mobile_thumbs;
    private List<String> web_thumbs;
    private String narrator_name;
    private String book_name;
    private Integer periods;
    private LiveContent data;
    private List<Remark> remark;
    private Feed.DataBean feed;
    private WealthStoryDetail wealthStoryDetail;
    private long offset;

    @Override
    public int getItemType() {
        // A feed overrides everything else: a row with a feed is kind 8 whatever its type says,
        // even "flash" or "video".
        if (feed != null) {
            return 8;
        }
        if ("flash".equals(type)) {
            // StringUtils.isNotEmpty rejects both null and "". A flash whose data has a country is
            // kind 4. A flash with no data, a null country or an empty one is kind 3.
            return data != null && StringUtils.isNotEmpty(data.getCountry()) ? 4 : 3;
        }
        if ("video".equals(type)) {
            // Only play_type 1 gives the portrait kind 6; 0 or any other value gives 2.
            return play_type == 1 ? 6 : 2;
        }
        if ("audio".equals(type)) {
            return 5;
        }
        // Any other type falls through to kind 1, including null and any string not checked above.
        return 1;
    }

    /** A flash marked as an event for VIPs (row kind of a VIP event flash). */
    public boolean isTypeEventVip() {
        // Only kind 3 counts. A flash with vip 1 or more is still not an event VIP when it has a
        // feed (kind 8) or a country (kind 4). Example: type "flash", vip 2, data null, feed null
        // gives kind 3 and so true.
        return "flash".equals(type) && vip >= 1 && getItemType() == 3;
    }

    /** An important flash is shown in bold. */
    public boolean isBold() {
        return important == 1;
    }

    public String getBookNameAndPeriods() {
        // periods is a boxed Integer, so a missing count reaches formatBookNameAndPeriods as null
        // rather than 0.
        return AudioDetail.formatBookNameAndPeriods(book_name, periods);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getVip() {
        return vip;
    }

    public int getElite_vip() {
        return elite_vip;
    }

    public int getPlay_type() {
        return play_type;
    }

    public int getIs_video() {
        return is_video;
    }

    public int getImportant() {
        return important;
    }

    public String getWeb_redirect_url() {
        return web_redirect_url;
    }

    public String getDisplay_datetime() {
        return display_datetime;
    }

    public List<String> getMobile_thumbs() {
        return mobile_thumbs;
    }

    public List<String> getWeb_thumbs() {
        return web_thumbs;
    }

    public String getNarrator_name() {
        return narrator_name;
    }

    public LiveContent getData() {
        return data;
    }

    public List<Remark> getRemark() {
        return remark;
    }

    public void setRemark(List<Remark> remark) {
        this.remark = remark;
    }

    public Feed.DataBean getFeed() {
        return feed;
    }

    public void setFeed(Feed.DataBean feed) {
        this.feed = feed;
    }

    public long getOffset() {
        return offset;
    }

    public WealthStoryDetail getWealthStoryDetail() {
        return wealthStoryDetail;
    }

    public void setWealthStoryDetail(WealthStoryDetail wealthStoryDetail) {
        this.wealthStoryDetail = wealthStoryDetail;
    }
}
