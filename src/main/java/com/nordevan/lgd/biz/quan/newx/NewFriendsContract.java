/*
 * Defines the two sides of the friend-request screen. The view can bind streams to its lifecycle
 * and receive HTTP page-status callbacks; the presenter fetches pages and answers requests.
 */
package com.nordevan.lgd.biz.quan.newx;

import com.nordevan.lgd.biz.quan.bean.ChatApply;
import com.nordevan.lgd.common.lifecycle.ActivityLifecycle;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;

import java.util.List;

public interface NewFriendsContract {

    interface View extends ActivityLifecycle, HttpCallback {

        void showApplyStatus(ChatApply apply, int agree);

        void showApplies(List<ChatApply> applies, Integer targetPageIndex);

    }

    interface Presenter {

        void respondToApply(ChatApply apply, int agree);

        void requestApplies(Integer nextPage);

    }

}
