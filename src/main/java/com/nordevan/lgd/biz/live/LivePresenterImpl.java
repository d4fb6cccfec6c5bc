/*
 * Fetches data for the live view and hands each result to it on the Android main thread.
 * loadNowPlaying zips the TV and audio sources into one update, loadPlaceholders reads a search
 * repository, loadAvatar reads the value stored under loginAvatar through SpHelper, and
 * handlePushEvent only re-delivers its event on the main thread. Each subscription is added to the
 * inherited disposables, and the now-playing, push-event and placeholder paths log their failures.
 */
package com.nordevan.lgd.biz.live;

import com.nordevan.lgd.bean.PushEvent;
import com.nordevan.lgd.biz.live.bean.FmNow;
import com.nordevan.lgd.biz.live.bean.TvNow;
import com.nordevan.lgd.biz.live.fm.FmNowProviders;
import com.nordevan.lgd.biz.live.fm.FmAnchorLoader;
import com.nordevan.lgd.biz.live.tv.TvNowProviders;
import com.nordevan.lgd.biz.live.tv.TvNowLoader;
import com.nordevan.lgd.biz.search.SearchContract;
import com.nordevan.lgd.biz.search.SearchRepository;
import com.nordevan.lgd.biz.search.bean.SearchPlaceholder;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivePresenterImpl extends DisposableHost implements LiveContract.LivePresenter {

    /**
     * Concrete sources are created here rather than passed in, so each presenter has its own
     * loaders and repository.
     */
    private TvNowProviders.TvNowProvider tvRepository = new TvNowLoader();
    private FmNowProviders.FmNowProvider fmRepository = new FmAnchorLoader();
    private SearchContract.SearchModel searchRepository = new SearchRepository();

    /**
     * Held for the presenter's lifetime; every success callback calls it on the main thread.
     */
    private LiveContract.LiveView view;

    public LivePresenterImpl(LiveContract.LiveView view) {
        this.view = view;
    }

    @Override
    public void loadNowPlaying() {
        // zip waits for one item from each source and pairs them in order; if either source
        // errors, nothing is shown and the error consumer logs it. Extra items from one source
        // wait for a partner from the other.
        Disposable disposable = Observable.zip(tvRepository.getTvNow(), fmRepository.getFmNow(), new BiFunction<TvNow, FmNow, Map<String, Object>>() {
            @Override
            public Map<String, Object> apply(TvNow tvNow, FmNow fmNow) throws Exception {
                // Packs both results under keys that handle reads back below, so the keys must
                // match on both sides.
                Map<String, Object> result = new HashMap<>();
                result.put("tv", tvNow);
                result.put("fm", fmNow);
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer() {
            // The Consumer is raw, so accept casts the item back to the map type.
            @Override
            public void accept(Object o) throws Exception {
                handle((Map<String, Object>) o);
            }

            public void handle(Map<String, Object> map) throws Exception {
                TvNow tv = (TvNow) map.get("tv");
                FmNow fm = (FmNow) map.get("fm");
                view.showNowPlaying(tv, fm);
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }

            public void handleError(Throwable throwable) throws Exception {
                Logger.e(throwable, "请求电台或tv的状态失败");
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void handlePushEvent(PushEvent event) {
        // just re-emits the given event, and observeOn moves delivery to the main thread, so this
        // method can be called from any thread.
        Disposable disposable = Observable.just(event).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handle((PushEvent) o);
            }
            public void handle(PushEvent event) throws Exception {
                view.showPushEvent(event);
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }
            public void handleError(Throwable throwable) throws Exception {
                Logger.e(throwable, "处理事件通知出错");
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void loadPlaceholders() {
        Disposable disposable = searchRepository.fetchPlaceholder().observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handle((SearchPlaceholder) o);
            }
            public void handle(SearchPlaceholder result) throws Exception {
                // Only a 200 status reaches the view; any other status is dropped without a log.
                // With a 200 status, a null data would throw inside handle and be routed to the
                // error consumer.
                if (result.getStatus() == 200) {
                    List<String> placeholders = result.getData().getList();
                    view.showPlaceholders(placeholders);
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }

            public void handleError(Throwable throwable) throws Exception {
                Logger.e(throwable, "请求占位列表失败");
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void loadAvatar() {
        Disposable disposable = SpHelper.getInstance().read("loginAvatar")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handle((String) o);
                    }
                    public void handle(String avatar) throws Exception {
                        view.showAvatar(avatar);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }
                    public void handleError(Throwable throwable) throws Exception {}
                });
        disposables.add(disposable);
    }
}
