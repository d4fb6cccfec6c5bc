package com.nordevan.lgd.biz.vip.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One coupon. Its status is also its row type in the list: 0 usable, 1 used, -1 locked (an order is
 * waiting on it), -2 expired. It is posted on the EventBus, too, to make the coupon lists reload.
 */
public class CouponsBean implements MultiItemEntity, Serializable {

    private long id;
    private String name;
    private String desc;
    private String start_time;
    private String end_time;
    private String sale_type;
    private Sale sale;
    private int status;
    private String order_url;
    private ActivityInfo activity_info;

    public CouponsBean() {
    }

    public CouponsBean(int status) {
        this.status = status;
    }

    @Override
    public int getItemType() {
        return status;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getSale_type() {
        return sale_type;
    }

    public Sale getSale() {
        return sale;
    }

    public int getStatus() {
        return status;
    }

    public String getOrder_url() {
        return order_url;
    }

    public ActivityInfo getActivity_info() {
        return activity_info;
    }

    /** The coupon's terms: spend at least full to get reduce off, or pay discount (0.8 = 20% off). */
    public static class Sale implements Serializable {
        private String full;
        private String reduce;
        private String discount;

        public String getFull() {
            return full;
        }

        public String getReduce() {
            return reduce;
        }

        public String getDiscount() {
            return discount;
        }
    }

    /** The sales activity a usable coupon leads to. */
    public static class ActivityInfo implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
