/*
 * Shows a candlestick chart for one symbol and time frame, fed by a socket quote stream and a
 * presenter. Arguments written by newInstance are read back in onCreate. onViewCreated then
 * configures the chart view, wires its listeners and creates the presenter. Each onSupportVisible
 * subscribes to K-line and advanced quotes, and onSupportInvisible undoes those subscriptions. The
 * presenter calls back through the CandleView methods to replace, append or redraw candles. The
 * host activity receives candle, quote and long-press updates only if it implements KLineCallback
 * or LongPressCallback. precision and initOpen use -1 for unknown, and the price scale is set only
 * once both are known.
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
import com.nordevan.lgd.biz.market.bean.CandleType;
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
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CandleCustomFragment extends BaseFragment implements CandleContract.CandleView {

    public final String tag = "POS:" + getClass().getSimpleName();
    private int timeType;
    /**
     * Derived from timeType by CandleType.getTimeTypeByReal. It is the value sent to the socket
     * and matched against incoming K-line events. The unmapped timeType is kept for custom-type
     * checks and end-time computation.
     */
    private int realTimeType;
    private String fullCode;
    private String name;
    @BindView(R.id.cv_chart)
    UICandleView stick;
    @BindView(R.id.layout_loading)
    FrameLayout layoutLoading;
    private CandleContract.CandlePresenter presenter;

    /**
     * Replaced on every subscribeQuotes call and disposed in onSupportInvisible, so each visible
     * period has its own quote subscription.
     */
    private io.reactivex.disposables.Disposable quoteDisposable;
    /**
     * Lives from onViewCreated to onDestroyView, because its consumer writes to stick.
     */
    private io.reactivex.disposables.Disposable indicatorDisposable;
    /**
     * -1 means unknown. It is set from the arguments and later overwritten by setMarketDetail.
     */
    private int precision = -1;
    /**
     * Holds the last advanced quote's iHstClose. It stays -1 until the first quote for this code
     * arrives.
     */
    private float initOpen = -1;
    private boolean firstLoad = true;

    /**
     * Every key written here is read back under the same name in onCreate.
     */
    public static CandleCustomFragment newInstance(String code, int timeType, int precision, String name) {
        CandleCustomFragment fragment = new CandleCustomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fullCode", code);
        bundle.putInt("timeType", timeType);
        bundle.putInt("precision", precision);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_candle;
    }

    @Override
    public void onDestroyView() {
        // Presenter work and the indicator stream both end with the view, since their results are
        // drawn into stick.
        presenter.clearDisposables();
        if (indicatorDisposable != null) {
            indicatorDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, matching the conditional registration in onCreate that
        // needs an activity.
        if (getActivity() != null && EventBusActivityScope.getDefault(getActivity()).isRegistered(this)) {
            EventBusActivityScope.getDefault(getActivity()).unregister(this);
        }
    }

    /**
     * The event's payload is ignored; the level is re-read from the host activity so both sources
     * stay consistent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChartLevelChange(ChartLevel chartLevel) {
        refreshChartLevel();
    }

    /**
     * A non-null level from MarketDetailActivity enables the present display with that level, and
     * null disables it. Nothing happens before stick is bound or under another host, since events
     * can arrive before the view exists.
     */
    private void refreshChartLevel() {
        if (stick != null && getActivity() != null && getActivity() instanceof MarketDetailActivity) {
            ChartLevel chartLevel = ((MarketDetailActivity)getActivity()).getChartLevel();
            if (chartLevel != null) {
                Logger.d("显示tc");
                stick.setPresentEnabled(true);
                stick.setChartLevel(chartLevel);

            } else {
                Logger.d("隐藏tc");
                stick.setPresentEnabled(false);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // Registration happens before the view exists, which is why refreshChartLevel checks
            // stick for null.
            EventBusActivityScope.getDefault(getActivity()).register(this);
        }
        timeType = getArguments().getInt("timeType");
        fullCode = getArguments().getString("fullCode");
        precision = getArguments().getInt("precision");
        realTimeType = CandleType.getTimeTypeByReal(timeType);
        name = getArguments().getString("name");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Time type 22 draws candles with no gap; every other type uses a gap of 1.
        if (timeType == 22) {
            stick.setCandleGap(0);
        } else {
            stick.setCandleGap(1);
        }

        // Cross-hair and marker are shown only when ScreenUtil reports orientation 0. The tap
        // handler below turns them on after requesting landscape from orientation 1.
        if (ScreenUtil.getOrientation(_mActivity) == 0) {
            stick.setCrossVisible(true);
            stick.setMarkerVisible(true);
        } else {
            stick.setCrossVisible(false);
            stick.setMarkerVisible(false);
        }
        // Each stored or changed indicator_type value (default 1) is applied as the chart's scroll
        // offset. An error ends the stream with no further action.
        indicatorDisposable = SpHelper.getInstance()
                .observeInt("indicator_type", 1)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer indicator) throws Exception {
                        stick.setScrollOffset(indicator);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

        // A tap only has an effect in orientation 1.
        stick.setOnEventCandleClickListener(new OnRefreshListener() {
            @Override
            @SuppressLint("SourceLockedOrientationActivity")
            public void onRefresh() {
                if (ScreenUtil.getOrientation(_mActivity) == 1) {
                    _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    stick.setCrossVisible(true);
                    stick.setMarkerVisible(true);
                }
            }
        });

        // The host must be MarketDetailActivity here, or the cast throws.
        stick.setOnEventClickTcPredictionListener(new OnSelectListener() {
            @Override
            public void onSelect(String text) {
                ((MarketDetailActivity)_mActivity).showTcDetail(text);
            }
        });

        // Shows the loading overlay and asks the socket for history before stick.getLastTime().
        // The reply arrives in kLineListener.onGetHistoryFile. The overlay is hidden again by
        // computeKdj or setLoadMoreFailed.
        stick.setOnEventLoadMoreListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutLoading.setVisibility(View.VISIBLE);
                HandleMsg.getInstance().requestFindHistoryFile(fullCode, (byte) realTimeType, stick.getLastTime(), 1, (byte) -1);
            }
        });
        // A precision passed in the arguments is applied now. A precision of -1 waits for
        // setMarketDetail.
        applyPrecision();
        stick.setTimeType(realTimeType);
        presenter = new CandlePresenter(this);
        // With no precision given, the code is split on dots, so "A.B" calls requestKline("A",
        // "B"). A code without a dot makes no request, and precision stays -1.
        if (precision == -1 && StringUtils.isNotEmpty((CharSequence)fullCode)) {
            String[] codes = StringUtils.split(fullCode, ".");
            if (codes.length > 1) {
                presenter.requestKline(codes[0], codes[1]);
            }
        }

        stick.setOnEventCandleLongPressListener(new OnChartStateListener() {
            @Override
            public void onStart() {
                if (getLongPressCallback() != null) {
                    getLongPressCallback().onLongPressStart();
                }
            }

            @Override
            public void onProgress(int selectPosition) {
                // A callback fires only when both selectPosition and the index after it hold
                // candles. The close of the candle after it becomes nextPrice. With 10 candles,
                // position 9 looks up index 10, which is out of range, so no callback is made.
                if (selectPosition >= 0 && selectPosition < stick.getCandleSize()) {
                    OHLCEntity entity = stick.getCandle(selectPosition);
                    int pos = selectPosition + 1;
                    if (pos >= 0 && pos < stick.getCandleSize()) {
                        float nextPrice = stick.getCandle(pos).getClose();
                        if (getLongPressCallback() != null) {
                            getLongPressCallback().onCandleSelected(entity, nextPrice);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                if (getLongPressCallback() != null) {
                    getLongPressCallback().onLongPressEnd();
                }
            }
        });
        {
            // When RiseFallColors.isRiseFallNormal is false, the two colours swap, so rising
            // candles take the negative colour.
            int resIdIncrease = RiseFallColors.isRiseFallNormal() ? R.color.kline_positive_color : R.color.kline_nagative_color;
            int resIdDecrease = RiseFallColors.isRiseFallNormal() ? R.color.kline_nagative_color : R.color.kline_positive_color;
            stick.setPositiveColor(ContextCompat.getColor(getContext(), resIdIncrease));
            stick.setNagativeColor(ContextCompat.getColor(getContext(), resIdDecrease));
        }
    }

    /**
     * Ends the chart's load-more state, redraws, and hides the overlay that the load-more listener
     * showed.
     */
    @Override
    public void computeKdj() {
        stick.stopLoadMore();
        stick.refresh();
        layoutLoading.setVisibility(View.GONE);
    }

    @Override
    public void setNewDatas(List<OHLCEntity> ohlcEntities) {

    }

    /**
     * Keeps the chart's own precision while the value is still unknown.
     */
    private void applyPrecision() {
        if (precision != -1) {
            stick.setPrecision(precision);
        }
    }

    /**
     * pushCandle runs first, so its lastTime check uses the entity's own time before that time may
     * be replaced below. For custom types, presenter.computeEndTime maps the time to its period
     * end. If that matches the newest chart candle, the two merge: open 5, high 8, low 4 plus an
     * update with high 9, low 6, close 7 gives open 5, high 9, low 4, close 7. Otherwise a new
     * candle starts from the update's values. Other types are passed on unchanged.
     */
    @Override
    public void appendCandle(OHLCEntity entity) {     // 只需要添加最新的一根
        pushCandle(entity);
        if (CandleType.isCustomType(timeType)) {
            OHLCEntity latestOne = stick.getCandle(0);
            long unixTime = presenter.computeEndTime(entity.getUnixTime(), timeType);
            if (latestOne == null) {
                entity.setUnixTime(unixTime);
                stick.updateLatestCandle(entity);
            } else {
                OHLCEntity compute = new OHLCEntity();
                compute.setUnixTime(unixTime);
                if (unixTime == latestOne.getUnixTime()) {
                    compute.setOpen(latestOne.getOpen());
                    compute.setClose(entity.getClose());
                    compute.setHigh(Math.max(entity.getHigh(), latestOne.getHigh()));
                    compute.setLow(Math.min(entity.getLow(), latestOne.getLow()));
                } else {
                    compute.setOpen(entity.getOpen());
                    compute.setClose(entity.getClose());
                    compute.setHigh(entity.getHigh());
                    compute.setLow(entity.getLow());
                }
                stick.updateLatestCandle(compute);
            }
        } else {
            stick.updateLatestCandle(entity);
        }
        stick.recalculateAll();
    }

    /**
     * Returns null unless the host activity implements KLineCallback, so every caller checks for
     * null first.
     */
    private KLineCallback getKLineCallback() {
        if (_mActivity instanceof KLineCallback) {
            return (KLineCallback)_mActivity;
        }
        return null;
    }

    private LongPressCallback getLongPressCallback() {
        if (_mActivity instanceof LongPressCallback) {
            return (LongPressCallback)_mActivity;
        }
        return null;
    }

    /**
     * Takes precision from the detail item, then sets the price scale if initOpen is already
     * known.
     */
    @Override
    public void setMarketDetail(MarketDetailItem marketDetailItem) {
        precision = marketDetailItem.getD();
        applyPrecision();
        applyPriceInfo();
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
     * Only the first item of the list is forwarded to the host through pushCandle. The chart then
     * receives the whole list, is recalculated, gets the current chart level and redraws.
     */
    @Override
    public void showCandles(List<OHLCEntity> list) {
        if (list != null && list.size() > 0) {
            pushCandle(list.get(0));
        }
        stick.updateData(list);
        stick.recalculateAll();
        refreshChartLevel();

        stick.refresh();
    }

    /**
     * Registers the K-line listener, subscribes to K-line quotes for this code at realTimeType,
     * listens to advanced quotes on the main thread, and subscribes the symbol. onSupportInvisible
     * reverses these steps, which matters because this runs on every visible transition.
     */
    private void subscribeQuotes() {
        HandleMsg.getInstance().addOnKLineQuoteListener(kLineListener);
        KlineQuote[] quotes = new KlineQuote[]{new KlineQuote(fullCode, realTimeType)};
        presenter.subscribeQuotes(quotes);
        quoteDisposable = HandleMsg.getInstance()
                .getAdvancedQuote()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdvancedQuote>() {
                    @Override
                    public void accept(AdvancedQuote advanceQuote) throws Exception {
                        // Quotes for other codes are ignored. iHstClose becomes the chart's
                        // reference price. The price scale is updated once precision is known, and
                        // the formatted strings use the precision current at that moment.
                        if (advanceQuote.strCode.equals(fullCode)) {
                            initOpen = advanceQuote.iHstClose;
                            stick.setInitOpen(initOpen);
                            riseFall = advanceQuote.iRiseFall;
                            applyPriceInfo();

                            OHLCEntity ohlcEntity = new OHLCEntity();
                            ohlcEntity.setOpen(advanceQuote.iOpen);
                            ohlcEntity.setHigh(advanceQuote.iHigh);
                            ohlcEntity.setLow(advanceQuote.iLow);
                            ohlcEntity.setClose(advanceQuote.iCurPrice);
                            ohlcEntity.setStrAmount(AbsQuote.formatAmount(advanceQuote.iRiseFall, precision));
                            ohlcEntity.setStrPer(AbsQuote.formatPer(advanceQuote.iRiseFallPercent));
                            ohlcEntity.setStrOpen(AbsQuote.formatOHLC(advanceQuote.iOpen, precision));
                            ohlcEntity.setStrHigh(AbsQuote.formatOHLC(advanceQuote.iHigh, precision));
                            ohlcEntity.setStrLow(AbsQuote.formatOHLC(advanceQuote.iLow, precision));
                            ohlcEntity.setStrClose(AbsQuote.formatOHLC(advanceQuote.iCurPrice, precision));

                            if (getKLineCallback() != null) {
                                getKLineCallback().updateQuote(ohlcEntity, initOpen, precision, riseFall);
                                getKLineCallback().updateBidAsk(advanceQuote.iBidPrice, advanceQuote.iAskPrice);
                            }
                        }
                    }
                });
        presenter.subscribeSymbols(new String[]{fullCode});
    }

    /**
     * Ignores events for any other code or mapped time type. onFirstKLine converts each KLine to
     * an OHLCEntity and hands the list to presenter.saveCandles. onGetHistoryFile answers the
     * load-more request.
     */
    private OnKLineQuoteListener kLineListener = new OnKLineQuoteListener() {

        @Override

        public void onFirstKLine(String strCode, int timeType, List<KLine>  kLines) {
            if (fullCode.equals(strCode) && realTimeType == timeType) {
                List<OHLCEntity> candles = new ArrayList<>();
                for (KLine k : kLines) {
                    candles.add(new OHLCEntity(k));

                }
                presenter.saveCandles(candles, fullCode, (byte) realTimeType);
            }
        }

        @Override

        public void onGetHistoryFile(String strCode, int timeType, List<String> pageFiles, int pageCount) {
            if (fullCode.equals(strCode) && realTimeType == timeType) {
                // CandleCustomFragment.this is needed because the parameter timeType shadows the
                // field. The presenter receives the unmapped time type here, not realTimeType.
                presenter.loadHistoryPage(pageFiles, pageCount, CandleCustomFragment.this.timeType);

            }
        }
    };

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (quoteDisposable != null && !quoteDisposable.isDisposed()) {
            quoteDisposable.dispose();
        }
        // The removal is paired with the addition in subscribeQuotes, so repeated visibility
        // changes do not stack listeners.
        HandleMsg.getInstance().removeOnKLineQuoteListener(kLineListener);
        presenter.clearDisposables();
    }

    /**
     * The time of the newest candle forwarded to the host. It starts at 0.
     */
    private long lastTime;

    /**
     * Forwards a candle only if it is not older than the last one forwarded, so an updated current
     * candle passes again. For example, with lastTime 100, a candle at 90 is dropped and one at
     * 100 passes. Without a callback, lastTime does not advance.
     */
    public void pushCandle(OHLCEntity candle) {
        if (candle != null && candle.getUnixTime() >= lastTime && getKLineCallback() != null) {
            getKLineCallback().updateCandle(candle);
            lastTime = candle.getUnixTime();
        }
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
     * Both values are needed, so whichever of setMarketDetail or the first quote arrives last
     * triggers the call. For example, initOpen 1.25 with precision 4 calls setPriceScale(1.25f,
     * 4).
     */
    private void applyPriceInfo() {
        if (initOpen == -1 || precision == -1) {
            return;
        }
        presenter.setPriceScale(initOpen, precision);
    }

    /**
     * The last quote's iRiseFall, passed to updateQuote. It is 0 until the first quote for this
     * code arrives.
     */
    private float riseFall = 0;
}
