/*
 * Implements each presenter call as one RxJava chain. The chain runs a TvApi request, an optional
 * transformation and HttpTransformers.applySchedulers, with AutoDispose bound to the view's
 * ON_DESTROY. A DialogHttpObserver's onSuccess then hands the result to the view. The calls share
 * only the view and the dispose scope, so they can be issued independently and in any order.
 * loadMenus is the only load with two requests, and it shows a title before fetching menus;
 * checkSubscribed and subscribe both report through setSubscribed.
 */
package com.nordevan.lgd.fmtvlive.module.tvlive;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.nordevan.lgd.fmtvlive.api.TvApi;
import com.nordevan.lgd.fmtvlive.bean.tv.TvMenu;
import com.nordevan.lgd.fmtvlive.bean.tv.TvMenuData;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.support.util.CacheTransformer;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

class TvLivePresenterImpl implements TvLiveContract.TvLivePresenter {

    /**
     * Log tag for the timing message and the cover URL message.
     */
    private final String className = getClass().getSimpleName();

    private TvLiveContract.TvLiveView view;
    private AndroidLifecycleScopeProvider autoDisposeScope;

    TvLivePresenterImpl(TvLiveContract.TvLiveView view) {
        this.view = view;
        // The view must be a LifecycleOwner or this cast throws; every chain stops when the view
        // reaches ON_DESTROY.
        this.autoDisposeScope = AndroidLifecycleScopeProvider.from((LifecycleOwner) this.view, Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public void loadMenus() {

        // Captured at call time, so the logged duration covers both requests and any cache hit.
        final long startTime = System.currentTimeMillis();
        TvApi.fetchLiveType()
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String title) throws Exception {
                        view.showTitle(title);
                    }
                })
                .flatMap(new Function<String, ObservableSource<List<TvMenu>>>() {
                    @Override
                    public ObservableSource<List<TvMenu>> apply(String s) throws Exception {
                        return fetchTvMenus(s);
                    }

                    ObservableSource<List<TvMenu>> fetchTvMenus(String liveType) {
                        // Results go through CacheTransformer under the key "getTvMenuList". The
                        // TypeToken keeps the List<TvMenu> element type, which erasure would
                        // otherwise lose when cached data is restored.
                        return TvApi.fetchMenus()
                                .compose(CacheTransformer.cacheTransformer("getTvMenuList", new TypeToken<List<TvMenu>>() {
                                }.getType()))
                                .compose(HttpTransformers.applySchedulers());
                    }
                })
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(autoDisposeScope))
                .subscribe(new DialogHttpObserver<List<TvMenu>>() {
                    @Override
                    protected void onSuccess(@Nullable List<TvMenu> menus) throws Exception {
                        long endTime = System.currentTimeMillis();
                        Log.i(className, "onSucceed: " + (endTime - startTime));
                        view.showMenus(menus);
                    }
                });
    }

    @Override
    public void loadMenuData(final String type) {
        // type must not be null, because Observable.just rejects null with a NullPointerException.
        Observable.just(type)
                .flatMap(new Function<String, ObservableSource<TvMenuData>>() {
                    @Override
                    public ObservableSource<TvMenuData> apply(String s) throws Exception {
                        return fetchMenuData(s);
                    }

                    ObservableSource<TvMenuData> fetchMenuData(String menuType) {
                        // Only the exact string "tv" uses fetchNow; any other value, including
                        // "TV", is passed to fetchNowByType.
                        if (menuType.equals("tv"))
                            return TvApi.fetchNow();
                        else
                            return TvApi.fetchNowByType(type);
                    }
                })
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(autoDisposeScope))
                .subscribe(new DialogHttpObserver<TvMenuData>() {
                    @Override
                    protected void onSuccess(@Nullable TvMenuData data) throws Exception {
                        view.showMenuData(data);
                    }
                });
    }

    @Override
    public void loadCoverImage(String channelId, String type) {
        // channelId and type are forwarded as given; the resulting URL, possibly null, is logged
        // and passed to the view.
        TvApi.fetchChannelUrl(channelId, type)
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(autoDisposeScope))
                .subscribe(new DialogHttpObserver<String>() {
                    @Override
                    protected void onSuccess(@Nullable String url) throws Exception {
                        Log.i(className, "封面图片地址: " + url);
                        view.showCoverImage(url);
                    }
                });
    }

    @Override
    public void checkSubscribed(final int tagId) {
        TvApi.fetchTagList()
                .flatMap(new Function<List<Map<String, Integer>>, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(List<Map<String, Integer>> maps) throws Exception {
                        return checkTags(maps);
                    }

                    ObservableSource<Integer> checkTags(List<Map<String, Integer>> tagMap) {

                        // 1 if any entry for this tag has push enabled, otherwise 0
                        for (Map<String, Integer> map : tagMap) {
                            // intValue compares the numbers rather than Integer identity. Each
                            // entry must hold both "tagId" and "push", since a missing key unboxes
                            // null and throws. For example, with tagId 5, [{tagId 5, push 0},
                            // {tagId 5, push 1}] gives 1, and an empty list gives 0.
                            if (map.get("tagId").intValue() == tagId && map.get("push").intValue() == 1) {
                                return Observable.just(1);
                            }
                        }

                        return Observable.just(0);
                    }
                })
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(autoDisposeScope))
                .subscribe(new DialogHttpObserver<Integer>() {
                    @Override
                    protected void onSuccess(Integer subscribed) throws Exception {
                        // The 0 or 1 from checkTags is passed on as the subscription status.
                        view.setSubscribed(subscribed);
                    }
                });
    }

    @Override
    public void subscribe(int tagId, final int status) {
        TvApi.updateTagStatus(tagId, status)
                .compose(HttpTransformers.<Object>applySchedulers())
                .as(AutoDispose.autoDisposable(autoDisposeScope))
                .subscribe(new DialogHttpObserver<Object>() {
                    @Override
                    protected void onSuccess(@Nullable Object o) throws Exception {
                        // The view takes the requested status only after the server call succeeds;
                        // the status is not re-read from the tag list.
                        view.setSubscribed(status);
                    }
                });
    }
}
