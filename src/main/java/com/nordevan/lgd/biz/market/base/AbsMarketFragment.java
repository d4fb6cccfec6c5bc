/*
 * Base screen for a market quote list that keeps the rows on screen up to date from socket pushes.
 * When the fragment becomes visible it subscribes to pushed AdvancedQuote messages and calls
 * requestVisibleQuotes. That method is called again each time scrolling comes to rest. It collects
 * the symbols of the visible rows and asks HandleMsg for those quotes once the socket's
 * verification stream emits. Each pushed quote goes to updateVisibleQuote, which rewrites, rebinds
 * and flashes the first visible row whose symbol matches. Both subscriptions are disposed when the
 * fragment becomes invisible, and subclasses supply the market code and any header row at position
 * 0.
 */
package com.nordevan.lgd.biz.market.base;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.adapter.NormalAdapter;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.util.RiseFallColors;
import com.nordevan.lgd.common.fragment.BaseImmerseFragment;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.NumberUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsMarketFragment extends BaseImmerseFragment {

    private static final String TAG = "AbsMarketFragment";

    /**
     * Filled in by AbsMarketFragment_ViewBinding from the view with id rv_list and set back to
     * null by its unbind, which is why the posted work in requestVisibleQuotes checks it for null.
     */
    @BindView(R.id.rv_list)
    public RecyclerView rvMarket;

    //是否处于静止状态
    private boolean scrollIdle = true;

    //订阅socket推送的最新行情
    private Disposable quoteSubscription;

    //订阅socket校验信号
    private Disposable socketSubscription;

    /**
     * Created in onViewCreated and null before that, which is why onSupportVisible checks it.
     * Adapter item index equals layout position minus getHeaderLayoutCount().
     */
    protected NormalAdapter adapter;

    /**
     * Passed to the NormalAdapter constructor each time the view is created.
     */
    protected abstract String getMarketCode();

    /**
     * 是否需要顶部的布局
     */
    protected abstract boolean shouldShowHeader();

    /**
     * 获得顶部布局的symbol列表
     */
    protected List<String> getHeaderSymbols() {
        // Returning null means no header symbols join the quote request, even when
        // shouldShowHeader() is true.
        return null;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Dark status-bar text on the day skin, light text on the night skin.
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new adapter is built on every view creation, so it always belongs to the current
        // RecyclerView.
        adapter = new NormalAdapter(getMarketCode(), getStatisticPath());

        LinearLayoutManager rvMarketLayoutManager = new LinearLayoutManager(_mActivity);
        rvMarket.setLayoutManager(rvMarketLayoutManager);
        rvMarket.setAdapter(adapter);
        // The rows on screen can change while scrolling, so a fresh request for the visible
        // symbols is sent only when the list comes to rest, never during the scroll.
        rvMarket.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//静止

                    scrollIdle = true;

                    //主动触发一次推送
                    requestVisibleQuotes();

                } else {//滚动中
                    scrollIdle = false;
                }
            }
        });
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        //订阅一次socket推送的行情
        quoteSubscription = HandleMsg.getInstance()
                .getAdvancedQuote()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdvancedQuote>() {
                    @Override
                    public void accept(AdvancedQuote advancedQuote) throws Exception {
                        // observeOn(mainThread) delivers each quote on the UI thread, so the
                        // handler can touch the row views directly.
                        updateVisibleQuote(advancedQuote);
                    }
                });

        //订阅socket信号校验成功，然后请求对应商品行情
        requestVisibleQuotes();

        // Rebinds every row so the list shows the data its items currently hold.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Disposes both subscriptions before the parent's handling, so no pushed quote or verification
     * callback reaches the list while it is hidden; the fields keep the disposed objects until
     * they are replaced.
     */
    @Override
    public void onSupportInvisible() {

        if (quoteSubscription != null) {
            quoteSubscription.dispose();
        }
        if (socketSubscription != null) {
            socketSubscription.dispose();
        }

        super.onSupportInvisible();
    }

    /**
     * 更新可视范围内行情字段，并处理动画与提示
     */
    private void updateVisibleQuote(AdvancedQuote advancedQuote) {
        // Relies on the LinearLayoutManager installed in onViewCreated.
        LinearLayoutManager rvMarketLayoutManager = ((LinearLayoutManager) rvMarket.getLayoutManager());
        int firstVisibleItemPosition = rvMarketLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = rvMarketLayoutManager.findLastVisibleItemPosition();
        int realIndex;
        //当前可视范围最小项
        int startIndex;
        //当前可视范围最大项
        int endIndex;
        // Header rows take the first layout positions. With one header, layout position 3 maps to
        // adapter item 2.
        int headerCount = adapter.getHeaderLayoutCount();

        // Both positions are -1 (RecyclerView.NO_POSITION) when nothing is laid out, such as an
        // empty list.
        if (firstVisibleItemPosition == -1 && lastVisibleItemPosition == -1) {
            return;
        }

        startIndex = firstVisibleItemPosition;
        endIndex = lastVisibleItemPosition;

        // Colors are read from the current skin on every push; the trans variants are the colors
        // each flash fades to.
        int negativeColor = SkinUtils.getColor(R.color.market_flash_nagative_color);
        int positiveColor = SkinUtils.getColor(R.color.market_flash_positive_color);
        int negativeTransColor = SkinUtils.getColor(R.color.market_flash_nagative_trans_color);
        int positiveTransColor = SkinUtils.getColor(R.color.market_flash_positive_trans_color);

        for (int i = startIndex; i <= endIndex; i++) {
            //拿到符合此时此刻界面上第 i 个View
            BaseViewHolder holder = (BaseViewHolder) rvMarket.findViewHolderForLayoutPosition(i);

            // A position inside the visible range may still have no holder; such a position gets
            // no data update.
            View itemView = holder != null ? holder.itemView : null;

            long beginTime = System.currentTimeMillis();

            //第一个位置为头部时，通知头部更新
            if (shouldShowHeader() && i == 0) {
                // The header is told about every push while position 0 is visible, whatever the
                // symbol; the subclass decides whether the quote concerns it.
                onQuoteUpdated(advancedQuote);
            }

            // Only views with the market-detail layout id are quote rows; header and other views
            // fall through.
            if (itemView != null && itemView.getId() == R.id.layout_market_detail) {
                realIndex = i - headerCount;
                //匹配到行情项，则进行数据更新，并处理动画显示
                MarketDetailItem currentItem = adapter.getItem(realIndex);
                // The first visible row whose composed symbol equals the pushed code takes the
                // update, and the method returns after it.
                if (currentItem != null && currentItem.composeSymbol().equals(advancedQuote.strCode)) {

                    //用最新推送的行情更新数据
                    currentItem.setLatest(advancedQuote.iCurPrice);
                    currentItem.setOpen(advancedQuote.iOpen);
                    currentItem.setClose(advancedQuote.iHstClose);
                    currentItem.setHigh(advancedQuote.iHigh);
                    currentItem.setLow(advancedQuote.iLow);
                    currentItem.setBid(advancedQuote.iBidPrice);
                    currentItem.setAsk(advancedQuote.iAskPrice);
                    currentItem.setiRiseFall(advancedQuote.iRiseFall);
                    //存放最新格式化数值
                    currentItem.setStrLatest(AdvancedQuote.formatOHLC(advancedQuote.iCurPrice, currentItem.getD()));
                    // Both strings are formatted with currentItem.getD(), so they follow that
                    // item's own setting rather than the pushed one.
                    currentItem.setStrAmount(AdvancedQuote.formatAmount(advancedQuote.iRiseFall, currentItem.getD()));
                    currentItem.setStrPer(AdvancedQuote.formatPer(advancedQuote.iRiseFallPercent));

                    //更新之前缓存该项的涨跌额
                    TextView tvAmount = itemView.findViewById(R.id.tv_amount);
                    // The displayed amount is read before bindItem overwrites it, so the old and
                    // new amounts can be compared.
                    String oldAmount = "";
                    if (tvAmount == null) {
                        oldAmount = "";
                    } else {
                        oldAmount += tvAmount.getText();
                    }

                    //更新界面上对应此刻界面上第i个View的字段
                    adapter.bindItem(holder, currentItem);

                    //价格有效时，涨跌颜色闪动提示
                    if (currentItem.getLatest() != -1 && currentItem.getOpen() != -1) {
                        // The change is measured between displayed strings. Old text 1.20 and new
                        // text 1.50 give +0.30, so the row flashes the rise colors. When
                        // isRiseFallNormal() is true, a rise uses the positive colors and a fall
                        // the negative ones; otherwise they are swapped. A difference of exactly 0
                        // gives no flash.
                        if (diffAmount(currentItem.getStrAmount(), oldAmount) > 0) {
                            int startColor = RiseFallColors.isRiseFallNormal() ? positiveColor : negativeColor;
                            int endColor = RiseFallColors.isRiseFallNormal() ? positiveTransColor : negativeTransColor;

                            // Fades the row background from the solid color to its trans variant
                            // over 1000 ms, with ArgbEvaluator blending the channels.
                            ObjectAnimator.ofObject(itemView, "backgroundColor", new ArgbEvaluator(),
                                    startColor, endColor).setDuration(1000L).start();
                            return;
                        } else if (diffAmount(currentItem.getStrAmount(), oldAmount) < 0) {
                            int startColor = RiseFallColors.isRiseFallNormal() ? negativeColor : positiveColor;
                            int endColor = RiseFallColors.isRiseFallNormal() ? negativeTransColor : positiveTransColor;

                            ObjectAnimator.ofObject(itemView, "backgroundColor", new ArgbEvaluator(),
                                    startColor, endColor).setDuration(1000L).start();
                            return;
                        }
                    }

                    //只处理第一个匹配到的行情项
                    return;
                }
            }

            // Time is measured per position, from the beginTime taken at the start of that
            // iteration.
            if (System.currentTimeMillis() - beginTime > 1000) {
                Logger.d("计算超时" + advancedQuote.toString());
            }
        }
    }

    private double diffAmount(String amount, String oldAmount) {
        return NumberUtils.toDouble(amount) - NumberUtils.toDouble(oldAmount);
    }

    /**
     * 加载可视商品行情，等待socket校验信号后发起请求
     */
    protected void requestVisibleQuotes() {
        // Nothing is requested while hidden; onSupportVisible calls this again when the fragment
        // reappears.
        if (!isSupportVisible()) {
            return;
        }

        // Posted so the visible range is read on a later pass of the main thread, not in the
        // middle of the caller. One such caller is onSupportVisible, just before it calls
        // notifyDataSetChanged.
        post(new Runnable() {
            @Override
            public void run() {
                if (rvMarket != null) {
                    LinearLayoutManager rvMarketLayoutManager = ((LinearLayoutManager) rvMarket.getLayoutManager());
                    int first = rvMarketLayoutManager.findFirstVisibleItemPosition();
                    int last = rvMarketLayoutManager.findLastVisibleItemPosition();
                    Log.i(TAG, "run: " + first + ", " + last);
                    if (first == -1 && last == -1) {
                        return;
                    }

                    //标记可视范围
                    final int firstVisibleItemPosition = first;
                    final int lastVisibleItemPosition = last;
                    final List<String> symbols = new ArrayList<>();
                    int headerCount = adapter.getHeaderLayoutCount();


                    // Header symbols are added when position 0 is visible, then each visible quote
                    // row's composed symbol if not already present; rows A, B, A give [A, B].
                    for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                        View view = rvMarketLayoutManager.findViewByPosition(i);

                        // 第一个位置为头部时，加入头部的symbol
                        if (i == 0 && shouldShowHeader() && getHeaderSymbols() != null) {
                            symbols.addAll(getHeaderSymbols());
                        }

                        if (view.getId() != R.id.layout_market_detail) {
                            continue;
                        }

                        //匹配到行情项，则添加symbol
                        MarketDetailItem advancedQuote = adapter.getItem(i - headerCount);
                        if (advancedQuote == null || symbols.contains(advancedQuote.composeSymbol())) {
                            continue;
                        }

                        symbols.add(advancedQuote.composeSymbol());
                    }

                    // Any earlier wait is dropped, so only this latest snapshot of symbols is
                    // requested.
                    if (socketSubscription != null) {
                        socketSubscription.dispose();
                    }
                    socketSubscription = HandleMsg.getInstance()
                            .getVertifyQuoteSubjectSocket()
                            .subscribe(new Consumer<Boolean>() {
                                // The Boolean is ignored: every emission of the verification
                                // stream sends a request for the captured symbols, with 3000 as
                                // the second argument.
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    //校验成功，发起请求，请求商品为可视范围的
                                    HandleMsg.getInstance().requestAdvancedQuote(symbols.toArray(new String[symbols.size()]), 3000);
                                }
                            }, new Consumer<Throwable>() {
                                // An error ends this subscription after logging; the next
                                // requestVisibleQuotes call subscribes again.
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    //校验失败，打印日志
                                    Logger.e(throwable, "等待socket校验信号失败");
                                }
                            });
                }
            }
        });
    }

    //update顶部栏
    protected void onQuoteUpdated(AdvancedQuote advancedQuote) {

    }
}
