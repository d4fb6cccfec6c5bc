/*
 * Drives one ActionView as a subscribe or follow button and forwards taps to a topic presenter.
 * The update methods store the last target id and state and redraw the button: state 1 gives an
 * outlined label in the theme color, and any other value gives a filled button with an icon. The
 * style methods swap colors and icon and redraw with the stored state. The click methods send tag
 * status changes for the subscription id set through setSubscriptionId.
 */
package com.nordevan.lgd.biz.device.subscribe;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.topic.TopicContract;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.view.actionview.ActionView;

import java.util.ArrayList;

public class SubscribeButtonController {
    /**
     * -1 means no state has been given yet. The update methods ignore calls that pass -1 for
     * either value, so the style methods redraw nothing until a real state has been set.
     */
    private int targetId = -1;
    private int subscribeState = -1;

    private TopicContract.TopicPresenter subscriber;
    private ActionView actionView;
    /**
     * Resolved color value, not a resource id. It colors the outlined label and is passed to
     * setThemeColor in both states.
     */
    private int themeColor;
    int textColor;
    int borderWidth;
    int iconRes;
    private String subscriptionId;
    private String topicType = "话题";

    /**
     * themeColor and textColor are color resource ids, resolved here against the view's context.
     * The border width for the outlined state comes from the dividing line dimension.
     */
    public SubscribeButtonController(ActionView actionView, TopicContract.TopicPresenter subscriber, int themeColor, int textColor, int iconRes) {
        this.actionView = actionView;
        this.subscriber = subscriber;
        this.themeColor = ContextCompat.getColor(actionView.getContext(), themeColor);
        this.iconRes = iconRes;
        this.textColor = ContextCompat.getColor(actionView.getContext(), textColor);
        this.borderWidth = actionView.getContext().getResources().getDimensionPixelSize(R.dimen.dividing_line_height);
    }

    public SubscribeButtonController(ActionView actionView, TopicContract.TopicPresenter subscriber) {

        // Defaults to the subscribe background color, white text and the light subscribe icon.
        this(actionView, subscriber, R.color.subscribe_bg, R.color.white, R.drawable.subscribe_light);
    }

    /**
     * Changes colors and icon without touching state, then repaints with the stored target and
     * state.
     */
    public void showVipStyle() {
        this.themeColor = ContextCompat.getColor(actionView.getContext(), R.color.vip_main_color);
        this.iconRes = R.drawable.subscribe_light;
        this.textColor = ContextCompat.getColor(actionView.getContext(), R.color.white);
        updateSubscribeState(targetId, subscribeState);
    }

    public void showEliteStyle() {
        this.themeColor = ContextCompat.getColor(actionView.getContext(), R.color.biz_elite_text_bg);
        this.iconRes = R.drawable.subscribe_light;
        this.textColor = ContextCompat.getColor(actionView.getContext(), R.color.white);
        updateSubscribeState(targetId, subscribeState);
    }

    public void updateSubscribeState(int targetId, int subscribeState) {
        if (targetId == -1 || subscribeState == -1) return;
        this.targetId = targetId;
        this.subscribeState = subscribeState;

        if (subscribeState == 1) {
            actionView.setText("已订阅");

            actionView.setCompoundDrawables(null, null, null, null);
            actionView.setBackgroundFilled(false);
            actionView.setBorderWidth(borderWidth);
            actionView.setTextColor(themeColor);
        } else {
            actionView.setText("订阅");
            actionView.setCompoundDrawablesWithIntrinsicBounds(
                    iconRes, 0, 0, 0
            );
            actionView.setBackgroundFilled(true);
            actionView.setBorderWidth(0);
            actionView.setTextColor(textColor);
        }

        actionView.setVisibility(View.VISIBLE);
        actionView.setThemeColor(themeColor);
    }

    /**
     * Draws the same way as updateSubscribeState but with follow labels.
     */
    public void updateFollowState(int targetId, int subscribeState) {
        if (targetId == -1 || subscribeState == -1) return;
        this.targetId = targetId;
        this.subscribeState = subscribeState;

        if (subscribeState == 1) {
            actionView.setText("已关注");

            actionView.setCompoundDrawables(null, null, null, null);
            actionView.setBackgroundFilled(false);
            actionView.setBorderWidth(borderWidth);
            actionView.setTextColor(themeColor);
        } else {
            actionView.setText("关注");
            actionView.setCompoundDrawablesWithIntrinsicBounds(
                    iconRes, 0, 0, 0
            );
            actionView.setBackgroundFilled(true);
            actionView.setBorderWidth(0);
            actionView.setTextColor(textColor);
        }

        actionView.setVisibility(View.VISIBLE);
        actionView.setThemeColor(themeColor);
    }

    /**
     * Like updateFollowState but leaves the view's visibility unchanged, so a hidden button stays
     * hidden.
     */
    public void updateFollowStateSilently(int targetId, int subscribeState) {
        if (targetId == -1 || subscribeState == -1) return;
        this.targetId = targetId;
        this.subscribeState = subscribeState;

        if (subscribeState == 1) {
            actionView.setText("已关注");

            actionView.setCompoundDrawables(null, null, null, null);
            actionView.setBackgroundFilled(false);
            actionView.setBorderWidth(borderWidth);
            actionView.setTextColor(themeColor);
        } else {
            actionView.setText("关注");
            actionView.setCompoundDrawablesWithIntrinsicBounds(
                    iconRes, 0, 0, 0
            );
            actionView.setBackgroundFilled(true);
            actionView.setBorderWidth(0);
            actionView.setTextColor(textColor);
        }

        actionView.setThemeColor(themeColor);
    }

    /**
     * Status 0 follows with values 1, 1 and status 1 unfollows with 0, 0, each also sending a log
     * entry; any other status does nothing. Uses the stored subscriptionId, which is null until
     * setSubscriptionId is called.
     */
    public void onFollowClicked(int followStatus, String topicId, String topicName) {
        if (followStatus == 0) {
            subscriber.updateTagStatus(topicType, subscriptionId, 1, 1);
            SessionModule.instance().sendLogSelectFuncId("点击关注", topicId, topicName, new ArrayList<String>());
        } else if (followStatus == 1) {
            subscriber.updateTagStatus(topicType, subscriptionId, 0, 0);
            SessionModule.instance().sendLogSelectFuncId("取消关注", topicId, topicName, new ArrayList<String>());
        }
    }

    /**
     * Sends 1, 1 when true and 0, 1 when false; unlike onFollowClicked it sends no log entry.
     */
    public void setSubscribed(boolean state){
        if(state)
        subscriber.updateTagStatus(topicType, subscriptionId, 1, 1);
        else
        subscriber.updateTagStatus(topicType, subscriptionId, 0, 1);

    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

}
