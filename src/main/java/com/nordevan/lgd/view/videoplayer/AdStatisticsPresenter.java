/*
 * Sends ad statistics to the server through the repository and passes the reply to the view.
 * Failures are logged rather than reported to the view. Each request's subscription joins the
 * disposables container inherited from DisposableHost.
 */
package com.nordevan.lgd.view.videoplayer;

import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.view.videoplayer.bean.AdPostBean;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * 视频暂停广告统计
 */
public class AdStatisticsPresenter extends DisposableHost implements AdContract.AdPresenter {
    private AdContract.AdView view;
    private AdPostRepository repository;

    public AdStatisticsPresenter(AdContract.AdView view) {
        this.view = view;
        repository = new AdPostRepository();
    }

    public void submitAdStatistics(HashMap<String, Object> param) {
        // The subscription is kept so it can be released along with the others. Nothing cancels an
        // earlier request, so several posts can be pending at once.
        disposables.add(
                repository.postAd(param)
                        .subscribe(new Consumer<AdPostBean>() {

                            @Override
                            public void accept(AdPostBean adPostBean) throws Exception {
                                onAdPosted(adPostBean);
                            }

                            public void onAdPosted(AdPostBean adPostBean) {
                                // This runs on the main thread because the repository observes
                                // there.
                                view.onAdPosted(adPostBean);
                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                handleError(throwable);
                            }

                            public void handleError(Throwable throwable) throws Exception {
                                // Only the message is logged, and it may be null.
                                Logger.e(throwable.getMessage(), "视频暂停广告统计提交失败");
                            }
                        })
        );
    }

}
