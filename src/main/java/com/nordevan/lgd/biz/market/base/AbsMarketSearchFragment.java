/*
 * Base for a market search list that requests quotes for the rows on screen but does not apply
 * pushed quotes itself. It sets up the RecyclerView with a NormalAdapter. Whenever scrolling comes
 * to rest, it collects the visible symbols: header symbols first when position 0 is visible, then
 * each distinct quote row. It asks HandleMsg for them once the socket's verification stream emits.
 * The single verification subscription is replaced on each request and disposed when the view is
 * destroyed.
 */
package com.nordevan.lgd.biz.market.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.adapter.NormalAdapter;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsMarketSearchFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    public RecyclerView rvMarket;

    //是否处于静止状态
    private boolean scrollIdle = true;

    //订阅socket校验信号
    private Disposable socketSubscription;

    /**
     * Created in onViewCreated; item index equals layout position minus getHeaderLayoutCount().
     */
    protected NormalAdapter adapter;

    protected abstract String getMarketCode();

    /**
     * 是否需要顶部的布局
     */
    protected abstract boolean shouldShowHeader();

    /**
     * 获得顶部布局的symbol列表
     */
    protected List<String> getHeaderSymbols() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new NormalAdapter(getMarketCode(), getStatisticPath());
        LinearLayoutManager rvMarketLayoutManager = new LinearLayoutManager(_mActivity);
        rvMarket.setLayoutManager(rvMarketLayoutManager);
        rvMarket.setAdapter(adapter);
        // Requests are sent only once the list is at rest, so rows passed over mid-scroll are
        // never requested.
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

    /**
     * 加载可视商品行情，等待socket校验信号后发起请求
     */
    protected void requestVisibleQuotes() {
        // Nothing is requested while the fragment is not visible.
        if (!isSupportVisible()) {
            return;
        }

        // Posted so the visible range is read on a later pass of the main thread; rvMarket is
        // rechecked because the view may have been unbound by then.
        post(new Runnable() {
            @Override
            public void run() {
                if (rvMarket != null) {
                    LinearLayoutManager rvMarketLayoutManager = ((LinearLayoutManager) rvMarket.getLayoutManager());
                    int firstVisibleItemPosition = rvMarketLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = rvMarketLayoutManager.findLastVisibleItemPosition();
                    // Both positions are -1 when nothing is laid out, such as an empty result
                    // list.
                    if (firstVisibleItemPosition == -1 && lastVisibleItemPosition == -1) {
                        return;
                    }

                    final List<String> symbols = new ArrayList<>();
                    int headerCount = adapter.getHeaderLayoutCount();

                    // Duplicate row symbols are skipped; with one header, layout position 2 maps
                    // to adapter item 1.
                    for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                        View view = rvMarketLayoutManager.findViewByPosition(i);

                        // 第一个位置为头部时，加入头部的symbol
                        if (i == 0 && shouldShowHeader() && getHeaderSymbols() != null) {
                            symbols.addAll(getHeaderSymbols());
                        }

                        // Only market-detail rows carry a symbol to request.
                        if (view.getId() != R.id.layout_market_detail) {
                            continue;
                        }

                        //匹配到行情项，则添加symbol
                        MarketDetailItem item = adapter.getItem(i - headerCount);
                        if (item == null || symbols.contains(item.composeSymbol())) {
                            continue;
                        }

                        symbols.add(item.composeSymbol());
                    }

                    // Any earlier wait is dropped, so only the latest visible symbols are
                    // requested.
                    if (socketSubscription != null) {
                        socketSubscription.dispose();
                    }
                    socketSubscription = HandleMsg.getInstance()
                            .getVertifyQuoteSubjectSocket()
                            .subscribe(new Consumer<Boolean>() {
                                // The Boolean is ignored; every emission requests the captured
                                // symbols, with 3000 as the second argument.
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    //校验成功，发起请求，请求商品为可视范围的
                                    HandleMsg.getInstance().requestAdvancedQuote(symbols.toArray(new String[symbols.size()]), 3000);
                                }
                            }, new Consumer<Throwable>() {
                                // An error ends the subscription after logging, until the next
                                // request subscribes again.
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

    @Override
    public void onDestroyView() {
        // Disposed and cleared before the view goes away, so no request fires for a list that no
        // longer exists.
        if (socketSubscription != null) {
            socketSubscription.dispose();
            socketSubscription = null;
        }
        super.onDestroyView();
    }
}
