/*
 * Declares the ad feature's contract: View2 receives ad results, Presenter adds nothing beyond
 * DisposableOwner, and Source exposes each ad request as an Observable. The display, tabName and
 * device_type strings given to Source are passed through from the presenter into the request.
 */
package com.nordevan.lgd.biz.ad;

import com.nordevan.lgd.bean.SplashAdBean;
import com.nordevan.lgd.biz.vip.bean.HasAd;
import com.nordevan.lgd.biz.vip.bean.SingleAd;
import com.nordevan.lgd.common.lifecycle.ActivityLifecycle;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

import io.reactivex.Observable;

public interface AdContract {
    interface View2 extends ActivityLifecycle {
        void showHasAd(HasAd ad);

        void showSingleAd(SingleAd ad);

        void showStreamAd(SingleAd ad);

        /**
         * 快讯广告位
         */
        void showQuickAd(SingleAd livesBean);
    }

    interface Presenter extends DisposableOwner {

    }

    interface Source {
        Observable<HasAd> fetchHasAd(String display, String tabName, String device_type);

        Observable<SingleAd> fetchUnreadAd(String display, String tabName, String device_type);

        Observable<SingleAd> fetchLives(String display, String tabName, String device_type);

        /**
         * Unlike the other list calls, this one also takes lastID and limit for paging through the
         * stream.
         */
        Observable<SingleAd> fetchStream(String display, String tabName, String lastID, String limit, String device_type);

        //获取开屏广告
        Observable<SplashAdBean> fetchSplashAd();
    }
}
