/*
 * Presenter for a market detail screen: it loads a symbol's stored detail, a page of feed posts,
 * and a technical-analysis chart level fetched over HTTP as XML, and it checks, adds to and
 * removes from the watchlist, plus rewrites a short browsing history. Each method builds an RxJava
 * chain, moves results to the Android main thread, and hands them to the view; on failure most of
 * them only log. Every subscription except the history write goes into the disposables container
 * inherited from DisposableHost. Watchlist additions call saveOptional first, call addOptional
 * only when that emits false, and then resync with syncOptional(false).
 */
package com.nordevan.lgd.biz.market.detail;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.framework.consumer.LoadMoreConsumer;
import com.nordevan.lgd.biz.market.MarketContract;
import com.nordevan.lgd.biz.market.MarketRepositoryImpl;
import com.nordevan.lgd.biz.market.api.UrlQueryService;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.bean.TcChartData;
import com.nordevan.lgd.biz.market.bean.TcConfig;
import com.nordevan.lgd.biz.util.xml.XmlNode;
import com.nordevan.lgd.biz.util.xml.XmlNodeList;
import com.nordevan.lgd.biz.util.xml.XmlParser;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.db.manager.DatabaseManager;
import com.nordevan.lgd.kline.bean.ChartLevel;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.quan.home.HomeModel;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.view.dialog.AppAlertDialog;
import com.orhanobut.logger.Logger;
import com.squareup.sqlbrite2.BriteDatabase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketDetailPresenter extends DisposableHost implements MarketDetailContract.MarketDetailPresenter {
    /**
     * Receives every result; callbacks touch it only after observeOn(mainThread), so view methods
     * are always called on the UI thread.
     */
    private MarketDetailContract.MarketDetailView view;
    /**
     * Created in the constructor, so each presenter has its own repository instance; all watchlist
     * and detail reads and writes go through it.
     */
    private MarketContract.MarketRepository repository;

    public MarketDetailPresenter(MarketDetailContract.MarketDetailView view) {
        this.view = view;
        this.repository = new MarketRepositoryImpl();
    }

    /**
     * Linear scan that returns the first product whose code equals the given code, or null when
     * none matches or the list is empty.
     */
    private TcConfig.ProductListBean findProductByCode(String code, List<TcConfig.ProductListBean> productList) {
        for (TcConfig.ProductListBean item : productList) {
            if (item.getCode().equals(code)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void loadTcAnalysis(final String code) {
        // A null or empty code ends the call silently, so the view is never updated.
        if (org.apache.commons.lang3.StringUtils.isEmpty(code))
            return;
        // Only the part before the first dot is used as the product key; for example "DXY.ICE"
        // gives "DXY".
        final String[] parts = org.apache.commons.lang3.StringUtils.split(code, ".");
        if (parts.length == 0)
            return;
        // Each string emitted for the stored config key runs the whole chain again, and every run
        // ends in a fresh HTTP request.
        Disposable d = SpHelper.getInstance().observe("tc_config")
                .observeOn(Schedulers.io())
                .map(new Function<String, TcConfig>() {
                    @Override
                    public TcConfig apply(String json) throws Exception {
                        // Throws if the JSON cannot be parsed, which ends the chain in the error
                        // consumer below.
                        TcConfig tcConfig = JSON.parseObject(json, TcConfig.class);
                        return tcConfig;
                    }
                })
                .map(new Function<TcConfig, TcConfig.ProductListBean[]>() {
                    @Override
                    public TcConfig.ProductListBean[] apply(TcConfig tcConfig) throws Exception {
                        // Wrapped so that a product missing from the config reaches the next step as null.
                        return new TcConfig.ProductListBean[]{findProductByCode(parts[0], tcConfig.getProductList())};
                    }
                })
                .flatMap(new Function<TcConfig.ProductListBean[], ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(TcConfig.ProductListBean[] products) throws Exception {
                        // Unwraps the product, which may be null when the config does not list
                        // this code.
                        TcConfig.ProductListBean product = products[0];
                        // Unknown codes emit nothing, so the view keeps what it showed before; the
                        // dollar-index code is the one exception and needs no config entry.
                        if (product == null && !parts[0].equals("DXY")) {
                            return Observable.empty();
                        }
                        // The remote service takes all parameters as a query map; apart from the
                        // product, token and partner values below, the entries are fixed for every
                        // request.
                        UrlQueryService service = RetrofitClient.getInstance().create(UrlQueryService.class);
                        Map<String, String> query = new HashMap<>();
                        query.put("term", "null");
                        query.put("culture", "zh-CN");
                        query.put("last_ta", "true");
                        query.put("type_product","null");
                        query.put("days","7");
                        // The dollar-index branch uses a fixed product name and its own credential
                        // pair; every other code sends the product's RIC, so product is non-null
                        // there.
                        if (parts[0].equals("DXY")) {
                            query.put("product", "Dollar%20Index%20(ICE)");
                            query.put("token", "TC_DXY_TOKEN_PLACEHOLDER");
                            query.put("partner", "TC_DXY_PARTNER_ID");
                        } else {
                            query.put("product", product.getOriginal().getRIC());
                            query.put("token", "TC_TOKEN_PLACEHOLDER");
                            query.put("partner", "TC_PARTNER_ID");
                        }
                        // Emits the raw response body as a string for the XML step that follows.
                        return service.getByUrl("https://feed.tradingcentral.com/ws_ta.asmx/GetFeed", query);
                    }
                })
                .map(new Function<String, TcChartData>() {
                    @Override
                    public TcChartData apply(String xml) throws Exception {
                        // Parses the whole response so that both the structured fields and the
                        // paragraph list come from one tree.
                        XmlNode root = XmlParser.parse(xml);
                        // Walks the fixed path items > article > analysis > content > story and
                        // collects its paragraph children, which become the text detail.
                        XmlNodeList list = root.element("items").element("article").element("analysis").element("content").element("story").children("paragraph");
                        // The structured fields (headers, options, chart levels) come from the
                        // root's string form parsed with fastjson, separately from the paragraph
                        // text.
                        TcChartData tcChartData = JSON.parseObject(root.toString(), TcChartData.class);
                        if (list != null) {
                            StringBuilder detail = new StringBuilder();
                            // Builds the detail text one paragraph per line; a paragraph whose
                            // string form starts with "{" is a node with children, and only its
                            // content child is kept.
                            for (int i = 0; i < list.size(); i++) {
                                if (!list.get(i).equals("")) {
                                    String string = list.get(i).toString();
                                    if (string.startsWith("{")) {
                                        // Node paragraphs without a content child add nothing;
                                        // plain-text paragraphs are appended whole, each followed
                                        // by a newline.
                                        if (string.contains("content")) {
                                            detail.append(list.item(i).child("content").toString()).append("\n");
                                        }
                                    } else {
                                        detail.append(list.get(i)).append("\n");
                                    }
                                }
                            }
                            // When no paragraph list exists, detail stays unset and the chart
                            // level later receives that value.
                            tcChartData.setDetail(detail.toString());
                        }
                        return tcChartData;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TcChartData>() {
                    @Override
                    public void accept(TcChartData tcChartData) throws Exception {
                        // The chart level sits deep inside the parsed response, so each step is
                        // null-checked; if any step is missing, nothing is shown.
                        if (tcChartData != null
                                && tcChartData.getItems() != null
                                && tcChartData.getItems().getArticle() != null
                                && tcChartData.getItems().getArticle().getAnalysis() != null
                                && tcChartData.getItems().getArticle().getAnalysis().getContent() != null
                                && tcChartData.getItems().getArticle().getAnalysis().getContent().getHeader() != null
                                && tcChartData.getItems().getArticle().getAnalysis().getContent().getHeader().getOption() != null) {
                            ChartLevel chartLevel = tcChartData.getItems().getArticle().getAnalysis().getContent().getHeader().getOption().getChartlevels();
                            // Attaches the paragraph text so that the view gets levels and
                            // explanation in a single object.
                            chartLevel.setDetail(tcChartData.getDetail());
                            view.showChartLevel(chartLevel);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "加载技术分析失败");
                    }
                });
        // Registered with the host so that the request can be disposed together with the
        // presenter.
        disposables.add(d);
    }

    @Override
    public void loadFeedPage(String code, String exchange, final String type) {
        HomeModel homeModel = new HomeModel();
        // Symbol is joined as code.exchange, for example "600000" and "SH" give "600000.SH", and
        // 20 items are asked for per page.
        Disposable d = homeModel.getBySymbol(code + "." + exchange, type, 20)
                .subscribe(new LoadMoreConsumer<List<Feed.DataBean>>(view) {

                    @Override
                    protected void handleData(List<Feed.DataBean> data) {
                        // Passes the page straight to the view together with the feed type given
                        // to this call.
                        showList(data);
                    }

                    @Override
                    protected int countItems(List<Feed.DataBean> data) {
                        return count(data);
                    }

                    @Override
                    protected int getPageSize() {
                        // Must stay equal to the 20 passed to getBySymbol, since it is the page
                        // size reported for this request.
                        return 20;
                    }

                    protected int count(List<Feed.DataBean> data) {
                        return data.size();
                    }

                    protected void showList(List<Feed.DataBean> data) {
                        view.showFeeds(data, type);
                    }

                }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.e(throwable, "数据库查找数据失败");
                                // On failure the loading state is set from whether a feed type was
                                // given: true for any non-null type, false for null.
                                view.showLoading(type != null);
                            }
                        });
        disposables.add(d);
    }

    @Override
    public void loadMarketDetail(String code, String exchange) {
        // The first observeOn comes after findStock, so the repository decides which thread does
        // the lookup.
        Disposable d = repository.findStock(code, exchange)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MarketDetailItem>() {
                    @Override
                    public void accept(MarketDetailItem detailItem) throws Exception {
                        view.showDetail(detailItem);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed lookup is only logged and the view keeps its current detail.
                        Logger.e(throwable, "数据库查找数据失败");

                    }
                });
        disposables.add(d);
    }

    @Override
    public void checkInWatchlist(String code, String exchange) {
        // Builds a bare item with just code and exchange, which is all this check supplies to
        // saveOptional.
        MarketDetailItem item = new MarketDetailItem();
        item.setCode(code);
        item.setExchange(exchange);
        Disposable d = repository.saveOptional(item)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean added) throws Exception {
                        // Forwards saveOptional's flag unchanged to the view as the watchlist
                        // state.
                        view.showAddOptionalResult(added);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "查询是否已加入自选失败");
                    }
                });
        disposables.add(d);
    }

    @Override
    public void removeFromWatchlist(MarketDetailItem item) {
        // Emits the number of deleted rows; the following map runs before the hop to the main
        // thread.
        Disposable d = repository.deleteOptional(item)
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                            // Resyncs the watchlist after every delete result, even when zero rows
                            // were removed.
                            MarketRepositoryImpl.syncOptional(false);
                            return aLong;
                        }
                    })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long rowNum) throws Exception {
                        // The view flips to "not in watchlist" only when at least one row was
                        // actually deleted.
                        if (rowNum != 0) {
                            view.showAddOptionalResult(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "删除自选item失败");
                    }
                });
        disposables.add(d);
    }

    @Override
    public void removeFromWatchlistFrom(MarketDetailItem item, String from) {
        // Same chain as removeFromWatchlist; the only difference is the toast chosen by the
        // caller's source label.
        Disposable d = repository.deleteOptional(item)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        MarketRepositoryImpl.syncOptional(false);
                        return aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long rowNum) throws Exception {
                        // The toast depends only on the source label and is shown even when no row
                        // was deleted.
                        if("行情操作弹窗".equals(from)) {
                            Toast.makeText(AppContext.getInstance().getTopActivity(), "删除自选成功", Toast.LENGTH_SHORT).show();
                        }
                        if (rowNum != 0) {
                            view.showAddOptionalResult(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "删除自选item失败");
                    }
                });
        disposables.add(d);
    }

    @Override
    public void addToWatchlist(final String source, final MarketDetailItem item) {
        // Because of the next observeOn, the filter, the flatMap and the addOptional subscription
        // start on the main thread.
        Disposable d = repository.saveOptional(item)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                    }
                })
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean existsInDb) throws Exception {
                        // Only a false flag goes on to insert; a true flag ends the chain with no
                        // result and no toast.
                        return !existsInDb;
                    }
                })
                .flatMap(new Function<Boolean, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(Boolean existsInDb) throws Exception {
                        // Inserts with the caller's source label and emits the new row number,
                        // which decides the final UI update.
                        return repository.addOptional(source,item);
                    }
                })
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        // Resyncs after each insert result, before switching back to the main
                        // thread.
                        MarketRepositoryImpl.syncOptional(false);
                        return aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {

                    @Override
                    public void accept(Long rowNum) throws Exception {
                        // The success toast is shown for every insert result, before the rowNum
                        // check.
                        Toast.makeText(AppContext.getInstance().getTopActivity(), "添加自选成功", Toast.LENGTH_SHORT).show();
                        // Switches the view to "in watchlist" only for a non-zero row number.
                        if (rowNum != 0) {
                            view.showAddOptionalResult(true);
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "添加自选到数据库失败");
                    }
                });
        disposables.add(d);
    }

    @Override
    public void addToWatchlistAfterLogin(final String source, final MarketDetailItem item) {
        // When the prompt is shown, the add runs only if the user declines to log in; choosing
        // login navigates away without adding.
        showLoginPromptThen(new Action() {
            @Override
            public void run() throws Exception {
                addToWatchlistWithNotice(source,item);
            }
        });
    }

    public void saveWatchlistHistory(final MarketDetailItem item) {
        if (item == null)
            return;
        // Reads the current history once; firstElement stops the query's updates after one list,
        // so the writes below do not call this subscriber again.
        DatabaseManager.getInstance().query("tb_market_history","select * from tb_market_history")
                .mapToList(MarketDetailItem.MAPPER)
                .firstElement()
                .subscribe(new Consumer<List<MarketDetailItem>>() {
                    @Override
                    public void accept(List<MarketDetailItem> marketDetailItems) throws Exception {
                        if (marketDetailItems != null) {
                            // The delete and all inserts share one transaction; markSuccessful is
                            // reached only when none of them throws, and end() in finally commits
                            // or rolls back.
                            BriteDatabase.Transaction transaction = DatabaseManager.getInstance().getTransaction();
                            try {
                                DatabaseManager.getInstance().delete("tb_market_history", "");
                                // The item just viewed is written first, ahead of the older
                                // entries.
                                DatabaseManager.getInstance().insert("tb_market_history",
                                        new MarketDetailItem.Builder()
                                                .code(item.getCode())
                                                .exchange(item.getExchange())
                                                .name(item.getName())
                                                .d(item.getD().intValue()).build());
                                // Counts rows written, starting at 1 for the new item; with the
                                // break at 15, at most 14 older entries follow, so the history
                                // holds at most 15 rows.
                                int i = 1;
                                for (MarketDetailItem mDetailItem : marketDetailItems) {
                                    if (i >= 15) {
                                        break;
                                    }
                                    // An older entry with the same code and exchange is skipped
                                    // and does not count, so the current symbol appears only once,
                                    // at the front.
                                    if (item.getCode().equals(mDetailItem.getCode())
                                            && item.getExchange().equals(mDetailItem.getExchange())) {
                                        continue;
                                    }
                                    // Older entries are rewritten from the list read before the
                                    // delete, keeping their earlier order.
                                    DatabaseManager.getInstance().insert("tb_market_history",
                                            new MarketDetailItem.Builder()
                                                    .code(mDetailItem.getCode())
                                                    .exchange(mDetailItem.getExchange())
                                                    .name(mDetailItem.getName())
                                                    .d(mDetailItem.getD().intValue()).build());
                                    i++;
                                }
                                transaction.markSuccessful();
                            } catch (Exception e) {
                                Logger.e(e, "保存行情历史失败");
                            } finally {
                                transaction.end();
                            }
                        }
                    }
                });
    }

    @Override
    public void addToWatchlistWithNotice(final String source, final MarketDetailItem item) {
        Disposable d = repository.saveOptional(item)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean added) throws Exception {
                        // A true flag shows an "already added" notice and is then dropped by the
                        // filter below, so no insert happens.
                        if (added) {
                            view.showToast("已添加到自选");
                        }
                    }
                })
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        return !aBoolean;
                    }
                })
                .flatMap(new Function<Boolean, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(Boolean aBoolean) throws Exception {
                        // Reached only when saveOptional emitted false, as in addToWatchlist.
                        return repository.addOptional(source,item);
                    }
                })
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        MarketRepositoryImpl.syncOptional(false);
                        return aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {

                    @Override
                    public void accept(Long rowNum) throws Exception {
                        // Both the toast and the view update require a non-zero row number; the
                        // toast also requires the quick-action dialog as source.
                        if (rowNum != 0) {
                            if("行情操作弹窗".equals(source)) {
                                Toast.makeText(AppContext.getInstance().getTopActivity(), "添加自选成功", Toast.LENGTH_SHORT).show();
                            }
                            view.showAddOptionalResult(true);
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "添加自选到数据库失败");
                    }
                });
        disposables.add(d);
    }

    @Override
    public void showLoginPromptThen(Action continueCallback) {
        // With no foreground activity the dialog cannot be shown, so the else branch runs the
        // callback straight away.
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        // The prompt appears only for a logged-out user, and only once per stored preference flag.
        if (activity != null && !LoginManager.isLoggedIn() && !SpHelper.getInstance().getBoolean("sp_first_add_market", false)) {
            // The flag is set before the dialog appears, so the prompt is not shown again
            // whichever button the user taps.
            SpHelper.getInstance().put("sp_first_add_market", true);
            // show login prompt dialog
            new AppAlertDialog.AppAlertDialogBuilder(activity)
                    .setTitle("请先登录")
                    .setTitleTextColor(SkinUtils.getColor(R.color.base_text_color_555))
                    .setContent("登录后再添加行情，更方便保存查看哦")
                    .setContentTextColor(SkinUtils.getColor(R.color.base_text_color_dark))
                    .setNegativeText("下次再说")
                    .setPositiveText("登录")
                    .setNegativeCallback(new AppAlertDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(AppAlertDialog alertDialog, TextView textView) {
                            // Exceptions from the callback are printed here rather than passed to
                            // the dialog.
                            try {
                                if (continueCallback != null) {
                                    continueCallback.run();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setPositiveCallback(new AppAlertDialog.SingleButtonCallback() {
                @Override
                public void onClick(AppAlertDialog alertDialog, TextView textView) {
                    // Opens the login screen through the router with a statistics path; the
                    // pending callback is not run on this branch.
                    ARouter.getInstance().build("/login/LoginActivity").withString("JStatisticPath", "行情页|内容块|自选").navigation();
                }
            }).buildAndShow();
        } else {
            // Logged-in users, users who already saw the prompt, and cases with no activity all
            // continue right away.
            if (continueCallback != null) {
                try {
                    continueCallback.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
