/*
 * Drives a market quote list, a RecyclerView of MarketDetailItem rows whose visible range decides
 * which symbol codes get advanced-quote requests and which row charts get K-line callbacks. When
 * the page becomes visible it subscribes to the advanced-quote stream and then calls
 * refreshSubscriptions. That method rebuilds optionalCodes and the chart map from the visible
 * rows, and sends the request when the socket verification signal fires. Each incoming quote
 * updates the matching visible row, rebinds it and flashes its background by the direction of
 * change. Scrolling re-runs the refresh once it settles, and a stored preference turns the row
 * charts and all chart updates on or off.
 */
package com.nordevan.lgd.biz.market.base;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.adapter.OptionalNormalAdapter;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.view.SmallMarketView;
import com.nordevan.lgd.biz.util.RiseFallColors;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.nordevan.lgd.net.socket.bean.KLine;
import com.nordevan.lgd.net.socket.listener.OnKLineListQuoteListener;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.NumberUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 行情列表页面基类
 */
public abstract class AbsMarketTimeFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    public RecyclerView rvMarket;
    /**
     * Created in onViewCreated and null before it, which refreshAdapter checks.
     */
    protected OptionalNormalAdapter adapter;

    private boolean scrollIdle = true;
    /**
     * Keys are "code.exchange" built from each bound item, and both the K-line listener and
     * updateQuote look charts up by this key. The map is cleared and refilled on every refresh, so
     * it holds only the rows visible at the last refresh.
     */
    private HashMap<String, SmallMarketView> smallMarketViews = new HashMap<>();
    /**
     * Mirrors the "is_open_market_view" preference, which defaults to true; when false, K-line
     * callbacks and chart updates are ignored.
     */
    private boolean marketViewEnabled = true;

    //行情列表请求高级报价的品种code
    protected List<String> optionalCodes = new ArrayList<>();
    /**
     * Replaced each time the page becomes visible and disposed when it becomes invisible.
     */
    protected Disposable quoteSubscription;
    /**
     * Disposed before each resubscribe, so only one handler waits on the verification signal at a
     * time.
     */
    protected Disposable verifySubscription;
    private Disposable marketViewPrefSubscription;

    /**
     * Registered in refreshSubscriptions and removed in onSupportInvisible; it forwards K-line
     * data only to the chart currently mapped to that security.
     */
    private OnKLineListQuoteListener kLineListener = new OnKLineListQuoteListener() {
        @Override
        public void onFirstKLine(String security, int barType, List<KLine> klines) {
            if (!marketViewEnabled) {
                return;
            }
            SmallMarketView marketView = smallMarketViews.get(security);
            if (marketView != null) {
                List<OHLCEntity> entities = new ArrayList<>();
                for (KLine kLine : klines) {
                    entities.add(new OHLCEntity(kLine));
                }
                marketView.onKlineData(security, barType, klines);
            }
        }

        @Override
        public void onGetHistoryFile(String security, int barType, List<String> filePaths, int market) {
            if (!marketViewEnabled) {
                return;
            }
            SmallMarketView marketView = smallMarketViews.get(security);
            if (marketView != null) {
                marketView.onKlineTimes(security, barType, filePaths, market);
            }
        }

        @Override
        public String getFullCode() {
            return "";
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new OptionalNormalAdapter(getMarketType(), getStatisticPath());
        rvMarket.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvMarket.setAdapter(adapter);

        // Resubscribes only when scrolling stops, so positions passed during a fling send no
        // requests.
        rvMarket.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollIdle = true;
                    refreshSubscriptions();
                } else {
                    scrollIdle = false;
                }
            }
        });

        // Each emitted value updates the flag, tells the adapter whether to show charts, and
        // redraws the list.
        marketViewPrefSubscription = SpHelper.getInstance().observeBoolean("is_open_market_view", true).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean enabled) throws Exception {
                marketViewEnabled = enabled;
                adapter.setShowChart(enabled);
                refreshAdapter(enabled);
            }

        });
    }

    @Override
    public void onDestroyView() {
        // Disposed with the view, so later preference changes no longer touch the adapter or the
        // list.
        if (marketViewPrefSubscription != null) {
            marketViewPrefSubscription.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Does nothing when there is no adapter or no rows. Enabling also resubscribes, so visible
     * charts get K-line data again; disabling only redraws, since the listener already returns
     * early while the flag is false.
     */
    protected void refreshAdapter(Boolean enabled) {
        if (adapter == null || adapter.getData().size() <= 0) {
            return;
        }
        if (enabled) {
            adapter.notifyDataSetChanged();
            refreshSubscriptions();
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The quote stream is subscribed before the request is sent, so replies to the new request
        // have a subscriber.
        subscribeQuote();
        refreshSubscriptions();
    }

    public void subscribeQuote() {
        if (!isSupportVisible()) {
            return;
        }
        quoteSubscription = HandleMsg.getInstance().getAdvancedQuote()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdvancedQuote>() {
                    @Override
                    public void accept(AdvancedQuote advancedQuote) throws Exception {
                        updateQuote(advancedQuote);
                    }

                });
    }

    @Override
    public void onSupportInvisible() {
        // Stops the quote stream and the pending verification handler, and detaches the K-line
        // listener so charts stop receiving data while hidden.
        if (quoteSubscription != null) {
            quoteSubscription.dispose();
        }
        if (verifySubscription != null) {
            verifySubscription.dispose();
        }
        HandleMsg.getInstance().removeOnKlineListQuoteListeners(kLineListener);
        super.onSupportInvisible();
    }

    /**
     * 刷新行情
     */
    protected void updateQuote(AdvancedQuote quote) {
        // Walks the visible layout positions and updates only the first row whose symbol equals
        // quote.strCode; the return inside the match ends the whole method, so each quote changes
        // at most one row.
        final RecyclerView recyclerView = rvMarket;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        int headerCount = adapter.getHeaderLayoutCount();
        int nagativeColor = SkinUtils.getColor(R.color.market_flash_nagative_color);
        int positiveColor = SkinUtils.getColor(R.color.market_flash_positive_color);
        int nagTransColor = SkinUtils.getColor(R.color.market_flash_nagative_trans_color);
        int posTransColor = SkinUtils.getColor(R.color.market_flash_positive_trans_color);
        // Both positions are -1 only when no rows are laid out.
        if (first == -1 && end == -1) {
            return;
        }
        for (int i = first; i <= end; i++) {
            BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(i);
            View view = holder != null ? holder.itemView : null;
            final long start = System.currentTimeMillis();
            // Notifies the subclass for every quote while position 0 is visible, whatever the
            // quote's symbol.
            if (hasHeaderItem() && i == 0) {
                onQuoteUpdated(quote);
            }
            // Header and other views fail this id check and are skipped.
            if (view != null && view.getId() == R.id.layout_market_detail) {
                // The adapter index is the layout position minus the header count; with one
                // header, position 3 reads data item 2.
                final MarketDetailItem item = (MarketDetailItem) adapter.getItem(i - headerCount);
                if (item != null && item.composeSymbol().equals(quote.strCode)) {
                    item.setLatest(quote.iCurPrice);
                    item.setOpen(quote.iOpen);
                    item.setClose(quote.iHstClose);
                    item.setHigh(quote.iHigh);
                    item.setLow(quote.iLow);
                    item.setBid(quote.iBidPrice);
                    item.setAsk(quote.iAskPrice);
                    item.setiRiseFall(quote.iRiseFall);
                    item.setStrLatest(AdvancedQuote.formatOHLC(quote.iCurPrice, item.getD()));
                    item.setStrAmount(AdvancedQuote.formatAmount(quote.iRiseFall, item.getD()));
                    item.setStrPer(AdvancedQuote.formatPer(quote.iRiseFallPercent));
                    // Reads the displayed amount before bindQuote overwrites it, so the old and
                    // new values can be compared.
                    TextView oldAmount = (TextView) view.findViewById(R.id.tv_amount);
                    String oldAmountTxt = "";
                    if (oldAmount != null) {
                        oldAmountTxt = oldAmount.getText() + "";
                    }
                    adapter.bindQuote(holder, item);

                    // Skips the flash while latest or open still holds -1.
                    if (item.getLatest() != -1f && item.getOpen() != -1f) {
                        // A positive difference means the amount rose; for example new "1.20"
                        // against shown "1.05" gives 0.15. The rise color is positive when
                        // isRiseFallNormal is true and negative otherwise, and the else branch
                        // swaps them for a fall.
                        if (calcAmountDiff(item.getStrAmount(), oldAmountTxt) > 0) {
                            int arvColor = RiseFallColors.isRiseFallNormal() ? positiveColor : nagativeColor;
                            int arvTransColor = RiseFallColors.isRiseFallNormal() ? posTransColor : nagTransColor;
                            ObjectAnimator.ofObject(view, "backgroundColor", new ArgbEvaluator(),
                                    arvColor, arvTransColor)
                                    .setDuration(1000L).start();//闪烁
                        } else if (calcAmountDiff(item.getStrAmount(), oldAmountTxt) < 0) {
                            int arvColor = RiseFallColors.isRiseFallNormal() ? nagativeColor : positiveColor;
                            int arvTransColor = RiseFallColors.isRiseFallNormal() ? nagTransColor : posTransColor;
                            ObjectAnimator.ofObject(view, "backgroundColor", new ArgbEvaluator(),
                                    arvColor, arvTransColor)
                                    .setDuration(1000L).start();//闪烁
                        }
                    }
                    // Uses the same "code.exchange" key that refreshSubscriptions stores, so a
                    // chart is found only if its row was bound at the last refresh.
                    SmallMarketView marketView = smallMarketViews.get(item.getCode() + "." + item.getExchange());
                    if (marketView != null && marketViewEnabled) {
                        OHLCEntity entity = new OHLCEntity();
                        entity.setOpen(quote.iOpen);
                        entity.setHigh(quote.iHigh);
                        entity.setLow(quote.iLow);
                        entity.setClose(quote.iCurPrice);
                        // iTime is divided by 60 before being set; for example 120 becomes 2.
                        entity.setUnixTime(quote.iTime / 60L);
                        adapter.updateChart(holder, entity);
                    }
                    return;
                }
            }
            // Measured per loop pass; a pass over 1000 ms is logged with the quote.
            final long end1 = System.currentTimeMillis();
            if (end1 - start > 1000) {
                Logger.d("计算超时" + quote.toString());
            }
        }
    }

    private double calcAmountDiff(String newAmount, String oldAmount) {
        double amount = NumberUtils.toDouble(newAmount) - NumberUtils.toDouble(oldAmount);
        return amount;
    }

    /**
     * The work is queued with post, so the try only catches failures while queuing, not errors
     * inside the Runnable.
     */
    protected synchronized void refreshSubscriptions() {
        if (!isSupportVisible()) {
            return;
        }
        try {
            post(new Runnable() {
                @Override
                public void run() {

                    if (rvMarket == null) {
                        return;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) rvMarket.getLayoutManager();
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();
                    if (first == -1 && last == -1) {
                        return;
                    }
                    // Clears every K-line listener on the shared HandleMsg, not just this one, and
                    // then registers this fragment's listener again.
                    HandleMsg.getInstance().clearOnKLineListQuoteListeners();
                    smallMarketViews.clear();
                    optionalCodes.clear();
                    int headerCount = adapter.getHeaderLayoutCount();
                    HandleMsg.getInstance().addOnKlineListQuoteListener(kLineListener);
                    for (int i = first; i <= last; i++) {
                        final BaseViewHolder holder = (BaseViewHolder) rvMarket.findViewHolderForLayoutPosition(i);
                        View view = layoutManager.findViewByPosition(i);
                        // When the header row at position 0 is visible, the subclass's extra codes
                        // are added first.
                        if (i == 0 && hasHeaderItem() && getExtraCodes() != null) {
                            optionalCodes.addAll(getExtraCodes());
                        }
                        if (view.getId() == R.id.layout_market_detail) {
                            final MarketDetailItem item = (MarketDetailItem) adapter.getItem(i - headerCount);
                            // Skips duplicate symbols, including ones already added from the extra
                            // codes.
                            if (item != null && !optionalCodes.contains(item.composeSymbol())) {
                                optionalCodes.add(item.composeSymbol());
                            }
                            // Chart binding and map entries run in a later UI-thread task, so
                            // K-line data that arrives before it runs finds no chart.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (item != null && !StringUtils.isEmpty(item.getCode()) && marketViewEnabled) {
                                        SmallMarketView smallMarketView = (SmallMarketView) holder.getView(R.id.smallMarketView);
                                        smallMarketViews.put(item.getCode() + "." + item.getExchange(), smallMarketView);
                                        adapter.bindChart(holder, item);
                                    }
                                }
                            });
                        }
                    }
                    if (verifySubscription != null) {
                        verifySubscription.dispose();
                    }
                    // The handler reads optionalCodes when the signal fires, so it sends whatever
                    // the list holds at that moment, including changes from a later refresh.
                    verifySubscription = HandleMsg.getInstance().getVertifyQuoteSubjectSocket().subscribe(
                            new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    Logger.d("行情列表高级报价请求：" + new Gson().toJson(optionalCodes));
                                    HandleMsg.getInstance().requestAdvancedQuote(optionalCodes.toArray(new String[optionalCodes.size()]), 3000);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Logger.e(throwable, "等待socket校验信号失败");
                                }
                            }
                    );
                }
            });
        } catch (Exception e) {
            Logger.e("行情自选加载数据失败");
        }
    }

    /**
     * Hook for the header row; the default does nothing.
     */
    protected void onQuoteUpdated(AdvancedQuote quote) {

    }

    /**
     * Null means no extra codes; subclasses with a header can return codes to request along with
     * the rows.
     */
    protected List<String> getExtraCodes() {
        return null;
    }


    /**
     * Passed to the adapter when it is created in onViewCreated.
     */
    protected abstract String getMarketType();

    /**
     * True means layout position 0 is a header, which gets onQuoteUpdated calls and adds
     * getExtraCodes to the request.
     */
    protected abstract boolean hasHeaderItem();
}
