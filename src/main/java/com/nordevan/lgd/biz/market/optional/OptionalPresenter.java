/*
 * Loads, reloads and saves the optional stock list, keeping a local copy through
 * MarketRepositoryImpl and a remote copy as a user config named marketChoose. loadData and
 * refreshOptional read the login token. A non-empty token goes through loadRemoteConfig, which
 * fetches the config list, downloads the JSON at the config's url and stores the parsed items
 * locally, also showing them unless silent. An empty token falls back to loadMarketData on the
 * local stream. saveOptional writes both copies, and most subscriptions go into the inherited
 * disposables so the owning fragment can clear them in onDestroyView.
 */
package com.nordevan.lgd.biz.market.optional;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nordevan.lgd.biz.config.UserConfigApi;
import com.nordevan.lgd.biz.config.bean.UserConfig;
import com.nordevan.lgd.biz.config.bean.UserConfigList;
import com.nordevan.lgd.biz.market.MarketContract;
import com.nordevan.lgd.biz.market.MarketRepositoryImpl;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OptionalPresenter extends DisposableHost implements OptionalContract.OptionalPresenterContract {

    private MarketContract.MarketRepository marketModel;
    private OptionalContract.OptionalView view;
    /**
     * The current loadMarketData subscription, kept so a later call can take it out of disposables
     * before subscribing again.
     */
    private Disposable localDisposable;

    public OptionalPresenter(OptionalContract.OptionalView view) {
        marketModel = new MarketRepositoryImpl();
        this.view = view;
    }

    private void loadRemoteConfig(final boolean silent) {
        UserConfigApi api = RetrofitClient.getInstance().create(UserConfigApi.class);
        Disposable disposable = api.getConfigList()
                .subscribeOn(Schedulers.io())
                .map(new Function<UserConfigList, UserConfig>() {
                    @Override
                    public UserConfig apply(UserConfigList userConfigList) throws Exception {
                        // Picks the entry named marketChoose from a status-200 response; any other
                        // outcome yields a new, empty UserConfig.
                        if (userConfigList.getStatus() == 200
                                && userConfigList.getData() != null) {
                            for (UserConfig config : userConfigList.getData()) {
                                if ("marketChoose".equals(config.getName())) {
                                    return config;
                                }
                            }
                        }
                        return new UserConfig();
                    }
                }).flatMap(new Function<UserConfig, ObservableSource<List<MarketDetailItem>>>() {
                    @Override
                    public ObservableSource<List<MarketDetailItem>> apply(UserConfig userConfigResp) throws Exception {
                        String url = userConfigResp.getUrl();
                        // With no url and not silent, the view gets an empty list on the main
                        // thread; an empty list still flows on, so replaceOptionalList clears the
                        // local copy.
                        if (TextUtils.isEmpty(url)) {
                            if (!silent)
                                Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Integer>() {
                                            @Override
                                            public void accept(Integer integer) throws Exception {
                                                view.showOptional(new ArrayList<MarketDetailItem>());
                                            }
                                        });
                            return Observable.just(1).map(new Function<Integer, List<MarketDetailItem>>() {
                                @Override
                                public List<MarketDetailItem> apply(@NonNull Integer integer) throws Exception {
                                    return new ArrayList<>();
                                }
                            });
                        }
                        return api.getByUrl(url).map(new Function<String, List<MarketDetailItem>>() {
                            @Override
                            public List<MarketDetailItem> apply(String json) throws Exception {
                                // Each array element must be a JSON object with name, code and
                                // exchangeCode, the same keys saveOptional writes; d is copied
                                // only when it is non-zero.
                                ListIterator<Object> stocks = JSON.parseArray(json).listIterator();
                                List<MarketDetailItem> detailItems = new ArrayList<>();
                                while (stocks.hasNext()) {
                                    JSONObject next = (JSONObject) stocks.next();

                                    MarketDetailItem item = new MarketDetailItem();
                                    item.setName(next.getString("name"));
                                    item.setCode(next.getString("code"));
                                    item.setExchange(next.getString("exchangeCode"));
                                    if (next.getInteger("d") != 0) {
                                        item.setD(next.getInteger("d"));
                                    }
                                    detailItems.add(item);
                                }
                                // The view gets its own copy, since OptionalFragment.showOptional
                                // appends an add row to the list it receives, and that row must
                                // not reach replaceOptionalList.
                                final List<MarketDetailItem> detailItems1 = new ArrayList<>();
                                detailItems1.addAll(detailItems);

                                // showOptional is posted to the main thread because this chain is
                                // subscribed on the io scheduler.
                                if (!silent) {
                                    Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<Integer>() {
                                                @Override
                                                public void accept(Integer integer) throws Exception {
                                                    view.showOptional(detailItems1);
                                                }
                                            });
                                }

                                return detailItems;
                            }
                        });
                    }
                })
                .map(new Function<List<MarketDetailItem>, List<MarketDetailItem>>() {
                    @Override
                    public List<MarketDetailItem> apply(List<MarketDetailItem> details) throws Exception {
                        // Every remote path ends here, so the local copy is replaced with whatever
                        // list the remote config produced, empty or parsed.
                        marketModel.replaceOptionalList(details);
                        return details;
                    }
                }).subscribe();

        disposables.add(disposable);
    }


    public void loadMarketData() {
        // onVipStatusChanged and the token fallback both call this repeatedly, so the previous
        // subscription is taken out of disposables first.
        if (localDisposable != null) {
            disposables.remove(localDisposable);
        }
        // Stays subscribed, so every emission of the stored list reaches showOptional on the main
        // thread, not just the first.
        Disposable disposable = marketModel.getOptionalStocks()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<MarketDetailItem>>() {
                    @Override
                    public void accept(List<MarketDetailItem> detailItems) throws Exception {
                    }
                })
                .subscribe(new Consumer<List<MarketDetailItem>>() {
                    @Override
                    public void accept(List<MarketDetailItem> stocks) throws Exception {
                        view.showOptional(stocks);
                    }
                });
        localDisposable = disposable;
        disposables.add(disposable);
    }

    /**
     * Local fallback used when the login token is empty.
     */
    private void reloadLocal() {
        loadMarketData();
    }

    @Override
    public void fetchOptional() {
        // firstElement takes one emission and then completes, unlike loadMarketData, which keeps
        // listening.
        Disposable disposable = marketModel.getOptionalStocks()
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MarketDetailItem>>() {
                    @Override
                    public void accept(List<MarketDetailItem> stocks) throws Exception {
                        view.showOptional(stocks);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Same as loadData(false): with a non-empty token the remote list is shown, otherwise the
     * local stream is reloaded; token errors are swallowed.
     */
    @Override
    public void refreshOptional() {
        Disposable disposable = SpHelper.getInstance().getStringObservable("loginToken")
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String token) throws Exception {
                        if (StringUtils.isNotEmpty(token))
                            loadRemoteConfig(false);
                        else
                            reloadLocal();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        disposables.add(disposable);
    }

    /**
     * Each item becomes a map with the keys loadRemoteConfig reads back, plus cur set to empty, t
     * set to 0 and codeWithEX from composeSymbol; the list is serialized to one JSON string under
     * config, next to the name marketChoose.
     */
    @Override
    public void saveOptional(List<MarketDetailItem> detailItems) {
        UserConfigApi api = RetrofitClient.getInstance()
                .create(UserConfigApi.class);
        Map<String, Object> map = new HashMap<>();
        map.put("name", "marketChoose");
        List<Map<String, Object>> list = new ArrayList<>();
        for (MarketDetailItem item : detailItems) {
            Map<String, Object> detail = new HashMap<>();
            detail.put("name", item.getName());
            detail.put("code", item.getCode());
            detail.put("exchangeCode", item.getExchange());
            detail.put("d", item.getD());
            detail.put("cur", "");
            detail.put("t", 0);
            detail.put("codeWithEX", item.composeSymbol());
            list.add(detail);
        }
        String config = JSON.toJSONString(list);
        map.put("config", config);

        // The remote save and the local replace start independently, and neither subscription is
        // added to disposables, so both continue after clearDisposables.
        api.saveConfig(map)
                .subscribeOn(Schedulers.io())
                .subscribe();

        marketModel.replaceOptionalAsync(detailItems)
                .subscribe();
    }

    /**
     * silence only matters on the remote path; an empty token always goes to the local reload,
     * which does call showOptional.
     */
    public void loadData(final boolean silence) {
        Disposable disposable = SpHelper.getInstance().getStringObservable("loginToken")
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String token) throws Exception {
                        if (StringUtils.isNotEmpty(token))
                            loadRemoteConfig(silence);
                        else
                            reloadLocal();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        disposables.add(disposable);
    }


}
