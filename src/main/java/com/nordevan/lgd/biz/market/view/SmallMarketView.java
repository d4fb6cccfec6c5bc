/*
 * A small candle chart for one instrument, fullCode, at one period, filled through a
 * CandlePresenter subscription. setFullCode picks the instrument and calculateMovingAverages
 * starts or restarts the quote subscription. setNewDatas keeps a list and asks HandleMsg for
 * history using its first time. onKlineTimes and onKlineData forward matching replies to the
 * presenter. showCandles draws the data and marks the view ready, after which appendCandle updates
 * the latest candle. Detaching clears the subscription and reattaching starts it again.
 */
package com.nordevan.lgd.biz.market.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.candle.CandleContract;
import com.nordevan.lgd.biz.market.candle.CandlePresenter;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.kline.view.UICandleView;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.bean.KLine;
import com.nordevan.lgd.net.socket.bean.KlineQuote;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SmallMarketView extends UICandleView implements CandleContract.CandleView {
    // 参数持有
    private String fullCode;
    /**
     * Sent with the quote and compared with each reply; replies for another period are ignored.
     */
    private int periodType = 1;
    private CandlePresenter candlePresenter;
    /**
     * Holds the list from setNewDatas until the next showCandles passes it to setStickData.
     */
    private List<OHLCEntity> cachedData = new ArrayList<>();
    private int precision = -1;

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private float lastPrice = -1;

    /**
     * Cleared whenever calculateMovingAverages restarts the subscription.
     */
    public Set<Long> loadedTimes = new HashSet<>();
    /**
     * False until showCandles has drawn, so appendCandle drops live candles that arrive earlier.
     */
    private boolean dataReady = false;
    private boolean detached = false;

    public SmallMarketView(@NonNull Context context) {
        super(context);
        fullCode = "";
        computeMacd();
    }

    public SmallMarketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        fullCode = "";
        computeMacd();
    }

    public SmallMarketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fullCode = "";
        computeMacd();
    }

    /**
     * Chart setup run by each of the three constructors.
     */
    private void computeMacd() {
        setTotalCount(2);
        setCandleGap(0);
        setOnlyShowSmallTimeView(true);
        setTimeType(1);
        setScrollOffset(0);
        setDescribe(false);
        setScrollable(true);
        setZoomable(true);
    }

    public void setFullCode(String s) {
        // Data is cleared only when the code changes; setting the same code keeps the chart.
        if (!fullCode.equals(s)) {
            getDataHolder().getData().clear();
        }
        fullCode = s;
    }

    public void calculateMovingAverages() {
        // Call after setFullCode, because the quote is built from the current fullCode and
        // periodType. An existing presenter is reused after its subscriptions are cleared.
        dataReady = false;
        if (candlePresenter == null) {
            candlePresenter = new CandlePresenter(this);
        } else {
            candlePresenter.clearDisposables();
        }

        loadedTimes.clear();
        KlineQuote[] quotes = new KlineQuote[]{new KlineQuote(fullCode, periodType)};
        candlePresenter.subscribeQuotes(quotes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resubscribes only after a detach and once a presenter exists, so the first subscription
        // always needs an explicit calculateMovingAverages call.
        if (detached && candlePresenter != null) {
            detached = false;
            calculateMovingAverages();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        if (candlePresenter != null) {
            candlePresenter.clearDisposables();
        }
        super.onDetachedFromWindow();
    }

    public void onKlineData(String fullCode, int period, List<KLine> klines) {
        if (this.fullCode.equals(fullCode) && periodType == period) {
            List<OHLCEntity> entities = new ArrayList<>();
            for (KLine kl : klines) {
                entities.add(new OHLCEntity(kl));
            }

            candlePresenter.setHistoryCandles(entities);
        }
    }

    public void onKlineTimes(String fullCode, int period, List<String> timesInServer, int globalStartTime) {
        if (this.fullCode.equals(fullCode) && periodType == period) {
            candlePresenter.loadHistoryFiles(timesInServer, globalStartTime);
        }
    }

    @Override
    public void setPrecision(int p) {
        precision = p;
        super.setPrecision(p);
    }

    @Override
    public void appendCandle(OHLCEntity entity) {
        if (dataReady) {
            updateLatestCandle(entity);
            recalculateAll();
        }
    }

    @Override
    public void setNewDatas(List<OHLCEntity> dataList) {
        cachedData.clear();
        cachedData.addAll(dataList);
        // With no data, Integer.MAX_VALUE is sent in place of the first candle's time.
        HandleMsg.getInstance().requestFindHistoryFile(fullCode, (byte) periodType,
                dataList.size() == 0 ? Integer.MAX_VALUE : dataList.get(0).getUnixTime(), 1, (byte) -1);
    }

    @Override
    public void showCandles(List<OHLCEntity> dataList) {
        if (!cachedData.isEmpty()) {
            setStickData(cachedData);
            cachedData.clear();
        }
        // At most the first 100 entries are drawn; a list of 250 shows entries 0 to 99.
        if (dataList.size() > 100) {
            updateData(dataList.subList(0, 100));
        } else {
            updateData(dataList);
        }

        recalculateAll();
        invalidateWithText(fullCode);
        dataReady = true;
    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public void onPageTitleSet(String title) {

    }

    @Override
    public void computeKdj() {
    }

    @Override
    public void setMarketDetail(MarketDetailItem detail) {

    }
}
