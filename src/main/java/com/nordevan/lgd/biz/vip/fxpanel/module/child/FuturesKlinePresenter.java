/*
 * Drives one futures panel: it registers listeners on the shared HandleMsg socket hub, asks it for
 * quote, stock-watch and K-line subscriptions, and turns the replies into chart, quote and
 * sentiment calls on the view. loadFutures looks up the instrument's decimal places first and only
 * then subscribes to the live quote and K-line streams, because both views need that precision.
 * onShow asks for time type 4 bars of aliasSymbol and time type 1 bars of comexSymbol.
 * onFirstKLine seeds minuteKLines or hourKLines with the first batch and requests history;
 * onGetHistoryFile downloads, gunzips and decodes history files, and handleMinuteTotal or
 * handleHourTotal merge them into the same arrays before drawing. cancelPolling removes the
 * listeners and clears the stream subscriptions.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module.child;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Log;

import com.nordevan.lgd.biz.market.MarketRepositoryImpl;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.vip.fxpanel.api.FxPanelApi;
import com.nordevan.lgd.biz.vip.fxpanel.callback.EmptyStockWatchListener;
import com.nordevan.lgd.biz.calendar.bean.DetailData;
import com.nordevan.lgd.biz.vip.fxpanel.entity.ExpectationGroup;
import com.nordevan.lgd.biz.vip.fxpanel.entity.FirmOffer;
import com.nordevan.lgd.biz.vip.fxpanel.entity.Futures;
import com.nordevan.lgd.biz.vip.fxpanel.entity.SearchParamReq;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.BarChart;
import com.nordevan.lgd.biz.vip.fxpanel.widget.chart.LineChart;
import com.nordevan.lgd.common.gzip.GzipDecoder;
import com.nordevan.lgd.common.remote.PageRequester;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.MsgPacket;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.nordevan.lgd.net.socket.bean.KLine;
import com.nordevan.lgd.net.socket.bean.KlineQuote;
import com.nordevan.lgd.net.socket.bean.S_KLine;
import com.nordevan.lgd.net.socket.listener.OnKLineQuoteListener;
import com.nordevan.lgd.net.socket.listener.OnStockWatchListener;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.lgd.support.util.NumberUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter for one Futures item; the two symbols it reads at construction decide which socket
 * messages each callback accepts.
 */
public class FuturesKlinePresenter implements DingPanChildContract.Presenter {

    private static final String TAG = "b";
    /**
     * Socket listener callbacks hand their results to the view through this handler, so view
     * methods run on the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int maxCount = 5;
    private DingPanChildContract.View view;
    /**
     * Keyed by KLine.iTime, so two bars with the same time occupy one slot. The same object is
     * also the lock for onFirstKLine and mergeMinute, which touch it from different threads.
     */
    private LongSparseArray<KLine> minuteKLines; // 1分钟K线
    /**
     * Keyed by KLine.iTime like minuteKLines; filled by onFirstKLine for time type 4 and merged by
     * mergeHour.
     */
    private LongSparseArray<KLine> hourKLines; // 1小时K线
    private Futures futures;
    /**
     * Holds the running merge from handleMinuteTotal. A new first batch disposes it, so a merge of
     * older history cannot write into the array after it has been cleared.
     */
    private Disposable minuteDisposable;
    /**
     * Holds the running merge from handleHourTotal; onFirstKLine disposes it for the same reason
     * as minuteDisposable.
     */
    private Disposable hourDisposable;
    /**
     * Split on "." in loadFutures and must yield at least two parts. It is also the code for the
     * stock watch, the advanced quote and the time type 4 K-line subscription.
     */
    private String aliasSymbol; // 别名
    /**
     * Code used only for the time type 1 K-line subscription and the bar chart; when empty, no
     * type 1 data is requested or accepted.
     */
    private String comexSymbol;
    /**
     * refresh replaces this subscription each time, disposing the previous one first so only one
     * verify stream is live.
     */
    private Disposable vertifyQuoteDisposable;
    /**
     * Holds the stock-detail, quote and K-line stream subscriptions; loadFutures and cancelPolling
     * both clear it, which disposes every member.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Receives K-line replies from HandleMsg for every code; each callback filters by code and
     * time type, so replies for other panels are ignored.
     */
    private OnKLineQuoteListener kLineQuoteListener = new OnKLineQuoteListener() {
        @Override
        public void onFirstKLine(final String strCode, final int iTimeType, List<KLine> klines) {
            // A null batch is treated as empty so the sort, the loops and the size check below
            // still run.
            if (klines == null) klines = new ArrayList<>();
            Log.i(TAG, "onFirstKLine: " + strCode + ", " + iTimeType + ", " + klines.size());
            // Both the non-empty check and the code match are needed: an empty comexSymbol never
            // matches, even if a reply carries an empty code.
            if (!TextUtils.isEmpty(comexSymbol) && comexSymbol.equals(strCode) && iTimeType == 1) {
                // Sorts ascending by iTime, so get(0) below is the earliest bar of the batch.
                Collections.sort(klines, new Comparator<KLine>() {
                    @Override
                    public int compare(KLine o1, KLine o2) {
                        return (int) (o1.iTime - o2.iTime);
                    }
                });
                // Cancels any merge still running from an earlier history download before the
                // array is rebuilt from this batch.
                if (minuteDisposable != null) minuteDisposable.dispose();
                // Locked because mergeMinute reads and appends to the same array on a worker
                // thread.
                synchronized (minuteKLines) {
                    minuteKLines.clear();
                    for (KLine kLine : klines) {
                        if (kLine != null) {
                            minuteKLines.put(kLine.iTime, kLine);
                        }
                    }
                }
                final List<OHLCEntity> entities = new ArrayList<>();
                // The earliest bar time of this batch, or, when the batch is empty, the current
                // time in milliseconds plus the timezone offset, divided by 1000 into seconds. For
                // example, batch times 1200 and 1260 give 1200.
                long endTime = klines.size() > 0 ? klines.get(0).iTime : (System.currentTimeMillis() + DateUtils.timezoneOffset()) / 1000L;
                // Asks for the history file list of the same code and time type, using endTime as
                // computed above.
                HandleMsg.getInstance().requestFindHistoryFile(comexSymbol, (byte) iTimeType, endTime, 1, (byte) -1);
                for (KLine kLine : klines) {
                    entities.add(new OHLCEntity(kLine));
                }
                toBarChartBeans(entities);
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            } else if (!TextUtils.isEmpty(aliasSymbol) && aliasSymbol.equals(strCode) && iTimeType == 4) {
                Collections.sort(klines, new Comparator<KLine>() {
                    @Override
                    public int compare(KLine o1, KLine o2) {
                        return (int) (o1.iTime - o2.iTime);
                    }
                });
                // Disposes the pending hour merge before hourKLines is cleared, for the same
                // reason as the minute branch.
                if (hourDisposable != null) hourDisposable.dispose();
                hourKLines.clear();
                for (KLine kLine : klines) {
                    if (kLine != null) {
                        hourKLines.put(kLine.iTime, kLine);
                    }
                }
                final List<OHLCEntity> entities = new ArrayList<>();
                // Same rule as the minute branch: earliest batch time, or the current time
                // converted to seconds when the batch is empty.
                long endTime = klines.size() > 0 ? klines.get(0).iTime : (System.currentTimeMillis() + DateUtils.timezoneOffset()) / 1000L;
                HandleMsg.getInstance().requestFindHistoryFile(aliasSymbol, (byte) iTimeType, endTime, 1, (byte) -1);
                for (KLine kLine : klines) {
                    entities.add(new OHLCEntity(kLine));
                }
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        Log.i(TAG, "最新K线图数据: " + JsonUtils.toJson(entities));
                    }
                });
            }
        }

        // Downloads each listed history file, decompresses it, decodes it into K-lines and
        // collects the results; after every file has finished, the merged set goes to the minute
        // or hour handler according to the time type.
        @SuppressLint("CheckResult")
        @Override
        public void onGetHistoryFile(String strCode, int iTimeType, List<String> strFid, int iNeedRecordHisData) {
            Log.i(TAG, "onGetHistoryFile: " + iTimeType);
            // A final copy of the time type so the observer below can read it in onComplete.
            final int timeType = iTimeType;
            // One inner stream per file id. flatMap can interleave the files, so the collected
            // bars carry no guaranteed order; the merge step sorts them afterwards.
            Observable.fromIterable(strFid)
                    .flatMap(new Function<String, ObservableSource<ResponseBody>>() {

                        @Override
                        public ObservableSource<ResponseBody> apply(String s) throws Exception {
                            return fetchPage(s);
                        }

                        public ObservableSource<ResponseBody> fetchPage(String fid) throws Exception {
                            // Each file id is fetched with a new PageRequester as a ResponseBody
                            // stream.
                            return new PageRequester().requestPage(fid);
                        }
                    })
                    .flatMap(new Function<ResponseBody, ObservableSource<byte[]>>() {

                        @Override
                        public ObservableSource<byte[]> apply(ResponseBody responseBody) throws Exception {
                            return decompress(responseBody);
                        }

                        public ObservableSource<byte[]> decompress(ResponseBody responseBody) throws Exception {
                            // Turns the gzip-compressed response body into the raw record bytes.
                            return new GzipDecoder().decompressToBytes(responseBody);
                        }
                    })
                    .map(new Function<byte[], List<KLine>>() {

                        @Override
                        public List<KLine> apply(byte[] bytes) throws Exception {
                            return decodeKLines(bytes);
                        }

                        // Wraps the whole buffer in a MsgPacket and reads S_KLine records from it
                        // in sequence. The loop count comes only from the counter, which advances
                        // 48 per record, not from how many bytes read consumes. So a 480-byte
                        // buffer yields 10 KLine objects, and a 490-byte buffer yields 11.
                        public List<KLine> decodeKLines(byte[] data) throws Exception {
                            MsgPacket msg = new MsgPacket(data.length);
                            msg.Initialize(data, data.length);
                            int i = 0;
                            List<KLine> lines = new ArrayList<>();
                            KLine item;
                            S_KLine klineServer;
                            while (i < data.length) {
                                klineServer = new S_KLine();
                                klineServer.read(msg);
                                item = new KLine(klineServer);
                                // 每条K线记录占48字节
                                i += 48;
                                lines.add(item);
                            }
                            return lines;
                        }
                    })
                    .compose(HttpTransformers.applySchedulers())
                    .subscribe(new io.reactivex.observers.DisposableObserver<List<KLine>>() {
                        // Accumulates the bars of every file for this single call; it is reset in
                        // onStart.
                        List<KLine> lines = new ArrayList<>();

                        @Override
                        public void onNext(List<KLine> list) {
                            addLines(list);
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();
                            lines.clear();
                        }

                        public void addLines(List<KLine> list) {
                            lines.addAll(list);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed download or decode is only printed; onComplete is then not
                            // called, so the charts keep their current data.
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                            if (timeType == 1 && lines.size() > 0) {
                                handleMinuteTotal(lines);
                            } else if (timeType == 4 && lines.size() > 0) {
                                handleHourTotal(lines);
                            }
                        }
                    });
        }
    };
    /**
     * Each callback parses the JSON text passed as strCode and forwards the result with its symbol
     * to the view on the main thread. Any parse failure is printed and nothing is shown.
     */
    private OnStockWatchListener stockWatchListener = new EmptyStockWatchListener() {

        @Override
        public void onOpportunity(String strCode, String symbol) {
            Log.i(TAG, "onOpportunity: " + strCode);
            try {
                JSONObject object = new JSONObject(strCode);
                final int opportunity = object.getInt("opportunity");
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        view.showIncreasePercent(opportunity, symbol);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEmotionalReport(String strCode, String symbol) {
            Log.i(TAG, "onEmotionalReport: " + strCode);
            try {
                JSONObject object = new JSONObject(strCode);
                JSONArray array = object.getJSONArray("ssi");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    String broker = item.getString("broker");
                    if ("average".equals(broker)) {
                        final double value = item.getDouble("value");
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                view.showCategoryPrice(NumberUtils.toFloat(value), symbol);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFirmBargain(String strCode, String symbol) {
            Log.i(TAG, "onFirmBargain: " + strCode);
            try {
                final FirmOffer offer = JsonUtils.fromJson(strCode, FirmOffer.class);
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        view.showFirmOffer(offer, symbol);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * futures must be non-null. Both symbols are copied once here, so later changes to the Futures
     * object do not affect which codes are requested or matched.
     */
    FuturesKlinePresenter(DingPanChildContract.View view, Futures futures) {
        this.view = view;
        this.minuteKLines = new LongSparseArray<>();
        this.hourKLines = new LongSparseArray<>();
        this.futures = futures;
        this.aliasSymbol = this.futures.getAlias_symbol();
        this.comexSymbol = this.futures.getComex_symbol();
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void selectCategory(String category) {
        //请求分类下的期望值列表
        FxPanelApi.getExpectationGroups(category)
                .compose(view.bindFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new DialogHttpObserver<List<ExpectationGroup>>() {
                    @Override
                    protected void onSuccess(@Nullable List<ExpectationGroup> objects) throws Exception {
                        if (objects != null) {
                            Log.v(TAG, "requestExceptionGroupList: " + objects.size());
                            view.showExpectations(objects);
                        }
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadFutures() {
        // Removing before adding keeps a repeated call from leaving the same listener registered
        // twice.
        HandleMsg.getInstance().removeOnStockWatchListener(stockWatchListener);
        HandleMsg.getInstance().removeOnKLineQuoteListener(kLineQuoteListener);
        HandleMsg.getInstance().addOnStockWatchListener(stockWatchListener);
        HandleMsg.getInstance().addOnKLineQuoteListener(kLineQuoteListener);
        // Disposes the detail, quote and K-line subscriptions from a previous call before new ones
        // are added.
        disposables.clear();
        //获取商品品种的股票信息
        String[] symbols = StringUtils.split(aliasSymbol, ".");
        if (symbols == null || symbols.length < 2) return;
        // The first two parts are passed to findStock; the quote and K-line subscriptions are
        // created only inside its success callback, because both need the decimal count it
        // returns.
        Disposable detailDisposable = new MarketRepositoryImpl().findStock(symbols[0], symbols[1])
                .compose(HttpTransformers.applySchedulers())
                .compose(view.bindFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<MarketDetailItem>() {
                    @Override
                    public void accept(MarketDetailItem item) throws Exception {
                        Log.i(TAG, "保留位数: " + item.getD());
                        // Decimal places for this instrument, captured by both inner subscribers
                        // and passed to showFutures and showLineChart.
                        final int decimals = item.getD();

                        //获取动态报价信号
                        Disposable priceDisposable = HandleMsg.getInstance().getAdvancedQuote()
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .compose(view.<AdvancedQuote>bindFragmentEvent(FragmentEvent.DESTROY))
                                .subscribe(new Consumer<AdvancedQuote>() {

                                    @Override
                                    public void accept(AdvancedQuote advancedQuote) throws Exception {
                                        handleQuote(advancedQuote);
                                    }

                                    public void handleQuote(AdvancedQuote advancedQuote) throws Exception {
                                        // The quote stream carries every subscribed code, so only
                                        // quotes for this futures' alias symbol are shown.
                                        if (advancedQuote.strCode.equals(futures.getAlias_symbol())) {
                                            Log.v(TAG, "报价: " + JsonUtils.toJson(advancedQuote));
                                            // Builds a one-bar entity from the live quote. The
                                            // current price serves as close, and each string field
                                            // becomes "0" through toStringOrZero when its value is
                                            // missing.
                                            OHLCEntity entity = new OHLCEntity();
                                            entity.setOpen(advancedQuote.iOpen);
                                            entity.setHigh(advancedQuote.iHigh);
                                            entity.setLow(advancedQuote.iLow);
                                            entity.setClose(advancedQuote.iCurPrice);
                                            entity.setStrAmount(NumberUtils.toStringOrZero(advancedQuote.iRiseFall));
                                            entity.setStrPer(NumberUtils.toStringOrZero(advancedQuote.iRiseFallPercent));
                                            entity.setStrOpen(NumberUtils.toStringOrZero(advancedQuote.iOpen));
                                            entity.setStrHigh(NumberUtils.toStringOrZero(advancedQuote.iHigh));
                                            entity.setStrLow(NumberUtils.toStringOrZero(advancedQuote.iLow));
                                            entity.setStrClose(NumberUtils.toStringOrZero(advancedQuote.iCurPrice));
                                            view.showFutures(futures, advancedQuote, entity, decimals);
                                        }
                                    }
                                }, new Consumer<Throwable>() {

                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        handleError(throwable);
                                    }

                                    public void handleError(Throwable throwable) throws Exception {
                                        Log.e(TAG, "获取报价信息失败");
                                        throwable.printStackTrace();
                                    }
                                });
                        // Added to the composite so the next loadFutures or cancelPolling disposes
                        // it.
                        disposables.add(priceDisposable);

                        //请求动态报价信号
                        if (!TextUtils.isEmpty(aliasSymbol)) {
                            // The quote subscription request is sent only when an alias symbol
                            // exists.
                            HandleMsg.getInstance().requestAdvancedQuote(new String[]{aliasSymbol}, 3000);
                        }

                        //获取成交信号
                        Disposable klineDisposable = HandleMsg.getInstance().getKlineQuote()
                                .filter(new Predicate<KLine>() {
                                    @Override
                                    public boolean test(KLine kLine) throws Exception {
                                        // Bars with a zero time are dropped before they reach the
                                        // chart handlers.
                                        return kLine.iTime != 0;
                                    }
                                })
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .compose(view.<KLine>bindFragmentEvent(FragmentEvent.DESTROY))
                                .subscribe(new Consumer<KLine>() {
                                    @Override
                                    public void accept(KLine kLine) throws Exception {
                                        handleKLine(kLine);
                                    }

                                    public void handleKLine(KLine kLine) throws Exception {
                                        Log.v(TAG, "成交量###: " + JsonUtils.toJson(kLine));
                                        // Routes a single live bar. With a positive size,
                                        // comexSymbol and type 1 produce one bar in the bar chart;
                                        // aliasSymbol and type 4 produce one line point drawn with
                                        // the instrument's decimals. Anything else is ignored.
                                        if (kLine.iSize > 0 && !TextUtils.isEmpty(comexSymbol) && comexSymbol.equals(kLine.strCode) && kLine.iTimeType == 1) {
                                            view.showBarChart(toBarPoint(kLine));
                                        } else if (kLine.iSize > 0 && aliasSymbol.equals(kLine.strCode) && kLine.iTimeType == 4) {
                                            view.showLineChart(toLinePoint(kLine), decimals);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        handleError(throwable);
                                    }

                                    public void handleError(Throwable throwable) throws Exception {
                                        Log.e(TAG, "获取成交量失败");
                                        throwable.printStackTrace();
                                    }
                                });
                        disposables.add(klineDisposable);
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(detailDisposable);
    }

    @Override
    public void onShow() {
        if (!TextUtils.isEmpty(aliasSymbol)) {
            HandleMsg.getInstance().requestStockWatch(aliasSymbol);
        }
        List<KlineQuote> klineQuotes = new ArrayList<>();
        if (!TextUtils.isEmpty(aliasSymbol)) {
            klineQuotes.add(new KlineQuote(aliasSymbol, 4));
        }
        if (!TextUtils.isEmpty(comexSymbol)) {
            klineQuotes.add(new KlineQuote(comexSymbol, 1));
        }
        // Copies the list into an array in list order, alias first, so the request carries zero,
        // one or two entries.
        KlineQuote[] quotes = new KlineQuote[klineQuotes.size()];
        for (int i = 0; i < klineQuotes.size(); i++) {
            quotes[i] = klineQuotes.get(i);
        }
        HandleMsg.getInstance().requestKlineQuote(quotes, 1000);
        Log.i(TAG, "onFirstKLine -> Go");
    }

    @Override
    public void cancelPolling() {
        disposables.clear();
        HandleMsg.getInstance().removeOnStockWatchListener(stockWatchListener);
        HandleMsg.getInstance().removeOnKLineQuoteListener(kLineQuoteListener);
        HandleMsg.getInstance().cancelStockWatch();
    }

    @Override
    public void selectCategoryWithCode(String categoryId, final String code) {
        FxPanelApi.getCalendarData(categoryId, code)
                .compose(view.bindFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new DialogHttpObserver<List<DetailData>>() {
                    @Override
                    protected void onSuccess(@Nullable List<DetailData> calendarDatas) throws Exception {
                        if (calendarDatas == null) calendarDatas = new ArrayList<>();
                        Log.v(TAG, "日历数据: " + calendarDatas.size());
                        view.showCalendar(calendarDatas);
                    }
                });
    }

    @Override
    public void refresh() {
        if (vertifyQuoteDisposable != null) vertifyQuoteDisposable.dispose();
        vertifyQuoteDisposable = HandleMsg.getInstance().getVertifyQuoteSubjectSocket()
                .compose(HttpTransformers.<Boolean>applySchedulers())
                .compose(view.bindFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        handleVerify(aBoolean);
                    }

                    public void handleVerify(Boolean aBoolean) throws Exception {
                        Log.i(TAG, "accept: " + aBoolean);
                        if (aBoolean) view.showEmptyState();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Makes one bar per entity while tracking the largest volume. If no volume is above zero,
     * including for an empty list, the whole result is emptied. For example, volumes 0 and 0 give
     * no bars, while 0 and 5 give two bars.
     */
    private List<BarChart.BarData> toBarChartBeans(List<OHLCEntity> list) {
        List<BarChart.BarData> barDatas = new ArrayList<>();
        float maxVolume = 0;
        for (OHLCEntity item : list) {
            barDatas.add(toBarPoint(item));
            maxVolume = Math.max(maxVolume, item.getVolume());
        }
        if (maxVolume <= 0) {
            barDatas.clear();
        }
        return barDatas;
    }

    /**
     * The entity's unix time is in seconds and the chart point takes milliseconds, so it is
     * multiplied by 1000.
     */
    private LineChart.DataPoint toLinePoint(OHLCEntity item) {
        return new LineChart.DataPoint(item.getClose(), item.getUnixTime() * 1000L);
    }

    /**
     * Wraps a live KLine in an OHLCEntity so the conversion matches the one used for batch data.
     */
    private LineChart.DataPoint toLinePoint(KLine kLine) {
        OHLCEntity item = new OHLCEntity(kLine);
        Log.i(TAG, "covertLineChartBean: " + kLine.fClose + ", " + item.strClose + ", " + item.getClose());
        return toLinePoint(item);
    }

    /**
     * Labels the bar with the hour and minute of its time, converted from seconds to milliseconds;
     * the bar height is the volume.
     */
    private BarChart.BarData toBarPoint(OHLCEntity item) {
        BarChart.BarData barData = new BarChart.BarData();
        barData.label = DateUtils.formatTime(item.getUnixTime() * 1000L, "HH:mm");
        barData.value = item.getVolume();
        return barData;
    }

    private BarChart.BarData toBarPoint(KLine kLine) {
        OHLCEntity item = new OHLCEntity(kLine);
        return toBarPoint(item);
    }

    /**
     * Works on a copy of the downloaded bars. Under the minuteKLines lock, history bars are added
     * only for times not yet present, so bars from the first batch keep their slot. The snapshot
     * is then rebuilt from the whole array, sorted, converted to entities and then to bars, and
     * handed to showBarChartData through the scheduler transformer.
     */
    private void handleMinuteTotal(List<KLine> lines) {
        Log.i(TAG, "handlerMinuteTotal: " + lines.size());
        final List<KLine> snapshot = new ArrayList<>(lines);
        minuteDisposable = Observable.just(snapshot)
                .map(new Function<List<KLine>, List<OHLCEntity>>() {

                    @Override
                    public List<OHLCEntity> apply(List<KLine> kLines) throws Exception {
                        return mergeMinute(kLines);
                    }

                    public List<OHLCEntity> mergeMinute(List<KLine> lines) throws Exception {
                        synchronized (minuteKLines) {
                        for (KLine kLine : snapshot) {
                            if (kLine != null && !minuteKLines.containsKey(kLine.iTime)) {
                                // LongSparseArray.append falls back to an ordinary keyed insert
                                // when the key is not larger than every existing key, so the array
                                // stays ordered by time.
                                minuteKLines.append(kLine.iTime, kLine);
                            }
                        }
                        // The snapshot is reused as the output list: it now receives every bar in
                        // the array, not only the downloaded ones.
                        snapshot.clear();
                        for (int i = 0; i < minuteKLines.size(); i++) {
                            KLine kLine = minuteKLines.valueAt(i);
                            snapshot.add(kLine);
                        }
                        }
                        // KLineTimeComparator puts null entries first and the rest in ascending
                        // time; nulls are then skipped when the entities are built.
                        Collections.sort(snapshot, new KLineTimeComparator());
                        List<OHLCEntity> entities = new ArrayList<>();
                        for (KLine kLine : snapshot) {
                            if (kLine != null) {
                                entities.add(new OHLCEntity(kLine));
                            }
                        }
                        return entities;
                    }
                })
                .map(new Function<List<OHLCEntity>, List<BarChart.BarData>>() {

                    @Override
                    public List<BarChart.BarData> apply(List<OHLCEntity> entities) throws Exception {
                        return convert(entities);
                    }

                    public List<BarChart.BarData> convert(List<OHLCEntity> entities) throws Exception {
                        return toBarChartBeans(entities);
                    }
                })
                .compose(HttpTransformers.<List<BarChart.BarData>>applySchedulers())
                .subscribe(new Consumer<List<BarChart.BarData>>() {

                    @Override
                    public void accept(List<BarChart.BarData> barDatas) throws Exception {
                        handleBars(barDatas);
                    }

                    public void handleBars(List<BarChart.BarData> barDatas) throws Exception {
                        view.showBarChartData(barDatas);
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Same merge as handleMinuteTotal, applied to hourKLines. Existing times keep their bar, and
     * the full sorted set becomes entities, which go to markEventPoints instead of a bar chart.
     */
    private void handleHourTotal(List<KLine> lines) {
        Log.i(TAG, "handlerHourTotal: " + lines.size());
        final List<KLine> snapshot = new ArrayList<>(lines);
        hourDisposable = Observable.just(snapshot)
                .map(new Function<List<KLine>, List<OHLCEntity>>() {

                    @Override
                    public List<OHLCEntity> apply(List<KLine> kLines) throws Exception {
                        return mergeHour(kLines);
                    }

                    public List<OHLCEntity> mergeHour(List<KLine> lines) throws Exception {
                        for (KLine kLine : snapshot) {
                            if (kLine != null && !hourKLines.containsKey(kLine.iTime)) {
                                hourKLines.append(kLine.iTime, kLine);
                            }
                        }
                        snapshot.clear();
                        for (int i = 0; i < hourKLines.size(); i++) {
                            KLine kLine = hourKLines.valueAt(i);
                            snapshot.add(kLine);
                        }
                        Collections.sort(snapshot, new KLineTimeComparator());
                        List<OHLCEntity> entities = new ArrayList<>();
                        for (KLine kLine : snapshot) {
                            if (kLine != null) {
                                entities.add(new OHLCEntity(kLine));
                            }
                        }
                        return entities;
                    }
                })
                .compose(HttpTransformers.<List<OHLCEntity>>applySchedulers())
                .subscribe(new Consumer<List<OHLCEntity>>() {

                    @Override
                    public void accept(List<OHLCEntity> entities) throws Exception {
                        handleHours(entities);
                    }

                    public void handleHours(List<OHLCEntity> entities) throws Exception {
                        // The entities are drawn only after the event-time lookup in
                        // markEventPoints succeeds.
                        markEventPoints(entities);
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Fetches a list of time strings and flags every entity whose time, formatted as "yyyy-MM-dd
     * HH:mm:ss", appears in it exactly. Flagged entities get setShowPoint(true). The list of
     * entities is shown only in onSuccess, so a failed lookup draws nothing.
     */
    private void markEventPoints(final List<OHLCEntity> entities) {
        FxPanelApi.searchTimePoints(buildFlashSearchParam())
                .map(new Function<List<String>, List<String>>() {

                    @Override
                    public List<String> apply(List<String> strings) throws Exception {
                        return markPoints(strings);
                    }

                    public List<String> markPoints(List<String> times) throws Exception {
                        for (OHLCEntity item : entities) {
                            // Matching is plain string equality, so a returned time must carry the
                            // same seconds and the same format as the bar, otherwise it is not
                            // flagged.
                            if (times.contains(DateUtils.formatTime(item.getUnixTime() * 1000L, "yyyy-MM-dd HH:mm:ss"))) {
                                item.setShowPoint(true);
                            }
                        }
                        return times;
                    }
                })
                .compose(HttpTransformers.<List<String>>applySchedulers())
                .compose(view.bindFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new DialogHttpObserver<List<String>>() {
                    @Override
                    protected void onSuccess(List<String> strings) throws Exception {
                        view.showKline(entities);
                    }
                });
    }

    /**
     * Orders K-lines by iTime with nulls before any non-null bar. It uses relational tests instead
     * of subtraction, so the sign is correct for any pair of long times.
     */
    private class KLineTimeComparator implements Comparator<KLine> {

        @Override
        public int compare(KLine o1, KLine o2) {
            return compareByTime(o1, o2);
        }

        public int compareByTime(KLine o1, KLine o2) {
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null) {
                return -1;
            } else if (o2 == null) {
                return 1;
            } else if (o1.iTime > o2.iTime) {
                return 1;
            } else if (o2.iTime > o1.iTime) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Builds the request for searchTimePoints: one field with key "keyword", operator "or" and a
     * comma-separated term list, plus one aggregation with key "day" over display_datetime.
     */
    private SearchParamReq buildFlashSearchParam() {
        SearchParamReq req = new SearchParamReq();
        req.setType("flash");
        req.setPosition("hero_watch");

        // fields
        List<SearchParamReq.Field> fields = new ArrayList<>();
        SearchParamReq.Field field = new SearchParamReq.Field();
        field.setK("keyword");
        field.setOp("or");
        field.setV("eia,iea,金十");
        fields.add(field);
        req.setFields(fields);

        // aggs
        List<SearchParamReq.Agg> aggs = new ArrayList<>();
        SearchParamReq.Agg agg = new SearchParamReq.Agg();
        agg.setK("day");
        agg.setV("display_datetime");
        aggs.add(agg);
        req.setAggs(aggs);
        req.setFields(fields);

        return req;
    }
}
