/*
 * Drives the market search screen. It joins a hot list with a stock map for display, filters a
 * cached list of all symbols by a text query, and adds or removes watchlist ("optional") items
 * through the repository. loadAllSymbols and loadOptionalList fill the two cached fields that
 * later calls read. Until those loads finish, searches return nothing and optional flags are not
 * recomputed. Optional flags are written onto the item objects themselves, not onto copies. Where
 * observeOn is used, results reach the view on the main thread.
 */
package com.nordevan.lgd.biz.market.search;

import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.biz.config.UserConfigApi;
import com.nordevan.lgd.biz.framework.transformer.StatusTransformer;
import com.nordevan.lgd.biz.market.MarketContract;
import com.nordevan.lgd.biz.market.MarketRepositoryImpl;
import com.nordevan.lgd.biz.market.bean.HotItem;
import com.nordevan.lgd.biz.market.bean.HotList;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one view and one repository for its lifetime. The subscriptions it keeps are collected in
 * the disposables field inherited from DisposableHost.
 */
public class SearchPresenter extends DisposableHost implements SearchContract.Presenter
{
    private SearchContract.SearchView view;
    private MarketContract.MarketRepository marketRepository;
    /**
     * Every symbol known locally, set by loadAllSymbols. While it is null, searchLocal returns an
     * empty list.
     */
    private List<MarketDetailItem> allSymbols;
    /**
     * Watchlist items set by loadOptionalList. While it is null, hot-list and search results keep
     * whatever optional flag their objects already carry.
     */
    private List<MarketDetailItem> optionalItems;

    public SearchPresenter(SearchContract.SearchView v)
    {
        // Each presenter builds its own repository rather than receiving one.
        marketRepository = new MarketRepositoryImpl();
        view = v;
    }

    public void loadHotList()
    {
        Observable<HotList> loadNet = marketRepository.loadHotList();
        // zip pairs one value from each source, so the view gets nothing until both the stock map
        // and the hot list have arrived. An error from either source ends the chain.
        Disposable subscribe = Observable.zip(marketRepository.getStockMap(), loadNet, new BiFunction<Map<String, MarketDetailItem>, HotList, List<MarketDetailItem>>()
        {
            @Override
            public List<MarketDetailItem> apply(Map<String, MarketDetailItem> detailItemMap, HotList hotItemResp) throws Exception
            {
                List<MarketDetailItem> list = new ArrayList<>();
                for (HotItem hotItem : hotItemResp.getData())
                {
                    // Hot entries are looked up by code and exchange joined with a dot; for
                    // example, code 600000 and exchange SH give the key 600000.SH. Entries missing
                    // from the map are dropped, so the result keeps hot-list order but can be
                    // shorter than the hot list.
                    MarketDetailItem marketDetailItem = detailItemMap.get(hotItem.getCode() + "." + hotItem.getExchange());
                    if (marketDetailItem != null)
                    {
                        list.add(marketDetailItem);
                    }
                }
                // Marking is skipped entirely while the watchlist has not loaded.
                if (optionalItems != null)
                {
                    for (MarketDetailItem item : list)
                    {
                        // Watchlist matching joins code and exchange with no separator, e.g.
                        // 600000SH, unlike the dotted map key. An item no longer in the watchlist
                        // therefore ends up shown as not optional.
                        String symbol = item.getCode() + item.getExchange();
                        item.setOptional(false);
                        // Linear scan per item: h hot items and w watchlist items cost up to h
                        // times w comparisons.
                        for (MarketDetailItem optionalItem : optionalItems)
                        {
                            if (symbol.equals(optionalItem.getCode() + optionalItem.getExchange())
                                    )
                            {
                                // This mutates the object held in the stock map. The flag is
                                // cleared above and set to true here on a match.
                                item.setOptional(true);
                                break;
                            }
                        }
                    }
                }
                return list;
            }
        }).compose(new StatusTransformer<>(view))
                .subscribe(new Consumer<List<MarketDetailItem>>()
        {
            @Override
            public void accept(List<MarketDetailItem> list) throws Exception
            {
                handleResult(list);
            }

            public void handleResult(List<MarketDetailItem> list) throws Exception
            {
                view.showHotItems(list);
            }
        });

        disposables.add(subscribe);

    }

    /**
     * Same join as loadHotList, but it never reads or writes the optional flags.
     */
    public void loadHotListPlain()
    {
        Disposable subscribe = Observable.zip(marketRepository.getStockMap(),
                marketRepository.loadHotList(), new BiFunction<Map<String, MarketDetailItem>, HotList, List<MarketDetailItem>>()
        {
            @Override
            public List<MarketDetailItem> apply(Map<String, MarketDetailItem> detailItemMap, HotList hotItemResp) throws Exception
            {
                List<MarketDetailItem> list = new ArrayList<>();
                for (HotItem hotItem : hotItemResp.getData())
                {
                    MarketDetailItem marketDetailItem = detailItemMap.get(hotItem.getCode() + "." + hotItem.getExchange());
                    if (marketDetailItem != null)
                    {
                        list.add(marketDetailItem);
                    }
                }
                return list;
            }
        }).compose(new StatusTransformer<>(view))
                .subscribe(new Consumer<List<MarketDetailItem>>()
        {
            @Override
            public void accept(List<MarketDetailItem> list) throws Exception
            {
                handleResult(list);
            }

            public void handleResult(List<MarketDetailItem> list) throws Exception
            {
                view.showHotItems(list);
            }
        });

        disposables.add(subscribe);
    }

    public void deleteOptional(MarketDetailItem item)
    {
        // The repository result is moved to the main thread before map, so syncOptional(false)
        // runs there before the count decides the toast.
        Disposable subscribe = marketRepository.deleteOptional(item).observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Long>()
        {
            @NonNull
            @Override
            public Long apply(@NonNull Long aLong) throws Exception
            {
                return syncAndReturn(aLong);
            }

            public Long syncAndReturn(@NonNull Long aLong) throws Exception
            {
                // Runs after every delete that emits a count, whether that count is zero or not.
                MarketRepositoryImpl.syncOptional(false);
                return aLong;
            }
        }).subscribe(new Consumer<Long>()
        {
            @Override
            public void accept(Long aLong) throws Exception
            {
                handleDeleteResult(aLong);
            }

            public void handleDeleteResult(Long aLong) throws Exception
            {
                // A non-zero count shows the success toast and zero shows the failure toast. An
                // error is only logged, so the user sees no toast in that case.
                if (aLong != 0)
                {
                    view.showToast("删除成功");
                } else
                {
                    view.showToast("删除失败");
                }
            }
        }, new Consumer<Throwable>()
        {
            @Override
            public void accept(Throwable throwable) throws Exception
            {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) throws Exception
            {
                Logger.e(throwable, "删除自选item失败");
            }
        });

        disposables.add(subscribe);
    }

    /**
     * Saves the list locally. Then, only when a login token is stored, it uploads the list as the
     * config named marketChoose.
     */
    public void syncOptionalToServer(final List<MarketDetailItem> items)
    {
        // Observable.just takes an already computed value, so saveOptionalList runs on the calling
        // thread when this line executes. Only the later map steps move to the io scheduler.
        Observable.just(marketRepository.saveOptionalList(items))
                .subscribeOn(Schedulers.io())
                .map(new Function<Boolean, Object>()
                {
                    @NonNull
                    @Override
                    public Object apply(@NonNull Boolean aBoolean) throws Exception
                    {
                        return uploadToServer(aBoolean);
                    }

                    @NonNull
                    public Object uploadToServer(@NonNull Boolean aBoolean) throws Exception
                    {
                        // If no token is stored, the upload is skipped, the step returns an empty
                        // string and the chain carries on.
                        Object token = SpHelper.getInstance().get("loginToken", "");
                        if (org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) token))
                        {
                            return "";
                        }

                        UserConfigApi api = RetrofitClient.getInstance()
                                .create(UserConfigApi.class);

                        HashMap<String, Object> param = new HashMap<>();
                        param.put("name", "marketChoose");
                        // Each item becomes one map holding name, code, exchange code, d and the
                        // composed symbol, with cur and t always sent as an empty string and 0.
                        // The whole list is serialized with fastjson into a single string under
                        // config.
                        List<Map<String, Object>> list = new ArrayList<>();
                        for (MarketDetailItem item : items)
                        {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("name", item.getName());
                            map.put("code", item.getCode());
                            map.put("exchangeCode", item.getExchange());
                            map.put("d", item.getD());
                            map.put("cur", "");
                            map.put("t", 0);
                            map.put("codeWithEX", item.composeSymbol());
                            list.add(map);
                        }
                        param.put("config", JSON.toJSONString(list));
                        // The upload is started with a bare subscribe, so its response is not read
                        // here.
                        api.saveConfig(param).subscribe();
                        return "";
                    }
                })
                .map(new Function<Object, Object>()
                {
                    @NonNull
                    @Override
                    public Object apply(@NonNull Object o) throws Exception
                    {
                        // Writes the same list again after the upload step; the returned value is
                        // dropped.
                        marketRepository.saveOptionalList(items);
                        return "";
                    }
                })
                .subscribe();
    }

    /**
     * Checks the item with saveOptional first. A true result shows the added toast and ends there;
     * a false result goes on to insert code and item through addOptional.
     */
    public void addOptional(final String code, final MarketDetailItem item)
    {
        Disposable subscribe =
                marketRepository.saveOptional(item)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Boolean>()
                {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception
                    {
                        handleAdded(aBoolean);
                    }

                    public void handleAdded(Boolean aBoolean) throws Exception
                    {
                        if (aBoolean)
                        {
                            view.showToast("已添加到自选");
                        }
                    }
                })
                .filter(new Predicate<Boolean>()
                {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception
                    {
                        return !aBoolean;
                    }
                })
                .flatMap(new Function<Boolean, ObservableSource<Long>>()
                {
                    @NonNull
                    @Override
                    public ObservableSource<Long> apply(@NonNull Boolean aBoolean) throws Exception
                    {
                        return addToDatabase(aBoolean);
                    }

                    public ObservableSource<Long> addToDatabase(Boolean aBoolean) throws Exception
                    {
                        return marketRepository.addOptional(code, item);
                    }
                }).map(new Function<Long, Long>()
        {
            @NonNull
            @Override
            public Long apply(@NonNull Long aLong) throws Exception
            {
                return syncAndReturn(aLong);
            }

            public Long syncAndReturn(@NonNull Long aLong) throws Exception
            {
                // This sync runs on whatever thread addOptional emits on. The result moves to the
                // main thread only after this map.
                MarketRepositoryImpl.syncOptional(false);
                return aLong;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>()
        {
            @Override
            public void accept(Long aLong) throws Exception
            {
                handleAddResult(aLong);
            }

            public void handleAddResult(Long aLong) throws Exception
            {
                // Non-zero means the insert succeeded. Errors anywhere in the chain, including
                // saveOptional, are only logged.
                if (aLong != 0)
                {
                    view.showToast("添加成功");
                } else
                {
                    view.showToast("添加失败");
                }
            }
        }, new Consumer<Throwable>()
        {
            @Override
            public void accept(Throwable throwable) throws Exception
            {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) throws Exception
            {
                Logger.e(throwable, "添加自选到数据库失败");
            }
        });

        disposables.add(subscribe);
    }

    public void searchLocal(final String str)
    {
        // str must not be null, because toUpperCase is called on the calling thread before the
        // chain is built.
        Disposable subscribe = Observable.just(str.toUpperCase()).subscribeOn(Schedulers.io())
                .map(new Function<String, List<MarketDetailItem>>()
                {
                    @NonNull
                    @Override
                    public List<MarketDetailItem> apply(String s) throws Exception
                    {
                        return filterLocal(s);
                    }

                    public List<MarketDetailItem> filterLocal(String s) throws Exception
                    {
                        List<MarketDetailItem> list = new ArrayList<>();
                        if (allSymbols != null)
                        {
                            for (MarketDetailItem item : allSymbols)
                            {
                                // Substring match against exchange, code and name joined together.
                                // For example, SH, 600000 and Foo give SH600000Foo, which matches
                                // the query h600 after it is upper-cased to H600. An empty query
                                // matches every symbol.
                                String code = item.getExchange() + item.getCode() + item.getName();
                                if (code.contains(s))
                                {
                                    list.add(item);
                                }
                            }
                        }
                        return list;
                    }
                })
                .map(new Function<List<MarketDetailItem>, List<MarketDetailItem>>()
        {
                    @NonNull
                    @Override
                    public List<MarketDetailItem> apply(List<MarketDetailItem> marketDetailItems)
                            throws Exception
                    {
                        return markOptional(marketDetailItems);
                    }

                    // Sets or clears the flag on the objects inside allSymbols, so it carries into
                    // later searches.
                    public List<MarketDetailItem> markOptional(List<MarketDetailItem> result) throws Exception
                    {
                        // Same matching rule as in loadHotList: code and exchange with no
                        // separator.
                        if (optionalItems != null)
                        {
                            for (MarketDetailItem item : result)
                            {
                                String symbol = item.getCode() + item.getExchange();
                                item.setOptional(false);
                                for (MarketDetailItem optionalItem : optionalItems)
                                {
                                    if (symbol.equals(optionalItem.getCode() + optionalItem.getExchange()))
                                    {
                                        item.setOptional(true);
                                        break;
                                    }
                                }
                            }
                        }
                        return result;
                    }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MarketDetailItem>>()
        {
            @Override
            public void accept(List<MarketDetailItem> marketDetailItems) throws Exception
            {
                handleSearchResult(marketDetailItems);
            }

            public void handleSearchResult(List<MarketDetailItem> marketDetailItems) throws Exception
            {
                view.showSearchResults(marketDetailItems);
            }
        }, new Consumer<Throwable>()
        {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception
                    {
                        Logger.e(throwable, "从本地数据库搜索失败");
                    }
        });

        disposables.add(subscribe);
    }

    public void loadAllSymbols()
    {
        // The list is assigned on the main thread, and a search started before this completes
        // filters against nothing.
        Disposable subscribe = marketRepository.getAllStocks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MarketDetailItem>>()
        {
            @Override
            public void accept(List<MarketDetailItem> list) throws Exception
            {
                handleResult(list);
            }

            public void handleResult(List<MarketDetailItem> list) throws Exception
            {
                allSymbols = list;
            }
        }, new Consumer<Throwable>()
        {
            @Override
            public void accept(Throwable throwable) throws Exception
            {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) throws Exception
            {
                Logger.e(throwable, "获取所有symbol失败");
            }
        });

        disposables.add(subscribe);
    }

    public void loadOptionalList()
    {
        // On failure optionalItems keeps its previous value, which is null if nothing has loaded
        // yet.
        Disposable subscribe = marketRepository.getOptionalStocks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MarketDetailItem>>()
        {
            @Override
            public void accept(List<MarketDetailItem> list) throws Exception
            {
                handleResult(list);
            }

            public void handleResult(List<MarketDetailItem> list) throws Exception
            {
                optionalItems = list;
            }
        }, new Consumer<Throwable>()
        {
            @Override
            public void accept(Throwable throwable) throws Exception
            {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) throws Exception
            {
                Logger.e(throwable, "读取自选列表失败");
            }
        });

        disposables.add(subscribe);
    }

}
