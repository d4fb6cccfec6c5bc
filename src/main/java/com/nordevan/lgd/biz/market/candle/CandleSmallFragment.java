/*
 * Shows a compact candlestick chart for one symbol at one period and relays live market data to
 * the host activity. newInstance stores the symbol, period, price precision and name as arguments,
 * and onCreate reads them back. onViewCreated configures the chart view, wires its tap, long-press
 * and load-more listeners, and creates the presenter. Each time the fragment becomes visible it
 * subscribes to kline and advanced-quote streams, and it drops them when it is hidden. K-line
 * batches arrive through kLineListener and go to the presenter, which calls back into setNewDatas,
 * showCandles and appendCandle. Quotes and the newest candle go to the activity through
 * KLineCallback.
 */
package com.nordevan.lgd.biz.market.candle;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.callback.KLineCallback;
import com.nordevan.lgd.biz.market.callback.LongPressCallback;
import com.nordevan.lgd.biz.market.detail.MarketDetailActivity;
import com.nordevan.lgd.biz.util.RiseFallColors;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.common.util.ScreenUtil;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.kline.listener.OnChartStateListener;
import com.nordevan.lgd.kline.listener.OnDismissListener;
import com.nordevan.lgd.kline.listener.OnRefreshListener;
import com.nordevan.lgd.kline.listener.OnSelectListener;
import com.nordevan.lgd.kline.bean.ChartLevel;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.kline.view.UICandleView;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.bean.AbsQuote;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.nordevan.lgd.net.socket.bean.KLine;
import com.nordevan.lgd.net.socket.bean.KlineQuote;
import com.nordevan.lgd.net.socket.listener.OnKLineQuoteListener;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.DensityUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CandleSmallFragment extends BaseFragment implements CandleContract.CandleView {

    /**
     * Unix time of the last entity handed to the host's KLineCallback; dispatchEntity drops older
     * entities, so the host never sees time go backwards. It starts at 0, so the first entity with
     * a non-negative time passes.
     */
    private long lastEntityTime;

    /**
     * Turns the chart-level (tc) overlay on or off from the host MarketDetailActivity's current
     * ChartLevel, and sets that level when one exists. It does nothing before the view is bound or
     * under any other host. setNewDatas and the event-bus handler call it.
     */
    private void updateChartLevel() {
        if (stick == null || getActivity() == null || !(getActivity() instanceof MarketDetailActivity)) {
            return;
        }
        ChartLevel cl = ((MarketDetailActivity) getActivity()).getChartLevel();
        if (cl != null) {
            Logger.d("显示tc");
            stick.setPresentEnabled(true);
            stick.setChartLevel(cl);
        } else {
            Logger.d("隐藏tc");
            stick.setPresentEnabled(false);
        }
    }

    /**
     * Registers on the activity-scoped event bus so onEventChartLevelChange receives ChartLevel
     * posts. Period 22 becomes chart period 1 for socket requests and listener filtering, and any
     * other value passes through: timeType 22 gives chartTimeType 1, and timeType 5 gives 5.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            EventBusActivityScope.getDefault(getActivity()).register(this);
        }
        timeType = getArguments().getInt("timeType");
        fullCode = getArguments().getString("fullCode");
        precision = getArguments().getInt("precision");
        if (timeType == 22) {
            chartTimeType = 1;
        } else {
            chartTimeType = timeType;
        }
        stockName = getArguments().getString("name");
    }

    /**
     * The defaults set early here (precision 2, time type 22) come before applyPrecision and
     * setTimeType(chartTimeType), which run later in this method with the fragment's own values.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (timeType == 22) {
            stick.setCandleGap(0);
        } else {
            stick.setCandleGap(1);
        }
        // An orientation value of 0 shows the crosshair and marker and any other value hides them;
        // the tap handler below treats 1 as the state in which to switch to landscape.
        if (ScreenUtil.getOrientation(_mActivity) == 0) {
            stick.setCrossVisible(true);
            stick.setMarkerVisible(true);
        } else {
            stick.setCrossVisible(false);
            stick.setMarkerVisible(false);
        }
        stick.setTotalCount(2);
        stick.setCandleGap(timeType == 22 ? 0 : 1);
        stick.setPrecision(2);
        stick.setTimeType(22);
        stick.setScrollOffset(0);
        stick.setOnlyShowSmallTimeView(true);
        stick.setDescribe(false);
        stick.setScrollable(false);
        stick.setZoomable(true);
        // An index of -1 means no candle starts out selected.
        stick.getDataHolder().setSelectedIndex(-1);
        stick.setTcTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
        stick.setTcTextBgColor(SkinUtils.getColor(R.color.kline_tc_text_bg_color));
        // Resistance uses the rise colour and support uses the fall colour; the two swap when
        // RiseFallColors reports the non-normal convention.
        stick.setTcResistanceColor(DensityUtils.getColor(
                RiseFallColors.isRiseFallNormal() ? R.color.kline_positive_color : R.color.kline_nagative_color));
        stick.setTcSupportColor(DensityUtils.getColor(
                RiseFallColors.isRiseFallNormal() ? R.color.kline_nagative_color : R.color.kline_positive_color));

        // Each value emitted for the stored int "indicator_type" (default 1) goes to
        // setScrollOffset. Errors are swallowed, and onDestroyView disposes the subscription.
        indicatorDisposable = SpHelper.getInstance().observeInt("indicator_type", 1).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                stick.setScrollOffset(integer);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        // A tap while the orientation value is 1 hides the guide tip if it is present, records
        // that the guide was seen, requests landscape and turns on the crosshair and marker.
        stick.setOnEventCandleClickListener(new OnRefreshListener() {
            @Override
            @SuppressLint("SourceLockedOrientationActivity")
            public void onRefresh() {
                if (ScreenUtil.getOrientation(_mActivity) == 1 && getActivity() != null) {
                    View btn = getActivity().findViewById(R.id.iv_kline_tip);
                    if (btn != null) {
                        btn.setVisibility(View.GONE);
                        SpHelper.getInstance().putBoolean("sp_app_guide_kline_detail", true);
                    }
                    _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    stick.setCrossVisible(true);
                    stick.setMarkerVisible(true);
                }
            }
        });
        stick.setOnEventClickTcPredictionListener(new OnSelectListener() {
            @Override
            public void onSelect(String showType) {
                ((MarketDetailActivity) _mActivity).showTcDetail(showType);
            }
        });
        // Shows the loading overlay and asks for one more history file before the chart's last
        // time; computeKdj or setLoadMoreFailed hides the overlay again.
        stick.setOnEventLoadMoreListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutLoading.setVisibility(View.VISIBLE);
                HandleMsg.getInstance().requestFindHistoryFile(fullCode, (byte) chartTimeType,
                        stick.getLastTime(), 1, (byte) -1);
            }
        });
        applyPrecision();
        stick.setTimeType(chartTimeType);
        presenter = new CandlePresenter(this);

        // When precision is still unknown, the presenter asks for kline details using the first
        // two dot-separated parts of fullCode; a code with no dot sends no request.
        if (precision == -1) {
            if (StringUtils.isNotEmpty(fullCode)) {
                String[] ss = StringUtils.split(fullCode, ".");
                if (ss.length > 1) {
                    presenter.requestKline(ss[0], ss[1]);
                }
            }
        }

        // Long-press events go to the host only when it implements LongPressCallback.
        stick.setOnEventCandleLongPressListener(new OnChartStateListener() {
            @Override
            public void onStart() {
                if (getLongPressCallback() != null) {
                    getLongPressCallback().onLongPressStart();
                }
            }

            @Override
            public void onProgress(int index) {
                // The candle at index + 1 supplies the previous close. The last index therefore
                // sends nothing: with 5 candles, index 4 gives lastIndex 5, which is out of range.
                if (index < 0 || index >= stick.getCandleSize()) {
                    return;
                }
                OHLCEntity candle = stick.getCandle(index);
                int lastIndex = index + 1;
                if (lastIndex < 0 || lastIndex >= stick.getCandleSize()) {
                    return;
                }
                float prevClose = stick.getCandle(lastIndex).getClose();
                if (getLongPressCallback() != null) {
                    getLongPressCallback().onCandleSelected(candle, prevClose);
                }
            }

            @Override
            public void onFinish() {
                if (getLongPressCallback() != null) {
                    getLongPressCallback().onLongPressEnd();
                }
            }
        });
        int positiveColor =
                RiseFallColors.isRiseFallNormal() ? R.color.kline_positive_color : R.color.kline_nagative_color;
        int negativeColor =
                RiseFallColors.isRiseFallNormal() ? R.color.kline_nagative_color : R.color.kline_positive_color;
        stick.setPositiveColor(ContextCompat.getColor(getContext(), positiveColor));
        stick.setNagativeColor(ContextCompat.getColor(getContext(), negativeColor));
    }

    /**
     * Ends a load-more cycle: it stops the chart's loading state, redraws, and hides the overlay
     * that the load-more listener showed.
     */
    @Override
    public void computeKdj() {
        stick.stopLoadMore();
        stick.refresh();
        layoutLoading.setVisibility(View.GONE);
    }

    /**
     * Only a known precision is pushed to the chart; -1 leaves the chart's current precision in
     * place.
     */
    private void applyPrecision() {
        if (precision != -1) {
            stick.setPrecision(precision);
        }
    }

    /**
     * The host sees the candle first (time-filtered), then the chart replaces its latest candle
     * and recalculates its indicators.
     */
    @Override
    public void appendCandle(OHLCEntity candle) {
        dispatchEntity(candle);
        stick.updateLatestCandle(candle);
        stick.recalculateAll();
    }

    /**
     * Forwards only when the host implements KLineCallback and the time is not older than the last
     * one forwarded. lastEntityTime moves only on a forward: after 1000, an entity at 999 is
     * dropped and one at 1000 passes.
     */
    public void dispatchEntity(OHLCEntity ohlcEntity) {
        if (ohlcEntity == null || ohlcEntity.getUnixTime() < lastEntityTime) {
            return;
        }
        if (getDetailCallback() != null) {
            getDetailCallback().updateCandle(ohlcEntity);
            lastEntityTime = ohlcEntity.getUnixTime();
        }
    }

    /**
     * Returns null when the host does not implement the interface, so callers check before using
     * the result.
     */
    private KLineCallback getDetailCallback() {
        if (_mActivity instanceof KLineCallback) {
            return ((KLineCallback) _mActivity);
        }
        return null;
    }

    private LongPressCallback getLongPressCallback() {
        if (_mActivity instanceof LongPressCallback) {
            return ((LongPressCallback) _mActivity);
        }
        return null;
    }

    @Override
    public void setMarketDetail(MarketDetailItem marketDetail) {
        precision = marketDetail.getD();
        applyPrecision();
    }

    @Override
    public void setLoadMoreFailed() {
        stick.setLoadMoreFailed();
        layoutLoading.setVisibility(View.GONE);
    }

    @Override
    public void isGoogleChannel() {
        stick.isGoogleChannel();
    }

    /**
     * Holds the first batch from setNewDatas until the next showCandles sets it as the chart's
     * stick data before applying that call's entities; it is then cleared.
     */
    private List<OHLCEntity> pendingEntities = new ArrayList<>();

    /**
     * Element 0 is passed to the host as the latest candle and its time anchors the history
     * request. An empty list asks from Integer.MAX_VALUE, meaning from the newest data onward.
     */
    @Override
    public void setNewDatas(List<OHLCEntity> entities) {
        if (entities != null && entities.size() > 0) {
            dispatchEntity(entities.get(0));
        }
        pendingEntities.clear();
        pendingEntities.addAll(entities);
        updateChartLevel();
        HandleMsg.getInstance().requestFindHistoryFile(fullCode, (byte) chartTimeType,
                entities.size() == 0 ? Integer.MAX_VALUE : entities.get(0).getUnixTime(), 1, (byte) -1);
        isGoogleChannel();
    }

    /**
     * Pending entities are installed first, so updateData works on top of the initial batch;
     * indicators are recalculated before the redraw.
     */
    @Override
    public void showCandles(List<OHLCEntity> entities) {
        if (entities != null && entities.size() > 0) {
            dispatchEntity(entities.get(0));
        }
        if (!pendingEntities.isEmpty()) {
            stick.setStickData(pendingEntities);
            pendingEntities.clear();
        }

        stick.updateData(entities);
        stick.recalculateAll();
        stick.refresh();
    }


    /**
     * Cleared once a quote has been forwarded to the host.
     */
    private boolean firstQuote = true;

    /**
     * Ignores callbacks for other symbols or periods. The first klines become OHLCEntity history,
     * and history file lists go to the presenter with their count.
     */
    private OnKLineQuoteListener kLineListener = new OnKLineQuoteListener() {
        @Override
        public void onFirstKLine(String code, int period, List<KLine> data) {
            if (!fullCode.equals(code) || chartTimeType != period) {
                return;
            }
            List<OHLCEntity> entities = new ArrayList<>();
            for (KLine kLine : data) {
                entities.add(new OHLCEntity(kLine));
            }
            presenter.setHistoryCandles(entities);
        }

        @Override
        public void onGetHistoryFile(String code, int period, List<String> files, int cnt) {
            if (!fullCode.equals(code) || chartTimeType != period) {
                return;
            }
            presenter.loadHistoryFiles(files, cnt);
        }
    };

    /**
     * Registers the kline listener, subscribes the code and chart period through the presenter,
     * observes advanced quotes on the main thread, then subscribes the symbol.
     */
    private void subscribeQuotes() {
        HandleMsg.getInstance().addOnKLineQuoteListener(kLineListener);
        KlineQuote[] kLineQuotes = {new KlineQuote(fullCode, chartTimeType)};
        presenter.subscribeQuotes(kLineQuotes);
        quoteDisposable = HandleMsg.getInstance().getAdvancedQuote()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AdvancedQuote>() {
                    @Override
                    public void accept(AdvancedQuote advancedQuote) throws Exception {
                        // For this symbol, iHstClose becomes initOpen, the chart's base price, and
                        // with precision it also sets the presenter's price scale. A snapshot
                        // candle with formatted strings goes to the host together with the bid and
                        // ask.
                        if (advancedQuote.strCode.equals(fullCode)) {
                            initOpen = advancedQuote.iHstClose;
                            stick.setInitOpen(initOpen);
                            riseFall = advancedQuote.iRiseFall;
                            updateOpenPrice();
                            OHLCEntity theQuote = new OHLCEntity();
                            theQuote.setOpen(advancedQuote.iOpen);
                            theQuote.setHigh(advancedQuote.iHigh);
                            theQuote.setLow(advancedQuote.iLow);
                            theQuote.setClose(advancedQuote.iCurPrice);

                            theQuote.setStrAmount(AbsQuote.formatAmount(advancedQuote.iRiseFall, precision));
                            theQuote.setStrPer(AbsQuote.formatPer(advancedQuote.iRiseFallPercent));
                            theQuote.setStrOpen(AbsQuote.formatOHLC(advancedQuote.iOpen, precision));
                            theQuote.setStrHigh(AbsQuote.formatOHLC(advancedQuote.iHigh, precision));
                            theQuote.setStrLow(AbsQuote.formatOHLC(advancedQuote.iLow, precision));
                            theQuote.setStrClose(AbsQuote.formatOHLC(advancedQuote.iCurPrice, precision));

                            if (getDetailCallback() != null) {
                                firstQuote = false;
                                getDetailCallback().refreshQuote(theQuote, initOpen, precision, riseFall);
                                getDetailCallback().updateBidAsk(advancedQuote.iBidPrice, advancedQuote.iAskPrice);
                            }
                        }
                    }
                });
        presenter.subscribeSymbols(new String[]{fullCode});
    }

    /**
     * Undoes subscribeQuotes, which onSupportVisible runs again on each return to view.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (quoteDisposable != null && !quoteDisposable.isDisposed()) {
            quoteDisposable.dispose();
        }
        HandleMsg.getInstance().removeOnKLineQuoteListener(kLineListener);
        presenter.clearDisposables();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        subscribeQuotes();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Runs only once both the base price and precision are known. Because every matching quote
     * calls it, a precision that arrives later through setMarketDetail takes effect on the next
     * quote.
     */
    private void updateOpenPrice() {
        if (initOpen == -1 || precision == -1) {
            return;
        }
        presenter.setPriceScale(initOpen, precision);
    }

    public final String tag = "POS:" + getClass().getSimpleName();

    /**
     * -1 means unknown. It comes from the arguments and later from setMarketDetail.
     */
    private int precision = -1;

    /**
     * -1 until the first quote for this symbol arrives.
     */
    private float initOpen = -1;

    private CandleContract.CandlePresenter presenter;

    private int timeType;

    /**
     * The period used for socket requests and filtering; it differs from timeType only when
     * timeType is 22.
     */
    private int chartTimeType;

    private String fullCode;

    /**
     * Bound by CandleSmallFragment_ViewBinding from R.id.cv_chart.
     */
    @BindView(R.id.cv_chart)
    UICandleView stick;

    @BindView(R.id.layout_loading)
    FrameLayout layoutLoading;

    private String stockName;

    private float riseFall = 0;

    private Disposable quoteDisposable;

    private Disposable indicatorDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_candle_small;
    }

    /**
     * The posted level is not read; updateChartLevel gets the current level from the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChartLevelChange(ChartLevel cl) {
        updateChartLevel();
    }

    /**
     * The argument keys must match those read in onCreate.
     */
    public static CandleSmallFragment newInstance(String fullCode, int timeType, int precision, String name) {
        CandleSmallFragment fragment = new CandleSmallFragment();
        Bundle args = new Bundle();
        args.putString("fullCode", fullCode);
        args.putInt("timeType", timeType);
        args.putInt("precision", precision);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        presenter.clearDisposables();
        if (indicatorDisposable != null) {
            indicatorDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * The isRegistered check covers the case where onCreate had no activity and so never
     * registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null && EventBusActivityScope.getDefault(getActivity()).isRegistered(this)) {
            EventBusActivityScope.getDefault(getActivity()).unregister(this);
        }
    }
}
