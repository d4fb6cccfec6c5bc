/*
 * Shows a candlestick chart for one instrument and time granularity, fed by a presenter and by
 * socket pushes. onCreate reads the arguments and maps timeType 22 to request type 1.
 * onViewCreated sets up the chart, its listeners and the presenter. Visibility toggles the quote
 * subscriptions. The first page of candles waits in pendingData until showCandles puts it on the
 * chart before merging newer ones. The newest candle is forwarded to the host activity through
 * KLineCallback. Precision and previous close must both be known before the presenter's price
 * scale is set.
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

public class CandleFragment extends BaseFragment implements CandleContract.CandleView {

    public final String TAG = "POS:" + getClass().getSimpleName();
    @BindView(R.id.cv_chart) UICandleView stick;
    @BindView(R.id.layout_loading) FrameLayout layoutLoading;
    /**
     * timeType 为 22 时以 requestTimeType 1 请求数据
     */
    private String fullCode, name;
    /**
     * -1 marks precision as unknown; it makes onViewCreated request market detail and makes
     * applyPrecision and applyOpenPrice do nothing.
     */
    private int timeType, requestTimeType, precision = -1;
    /**
     * initOpen stays -1 until an advanced quote for this code supplies the previous close.
     */
    private float initOpen = -1, riseFall = 0;
    private boolean firstPush = true;
    private CandleContract.CandlePresenter presenter;
    private Disposable quoteDisposable, indicatorDisposable;
    /**
     * Starts at 0, so the first forwarded candle passes whenever its time is not negative.
     */
    private long lastUnixTime;
    /**
     * Holds the first page from setNewDatas until showCandles hands it to the chart.
     */
    private List<OHLCEntity> pendingData = new ArrayList<>();
    /**
     * Pushes arrive for every subscribed code and time type, so each callback drops those not
     * matching this fragment's code and request type; CandleFragment.this is needed because the
     * parameters shadow the fields.
     */
    private OnKLineQuoteListener kLineQuoteListener = new OnKLineQuoteListener() {
        @Override
        public void onFirstKLine(String fullCode, int timeType, List<KLine> list) {
            if (CandleFragment.this.fullCode.equals(fullCode) && CandleFragment.this.requestTimeType == timeType) {
                List<OHLCEntity> entities = new ArrayList<>();
                for (KLine raw : list) {
                    entities.add(new OHLCEntity(raw));
                }
                presenter.setHistoryCandles(entities);
            }
        }

        @Override
        public void onGetHistoryFile(String fullCode, int timeType, List<String> fileList, int todayUnixTime) {
            if (CandleFragment.this.fullCode.equals(fullCode) && CandleFragment.this.requestTimeType == timeType) {
                presenter.loadHistoryFiles(fileList, todayUnixTime);
            }
        }
    };

    /**
     * Values travel in the argument bundle so onCreate can read them back; pass precision -1 when
     * it is not yet known.
     */
    public static CandleFragment newInstance(String fullCode, int timeType, int precision, String name) {
        CandleFragment fragment = new CandleFragment();
        Bundle args = new Bundle();
        args.putString("fullCode", fullCode);
        args.putInt("timeType", timeType);
        args.putInt("precision", precision);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_candle;
    }

    @Override
    public void onDestroyView() {
        // Relies on onViewCreated having created the presenter; disposing here stops callbacks
        // from reaching the chart after the views are unbound.
        presenter.clearDisposables();
        if (indicatorDisposable != null) indicatorDisposable.dispose();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration in onCreate is skipped without an activity, so the registered check avoids
        // unregistering a subscriber that never registered.
        if (getActivity() != null && EventBusActivityScope.getDefault(getActivity()).isRegistered(this)) {
            EventBusActivityScope.getDefault(getActivity()).unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChartLevelChange(ChartLevel chartLevel) {
        updateTcVisibility();
    }

    /**
     * Acts only inside MarketDetailActivity; a null chart level there turns the tc overlay off,
     * any other level turns it on and passes it to the chart.
     */
    private void updateTcVisibility() {
        if (stick != null && getActivity() != null) {
            if (getActivity() instanceof MarketDetailActivity) {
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
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            EventBusActivityScope.getDefault(getActivity()).register(this);
        }
        // getArguments() is assumed non-null, so the fragment must be built through newInstance.
        timeType = getArguments().getInt("timeType");
        fullCode = getArguments().getString("fullCode");
        precision = getArguments().getInt("precision");
        if (timeType == 22) {
            requestTimeType = 1;
        } else {
            requestTimeType = timeType;
        }
        name = getArguments().getString("name");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Type 22 candles are drawn edge to edge; all other types keep a gap of 1.
        if (timeType == 22) {
            stick.setCandleGap(0);
        } else {
            stick.setCandleGap(1);
        }
        // Crosshair and marker show only when the orientation value is 0; otherwise they stay
        // hidden until a tap switches to landscape.
        if (ScreenUtil.getScreenOrientation(_mActivity) == 0) {
            stick.setCrossVisible(true);
            stick.setMarkerVisible(true);
        } else {
            stick.setCrossVisible(false);
            stick.setMarkerVisible(false);
        }
        stick.setTcTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
        stick.setTcTextBgColor(SkinUtils.getColor(R.color.kline_tc_text_bg_color));
        // Resistance takes the rise colour and support the fall colour, both swapped when
        // RiseFallColors is not in normal mode.
        stick.setTcResistanceColor(DensityUtils.getColor(RiseFallColors.isRiseFallNormal() ? R.color.kline_positive_color : R.color.kline_nagative_color));
        stick.setTcSupportColor(DensityUtils.getColor(RiseFallColors.isRiseFallNormal() ? R.color.kline_nagative_color : R.color.kline_positive_color));
        // The saved indicator_type (default 1) sets the chart's scroll offset, now and on later
        // changes, until onDestroyView disposes it.
        indicatorDisposable = SpHelper.getInstance().getIntObservable("indicator_type", 1).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                stick.setScrollOffset(integer);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        stick.setOnEventCandleClickListener(new OnRefreshListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onRefresh() {
                // Only with orientation value 1: hides the guide tip, records it as seen, forces
                // landscape and turns on crosshair and marker.
                if (ScreenUtil.getScreenOrientation(_mActivity) == 1 && getActivity() != null) {
                    View view=getActivity().findViewById(R.id.iv_kline_tip);
                    if(view!=null){
                        view.setVisibility(View.GONE);
                        SpHelper.getInstance().putBoolean("sp_app_guide_kline_detail",true);
                    }
                    _mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    stick.setCrossVisible(true);
                    stick.setMarkerVisible(true);
                }
            }
        });
        // The cast assumes the host is MarketDetailActivity.
        stick.setOnEventClickTcPredictionListener(new OnSelectListener() {
            @Override
            public void onSelect(String s) {
                ((MarketDetailActivity)_mActivity).showTcDetail(s);
            }
        });
        stick.setOnEventLoadMoreListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The overlay stays up until computeKdj or setLoadMoreFailed hides it.
                layoutLoading.setVisibility(View.VISIBLE);
                // Asks for history files older than the chart's last time.
                HandleMsg.getInstance().requestFindHistoryFile(fullCode, (byte) requestTimeType, stick.getLastTime(), 1, (byte) (-1));
            }
        });
        // Precision is applied before the presenter exists, since nothing here needs the
        // presenter.
        applyPrecision();
        stick.setTimeType(requestTimeType);
        presenter = new CandlePresenter(this);
        // Only with unknown precision and a dotted code: "A.B" splits into "A" and "B" for the
        // detail request; a code without a dot sends nothing.
        if (precision == -1 && StringUtils.isNotEmpty(fullCode)) {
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
            public void onProgress(int position) {
                // A higher index holds the previous candle: for position 3, candle 4's close is
                // the reference. The last index has no previous candle, so no selection is
                // reported.
                if (position >= 0 && position < stick.getCandleSize()) {
                    OHLCEntity selectedCandle = stick.getCandle(position);
                    int prevPosition = position + 1;
                    if (prevPosition >= 0 && prevPosition < stick.getCandleSize()) {
                        OHLCEntity prevCandle = stick.getCandle(prevPosition);
                        float prevClose = prevCandle.getClose();
                        if (getLongPressCallback() != null) {
                            getLongPressCallback().onCandleSelected(selectedCandle, prevClose);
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
        int positiveRes = RiseFallColors.isRiseFallNormal() ? R.color.kline_positive_color : R.color.kline_nagative_color;
        int nagativeRes = RiseFallColors.isRiseFallNormal() ? R.color.kline_nagative_color : R.color.kline_positive_color;
        stick.setPositiveColor(ContextCompat.getColor(getContext(), positiveRes));
        stick.setNagativeColor(ContextCompat.getColor(getContext(), nagativeRes));
    }

    @Override
    public void computeKdj() {
        stick.stopLoadMore();
        stick.refresh();
        layoutLoading.setVisibility(View.GONE);
    }

    private void applyPrecision() {
        if (precision != -1) {
            stick.setPrecision(precision);
        }
    }

    @Override
    public void appendCandle(OHLCEntity latestCandle) {
        // The host is told first, then the chart replaces its newest candle and recomputes.
        updateLatestEntity(latestCandle);
        stick.updateLatestCandle(latestCandle);
        stick.recalculateAll();
    }

    /**
     * 只向回调转发不早于上次转发时间的 K 线
     */
    public void updateLatestEntity(OHLCEntity entity){
        // Equal times pass, so the current candle can update repeatedly: with lastUnixTime 100, a
        // candle at 100 is forwarded and one at 90 is dropped.
        if (entity != null && entity.getUnixTime() >= lastUnixTime && getDataCallback() != null) {
            getDataCallback().updateCandle(entity);
            lastUnixTime = entity.getUnixTime();
        }
    }

    /**
     * The host activity is the callback only if it implements KLineCallback; null otherwise, and
     * callers check for it.
     */
    private KLineCallback getDataCallback() {
        if (_mActivity instanceof KLineCallback) {
            return (KLineCallback) _mActivity;
        }
        return null;
    }

    private LongPressCallback getLongPressCallback() {
        if (_mActivity instanceof LongPressCallback) {
            return (LongPressCallback) _mActivity;
        }
        return null;
    }

    @Override
    public void setMarketDetail(MarketDetailItem marketDetailItem) {
        // Precision from market detail lets a price scale set before it was known be applied now.
        precision = marketDetailItem.getD();
        applyPrecision();
        applyOpenPrice();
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

    @Override
    public void setNewDatas(List<OHLCEntity> list) {
        if (list != null && list.size() > 0) {
            // Index 0 is the newest candle.
            updateLatestEntity(list.get(0));
        }
        pendingData.clear();
        pendingData.addAll(list);
        updateTcVisibility();
        // Requests history files older than the newest candle, or with Integer.MAX_VALUE as the
        // time when the page is empty.
        HandleMsg.getInstance().requestFindHistoryFile(fullCode, (byte) requestTimeType, list.size() == 0 ? Integer.MAX_VALUE : list.get(0).getUnixTime(), 1, (byte) (-1));
        isGoogleChannel();
    }

    @Override
    public void showCandles(List<OHLCEntity> list) {
        if (list != null && list.size() > 0) {
            updateLatestEntity(list.get(0));
        }
        // The stored first page becomes the chart's base data once, then the new list is merged
        // and indicators recomputed.
        if (!pendingData.isEmpty()) {
            stick.setStickData(pendingData);
            pendingData.clear();
        }
        stick.updateData(list);
        stick.recalculateAll();
        stick.refresh();
    }

    /**
     * Registers the kline listener, subscribes kline quotes, observes advanced quotes on the main
     * thread, then subscribes the symbol; onSupportInvisible undoes this.
     */
    private void subscribeQuotes() {
        HandleMsg.getInstance().addOnKLineQuoteListener(kLineQuoteListener);
        KlineQuote[] klineQuotes = {new KlineQuote(fullCode, requestTimeType)};
        presenter.subscribeQuotes(klineQuotes);
        quoteDisposable = HandleMsg.getInstance().getAdvancedQuote()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdvancedQuote>() {
                    @Override
                    public void accept(AdvancedQuote advancedQuote) throws Exception {
                        // Only quotes for this code are used; the previous close becomes the
                        // chart's opening reference and feeds the price scale.
                        if (advancedQuote.strCode.equals(fullCode)) {
                            initOpen = advancedQuote.iHstClose;
                            stick.setInitOpen(initOpen);
                            riseFall = advancedQuote.iRiseFall;
                            applyOpenPrice();
                            OHLCEntity entity = new OHLCEntity();
                            entity.setOpen(advancedQuote.iOpen);
                            entity.setHigh(advancedQuote.iHigh);
                            entity.setLow(advancedQuote.iLow);
                            entity.setClose(advancedQuote.iCurPrice);
                            // Display strings use the current precision, which may still be -1 if
                            // market detail has not arrived.
                            entity.setStrAmount(AbsQuote.formatAmount(advancedQuote.iRiseFall, precision));
                            entity.setStrPer(AbsQuote.formatPer(advancedQuote.iRiseFallPercent));
                            entity.setStrOpen(AbsQuote.formatOHLC(advancedQuote.iOpen, precision));
                            entity.setStrHigh(AbsQuote.formatOHLC(advancedQuote.iHigh, precision));
                            entity.setStrLow(AbsQuote.formatOHLC(advancedQuote.iLow, precision));
                            entity.setStrClose(AbsQuote.formatOHLC(advancedQuote.iCurPrice, precision));
                            if (getDataCallback() != null) {
                                firstPush = false;
                                getDataCallback().refreshQuote(entity, initOpen, precision, riseFall);
                                getDataCallback().updateBidAsk(advancedQuote.iBidPrice, advancedQuote.iAskPrice);
                            }
                        }
                    }
                });
        presenter.subscribeSymbols(new String[]{fullCode});
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Disposing here and resubscribing on each visible call avoids stacking listeners and
        // subscriptions.
        if (quoteDisposable != null && !quoteDisposable.isDisposed()) {
            quoteDisposable.dispose();
        }
        HandleMsg.getInstance().removeOnKLineQuoteListener(kLineQuoteListener);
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

    private void applyOpenPrice() {
        // Needs both the previous close and the precision; either still -1 skips the call.
        if (initOpen != -1 && precision != -1) {
            presenter.setPriceScale(initOpen, precision);
        }
    }
}
