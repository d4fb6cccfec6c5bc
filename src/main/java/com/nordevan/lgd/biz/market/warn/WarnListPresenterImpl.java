/*
 * Drives the warning list by listening to the HandleMsg socket singleton. start, once
 * getVertifyQuoteSubjectSocket emits, registers one listener that reports deletions to the view
 * and, when a warning list arrives, groups the warnings under their stocks on an io thread before
 * showing them. loadWarnList asks for the stored user's list, whose reply reaches that listener,
 * and deleteWarns sends one delete per warning. stop cancels pending work and removes the
 * listener; start calls stop first, so calling start twice does not stack subscriptions.
 */
package com.nordevan.lgd.biz.market.warn;

import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.bean.Warn;
import com.nordevan.lgd.biz.market.MarketRepositoryImpl;
import com.nordevan.lgd.biz.util.DelayedTaskUtil;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.bean.STWarn;
import com.nordevan.lgd.net.socket.listener.SimpleOnQuoteWarnListener;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WarnListPresenterImpl implements WarnListContract.WarnListPresenter {

    private static final String TAG = "d";

    private WarnListContract.WarnListView view;

    private CompositeDisposable disposables = new CompositeDisposable();


    /**
     * A single instance, so start and stop can remove and re-add the same object.
     */
    private SimpleOnQuoteWarnListener quoteWarnListener = new SimpleOnQuoteWarnListener() {
        @Override
        public void onDelWarn(final int type, final long id) {
            // Only type 1 is forwarded to the view; the update is posted through DelayedTaskUtil
            // rather than called straight from the socket callback.
            DelayedTaskUtil.post(new Runnable() {
                @Override
                public void run() {
                    if (type == 1) {
                        view.onWarnDeleted(id);
                    }
                }
            });
        }

        @Override
        public void onGetWarnList(List<STWarn> warns) {
            // Conversion runs on an io thread because the stock lookup below blocks.
            Disposable disposable = Observable.just(warns)
                    .observeOn(Schedulers.io())
                    .map(new Function<List<STWarn>, List<MarketDetailItem>>() {
                        @Override
                        public List<MarketDetailItem> apply(List<STWarn> warns) throws Exception {
                            Set<String> codes = new HashSet<>();
                            for (STWarn warn : warns) {
                                // Only codes with a dot and text after it are queried, once each:
                                // ABC.X is kept, while ABC and ABC. are skipped, since split drops
                                // the trailing empty part.
                                if (warn.strCodeMarket.contains(".") && warn.strCodeMarket.split("\\.").length >= 2)
                                    codes.add(warn.strCodeMarket);
                            }

                            Map<String, MarketDetailItem> stockMap = new MarketRepositoryImpl().getStockMapByCodes(new ArrayList<>(codes)).blockingFirst();
                            List<MarketDetailItem> details = new ArrayList<>();
                            // Builds one item per stock in the order its first warning appears;
                            // the contains check keeps repeats out.
                            for (STWarn warn : warns) {
                                MarketDetailItem item = stockMap.get(warn.strCodeMarket);
                                if (item != null && !details.contains(item)) {
                                    details.add(item);
                                }
                            }
                            // attach each warn to the market item it belongs to
                            for (MarketDetailItem item : details) {
                                // Each item scans all warnings, so work grows as items times
                                // warnings.
                                for (STWarn warn : warns) {
                                    if (item.getFullCode().equals(warn.strCodeMarket)) {
                                        item.getWarns().add(new Warn(warn, item));
                                    }
                                }
                            }
                            return details;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<MarketDetailItem>>() {
                        @Override
                        public void accept(List<MarketDetailItem> items) throws Exception {
                            // Delivered on the main thread.
                            view.showMarketDetails(items);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.e(throwable, "获取warnlist失败");
                        }
                    });
            // Tracked so stop cancels a conversion still in progress.
            disposables.add(disposable);
        }
    };

    public WarnListPresenterImpl(WarnListContract.WarnListView view) {
        this.view = view;
    }


    @Override
    public void start() {
        // Clears earlier subscriptions and the listener before registering again.
        stop();

        Disposable disposable = HandleMsg.getInstance().getVertifyQuoteSubjectSocket().firstElement().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // Removing first keeps the listener from being registered twice.
                HandleMsg.getInstance().removeOnQuoteWarnListeners(quoteWarnListener);
                HandleMsg.getInstance().addOnQuoteWarnListeners(quoteWarnListener);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable, "监听报价是否通过失败");
            }
        });

        disposables.add(disposable);

    }

    @Override
    public void deleteWarns(final List<Warn> delete) {
        // The map step sends the deletes, stamping each warning with loginUid (0 when absent),
        // before the view gets the same list; an empty list sends nothing but still reaches
        // showWarns.
        Disposable disposable = HandleMsg.getInstance().getVertifyQuoteSubjectSocket().firstElement()
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull Boolean aBoolean) throws Exception {
                        for (Warn warn : delete) {
                            warn.userID = SpHelper.getInstance().getInt("loginUid", 0);
                            HandleMsg.getInstance().requestDeleteWarn(warn);
                        }
                        return aBoolean;
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        view.showWarns(delete);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "监听报价是否通过失败");
                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void loadWarnList() {
        // Here a missing id defaults to -1, and that value is sent as is.
        long userId = SpHelper.getInstance().getInt("loginUid", -1);
        HandleMsg.getInstance().requestWarnList(userId);
    }

    @Override
    public void stop() {
        // clear, unlike dispose, leaves the composite usable for the next start.
        disposables.clear();
        HandleMsg.getInstance().removeOnQuoteWarnListeners(quoteWarnListener);
    }
}
