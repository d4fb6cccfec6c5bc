package com.nordevan.lgd.biz.device.subscribe;

/**
 * The my-subscriptions screen as its pages see it: a page shows or hides the screen's "more"
 * button.
 */
public interface MySubscribeView {
    void setMoreViewVisible(boolean visible);
}
