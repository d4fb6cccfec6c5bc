/*
 * Drives the warning-detail screen over the HandleMsg socket singleton. observeUid watches the
 * stored login id and, for each real id, fetchWarns requests that user's warning list once
 * getVertifyQuoteSubjectSocket emits; convertWarns turns a received list into Warn objects joined
 * with stock data and shows them. addWarn and deleteWarn wait on the same verify stream, and
 * startTimeTicker refreshes the shown time each second. Every subscription is collected in the
 * disposables field inherited from DisposableHost.
 */
package com.nordevan.lgd.biz.market.warn;

import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.bean.Warn;
import com.nordevan.lgd.biz.market.MarketContract;
import com.nordevan.lgd.biz.market.MarketRepositoryImpl;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.bean.STWarn;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WarnDetailPresenterImpl extends DisposableHost implements WarnDetailContract.WarnDetailPresenter {

    private WarnDetailContract.WarnDetailView view;

    /**
     * Code-to-stock map loaded on the first convertWarns and reused by later calls.
     */
    private Map<String, MarketDetailItem> marketCache;

    private MarketContract.MarketRepository marketRepository = new MarketRepositoryImpl();

    public WarnDetailPresenterImpl(WarnDetailContract.WarnDetailView view) {
        this.view = view;
    }


    public void addWarn(final STWarn warn) {
        // Waits for the first verify emission, then sends add before set.
        Disposable disposable = HandleMsg.getInstance().getVertifyQuoteSubjectSocket().firstElement().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                HandleMsg.getInstance().requestAddWarn(warn);
                HandleMsg.getInstance().requestSetWarn(warn);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable, "警报监听校验失败");
            }
        });
        disposables.add(disposable);
    }

    public void observeUid() {
        // -1 is the default for a missing id and is filtered out, so no list is requested before a
        // login id is stored; every other emitted id triggers fetchWarns.
        Disposable disposable = SpHelper.getInstance()
                .observeInt("loginUid", -1)
                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(Integer integer) throws Exception {
                        return integer != -1;
                    }
                })
                .subscribe(new Consumer<Integer>() {

                    @Override
                    public void accept(Integer uid) throws Exception {
                        fetchWarns(uid);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "检测uid失败");
                    }
                });
        disposables.add(disposable);
    }

    public void convertWarns(List<STWarn> data) {
        // just emits on the caller's thread, so observeOn(io) is what moves the mapping, including
        // the blocking map load, off that thread.
        Disposable disposable = Observable.just(data)
                .observeOn(Schedulers.io())
                .map(new Function<List<STWarn>, List<Warn>>() {
                    @Override
                    public List<Warn> apply(List<STWarn> stWarns) throws Exception {
                        // A null field means the map has not been loaded yet; blockingFirst then
                        // waits on the io thread for the repository's first map.
                        if (marketCache == null)
                            marketCache = marketRepository.getStockMap().blockingFirst();

                        List<Warn> warns = new ArrayList<>();
                        for (STWarn stWarn : stWarns) {
                            // Warnings with no stock entry are dropped: three warnings, one with
                            // an unknown code, give two Warn objects.
                            if (marketCache.get(stWarn.strCodeMarket) != null)
                                warns.add(new Warn(stWarn, marketCache.get(stWarn.strCodeMarket)));
                        }

                        return warns;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Warn>>() {
                    @Override
                    public void accept(List<Warn> warns) throws Exception {
                        // Runs on the main thread.
                        view.showWarns(warns);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取warnlist失败");
                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void deleteWarn(final Warn warn) {
        // Loading is shown at once, before the verify stream emits.
        view.showLoading();
        // The Boolean value is not checked; only the first emission counts.
        Disposable disposable = HandleMsg.getInstance().getVertifyQuoteSubjectSocket().firstElement().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // loginUid defaults to 0 when nothing is stored.
                warn.userID = SpHelper.getInstance().getInt("loginUid", 0);
                HandleMsg.getInstance().requestDeleteWarn(warn);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable, "监听报价是否通过失败");
            }
        });

        disposables.add(disposable);
    }

    private void fetchWarns(final int uid) {
        // Called only from observeUid; each call takes one verify emission and sends one list
        // request.
        Disposable disposable = HandleMsg.getInstance().getVertifyQuoteSubjectSocket().firstElement().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                HandleMsg.getInstance().requestWarnList(uid);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable, "监听报价是否通过失败");
            }
        });


        disposables.add(disposable);
    }

    public void startTimeTicker() {
        // interval first fires one second after subscribing and ticks on a background scheduler,
        // so observeOn(mainThread) is needed before touching the view; it keeps ticking until
        // disposed.
        Disposable disposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        view.showTime(DateUtils.currentMonthDayTime());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取时间出错");
                    }
                });

        disposables.add(disposable);
    }

}
