/*
 * Keeps one page's favorite flag in favState and updates the view from it. onStatusLoaded must run
 * first: it waits for the stored login token, queries the server, and stores 0 or 1. Until then
 * favState stays null and onItemAdded ignores taps. After that, onItemAdded toggles by calling
 * cancelFavorite or onItemRemoved, and each success handler overwrites favState before calling the
 * view. The two WithPosition methods make the same remote calls but report through showCounts with
 * a list position, and every subscription is added to the inherited disposables.
 */
package com.nordevan.lgd.biz.fav;

import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.fav.bean.FavItem;
import com.nordevan.lgd.biz.fav.bean.FavStatus;
import com.nordevan.lgd.biz.framework.transformer.StatusTransformer;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.SessionModule;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;

public class FavPresenterImpl extends DisposableHost implements FavContract.FavItemView {
    private FavContract.TabView view;
    /**
     * Built in the field initializer, so each presenter gets its own remote source instead of
     * receiving one from the caller.
     */
    private FavContract.FavDataSource api = new FavRemoteDataSource();
    /**
     * Success callbacks below overwrite this value; failure callbacks only log and leave it as it
     * was.
     */
    private Integer favState = null; //此值含义：对应的页面当前是否已经收藏了，0未收藏，1已收藏。若为null说明是新进入页面未请求过接口
    public FavPresenterImpl(FavContract.TabView view) {
        this.view = view;
    }

    /**
     * Returns null before the first query succeeds, so a caller that unboxes the result must check
     * for null first.
     */
    public Integer getFavState() {
        return this.favState;
    }

    @Override
    public void onStatusLoaded(final Object itemId, final String type) {
        // The query is chained behind the stored login token, so it fires only once that
        // observable emits; the token string s is not passed on to queryFav.
        Disposable d = SpHelper.getInstance().getStringObservable("loginToken")
                .flatMap(new Function<String, ObservableSource<FavStatus>>() {
                    @Override
                    public ObservableSource<FavStatus> apply(String s) throws Exception {
                        return api.queryFav(itemId, type);
                    }
                })
                .compose(new StatusTransformer<FavStatus>(view))
                .subscribe(new Consumer<FavStatus>() {
                    @Override
                    public void accept(FavStatus status) throws Exception {
                        favState = status.getData(); //0未收藏，1已收藏
                        // The raw flag (0 or 1) is what the view receives here, the same value
                        // just stored.
                        view.showCount(status.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure favState keeps its previous value, so while it is still null,
                        // later taps in onItemAdded are ignored.
                        Logger.e(throwable, "请求检查是否收藏api失败");
                    }
                });
        disposables.add(d);
    }

    @Override
    public void onItemAdded(FavItem item) {
        // A null item is dropped before any logging or network call.
        if(item == null) return;
        //状态未加载出来时，对应的favState为null，此刻不响应该请求
        if(favState != null) {
            // The null check above is required: comparing the Integer with 1 unboxes it and would
            // throw on null.
            if (favState == 1) { //已收藏，取消
                // The tap is logged before the request starts, so it is recorded even if the
                // request fails.
                SessionModule.instance().sendLogSelectFuncId("取消收藏", item.getItem_id() + "", item.getType(), null);
                cancelFavorite(item.getItem_id(), item.getType());
            }
            else if(favState == 0) { //未收藏，添加
                SessionModule.instance().sendLogSelectFuncId("点击收藏", item.getItem_id() + "", item.getType(), null);
                // For favState 0 the add request goes through onItemRemoved, which posts addFav
                // and sets favState to 1 on success.
                onItemRemoved(item);
            }
        }
    }

    @Override
    public void onItemRemoved(FavItem item) {
        Disposable d = api.addFav(item)
                .compose(new StatusTransformer<Status>(view, true))
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status data) throws Exception {
                        // Setting 1 here means the next onItemAdded tap takes the cancel branch.
                        favState = 1;
                        view.showToast("添加收藏成功");
                        //数据获取成功后，view刷新收藏数
                        view.showCount(favState);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "添加删除api失败");
                    }
                });
        disposables.add(d);
    }

    //添加收藏(单个)，成功后连同位置回传给view
    public void addFavoriteWithPosition(FavItem item, final int position) {
        // Same request and state change as onItemRemoved; only the view callback differs, passing
        // the captured position so a list can refresh that row.
        Disposable d = api.addFav(item)
                .compose(new StatusTransformer<Status>(view, true))
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status status) throws Exception {
                        favState = 1;
                        view.showToast("添加收藏成功");
                        //数据获取成功后，view刷新收藏数
                        view.showCounts(favState, position);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "添加删除api失败");
                    }
                });
        disposables.add(d);
    }

    //取消收藏(单个)，成功后连同位置回传给view
    public void cancelFavoriteWithPosition(Object itemId, String type, final int position) {
        // Mirrors addFavoriteWithPosition with removeFav, and on success it resets favState to 0
        // before calling showCounts.
        Disposable d = api.removeFav(itemId, type)
                .compose(new StatusTransformer<Status>(view, true))
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status status) throws Exception {
                        favState = 0;
                        view.showToast("取消收藏成功");
                        //成功后，view刷新收藏数
                        view.showCounts(favState, position);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "取消收藏api失败");
                    }
                });
        disposables.add(d);
    }
    //取消收藏
    public void cancelFavorite(Object itemId, String type) {
        Disposable d = api.removeFav(itemId, type)
                .compose(new StatusTransformer<Status>(view, true))
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status status) throws Exception {
                        // Resetting to 0 sends the next onItemAdded tap back to the add branch.
                        favState = 0;
                        view.showToast("取消收藏成功");
                        //成功后，view刷新收藏数
                        view.showCount(favState);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "取消收藏api失败");
                    }
                });
        disposables.add(d);
    }

}
