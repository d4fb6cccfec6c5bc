/*
 * Pairs a name and an int pushState with a list of subscription ids, through plain getters and
 * setters.
 */
package com.nordevan.lgd.biz.news.bean;

import java.util.List;

public class SubscriptionListBean {
    private String name;
    private int pushState;

    public int getPushState() {
        return pushState;
    }


    public void setPushState(int pushState) {
        this.pushState = pushState;
    }

    /**
     * Holds boxed Integer ids and stays null until a list is set.
     */
    private List<Integer> subscription_ids;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Integer> getSubscription_ids() {
        return subscription_ids;
    }

    public void  setSubscription_ids(List<Integer> subscription_ids) {
        this.subscription_ids = subscription_ids;
    }

}
