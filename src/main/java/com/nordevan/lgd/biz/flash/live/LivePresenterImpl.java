/*
 * Fetches lists of flash items from FlashRepositoryImpl, hands them to a LiveView, and drives a
 * half-second clock tick and an affect-target listener. Each public method builds one Rx chain and
 * adds its Disposable to the inherited disposables, so disposing the host stops pending loads, the
 * clock and the listener together. loadLives and loadMoreLives drop duplicate ids from a
 * 200-status response before the view sees it, then use the list size to choose between ending and
 * enabling load-more; refreshLives skips both steps. Calling startClock or subscribeAffectTarget
 * twice adds a second, independent subscription.
 */
package com.nordevan.lgd.biz.flash.live;

import com.nordevan.lgd.biz.presenter.UserVipPresenter;
import com.nordevan.lgd.biz.flash.FlashContract;
import com.nordevan.lgd.biz.flash.FlashRepositoryImpl;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.flash.bean.LiveList;
import com.nordevan.lgd.biz.framework.consumer.ErrorConsumer;
import com.nordevan.lgd.biz.framework.transformer.LoadMoreTransformer;
import com.nordevan.lgd.biz.framework.transformer.RefreshTransformer;
import com.nordevan.lgd.biz.util.PriceEffectHelper;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.support.util.VipManager;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class LivePresenterImpl extends DisposableHost implements LiveContract.LivePresenter {

    /**
     * Built in the constructor rather than passed in, so every presenter gets its own repository
     * instance.
     */
    private FlashContract.FlashRepository liveApi;
    private LiveContract.LiveView view;
    private UserVipPresenter subscriptions;

    public LivePresenterImpl(LiveContract.LiveView view) {
        this.liveApi = new FlashRepositoryImpl();
        this.view = view;
        this.subscriptions = new UserVipPresenter();
    }

    /**订阅影响对象*/
    @Override
    public void subscribeAffectTarget() {
        // Emits the stored value of the affectTarget key; the value is cast to String, and in
        // RxJava 2 an exception thrown in the first consumer is routed to the second one, which
        // logs it and ends this subscription.
        Disposable disposable = SpHelper.getInstance().observe("affectTarget")
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object affectTarget) throws Exception {
                        // Null and empty values are skipped, so the previously shown target and
                        // the helper's setting stay as they were.
                        if (org.apache.commons.lang3.StringUtils.isNotEmpty((String)affectTarget)) {
                            PriceEffectHelper.getInstance().setAffectTarget((String)affectTarget);
                            view.showAffectTarget((String)affectTarget);
                        }
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Throwable throwable = (Throwable) o;
                        Logger.e(throwable, "监听影响对象失败");
                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void loadLives(Integer pubType) {
        // The null second argument is the difference from refreshLives, which passes a time there;
        // the last argument is 1 for VIP users and 0 otherwise.
        Disposable disposable = liveApi.fetchLivesByType(pubType, null, VipManager.isVip() ? 1 : 0)
                .map(new Function<LiveList, LiveList>() {
                    @Override
                    public LiveList apply(LiveList liveList) throws Exception {
                        // Deduplication runs only on status 200; other responses pass through
                        // unchanged. It keeps the first item for each id and preserves order, so
                        // ids a, b, a, c become a, b, c.
                        if (liveList.getStatus() == 200) {
                            // 按 id 去重
                            List<Live> liveArrayList = new ArrayList<>();
                            Set<String> idSets = new HashSet<>();
                            for (int i = 0; i < liveList.getData().size(); i++) {
                                if (!idSets.contains(liveList.getData().get(i).getId())) {
                                    liveArrayList.add(liveList.getData().get(i));
                                    idSets.add(liveList.getData().get(i).getId());
                                }
                            }
                            liveList.setData(liveArrayList);
                        }
                        return liveList;
                    }
                })
                .compose(new RefreshTransformer<>(view))
                .subscribe(new Consumer<LiveList>() {
                    @Override
                    public void accept(LiveList liveList) throws Exception {
                        // Counts are taken after deduplication. An empty list shows the empty
                        // state; 100 or more items enables load-more; fewer ends it, so 100
                        // fetched with one duplicate gives 99 and ends load-more.
                        if (liveList.getData().size() == 0) {
                            view.showEmpty();
                        } else {
                            view.showLives(liveList.getData());
                            if (liveList.getData().size() < 100) {
                                view.finishLoadMore();
                            } else {
                                view.enableLoadMore(true);
                            }
                        }
                    }
                }, new ErrorConsumer(view) {
                    @Override
                    protected void onError(Throwable throwable) {
                        super.onError(throwable);
                        Logger.e(throwable, "请求快讯列表api失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadMoreLives(Integer pubType, String maxId) {
        // Same id deduplication as loadLives, applied to the list of the date in maxId.
        Disposable disposable = liveApi.fetchLives(pubType, maxId)
                .map(new Function<LiveList, LiveList>() {
                    @Override
                    public LiveList apply(LiveList liveList) throws Exception {
                        if (liveList.getStatus() == 200) {
                            // 按 id 去重
                            List<Live> liveArrayList = new ArrayList<>();
                            Set<String> idSets = new HashSet<>();
                            for (int i = 0; i < liveList.getData().size(); i++) {
                                if (!idSets.contains(liveList.getData().get(i).getId())) {
                                    liveArrayList.add(liveList.getData().get(i));
                                    idSets.add(liveList.getData().get(i).getId());
                                }
                            }
                            liveList.setData(liveArrayList);
                        }
                        return liveList;
                    }
                })
                .compose(new LoadMoreTransformer<>(view))
                .subscribe(new Consumer<LiveList>() {
                    @Override
                    public void accept(LiveList liveList) throws Exception {
                        // An empty page still goes through appendLives, with an empty list, before
                        // the no-more-data state is shown.
                        if (liveList.getData().size() == 0) {
                            view.appendLives(liveList.getData());
                            view.showNoMoreData();
                        } else {
                            view.appendLives(liveList.getData());
                            // Same threshold as loadLives: 100 or more appended items keeps
                            // load-more on, fewer ends it.
                            if (liveList.getData().size() < 100) {
                                view.finishLoadMore();
                            } else {
                                view.enableLoadMore(true);
                            }
                        }
                    }
                }, new ErrorConsumer(view) {
                    @Override
                    protected void onError(Throwable throwable) {
                        super.onError(throwable);
                        Logger.e(throwable, "请求快讯列表api失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void startClock() {
        // The first tick comes 500 ms after subscribing and ticks continue until the disposable is
        // disposed; interval emits off the main thread, so observeOn moves updateClock onto the
        // main thread where views may be touched.
        Disposable disposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        view.updateClock();
                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void refreshLives(Integer pubType, String time) {
        // Passes time instead of null and skips deduplication. The page after time is added to
        // the list. Errors are only logged and never reported to the view.
        Disposable disposable = liveApi.fetchLivesByType(pubType, time, VipManager.isVip() ? 1 : 0)
                .compose(new LoadMoreTransformer<>(view))
                .subscribe(new Consumer<LiveList>() {
                    @Override
                    public void accept(LiveList liveList) throws Exception {

                        // No status check or size test here, so whatever list the response holds,
                        // empty included, is passed on and load-more state is left as it was.
                        view.replaceLives(liveList.getData());

                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Throwable throwable = (Throwable) o;
                        Logger.e(throwable, "请求快讯列表api失败");
                    }
                });

        disposables.add(disposable);
    }
}
