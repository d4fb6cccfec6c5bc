/*
 * Presenter behind a VipContract view that turns view requests into RxJava chains, most of which
 * end by calling the view on the Android main thread. Data comes from the VipDataSourceImpl model,
 * except the elite-discount request, which builds AdService straight from RetrofitClient. Each
 * chain's Disposable goes into the inherited disposables collection, apart from the isVipAllowed
 * call, which subscribes a DialogHttpObserver instead. The disposable field holds only the timer
 * from loadVipData, so checkAdStatus can cancel that timer alone. exitVip keeps the local
 * SharedPreferences flag "sp_is_vip_elite_test_user" in step with the server.
 */
package com.nordevan.lgd.biz;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LoginPresenter extends DisposableHost implements VipContract.VipPresenter {
    private static final String TAG = "e";
    private VipContract.VipDataSource model;
    private VipContract.VipView view;
    /**
     * Holds only the subscription created in loadVipData; the other methods declare local
     * variables with the same name, so they never overwrite it.
     */
    private Disposable disposable;

    public LoginPresenter(VipContract.VipView view) {
        this.model = new VipDataSourceImpl();
        this.view = view;
    }

    @Override
    public void loadVipData() {
        // Waits 3000 ms before calling view.showLoading(), so the loading indicator appears only
        // if checkAdStatus has not disposed the timer first.
        disposable = Observable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    view.showLoading();
                });
        disposables.add(disposable);
    }

    @Override
    public void showVipExpired() {
        // Observable.just(1) carries no data of its own; it only moves the view.showVipExpired()
        // call onto the main thread.
        Disposable disposable = Observable.just(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    view.showVipExpired();
                }, throwable -> {

                });
        disposables.add(disposable);
    }

    @Override
    public void showKickout(int status) {
        // 根据下线原因码选择提示文案
        Disposable disposable = Observable.just(status)
                .map(integer -> {
                    if (integer == 5) return "您的账户密码已被修改，请重新登录！\n若该操作非您本人操作，您的账户密码可能已被泄露，请联系客服处理。";
                    else if (integer == 6) return "授权已过期，请重新登陆。\n若该操作非您本人操作，您的账户密码可能已被泄露，建议您尽快修改密码。";
                    else if (integer == 4) return "账号已注销。";
                    else if (integer == 7) return "您的账户因违反本平台相关规定，账户已被拉黑，您被迫下线。若有异议，请联系客服进行申诉。";
                    else return "您的账户在另一地点登录，您被迫下线。\n若该操作非您本人操作，您的账户密码可能已被泄露，建议您尽快修改密码。";
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    view.showKickout(data);
                }, throwable -> {

                });
        disposables.add(disposable);
    }

    @Override
    public void reportLaunch(String adId, String companyId, String activateType) {
        // The response is only logged, and a failure is logged without notifying the view.
        Disposable disposable = model.reportLaunch(adId, companyId, activateType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Logger.d("测试" + response.toString(), "获取状态栏失败");
                }, throwable -> {
                    Logger.e(throwable, "上传腾讯广告激活设备接口失败");
                });
        disposables.add(disposable);
    }

    @Override
    public void setVipCode(String positionCode) {
        Disposable disposable = model.fetchAlert(positionCode)
                .map(t -> {
                    if (!TextCheckUtils.isNotBlank(t.getImage())) return t;
                    final String url = t.getImage();
                    // submit().get() blocks the current thread until Glide finishes loading; if
                    // loading fails, the thrown exception becomes an error that reaches the error
                    // callback below instead of showAlert.
                    Bitmap bitmap = Glide.with(AppContext.getInstance().getApplication()).asBitmap().load(url).submit().get();
                    t.setPic(bitmap);
                    return t;
                })
                .compose(HttpTransformers.applySchedulers())
                .subscribe(alert -> {
                    // Alerts without an image are dropped here, so the view only receives alerts
                    // that went through the bitmap step.
                    if (alert == null || !TextCheckUtils.isNotBlank(alert.getImage())) {
                        Logger.d("暂无广告信息");
                        return;
                    }
                    view.showAlert(alert);
                }, throwable -> {
                    Logger.e(throwable, "获取广告信息失败");
                });
        disposables.add(disposable);
    }

    @Override
    public void checkAdStatus() {
        // Cancels the pending loadVipData timer; if loadVipData was never called the field is null
        // and nothing happens.
        if (disposable != null) disposable.dispose();
    }

    @Override
    public void exitVip() {
        // A logged-out user cannot keep the elite flag, so it is reset to false locally without
        // any network call.
        if (!LoginManager.isLoggedIn()) {
            if (SpHelper.getInstance().getBoolean("sp_is_vip_elite_test_user", false)) {
                SpHelper.getInstance().putBoolean("sp_is_vip_elite_test_user", false);
            }
            return;
        }
        model.isVipAllowed()
                .subscribe(new DialogHttpObserver<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean aBoolean) throws Exception {
                        boolean isElite = SpHelper.getInstance().getBoolean("sp_is_vip_elite_test_user", false);
                        // Writes only when the server value differs from the stored one; a null
                        // result leaves the flag untouched.
                        if (aBoolean != null && isElite != aBoolean) {
                            SpHelper.getInstance().putBoolean("sp_is_vip_elite_test_user", aBoolean);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t, String s) {
                        super.onFailure(t, s);
                        // On failure the flag falls back to false, so a failed request never
                        // leaves the user marked elite.
                        if (SpHelper.getInstance().getBoolean("sp_is_vip_elite_test_user", false)) {
                            SpHelper.getInstance().putBoolean("sp_is_vip_elite_test_user", false);
                        }
                    }
                });
    }

    @Override
    public void dismissAd() {

    }

    /**
     * 获取精英会员抵扣价
     */
    public void fetchEliteDiscount() {
        // Goes to RetrofitClient directly rather than through the model; the result goes to
        // view.showEliteData, and errors are only logged.
        Disposable disposable = RetrofitClient.getInstance().create(AdService.class).fetchEliteData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    view.showEliteData(t);
                }, throwable -> {
                    Logger.e(throwable.getMessage(), "获取精英会员抵扣价失败");
                });
        disposables.add(disposable);
    }
}
