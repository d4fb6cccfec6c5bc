/*
 * Keeps the market data behind the market screens: the full symbol list downloaded from the
 * server, a trimmed per-category copy for display, and the user's watch list of optional stocks.
 * observeOptional downloads and gunzips the symbol list, rebuilds tb_market from it, keeps the raw
 * menu JSON in SpHelper for findStock, and writes a display copy to tb_content, which
 * getMarketCache reads back. The watch-list methods choose tb_optional or tb_optional_no_login
 * from whether a login token is stored, and uploadOptional sends the current list to the server as
 * JSON. Most methods return RxJava streams for the caller to subscribe to. replaceOptionalList and
 * saveOptionalList run synchronously on the caller's thread, while observeOptional and
 * saveMarketCache subscribe themselves and hand back the Disposable.
 */
package com.nordevan.lgd.biz.market;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.biz.bean.PrefKeys;
import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.config.UserConfigApi;
import com.nordevan.lgd.biz.market.api.HotListService;
import com.nordevan.lgd.biz.market.bean.HotList;
import com.nordevan.lgd.biz.market.bean.MarketCateItem;
import com.nordevan.lgd.biz.market.bean.MarketData;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.bean.MarketMenu;
import com.nordevan.lgd.biz.market.bean.StockCate;
import com.nordevan.lgd.biz.market.bean.StockItem;
import com.nordevan.lgd.biz.market.bean.StockType;
import com.nordevan.lgd.common.gzip.GzipDecoder;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.remote.PageRequester;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.db.CursorUtils;
import com.nordevan.lgd.db.bean.DbCache;
import com.nordevan.lgd.db.manager.DatabaseManager;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.JsonUtils;
import com.orhanobut.logger.Logger;
import com.squareup.sqlbrite2.BriteDatabase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;

public class MarketRepositoryImpl implements MarketContract.MarketRepository {

    private static final String TAG = "c";

    /** 上传用户自选 */
    public static void syncOptional(boolean force) {
        //未登录状态直接返回
        if (StringUtils.isEmpty(SpHelper.getInstance().getString("loginToken", ""))) return;

        // Fire-and-forget: a fresh repository builds the upload, which is subscribed with no
        // consumers, so the caller gets no Status back. The login check above stops anything being
        // sent while the guest watch list is in use.
        new MarketRepositoryImpl().uploadOptional(force).subscribe();
    }

    //转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        // Doubles every single quote so that the value can sit inside a quoted literal in the SQL
        // built by hand below, e.g. a'b becomes a''b. Null stays null, and concatenating it then
        // yields the text null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public Observable<HotList> loadHotList() {
        // subscribeOn(io) moves the request off the caller's thread, and results arrive on that io
        // thread unless the caller adds observeOn.
        return RetrofitClient.getInstance().create(HotListService.class)
                .getHots()
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Long> deleteOptional(final MarketDetailItem item) {
        // Nothing runs until the stream is subscribed. observeOn(io) makes the map, and with it
        // the log event and the delete, run on an io thread, and the emitted Long is whatever
        // DatabaseManager.delete returns for rows matching both code and exchange.
        return Observable.just(item)
                .observeOn(Schedulers.io())
                .map(new Function<MarketDetailItem, Long>() {
                    @Override
                    public Long apply(MarketDetailItem item) throws Exception {
                        //发送日志
                        SessionModule.instance().sendLogMarket(item.getCode(), item.getExchange(), "点击删自选", null);

                        //连接数据库，更新数据
                        if (isNotLoggedIn()) {
                            // The table is chosen when the map runs, not when deleteOptional is
                            // called, so a login in between changes which table is hit.
                            return DatabaseManager.getInstance().delete("tb_optional_no_login",
                                    "code=? and exchange=?", item.getCode(), item.getExchange());
                        } else {
                            return DatabaseManager.getInstance().delete("tb_optional",
                                    "code=? and exchange=?", item.getCode(), item.getExchange());
                        }
                    }
                });
    }

    @Override
    public Observable<Boolean> replaceOptionalAsync(final List<MarketDetailItem> details) {
        // Runs replaceOptionalList on an io thread and emits its result. A failure inside the
        // transaction therefore arrives as false, not as onError.
        return Observable.just(details)
                .observeOn(Schedulers.io())
                .map(new Function<List<MarketDetailItem>, Boolean>() {
                    @Override
                    public Boolean apply(List<MarketDetailItem> details) throws Exception {
                        return replaceOptionalList(details);
                    }
                });
    }

    /**
     * Counts as logged in only when a non-empty loginToken is stored. Every watch-list method
     * checks this at the moment it runs, so the same instance can address different tables over
     * time.
     */
    public boolean isNotLoggedIn() {
        return StringUtils.isEmpty(SpHelper.getInstance().getString("loginToken", ""));
    }

    @Override
    public boolean replaceOptionalList(List<MarketDetailItem> details) {
        // Replaces the chosen watch-list table with exactly the given items, in list order, inside
        // one transaction. Each row keeps only code, exchange, name and d. An empty list leaves
        // the table with no rows and still returns true.
        BriteDatabase.Transaction transaction = DatabaseManager.getInstance().getTransaction();

        try {
            if (isNotLoggedIn()) {
                // The delete is called with an empty where clause before any insert, so the old
                // rows go first.
                DatabaseManager.getInstance().delete("tb_optional_no_login", "");
                for (MarketDetailItem detail : details) {
                    ContentValues row = new MarketDetailItem.Builder()
                            .code(detail.getCode())
                            .exchange(detail.getExchange())
                            .name(detail.getName())
                            .d(detail.getD())
                            .build();
                    DatabaseManager.getInstance().insert("tb_optional_no_login", row);
                }
            } else {
                DatabaseManager.getInstance().delete("tb_optional", "");
                for (MarketDetailItem detail : details) {
                    ContentValues row = new MarketDetailItem.Builder()
                            .code(detail.getCode())
                            .exchange(detail.getExchange())
                            .name(detail.getName())
                            .d(detail.getD())
                            .build();
                    DatabaseManager.getInstance().insert("tb_optional", row);
                }
            }
            // This is reached only if every delete and insert returned without throwing, and end()
            // in finally then commits. An exception skips markSuccessful, so the transaction ends
            // uncommitted and false is returned.
            transaction.markSuccessful();
        } catch (Exception e) {
            return false;
        } finally {
            transaction.end();
        }

        return true;
    }

    public Observable<Status> uploadOptional(final boolean force) {
        // firstElement turns the live watch-list query into a one-time snapshot, so each
        // subscription sends at most one request. The payload is built on an io thread.
        return getOptionalStocks()
                .observeOn(Schedulers.io())
                .firstElement()
                .toObservable()
                .flatMap(new Function<List<MarketDetailItem>, ObservableSource<Status>>() {
                    @Override
                    public ObservableSource<Status> apply(List<MarketDetailItem> details) throws Exception {
                        UserConfigApi api = RetrofitClient.getInstance().create(UserConfigApi.class);
                        Map<String, Object> params = new HashMap<>();
                        params.put("name", "marketChoose");
                        // The request body has two keys. name is fixed and config is the watch
                        // list serialised as a JSON array string, one object per stock with name,
                        // code, exchangeCode, d, codeWithEX and the fixed values cur "" and t 0.
                        List<Map<String, Object>> list = new ArrayList<>();
                        for (MarketDetailItem marketDetailItem : details) {
                            Map<String, Object> detail = new HashMap<>();
                            detail.put("name", marketDetailItem.getName());
                            detail.put("code", marketDetailItem.getCode());
                            detail.put("exchangeCode", marketDetailItem.getExchange());
                            detail.put("d", marketDetailItem.getD());
                            detail.put("cur", "");
                            detail.put("t", 0);
                            detail.put("codeWithEX", marketDetailItem.composeSymbol());
                            list.add(detail);
                        }
                        params.put("config", JSON.toJSONString(list));
                        // With force set, the server is called only when the local list is not
                        // empty. An empty list emits a new Status and sends no request. Without
                        // force, every call uploads.
                        if (force) {
                            if (list.size() != 0) {
                                return api.saveConfig(params);
                            } else {
                                return Observable.just(new Status());
                            }
                        } else {
                            return api.saveConfig(params);
                        }
                    }
                });
    }

    @Override
    public Disposable saveMarketCache(List<MarketData> stocks) {
        // Subscribes at once and returns the Disposable. Filtering and serialising run on an io
        // thread, then the JSON is inserted into tb_content under marketVisibleSubList, the row
        // name that getMarketCache reads and observeOptional also writes. An empty input stores
        // the text [].
        return Observable.just(stocks)
                .observeOn(Schedulers.io())
                .map(new Function<List<MarketData>, String>() {
                    @Override
                    public String apply(List<MarketData> stocks) throws Exception {
                        List<MarketData> marketData = new ArrayList<>();
                        // A category with a null name throws inside the map, so the whole save
                        // goes to the error consumer and nothing is written.
                        for (MarketData data : stocks) {
                            //存表时不包含“自选”栏目
                            if (!data.getCateName().equals("自选")) {
                                marketData.add(data);
                            }
                        }
                        return JSON.toJSONString(marketData);
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // An exception from this insert is also routed by RxJava to the error
                        // consumer below, which only logs it.
                        ContentValues dbCache = new DbCache.Builder()
                                .name(PrefKeys.marketVisibleSubList)
                                .val(s)
                                .build();
                        DatabaseManager.getInstance().insert("tb_content", dbCache);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "保存数据出错");
                    }
                });
    }

    @Override
    public boolean saveOptionalList(List<MarketDetailItem> stocks) {
        // Uses the same delete-then-insert rewrite, four stored columns and transaction rules as
        // replaceOptionalList. Here an exception is logged before false is returned.
        BriteDatabase.Transaction transaction = DatabaseManager.getInstance().getTransaction();

        try {
            if (isNotLoggedIn()) {
                DatabaseManager.getInstance().delete("tb_optional_no_login", "");
                for (MarketDetailItem detail : stocks) {
                    ContentValues row = new MarketDetailItem.Builder()
                            .code(detail.getCode())
                            .exchange(detail.getExchange())
                            .name(detail.getName())
                            .d(detail.getD())
                            .build();
                    DatabaseManager.getInstance().insert("tb_optional_no_login", row);
                }
            } else {
                DatabaseManager.getInstance().delete("tb_optional", "");
                for (MarketDetailItem detail : stocks) {
                    ContentValues row = new MarketDetailItem.Builder()
                            .code(detail.getCode())
                            .exchange(detail.getExchange())
                            .name(detail.getName())
                            .d(detail.getD())
                            .build();
                    DatabaseManager.getInstance().insert("tb_optional", row);
                }
            }
            transaction.markSuccessful();
        } catch (Exception e) {
            Logger.e(e, "保存话题状态到数据库失败");
            return false;
        } finally {
            transaction.end();
        }

        return true;
    }

    @Override
    public Observable<Long> addOptional(final String action, final MarketDetailItem marketItem) {
        // Inserts one watch-list row on an io thread after sending a log event tagged with the
        // caller's action text. No existence check is made here, since saveOptional is what counts
        // matches. The emitted Long is what DatabaseManager.insert returns.
        return Observable.just(marketItem)
                .observeOn(Schedulers.io())
                .map(new Function<MarketDetailItem, Long>() {
                    @Override
                    public Long apply(MarketDetailItem item) throws Exception {
                        //发送日志
                        SessionModule.instance().sendLogMarket(marketItem.getCode(), marketItem.getExchange(), action, null);

                        //连接数据库，更新数据
                        if (isNotLoggedIn()) {
                            return DatabaseManager.getInstance().insert("tb_optional_no_login", new MarketDetailItem.Builder()
                                    .code(item.getCode())
                                    .exchange(item.getExchange())
                                    .name(item.getName())
                                    .d(item.getD())
                                    .build());
                        } else {
                            return DatabaseManager.getInstance().insert("tb_optional", new MarketDetailItem.Builder()
                                    .code(item.getCode())
                                    .exchange(item.getExchange())
                                    .name(item.getName())
                                    .d(item.getD())
                                    .build());
                        }
                    }
                });
    }

    @Override
    public Observable<Boolean> saveOptional(final MarketDetailItem item) {
        // Writes nothing: it counts watch-list rows with this code and exchange and emits true
        // when at least one exists, so a count of 2 gives true and 0 gives false. firstElement
        // turns the query into a single answer instead of one that emits again on table changes.
        return Observable.just(item)
                .observeOn(Schedulers.io())
                .flatMap(new Function<MarketDetailItem, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(MarketDetailItem item) throws Exception {
                        //连接数据库，判断数据是否存在
                        if (isNotLoggedIn()) {
                            // Code and exchange are concatenated into the SQL, hence escapeSql.
                            // count(*) always yields exactly one row, which mapToOne turns into
                            // the cnt value.
                            return DatabaseManager.getInstance().query("tb_optional_no_login",
                                    "select count(*) as cnt from tb_optional_no_login where code='"
                                            + escapeSql(item.getCode()) + "' and " + "exchange = '" + escapeSql(item.getExchange()) + "'")
                                    .mapToOne(new Function<Cursor, Long>() {
                                        @Override
                                        public Long apply(Cursor cursor) throws Exception {
                                            return CursorUtils.getLong(cursor, "cnt");
                                        }
                                    })
                                    .map(new Function<Long, Boolean>() {
                                        @Override
                                        public Boolean apply(Long l) throws Exception {
                                            return l != 0;
                                        }
                                    })
                                    .firstElement()
                                    .toObservable();
                        } else {
                            return DatabaseManager.getInstance().query("tb_optional",
                                    "select count(*) as cnt from tb_optional where code='"
                                            + escapeSql(item.getCode()) + "' and " + "exchange = '" + escapeSql(item.getExchange()) + "'")
                                    .mapToOne(new Function<Cursor, Long>() {
                                        @Override
                                        public Long apply(Cursor cursor) throws Exception {
                                            return CursorUtils.getLong(cursor, "cnt");
                                        }
                                    })
                                    .map(new Function<Long, Boolean>() {
                                        @Override
                                        public Boolean apply(Long l) throws Exception {
                                            return l != 0;
                                        }
                                    })
                                    .firstElement()
                                    .toObservable();
                        }
                    }
                });
    }

    /**
     * Fills cates with one entry per sub-category of type, holding its show name and the stocks
     * that its exchange list claims. It then fills commends with the stocks whose code.exchange
     * equals a recommended entry. With stocks null it returns before adding anything, leaving both
     * lists empty.
     */
    private void buildCategories(StockType type, List<StockItem> stocks, List<MarketDetailItem> commends, List<MarketCateItem> cates) {
        if (stocks == null) return;

        //子栏目
        for (StockCate c : type.getList()) {
            MarketCateItem mi = new MarketCateItem();
            mi.setCate(c.getShowname());
            List<MarketDetailItem> items = selectStocksByExchange(c.getExchange(), stocks);
            mi.setSubItems(items);
            cates.add(mi);
        }

        //推荐数据
        for (String str : type.getRecommand()) {
            // The recommendation list sets the order. A stock listed under two sub-categories is
            // added once for each of them, and a recommendation with no matching stock adds
            // nothing. Example: "111.AA" matches a sub-item with code 111 and exchange AA.
            for (MarketCateItem item : cates) {
                for (MarketDetailItem subItem : item.getSubItems()) {
                    if (str.equals(subItem.getCode() + "." + subItem.getExchange())) {
                        commends.add(subItem);
                    }
                }
            }
        }
    }

    private List<MarketDetailItem> selectStocksByExchange(List<String> exchanges, List<StockItem> stocks) {
        List<MarketDetailItem> items = new ArrayList<>();
        for (StockItem stock : stocks) {
            // The key joins exchange and ntype with a dash, so exchange AA with ntype 1 is kept
            // only if exchanges contains "AA-1". Matches keep the order of the stock list.
            if (exchanges.contains(stock.getExchange() + "-" + stock.getNtype())) {
                items.add(new MarketDetailItem(stock.getCn(), stock.getCode(), stock.getExchange(), stock.getDecimal()));
            }
        }
        return items;
    }

    @Override
    public Disposable observeOptional() {
        // Subscribes at once on an io thread, and with no observeOn every step runs there, the
        // final consumer included. The body is gunzipped, parsed into a MarketMenu, persisted,
        // turned into one MarketData per type name, then trimmed and stored as the display cache.
        return new PageRequester().requestPage("https://app-server.example/symbolist_new.txt")
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(ResponseBody body) throws Exception {
                        return new GzipDecoder().decompressToString(body);
                    }
                })
                .map(new Function<String, MarketMenu>() {
                    @Override
                    public MarketMenu apply(String s) throws Exception {
                        return JSON.parseObject(s, MarketMenu.class);
                    }
                })
                .map(new Function<MarketMenu, List<MarketData>>() {
                    @Override
                    public List<MarketData> apply(MarketMenu menu) throws Exception {
                        // Errors in saveMarketMenu's insert loop are caught inside it, so they do
                        // not stop the steps below. The menu JSON put into SpHelper next is what
                        // findStock reads back under the same key.
                        saveMarketMenu(menu);

                        long start = System.currentTimeMillis();

                        //添加行情资讯列表至sp
                        SpHelper.getInstance().putString("tb_market_stock", JsonUtils.toJson(menu));

                        // pl records the type names already handled, so a repeated name keeps only
                        // its first StockType. Each MarketData gets fresh commends and cates
                        // lists, which buildCategories fills in place.
                        List<String> pl = new ArrayList<>();
                        List<MarketData> data = new ArrayList<>();
                        for (StockType type : menu.getAll_type()) {
                            if (!pl.contains(type.getName())) {
                                pl.add(type.getName());
                                MarketData md = new MarketData();
                                data.add(md);
                                md.setCateName(type.getName());
                                List<MarketDetailItem> ditem = new ArrayList<>();
                                md.setCommends(ditem);
                                List<MarketCateItem> citem = new ArrayList<>();
                                md.setCates(citem);
                                buildCategories(type, menu.getAll_stock(), ditem, citem);
                            }
                        }

                        long cost = System.currentTimeMillis() - start;
                        Log.i(TAG, "耗时: " + cost);

                        return data;
                    }
                })
                .subscribe(new Consumer<List<MarketData>>() {
                    @Override
                    public void accept(List<MarketData> data) throws Exception {
                        long start = System.currentTimeMillis();
                        // A null or empty result writes nothing and leaves any earlier cache row
                        // as it was.
                        if (data != null && data.size() != 0) {
                            // Copies each category so that the stored version keeps every
                            // recommendation but at most five stocks per sub-category.
                            List<MarketData> marketData = new ArrayList<>();
                            for (MarketData cates : data) {
                                MarketData market = new MarketData();
                                market.setCateName(cates.getCateName());
                                market.setCommends(cates.getCommends());
                                List<MarketCateItem> marketCates = new ArrayList<>();
                                for (MarketCateItem item : cates.getCates()) {
                                    MarketCateItem cateItem = new MarketCateItem();
                                    cateItem.setCate(item.getCate());
                                    if (item.getSubItems() != null) {
                                        // Example: 12 sub-items store the first 5 and 3 store all
                                        // 3, while a null sub-item list is left unset on the copy.
                                        // The copy into a new ArrayList detaches it from the
                                        // subList view.
                                        int size = item.getSubItems().size();
                                        size = Math.min(size, 5);
                                        cateItem.setSubItems(new ArrayList<>(item.getSubItems().subList(0, size)));
                                    }
                                    marketCates.add(cateItem);
                                }
                                market.setCates(marketCates);
                                marketData.add(market);
                            }
                            // This trimmed list goes under the same row name that saveMarketCache
                            // writes and getMarketCache reads.
                            String json = JSON.toJSONString(marketData);
                            ContentValues dbCache = new DbCache.Builder()
                                    .name(PrefKeys.marketVisibleSubList)
                                    .val(json)
                                    .build();
                            DatabaseManager.getInstance().insert("tb_content", dbCache);
                            try {
                                long cost = System.currentTimeMillis() - start;
                                Log.i(TAG, "耗时: " + cost);
                            } catch (Exception e) {
                                Logger.e(e, "保存话题状态到数据库失败");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures in download, gunzip, parsing or the map steps end here, as do
                        // exceptions thrown in the consumer above. They are only logged and no
                        // cache is written.
                        Logger.e(throwable, "解析行情订阅列表读取symbolist.txt失败");
                    }
                });
    }

    /** 保存行情列表结构 */
    private void saveMarketMenu(MarketMenu menu) {
        // Rebuilds tb_market so that every stock becomes one row. Its main and sub category come
        // from the first type and sub-category, in menu order, whose exchange list contains the
        // stock's exchange-ntype key.
        List<StockItem> all_stock = menu.getAll_stock();
        List<StockType> all_type = menu.getAll_type();

        // This delete runs before getTransaction, outside the transaction that covers the inserts.
        DatabaseManager.getInstance().delete("tb_market", "");

        BriteDatabase.Transaction transaction = DatabaseManager.getInstance().getTransaction();

        try {
            for (StockItem item : all_stock) {
                MarketDetailItem detailItem = new MarketDetailItem(item.getCn(), item.getCode(), item.getExchange(), item.getDecimal());
                for (StockType stockType : all_type) {
                    // canBreak carries a match out of the inner loop so that the outer loop stops
                    // too. A stock that no sub-category claims is still inserted, without the
                    // categories set here.
                    boolean canBreak = false;
                    for (StockCate stockCate : stockType.getList()) {
                        if (stockCate.getExchange().contains(item.getExchange() + "-" + item.getNtype())) {
                            canBreak = true;
                            detailItem.setMainCate(stockType.getName());
                            detailItem.setSubCate(stockCate.getShowname());
                            break;
                        }
                    }
                    if (canBreak) {
                        break;
                    }
                }
                DatabaseManager.getInstance()
                        .insert("tb_market", new MarketDetailItem.Builder()
                                .code(detailItem.getCode())
                                .exchange(detailItem.getExchange())
                                .name(detailItem.getName())
                                .d(detailItem.getD())
                                .mainCate(detailItem.getMainCate())
                                .subCate(detailItem.getSubCate())
                                .fullCode(detailItem.composeSymbol()) // 拼接code
                                .build());
            }
            transaction.markSuccessful();
        } catch (Exception e) {
            // Exceptions are only printed. The transaction then ends without markSuccessful, so
            // the inserts are not committed, and the caller is not told.
            e.printStackTrace();
        } finally {
            transaction.end();
        }
    }

    @Override
    public Observable<MarketDetailItem> findStock(final String code, final String exchange) {
        // Searches the menu JSON saved by observeOptional, not tb_market, on the subscribing
        // thread. The first stock with equal code and exchange is emitted and the stream
        // completes. With no stored menu or no match it neither emits nor completes, and a null
        // code throws, which Observable.create turns into onError.
        return Observable.create(new ObservableOnSubscribe<MarketDetailItem>() {
            @Override
            public void subscribe(ObservableEmitter<MarketDetailItem> emitter) throws Exception {
                String stockJson = SpHelper.getInstance().getStringValue("tb_market_stock", "");
                MarketMenu menu = JsonUtils.fromJson(stockJson, MarketMenu.class);
                if (menu != null) {
                    MarketDetailItem foundItem = null;
                    for (StockItem item : menu.getAll_stock()) {
                        if (code.equals(item.getCode()) &&
                                exchange.equals(item.getExchange())) {
                            foundItem = new MarketDetailItem(item.getCn(), item.getCode(), item.getExchange(), item.getDecimal());
                            break;
                        }
                    }
                    if (foundItem != null) {
                        emitter.onNext(foundItem);
                        //结束完入流程
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    @Override
    public Observable<List<MarketData>> getMarketCache() {
        // Reads the tb_content row named marketVisibleSubList, and every emission parses the
        // stored JSON array into new MarketData objects.
        String sql = "select * from tb_content where name='" + PrefKeys.marketVisibleSubList + "'";
        return DatabaseManager.getInstance()
                .query("tb_content", sql)
                .mapToOne(DbCache.MAPPER)
                .map(new Function<DbCache, List<MarketData>>() {
                    @Override
                    public List<MarketData> apply(DbCache dbCache) throws Exception {
                        return JSON.parseArray(dbCache.getVal(), MarketData.class);
                    }
                });
    }

    @Override
    public Observable<List<MarketDetailItem>> getAllStocks() {
        // Maps every tb_market row to a MarketDetailItem. As a sqlbrite query it can emit a new
        // list after changes to the table, such as the rebuild in saveMarketMenu.
        return DatabaseManager.getInstance()
                .query("tb_market", "select * from tb_market")
                .mapToList(MarketDetailItem.MAPPER);
    }

    @Override
    public Observable<List<MarketDetailItem>> getStocksByCate(String mainCate, String subCate) {
        // Matches rows whose main_cate and sub_cate equal the arguments exactly. escapeSql keeps a
        // quote in a name from ending the literal.
        String sql = "select * from tb_market where main_cate='" + escapeSql(mainCate) + "' and sub_cate='" + escapeSql(subCate) + "'" ;
        return DatabaseManager.getInstance()
                .query("tb_market", sql)
                .mapToList(MarketDetailItem.MAPPER);
    }

    @Override
    public Observable<Map<String, MarketDetailItem>> getStockMap() {
        // Keys each stock by composeSymbol. When two rows give the same symbol, the later one in
        // the list wins.
        return getAllStocks().map(new Function<List<MarketDetailItem>, Map<String, MarketDetailItem>>() {
            @Override
            public Map<String, MarketDetailItem> apply(List<MarketDetailItem> marketDetailItems) throws Exception {
                Map<String, MarketDetailItem> stockMap = new HashMap<>();
                for (MarketDetailItem item : marketDetailItems) {
                    stockMap.put(item.composeSymbol(), item);
                }
                return stockMap;
            }
        });
    }

    public Observable<Map<String, MarketDetailItem>> getStockMapByCodes(List<String> codes) {
        StringBuilder sql = new StringBuilder();
        // Each entry must be code and exchange joined by a dot: parts 0 and 1 are used, and an
        // entry without a dot throws ArrayIndexOutOfBoundsException. For ["111.AA","222.BB"] the
        // SQL becomes select * from tb_market where (code = '111' and exchange = 'AA') or (code =
        // '222' and exchange = 'BB'). An empty list adds no where clause, so every row is
        // returned.
        sql.append(String.format("select * from %s ", "tb_market"));
        for (String code : codes) {
            // The first entry opens the where clause and each later entry adds an or branch.
            if (codes.indexOf(code) == 0) {
                sql.append(String.format("where (code = '%s' and exchange = '%s') ",
                        escapeSql(code.split("\\.")[0]),
                        escapeSql(code.split("\\.")[1])));
            } else {
                sql.append(String.format("or (code = '%s' and exchange = '%s') ",
                        escapeSql(code.split("\\.")[0]),
                        escapeSql(code.split("\\.")[1])));
            }
        }
        return DatabaseManager.getInstance()
                .query("tb_market", sql.toString())
                .mapToList(MarketDetailItem.MAPPER)
                .map(new Function<List<MarketDetailItem>, Map<String, MarketDetailItem>>() {
                    @Override
                    public Map<String, MarketDetailItem> apply(List<MarketDetailItem> marketDetailItems) throws Exception {
                        // Keys are composeSymbol values, as in getStockMap.
                        Map<String, MarketDetailItem> map = new HashMap<>();
                        for (MarketDetailItem item : marketDetailItems) {
                            map.put(item.composeSymbol(), item);
                        }
                        return map;
                    }
                });
    }

    @Override
    public Observable<List<MarketDetailItem>> getOptionalStocks() {
        // The table is chosen once, when this method is called, and the returned query keeps
        // reading that table even if the login state changes later.
        if (isNotLoggedIn()) {
            return DatabaseManager.getInstance()
                    .query("tb_optional_no_login", "select * from tb_optional_no_login")
                    .mapToList(MarketDetailItem.MAPPER);
        } else {
            return DatabaseManager.getInstance()
                    .query("tb_optional", "select * from tb_optional")
                    .mapToList(MarketDetailItem.MAPPER);
        }
    }
}
