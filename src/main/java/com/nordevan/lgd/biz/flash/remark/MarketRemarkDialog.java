/*
 * Shows a small candlestick chart for one symbol and time type around a cross time from the
 * arguments, with the code, the latest price and the name, and opens the full market detail when
 * tapped. onCreateDialog makes a CandlePresenter with this dialog as its CandleView and registers
 * a k-line listener on HandleMsg. bindContent then reads the arguments and sets up the views. When
 * the dialog is not locked, it waits for the socket verify signal and then asks for k-line quotes
 * and history files. The listener passes matching replies to the presenter, whose results come
 * back through the CandleView methods below, mainly setNewDatas and showCandles. onDestroy ends
 * the subscriptions and removes the listener.
 */
package com.nordevan.lgd.biz.flash.remark;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.bean.CandleType;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.candle.CandleContract;
import com.nordevan.lgd.biz.market.candle.CandlePresenter;
import com.nordevan.lgd.biz.view.textview.TextUtil;
import com.nordevan.lgd.kline.listener.OnRefreshListener;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.kline.view.UICandleView;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.net.socket.bean.AbsQuote;
import com.nordevan.lgd.net.socket.bean.KLine;
import com.nordevan.lgd.net.socket.bean.KlineQuote;
import com.nordevan.lgd.net.socket.listener.OnKLineQuoteListener;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import com.nordevan.lgd.biz.view.textview.StringUtils;

/**
 * 行情注弹窗
 *
 */
public class MarketRemarkDialog extends RemarkDialog implements CandleContract.CandleView {

    TextView titleView;
    TextView latestView;
    TextView typeView;
    LinearLayout loadingView;
    TextView codeView;
    UICandleView candleView;
    /**
     * Read from the second key, 1 when absent; it picks the deadline offset and filters socket
     * replies.
     */
    private int timeType;
    private String symbol;
    /**
     * Starts as the argument value, then bindContent pushes it later for the history file request.
     */
    private long deadline;
    private String name;
    /**
     * Unix time that showCandles looks for to place the cross and pick the latest price.
     */
    private long crossTime;
    /**
     * Set by setNewDatas and merged ahead of the candles in showCandles, which expects it to be
     * set first because addAll needs a non-null list.
     */
    private List<OHLCEntity> newDatas;

    /**
     * Holds this dialog's socket subscriptions so onDestroy can end them.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private CandlePresenter candlePresenter;
    /**
     * Price decimals, 2 until setMarketDetail supplies the value from the market detail.
     */
    private int precision = 2;

    private OnKLineQuoteListener klineListener = new OnKLineQuoteListener() {
        @Override
        public void onFirstKLine(String code, int type, List<KLine> lines) {
            // The listener may get lines for any code and type, even before bindContent has set
            // symbol. Only those matching this dialog's symbol and time type become history candles.
            if (code.equals(symbol) && timeType == type) {
                // Each KLine becomes one OHLCEntity, in the order received.
                List<com.nordevan.lgd.kline.bean.OHLCEntity> ohlcEntities = new ArrayList<com.nordevan.lgd.kline.bean.OHLCEntity>();
                for (KLine k : lines) {
                    com.nordevan.lgd.kline.bean.OHLCEntity od = new com.nordevan.lgd.kline.bean.OHLCEntity(k);
                    ohlcEntities.add(od);
                }

                candlePresenter.setHistoryCandles(ohlcEntities);
            }
        }

        @Override
        public void onGetHistoryFile(String code, int type, List<String> fileType, int count) {
            // Uses the same code and time type filter as onFirstKLine, so only matching replies
            // make the presenter load the listed history files.
            if (code.equals(symbol) && timeType == type) {
                candlePresenter.loadHistoryFiles(fileType, count);
            }
        }

    };

    /**
     * The time type goes under the second key, which bindContent reads and the detail route also
     * passes on.
     */
    public static RemarkDialog newInstance(String name, int timeType, String symbol, long deadline) {
        RemarkDialog dialog = new MarketRemarkDialog();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putInt("second", timeType);
        args.putString("symbol", symbol);
        args.putLong("deadline", deadline);
        dialog.setArguments(args);
        return dialog;
    }

    public static RemarkDialog newInstance(String name, int timeType, String symbol, long deadline, Boolean lock, int authLevel) {
        RemarkDialog dialog = new MarketRemarkDialog();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putInt("second", timeType);
        args.putString("symbol", symbol);
        args.putLong("deadline", deadline);
        // A null lock leaves the key absent rather than false.
        if (lock != null) {
            args.putBoolean("lock", lock);
        }
        args.putInt("vipLevel", authLevel);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLockLayout() {
        return R.layout.dialog_remark_text_lock;
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.dialog_remark_market;
    }

    @Override
    protected int getVipLayout() {
        return R.layout.dialog_remark_market_vip;
    }

    /**
     * Needs the symbol in code.exchange form: ABC.XY opens the detail for code ABC on exchange XY.
     * Null or any other number of parts does nothing. The dialog closes right after the route is
     * sent.
     */
    private void openMarketDetail() {
        if (symbol == null) {
            return;
        }
        String[] split = StringUtils.split(symbol, ".");
        if (split.length != 2) {
            return;
        }
        ARouter.getInstance().build("/kline/MarketDetailActivity")
          .withString("code", split[0])
          .withString("exchange", split[1])
          .withString(ReferTrack.REFERER_KEY, SessionUtil.getTabStr() + "/行情注弹窗")
          .withInt("second", timeType)
          .navigation();
        dismiss();
    }

    @Override
    protected void bindContent() {
        // Defaults apply when a key is missing: time type 1, deadline 0, empty name.
        timeType = getArguments().getInt("second", 1);
        symbol = getArguments().getString("symbol");
        deadline = getArguments().getLong("deadline", 0);
        name = getArguments().getString("name", "");

        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        latestView = (TextView) contentView.findViewById(R.id.tv_latest);
        typeView = (TextView) contentView.findViewById(R.id.tv_type);
        loadingView = (LinearLayout) contentView.findViewById(R.id.layout_loading);
        candleView = (UICandleView) contentView.findViewById(R.id.cv_detail);
        codeView = (TextView) contentView.findViewById(R.id.tv_code);
        // crossTime copies the argument value before the switch shifts deadline. Example: time
        // type 3 with deadline 1000 gives crossTime 1000 and deadline 15400; a time type outside 1
        // to 5 leaves deadline unchanged.
        crossTime = deadline;

        // extend the history request window past the cross time, by time type
        switch (timeType) {
            case 1:
                deadline += 480;
                break;
            case 2:
                deadline += 2400;
                break;
            case 3:
                deadline += 14400;
                break;
            case 4:
                deadline += 28800;
                break;
            case 5:
                deadline += 691200;
                break;
        }
        if (typeView != null) {
            typeView.setText("时间类型：" + CandleType.getTypeName(timeType));
        }
        if (codeView != null) {
            if (!TextUtil.isEmpty(symbol)) {
                // Splits on a literal dot and shows the part before the first one; a symbol with
                // no dot is shown whole.
                String[] split = symbol.split("\\.");
                codeView.setText("" + split[0]);
            }
        }

        if (candleView != null) {
            // The chart does not scroll but can zoom, and crossTime is passed for the end cross.
            // Tapping an event candle opens the detail, as a tap on the content does.
            candleView.setCandleGap(1);
            candleView.setShowEndCross(true);
            candleView.setShowCrossTime(crossTime);
            candleView.setDescribe(false);
            candleView.setScrollable(false);
            candleView.setZoomable(true);
            candleView.updateCrossPosition(SkinUtils.getColor(R.color.kline_timeline_color), -1);
            candleView.setExtrameStyle(SkinUtils.getColor(R.color.kline_timeline_color));
            candleView.setTimeType(timeType);
            candleView.setOnEventCandleClickListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    openMarketDetail();
                }
            });
        }
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarketDetail();
            }
        });
        // Stays visible until showCandles hides it.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (!isLocked()) {
            // Both requests are sent once, after the verify signal, and use the shifted deadline;
            // a failure while waiting is dropped without a log.
            Disposable hisDisposable = HandleMsg.getInstance().getVertifyQuoteSubjectSocket().firstElement().subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean b) throws Exception {
                    KlineQuote[] klineQuotes = new KlineQuote[1];
                    klineQuotes[0] = new KlineQuote(symbol, timeType);
                    HandleMsg.getInstance().requestKlineQuote(klineQuotes, 1000);
                    HandleMsg.getInstance().requestFindHistoryFile(symbol, (byte) timeType, deadline, 1, (byte) -1);

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            });
            disposables.add(hisDisposable);

            Disposable klineDisposable = HandleMsg.getInstance().getKlineQuote().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<KLine>() {
                @Override
                public void accept(KLine kLine) throws Exception {

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Logger.e(throwable, "获取k线行情失败");
                }
            });
            disposables.add(klineDisposable);
        } else {
            // titleView has no null check here, so the locked layout must have tv_title. When
            // unlocked, the title comes from setMarketDetail instead.
            titleView.setText(name);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Made and registered before super.onCreateDialog, whose bindContent sends the socket
        // requests, so no reply comes before them. The listener is removed in onDestroy; keep the
        // pair matched so HandleMsg holds no listener of a destroyed dialog.
        candlePresenter = new CandlePresenter(this);
        HandleMsg.getInstance().addOnKLineQuoteListener(klineListener);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The detail request is made only if the dialog is not locked, symbol is already set and
        // it splits into at least two parts.
        if (symbol != null && !isLocked()) {
            String[] split = StringUtils.split(symbol, ".");
            if (split.length >= 2) {
                candlePresenter.requestKline(split[0], split[1]);
            }
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        // Disposing also drops a verify wait that is still pending, so no request goes out after
        // destroy.
        super.onDestroy();
        disposables.dispose();
        candlePresenter.clearDisposables();
        HandleMsg.getInstance().removeOnKLineQuoteListener(klineListener);
    }

    @Override
    public void appendCandle(OHLCEntity entity) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void setMarketDetail(MarketDetailItem detail) {
        // The precision set here also formats the latest price in later showCandles calls;
        // titleView has no null check.
        titleView.setText(detail.getName());
        precision = detail.getD();
        if (candleView != null) {
            candleView.setPrecision(precision);
        }
    }

    @Override
    public void setLoadMoreFailed() {
        if (candleView != null) {
            candleView.setLoadMoreFailed();
        }
    }

    @Override
    public void computeKdj() {
        if (candleView != null) {
            candleView.stopLoadMore();
        }
    }

    @Override
    public void isGoogleChannel() {
        if (candleView != null) {
            candleView.isGoogleChannel();
        }
    }

    @Override
    public void setNewDatas(List<OHLCEntity> newDatas) {
        this.newDatas = newDatas;
    }

    @Override
    public void showCandles(List<OHLCEntity> candles) {
        List<OHLCEntity> ocds = new ArrayList<>();
        // If any of the three views is missing, nothing is drawn and the loading view stays as it
        // is.
        if (latestView == null || candleView == null || loadingView == null) {
            return;
        }
        ocds.addAll(newDatas);
        ocds.addAll(candles);
        // Cleared so that filterAndSort starts from an empty seenUnixTimes on every call over the
        // merged newDatas and candles.
        candlePresenter.seenUnixTimes.clear();
        List<OHLCEntity> ohlcEntities = candlePresenter.filterAndSort(ocds);
        // The loop stops one short of the end so that i + 1 stays valid. crossPos moves only on an
        // exact time match, or when crossTime falls between entry i and entry i + 1 with entry i
        // later. Example: times 300, 200, 100 with crossTime 150 give crossPos 1 and show the
        // close of the entry at 100.
        int crossPos = 0;
        for (int i = 0; i < ohlcEntities.size() - 1; i++) {
            // An exact match does not break, so the last matching index wins.
            if (ohlcEntities.get(i).getUnixTime() == crossTime) {
                crossPos = i;
                latestView.setText(AbsQuote.formatOHLC(ohlcEntities.get(i).getClose(), precision));
            } else if (ohlcEntities.get(i).getUnixTime() > crossTime && ohlcEntities.get(i + 1).getUnixTime() < crossTime) {
                crossPos = i;
                latestView.setText(AbsQuote.formatOHLC(ohlcEntities.get(i + 1).getClose(), precision));
                break;
            }
        }
        // Also taken when the cross is at index 0 or is not found, so the first entry's close is
        // shown; ohlcEntities needs at least one entry here.
        if (crossPos == 0) {
            latestView.setText(AbsQuote.formatOHLC(ohlcEntities.get(0).getClose(), precision));
        }
        List<OHLCEntity> subList;
        // Keeps 10 entries before the cross when the cross is past index 10, and drops the last
        // entry in both cases. Example: crossPos 25 in 40 entries keeps indices 15 to 38.
        if (crossPos > 10) {
            subList = ohlcEntities.subList(crossPos - 10, ohlcEntities.size() - 1);
        } else {
            subList = ohlcEntities.subList(0, ohlcEntities.size() - 1);
        }
        candleView.setStickData(subList);
        // The start index is reset to 0 before recalculating, so the chart begins at the first
        // kept entry.
        candleView.getDataHolder().setStartIndex(0);
        candleView.recalculateAll();
        candleView.refresh();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPageTitleSet(String newTitle) {

    }

    @Override
    public String getDialogTag() {
        return "MarketRemarkDialog";
    }
}
