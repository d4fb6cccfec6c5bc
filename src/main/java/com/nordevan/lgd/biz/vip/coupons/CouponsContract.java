/*
 * Defines the three roles of the coupon screen. The model returns Observables for coupon lists,
 * organization info and code exchange. The presenter starts those loads, and the view receives
 * their results through show and append callbacks plus the PageView methods it inherits.
 */
package com.nordevan.lgd.biz.vip.coupons;

import com.nordevan.lgd.biz.framework.view.PageView;
import com.nordevan.lgd.biz.vip.bean.CouponsData;
import com.nordevan.lgd.biz.vip.bean.CouponsExchangeBean;
import com.nordevan.lgd.biz.vip.bean.CouponsOrgBean;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

import io.reactivex.Observable;

public interface CouponsContract {
    interface Model {

        /**
         * page is the page number to request and count is the page size; the presenter sends pages
         * starting at 1 with a count of 20.
         */
        Observable<CouponsData> fetchCoupons(String type, String status, int page, int count);

        Observable<CouponsData> fetchAvailableCoupons();

        Observable<CouponsOrgBean> fetchOrgInfo();

        Observable<CouponsExchangeBean> exchange(String code);
    }

    interface View extends PageView {

        void showCoupons(CouponsData bean);

        void appendCoupons(CouponsData data);

        void showOrgInfo(CouponsOrgBean bean);

        void showExchangeResult(CouponsExchangeBean bean);

    }

    /**
     * Extends DisposableOwner, so implementations hold the subscriptions that their load methods
     * start.
     */
    interface Presenter extends DisposableOwner {
        void loadCoupons(String type, String status);

        void loadAvailableCoupons();

        void loadMoreCoupons(String type, String status);

        void loadOrgInfo();

        void exchange(String code);
    }
}
