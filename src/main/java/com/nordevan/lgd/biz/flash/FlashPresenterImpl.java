/*
 * Mediates between the flash screen and its data: most methods take an event value, hop to the
 * Android main thread with RxJava and hand it to the view, while the channel, market and
 * unread-count methods read from FlashRepositoryImpl or MarketRepositoryImpl first. Channel order
 * is persisted as JSON under one preference key, written here by saveChannels and by the
 * repository's sync. Every subscription is added to the inherited disposables, so they are held by
 * the DisposableHost base.
 */
package com.nordevan.lgd.biz.flash;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.bean.PushData;
import com.nordevan.lgd.biz.bean.PrefKeys;
import com.nordevan.lgd.biz.flash.bean.Channel;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.flash.bean.QuanUnreadCount;
import com.nordevan.lgd.biz.market.MarketContract;
import com.nordevan.lgd.biz.market.MarketRepositoryImpl;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.bean.AbsQuote;
import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FlashPresenterImpl extends DisposableHost implements FlashContract.FlashPresenter {

    private final String tag = this.getClass().getSimpleName();
    private FlashContract.FlashView view;
    private FlashContract.FlashRepository repository;
    private MarketContract.MarketRepository marketRepository;

    /**
     * Both repositories are built here rather than passed in, so the presenter always works
     * against these concrete implementations.
     */
    public FlashPresenterImpl(FlashContract.FlashView view) {
        this.repository = new FlashRepositoryImpl();
        this.marketRepository = new MarketRepositoryImpl();
        this.view = view;
    }

    /**
     * Persists the channel list in exactly the order given.
     */
    @Override
    public void saveChannels(List<Channel> data) {

        // Observable.just emits at subscribe time; observeOn moves the serialization and
        // preference write onto an IO thread, so the caller does not wait for them.
        Disposable disposable =Observable.just(data)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<List<Channel>>() {
                    @Override
                    public void accept(List<Channel> channels) throws Exception {
                        String json = JSON.toJSONString(channels);
                        Log.i(FlashPresenterImpl.this.tag, "accept###: " + json);
                        // Overwrites the whole cached list; fetchChannels readers and the next
                        // syncChannels merge both start from this value.
                        SpHelper.getInstance().put(PrefKeys.flashChannel, json);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "保存快讯菜单失败");
                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void handlePush(PushData pushData) {
        // Wrapping the value in just and observing on the main thread lets callers use this from
        // any thread; updateLive, deleteLive, resetEdit and addLive follow the same pattern.
        Disposable disposable =Observable.just(pushData)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PushData>() {
                    @Override
                    public void accept(PushData pushData) throws Exception {
                        view.showPush(pushData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "处理快讯时间通知出错");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadChannels() {
        // The sync is started before the cache is read; it fetches the server list and writes the
        // merged result to the same preference key that fetchChannels reads.
        final Disposable sync = repository.syncChannels();
        // Shows whatever the cache stream emits; an empty cached value emits nothing, because
        // fetchChannels filters empty strings.
        Disposable disposable = repository.fetchChannels()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Channel>>() {
                    @Override
                    public void accept(List<Channel> channels) throws Exception {
                        view.showChannels(channels);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "从缓存获取菜单出错");
                    }
                });
        disposables.add(sync);
        disposables.add(disposable);
    }

    @Override
    public void refresh() {
        // Only re-syncs the cached channel list; it calls no view method itself.
        disposables.add(repository.syncChannels());
    }

    @Override
    public void updateLive(Live live) {
        Disposable dispoable =Observable.just(live)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Live>() {
                    @Override
                    public void accept(Live live) throws Exception {
                            view.showUpdatedLive(live);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "修改快讯失败");
                    }
                });
        disposables.add(dispoable);
    }

    @Override
    public void deleteLive(String id) {
        Disposable disposable =Observable.just(id)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String  id) throws Exception {
                        view.removeLive(id);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "删除快讯失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void resetEdit() {
        // The value 1 only carries the call onto the main thread before hideEditPanel runs.
        Disposable disposable = Observable.just(1)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                               @Override
                               public void accept(Integer integer) throws Exception {
                                   view.hideEditPanel();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {

                               }
                           }
                );

        disposables.add(disposable);
    }

    @Override
    public void loadMarketItem(final String code, final float price, final float diffPer, final float diffPrice) {
        // Looks the item up for code on an IO thread, then shows it on the main thread combined
        // with the price figures passed in.
        Disposable disposable = Observable.just(code)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<String, Observable<? extends MarketDetailItem>>() {
                    @Override
                    public Observable<? extends MarketDetailItem> apply(String s)throws
                            Exception {
                        // code must hold at least one dot: "A.B" splits into "A" and "B" for
                        // findStock; without a dot, s1[1] throws and the error consumer only logs
                        // it.
                        String[] s1 = s.split("\\.");
                        return marketRepository.findStock(s1[0], s1[1]);
                    }
                })
                .filter(new Predicate<MarketDetailItem>() {
                    @Override
                    public boolean test(MarketDetailItem marketDetailItem) throws Exception {
                        // Items without a name are skipped, so showMarketItem is not called at all
                        // in that case.
                        return marketDetailItem != null && StringUtils.isNotEmpty(marketDetailItem.getName());
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MarketDetailItem>() {
                    @Override
                    public void accept(MarketDetailItem item) throws Exception {
                        // item.getD() supplies the decimal count used for both price and
                        // diffPrice; diffPer goes through formatPer instead.
                        view.showMarketItem(item.getName(), code, AbsQuote
                                        .formatOHLC(price, item.getD().intValue()),
                                AbsQuote.formatPer(diffPer), AbsQuote
                                        .formatOHLC(diffPrice, item.getD().intValue()));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "广播快讯失败");
                    }
                });


        disposables.add(disposable);
    }

    @Override
    public void loadUnreadCount() {
        // fetchUnreadCount already observes on the main thread, so no observeOn is needed before
        // calling the view.
        Disposable unreadCountDisposable = repository
                .fetchUnreadCount()
                .subscribe(new Consumer<QuanUnreadCount>() {
                    @Override
                    public void accept(QuanUnreadCount unreadCount) {
                        // With no data the view is not updated.
                        if (unreadCount.getData() !=null) {
                            // Both counts arrive as strings; "3" unread and "2" friend give an
                            // allUnread of 5. A value that is not an integer makes parseInt throw,
                            // and the error consumer only logs it.
                            int unreadTradeCount = Integer.parseInt(unreadCount.getData().getUnread());
                            int unreadSocialCount = Integer.parseInt(unreadCount.getData().getFriend());
                            unreadCount.getData().setAllUnread(unreadTradeCount + unreadSocialCount);
                            view.showUnreadCount(unreadCount);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.e(throwable, "获取交易圈未读数量错误");

                    }
                });
        disposables.add(unreadCountDisposable);
    }

    @Override
    public void addLive(Live live) {
       Disposable disposable = Observable.just(live)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Live>() {
                    @Override
                    public void accept(Live live) throws Exception {
                        view.showLive(live);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "广播快讯失败");
                    }
                });

        disposables.add(disposable);
    }


}
