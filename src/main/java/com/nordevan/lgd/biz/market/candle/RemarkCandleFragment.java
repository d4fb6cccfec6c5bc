/*
 * Shows a compact, non-scrolling candle chart for one symbol and period, with the close at a given
 * deadline as the headline price. Arguments from newInstance fix the symbol, period, deadline and
 * layout. onViewCreated calls presenter.requestKline. When the quote socket first emits, it
 * requests live quotes and the first history file list through the shared HandleMsg. The kline
 * listener forwards matching history files and first candles to the presenter. showCandles merges
 * what setNewDatas stored with the new list, dedupes it, cuts a window around the deadline and
 * draws it. Taps on the content or chart open the market detail screen.
 */
package com.nordevan.lgd.biz.market.candle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.R2;
import com.nordevan.lgd.biz.market.bean.CandleType;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.view.textview.TextUtil;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.kline.listener.OnRefreshListener;
import com.nordevan.lgd.kline.view.UICandleView;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.bean.AbsQuote;
import com.nordevan.lgd.net.socket.bean.KLine;
import com.nordevan.lgd.net.socket.bean.KlineQuote;
import com.nordevan.lgd.net.socket.listener.OnKLineQuoteListener;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.nordevan.lgd.biz.view.textview.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RemarkCandleFragment extends BaseFragment implements CandleContract.CandleView {

    @BindView(R2.id.tv_title)
    TextView tvName;

    @BindView(R2.id.tv_code)
    TextView tvCode;

    @BindView(R2.id.tv_latest)
    TextView tvLatest;

    @BindView(R2.id.tv_type)
    TextView tvType;

    @BindView(R2.id.layout_loading)
    LinearLayout layoutLoading;

    @BindView(R2.id.cv_detail)
    UICandleView stick;

    /**
     * Set in onCreate before super.onCreate runs, so getLayoutId chooses the layout from the
     * argument value rather than the default false.
     */
    public boolean isVip = false;

    private int period;
    private String symbol;
    private long historyEndTime;
    private long deadline;
    private CandlePresenter presenter;
    /**
     * Decimal places used for the headline price and the chart; it starts at 2 and is replaced by
     * the market detail's D value.
     */
    private int precision = 2;//精度
    private boolean locked;

    private ContentClickListener contentClickListener;

    public void setContentClickListener(ContentClickListener contentClickListener){
        this.contentClickListener = contentClickListener;
    }
    /**
     * The "second" key carries the period type (1 to 5 are handled in onViewCreated), and haveUser
     * is stored under "isVip" to pick the layout.
     */
    public static RemarkCandleFragment newInstance(int second,String symbol,long deadline,boolean haveUser,boolean locked){
        RemarkCandleFragment fragment = new RemarkCandleFragment();
        Bundle args = new Bundle();
        args.putInt("second", second);
        args.putString("symbol",symbol);
        args.putLong("deadline",deadline);
        args.putBoolean("isVip",haveUser);
        args.putBoolean("isLock",locked);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        if(isVip){
            return getVipLayoutId();
        }
        return R.layout.view_remark_market;
    }

    /**
     * Protected so a subclass can supply a different layout for the VIP case.
     */
    protected int getVipLayoutId() {
        return R.layout.view_remark_market_vip;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        isVip = getArguments().getBoolean("isVip",false);
        locked = getArguments().getBoolean("isLock",false);

        super.onCreate(savedInstanceState);
        // The listener is registered on the shared singleton here and removed in onDestroy, so it
        // outlives each view instance of the fragment.
        HandleMsg handleMsg = HandleMsg.getInstance();
        handleMsg.addOnKLineQuoteListener(kLineListener);
        presenter = new CandlePresenter(this);
    }

    /**
     * Holds the one-shot wait for the socket's first emission; it is disposed when the view is
     * destroyed.
     */
    private Disposable subscription = null;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        period = getArguments().getInt("second", 1);
        symbol = getArguments().getString("symbol");
        historyEndTime = getArguments().getLong("deadline",0);
        if(tvCode != null && !TextUtil.isEmpty(symbol)){
            // String.split takes a regex, so the dot is escaped; for "ABC.XY" only "ABC" is shown.
            String code[] = symbol.split("\\.");
            tvCode.setText(code[0]+"");
        }
        // deadline keeps the unextended argument for the cross and the price lookup, while
        // historyEndTime is pushed further for the history request. For example, deadline 1000
        // with period 3 requests history up to 15400. Any other period leaves it at 1000.
        deadline = historyEndTime;
        //按周期类型延长历史请求的截止时间
        switch (period) {
            case 1:
                historyEndTime += 480;
                break;
            case 2:
                historyEndTime += 2400;
                break;
            case 3:
                historyEndTime += 14400;
                break;
            case 4:
                historyEndTime += 28800;
                break;
            case 5:
                historyEndTime += 691200;
                break;
        }
        // The market is requested only when the symbol splits into at least a code and an
        // exchange.
        if (symbol != null) {
            String[] array = StringUtils.split(symbol, ".");
            if (array.length >= 2) {
                presenter.requestKline(array[0], array[1]);
            }
        }
        if(tvType != null){
            tvType.setText("时间类型："+CandleType.getTypeName(period));
        }

        // The chart is fixed in place but zoomable, and it marks the deadline with a cross in the
        // timeline colour.
        stick.setCandleGap(1);
        stick.setShowEndCross(true);
        stick.setShowCrossTime(deadline);
        stick.setDescribe(false);
        stick.setScrollable(false);
        stick.setZoomable(true);
        stick.updateCrossPosition(SkinUtils.getColor(R.color.kline_timeline_color),-1);
        stick.setExtrameStyle(SkinUtils.getColor(R.color.kline_timeline_color));
        stick.setTimeType(period);
        layoutLoading.setVisibility(View.VISIBLE);
        // firstElement takes only the socket's first emission; its Boolean value is ignored. Live
        // quotes are then requested once, along with history file page 1 up to the extended end
        // time.
        subscription = HandleMsg.getInstance().getVertifyQuoteSubjectSocket()
                .firstElement().subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean verified) throws Exception {
                        KlineQuote[] quotes = new KlineQuote[1];
                        quotes[0] = new KlineQuote(symbol, period);
                        HandleMsg.getInstance().requestKlineQuote(quotes, 1000);
                        HandleMsg.getInstance().requestFindHistoryFile(symbol, (byte) period, historyEndTime, 1, (byte) -1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "k线详情监听socket状态失败");
                    }
                });

        // A tap on the chart takes the same route as a tap on the content layout.
        stick.setOnEventCandleClickListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                clickContent();
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Navigation needs exactly two dot parts, which is stricter than the at-least-two check before
     * requestKline. The outside listener is told before the detail screen opens.
     */
    @OnClick(R2.id.layout_content)
    public void clickContent() {
        if(StringUtils.isNotEmpty(symbol)){
            String[] array = StringUtils.split(symbol, ".");
            if(array.length == 2){
                if(contentClickListener != null){
                    contentClickListener.onContentClick();
                }
                ARouter.getInstance().build("/kline/MarketDetailActivity")
                        .withString("code", array[0])
                        .withString("exchange", array[1])
                        .withInt("second", period)
                        .withString(ReferTrack.REFERER_KEY, "行情注")
                        .navigation();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter subscriptions and the singleton listener are released here, matching their
        // setup in onCreate.
        presenter.clearDisposables();
        HandleMsg.getInstance().removeOnKLineQuoteListener(kLineListener);
    }

    /**
     * HandleMsg is shared, so each callback checks symbol and period and ignores data for other
     * charts.
     */
    private OnKLineQuoteListener kLineListener = new OnKLineQuoteListener() {
        @Override
        public void onFirstKLine(String cd, int time, List<KLine> list) {
            if (symbol.equals(cd) && period == time) {
                // Raw KLine records are wrapped as OHLCEntity before the presenter stores them as
                // history candles.
                List<OHLCEntity> data = new ArrayList<>();
                for (KLine kLine : list) {
                    data.add(new OHLCEntity(kLine));
                }
                presenter.setHistoryCandles(data);
            }
        }

        @Override
        public void onGetHistoryFile(String cd, int time, List<String> list, int page) {
            if (cd.equals(symbol) && time == period) {
                presenter.loadHistoryFiles(list, page);
            }
        }
    };

    /**
     * Messages are dropped; this view shows no toast.
     */
    @Override
    public void showToast(String s) {

    }

    @Override
    public void setMarketDetail(MarketDetailItem detailItem) {
        // The precision from the detail item goes to both the headline formatting and the chart.
        tvName.setText(detailItem.getName());
        precision = detailItem.getD();
        stick.setPrecision(precision);
    }

    @Override
    public void setLoadMoreFailed() {
        stick.setLoadMoreFailed();
    }

    /**
     * Only stops the chart's load-more state; no indicator is computed here.
     */
    @Override
    public void computeKdj() {
        stick.stopLoadMore();
    }

    @Override
    public void isGoogleChannel() {
        stick.isGoogleChannel();
    }

    /**
     * Candles stored by setNewDatas; showCandles puts them ahead of the new list, so they must be
     * set before it runs.
     */
    private List<OHLCEntity> candles;

    @Override
    public void setNewDatas(List<OHLCEntity> data) {
        this.candles = data;
    }

    /**
     * Live candles are not appended; the chart shows a fixed window.
     */
    @Override
    public void appendCandle(OHLCEntity o) {

    }

    @Override
    public void showCandles(List<OHLCEntity> data) {
        int count = -1;
        List<OHLCEntity> list = new ArrayList<>();
        // The binding's unbind sets these fields to null, so a call after the view is gone does
        // nothing.
        if (tvLatest != null && stick != null && layoutLoading != null){
            list.addAll(candles);
            list.addAll(data);

            // The presenter's seen-time set is cleared first so filterAndSort dedupes only this
            // merged list.
            presenter.seenUnixTimes.clear();
            list = presenter.filterAndSort(list);

            //定位截止时间所在的K线并显示其收盘价
            for(int i=0;i<list.size()-1;i++){
                if(list.get(i).getUnixTime() == deadline){
                    count = i;
                    tvLatest.setText(AbsQuote.formatOHLC(list.get(i).getClose(), precision));
                }else if(list.get(i).getUnixTime() > deadline && list.get(i+1).getUnixTime() < deadline){
                    count = i;
                    tvLatest.setText(AbsQuote.formatOHLC(list.get(i+1).getClose(), precision));
                    break;
                }
            }
            // Reached only when no candle matched; then the first candle's close is
            // shown.
            if(count == -1){
                tvLatest.setText(AbsQuote.formatOHLC(list.get(0).getClose(), precision));
            }
            // The window keeps ten entries before the found index and always drops the last entry.
            // With count 25 and 40 entries, indices 15 through 38 are drawn. With count 5, indices
            // 0 through 38 are drawn.
            if(count>10){
                data = list.subList(count-10,list.size()-1);
            }else{
                data = list.subList(0,list.size()-1);
            }
            stick.setStickData(data);
            // The start index is reset before recalculating so the new data draws from its first
            // entry, and then the loading overlay is hidden.
            stick.getDataHolder().setStartIndex(0);
            stick.recalculateAll();
            stick.refresh();
            layoutLoading.setVisibility(View.GONE);

        }
    }

    @Override
    public void onPageTitleSet(String title) {

    }

    /**
     * Lets a host react to a content tap before navigation starts.
     */
    public interface ContentClickListener{
        void onContentClick();
    }
}
