package com.nordevan.lgd.biz.news.bean;

import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.bean.ListData;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the navBar call: the news tabs of a device type, under data.list, and the
 * subscriptions that go with them under data.subscription_list.
 */
public class NavBarList extends Status {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends ListData<NavBar> {
        private List<SubscriptionListBean> subscription_list = new ArrayList<>();

        public List<SubscriptionListBean> getSubscription_list() {
            return subscription_list;
        }
    }
}
