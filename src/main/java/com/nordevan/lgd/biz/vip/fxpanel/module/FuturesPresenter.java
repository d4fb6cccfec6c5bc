/*
 * Loads the futures list over HTTP for the view and, when shown, polls the quote socket once a
 * second until it connects. onShow checks the socket through cancelPolling. It asks the view to
 * refresh on the first connected check, and reports an error if maxRetries checks pass without
 * one. Both streams are bound to the view's FragmentEvent.DESTROY.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module;

import android.support.annotation.Nullable;
import android.util.Log;

import com.nordevan.lgd.biz.vip.fxpanel.api.FxPanelApi;
import com.nordevan.lgd.biz.vip.fxpanel.entity.Futures;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 期货类别
 */

class FuturesPresenter implements DingPanContract.DingPanPresenter {
    private static final String TAG = "c";
    private DingPanContract.DingPanView view;
    /**
     * Caps the number of polling ticks, and is also the check count at which a socket that is
     * still not connected becomes an error.
     */
    private final int maxRetries = 5;

    FuturesPresenter(DingPanContract.DingPanView view) {
        this.view = view;
    }

    @Override
    public void loadFutures() {
        FxPanelApi.getFutures()
                .compose(view.bindFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new DialogHttpObserver<List<Futures>>() {
                    @Override
                    protected void onSuccess(@Nullable List<Futures> futures) throws Exception {
                        view.showFutures(futures);
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        // The base observer's failure handling runs before the view is told that
                        // loading failed.
                        super.onFailure(e, errorMsg);
                        view.onError();
                    }
                });
    }

    /**
     * 轮询socket连接状态
     */
    @Override
    public void onShow() {
        // The first tick comes after one second, and take stops after five ticks, so polling lasts
        // about five seconds at most.
        Observable.interval(1L, TimeUnit.SECONDS)
                .take(maxRetries)
                //把值由Long 转换为 Boolean  去检测socket链接状态
                .map(new Function<Long, Boolean>() {
                    @Override
                    public Boolean apply(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        // Tick 4 becomes check 5, which reaches maxRetries; if the socket is still
                        // not connected at that point, map throws and the stream ends in onError.
                        Long value = aLong + 1;
                        Log.v(TAG, "重试次数: " + value);
                        if (value >= maxRetries && !cancelPolling()) {
                            throw new RuntimeException("行情连接失败，请重试");
                        }

                        return cancelPolling();
                    }
                })
                .compose(view.bindFragmentEvent(FragmentEvent.DESTROY))
                .compose(HttpTransformers.<Boolean>applySchedulers())
                .subscribe(new DisposableObserver() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Object o) {
                        handleResult((Boolean) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onError();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(Boolean aBoolean) {
                        // False ticks are ignored; disposing on the first true stops later ticks,
                        // so onRefresh runs once per onShow.
                        if (aBoolean) {
                            this.dispose(); // onComplete方法没被调用！
                            view.onRefresh();
                        }
                    }
                });
    }

    /**
     * True when HandleMsg's singleton reports quote socket status 3; onShow treats true as the
     * signal to stop polling and refresh.
     */
    public boolean cancelPolling() {
        // 状态 3 表示行情socket已连接
        return HandleMsg.getInstance().getQuoteSocketStatus().getStatus() == 3;
    }
}
