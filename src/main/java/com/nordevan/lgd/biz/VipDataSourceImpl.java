/*
 * Implements the VIP data source over AdService, building a new Retrofit service from the shared
 * RetrofitClient on each call. Launch reports post a TenCentBody and subscribe on the io
 * scheduler. The alert and VIP-allowed calls unwrap ResponseData through handleApiResult; only the
 * VIP check also applies applySchedulers, so fetchAlert callers choose their own threads.
 */
package com.nordevan.lgd.biz;

import com.nordevan.lgd.biz.bean.TenCentBody;
import com.nordevan.lgd.biz.vip.dialog.AlertAd;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;

import io.reactivex.Observable;

public class VipDataSourceImpl implements VipContract.VipDataSource {
  @Override
  public Observable<Object> reportLaunch(String hashImei, String launch, String back_launch) {
    AdService service = RetrofitClient.getInstance().create(AdService.class);
    // The body holds the action type from launch and the hashed IMEI, with a fixed app type
    // ANDROID and type base.
    TenCentBody tenCentBody = new TenCentBody();
    tenCentBody.setActionType(launch);
    tenCentBody.setHashImei(hashImei);
    tenCentBody.setMobileAppType("ANDROID");
    tenCentBody.setType("base");
    // Only subscribeOn is set, so results arrive on an io thread and callers must switch threads
    // before touching views.
    return service.reportLaunch(tenCentBody).subscribeOn(io.reactivex.schedulers.Schedulers.io());
  }

  @Override
  public Observable<AlertAd> fetchAlert(String vip) {
    return RetrofitClient.getInstance().create(AdService.class).fetchAlert(vip)
      .compose(HttpTransformers.<AlertAd>handleApiResult());
  }

  @Override
  public Observable<Boolean> isVipAllowed() {
    return RetrofitClient.getInstance().create(AdService.class).isVipAllowed()
            .compose(HttpTransformers.<Boolean>handleApiResult())
            .compose(HttpTransformers.<Boolean>applySchedulers());
  }
}
