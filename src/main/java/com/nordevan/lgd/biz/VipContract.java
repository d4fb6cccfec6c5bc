/*
 * Groups the VIP screen's three roles: a view that shows elite data, alerts, kickout messages,
 * loading and expiry, a presenter that drives loading, launch reports and ad handling, and a data
 * source that wraps the HTTP calls in Observables. The view is tied to the activity lifecycle and
 * the presenter owns disposables.
 */
package com.nordevan.lgd.biz;

import com.nordevan.lgd.biz.vip.bean.EliteData;
import com.nordevan.lgd.biz.vip.dialog.AlertAd;
import com.nordevan.lgd.common.lifecycle.ActivityLifecycle;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;

import io.reactivex.Observable;

public interface VipContract {
  interface VipView extends ActivityLifecycle {

    void showEliteData(EliteData o);

    void showAlert(AlertAd ad);

    void showKickout(String message);

    void showLoading();

    void showVipExpired();

  }

  interface VipPresenter extends DisposableOwner {

    void loadVipData();

    /**
     * Takes a status code, while the view's showKickout takes the message text to display.
     */
    void showKickout(int status);

    void setVipCode(String vipCode);

    void reportLaunch(String hashImei, String launch, String back_launch);

    void showVipExpired();

    void checkAdStatus();

    void dismissAd();

    void exitVip();
  }

  interface VipDataSource {
    Observable<Boolean> isVipAllowed();

    Observable<Object> reportLaunch(String hashImei, String launch, String back_launch);

    Observable<AlertAd> fetchAlert(String vip);
  }
}
