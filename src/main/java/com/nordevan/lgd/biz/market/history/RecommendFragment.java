/*
 * Shows a two-column grid of items loaded by SearchPresenter.loadHotListPlain, split into pages of
 * pageSize that the change button cycles through. Users tick items, and the check-all button then
 * collects ticked items from every page and sends them to presenter.syncOptionalToServer. While
 * the fragment is visible, a subscription to HandleMsg's advanced-quote stream patches matching
 * rows in place. requestAdvancedQuotes asks for quotes on the shown symbols once the socket
 * verification subject emits. quoteSubscription and checkSubscription are replaced on each request
 * and disposed when the fragment becomes invisible.
 */
package com.nordevan.lgd.biz.market.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ReflectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.R2;
import com.nordevan.lgd.biz.bean.MarketBean;
import com.nordevan.lgd.biz.bean.RecommendEvenBean;
import com.nordevan.lgd.biz.market.adapter.RecommendAdapter;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.search.SearchContract;
import com.nordevan.lgd.biz.market.search.SearchPresenter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.helper.internal.VisibleDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFragment extends BaseFragment implements SearchContract.SearchView {

    private Disposable quoteSubscription; //行情订阅
    private Disposable checkSubscription; //校验订阅
    private RecommendAdapter adapter;
    private SearchPresenter presenter;
    /**
     * Maps a page index to that page's slice of the last loaded list. It is rebuilt in
     * showHotItems, and an entry is overwritten when an item on the current page is ticked.
     */
    private HashMap<Integer, List<MarketDetailItem>> pageItems = new HashMap<>();
    private int pageCount = 0;//数据页数
    /**
     * Kept in 0..pageCount-1 by nextPage, and reset to 0 by pull-to-refresh before reloading.
     */
    private int currentPage = 0;//当前显示页数
    @BindView(R2.id.rv_list)
    public RecyclerView rvMarket;
    @BindView(R2.id.refresh_layout)
    Jin10RefreshLayout refreshLayout;
    /**
     * Set in onViewCreated. updateCheckAllState looks up the check-all, login and search views
     * through it.
     */
    private View rootView = null;
    private int pageSize = 6; //每页显示数量


    public static Fragment createRecommendFragment(String statisticRoot) {
        RecommendFragment fragment = new RecommendFragment();
        Bundle argument = new Bundle();
        argument.putString("JStatisticPath", statisticRoot);
        fragment.setArguments(argument);

        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Undone in onDestroyView, so onSupVis only receives events while this view exists.
        EventBus.getDefault().register(this);
        rootView = view;
        adapter = new RecommendAdapter("自选|推荐", getStatisticPath());
        presenter = new SearchPresenter(this);
        rvMarket.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvMarket.setAdapter(adapter);
        rvMarket.setNestedScrollingEnabled(true);
        // Resetting currentPage before reloading makes showHotItems display the first page of the
        // new list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 0;
                presenter.loadHotListPlain();
            }
        });

        // nextPage advances and wraps. getPageItems returns null before any list has loaded, and
        // then the click does nothing. Otherwise the new page is shown and quotes are requested
        // for its symbols.
        view.findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<MarketDetailItem> items = getPageItems(nextPage());
                if (items != null) {
                    adapter.setNewData(items);
                    requestAdvancedQuotes();

                    StatisticsReporter.reportQuoteClickEvent(getStatisticPath(), "行情页", "自选|推荐",
                            "功能块", "按钮", "换一批");
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Only the tick icon toggles selection. The current adapter list is written back
                // into pageItems for this page so the check-all handler, which reads pageItems,
                // sees the change. The check-all state is then recomputed and only this row is
                // redrawn.
                if (view.getId() == R.id.img_check) {
                    MarketDetailItem item = (MarketDetailItem) RecommendFragment.this.adapter.getItem(position);
                    item.setCheckOption(!item.isCheckOption());

                    pageItems.put(currentPage, RecommendFragment.this.adapter.getData());

                    updateCheckAllState(RecommendFragment.this.adapter.getData());
                    RecommendFragment.this.adapter.notifyItemChanged(position);
                }
            }
        });

        presenter.loadHotListPlain();

        // On a skin change, the check-all colors and background are re-resolved through
        // updateCheckAllState, and every row is redrawn so row colors follow the new skin.
        SkinUtils.registerSkinChangedListener(this, new SkinUtils.OnSkinChangedListener() {
            @Override
            public void onSkinChanged(int skinType) {
                updateCheckAllState(adapter.getData());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {

        // 通过反射将 VisibleDelegate 的 mIsFirstVisible 置为 false
        try {
            VisibleDelegate delegate = getSupportDelegate().getVisibleDelegate();
            if(delegate != null){
                ReflectUtils.reflect(delegate).field("mIsFirstVisible",false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after the flag is cleared, so the superclass resume already sees mIsFirstVisible
        // as false.
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
    }

    /**
     * Each time the fragment becomes visible, the previous quote subscription is disposed. A new
     * one delivers quotes on the main thread to updateQuoteItem, and requestAdvancedQuotes then
     * asks the socket for the shown symbols.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (quoteSubscription != null) {
            quoteSubscription.dispose();
        }
        quoteSubscription = HandleMsg.getInstance().getAdvancedQuote().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdvancedQuote>() {
                    @Override
                    public void accept(AdvancedQuote advancedQuote) throws Exception {
                        onQuote(advancedQuote);
                    }

                    public void onQuote(AdvancedQuote advancedQuote) throws Exception {
                        updateQuoteItem(advancedQuote);
                    }
                });
        requestAdvancedQuotes();
    }

    /**
     * checked becomes true as soon as one item in the given list is ticked, and only that list is
     * scanned; callers pass the current page. For example, one ticked item out of six highlights
     * the button and attaches the add-all handler. With none ticked, the handler is removed so
     * taps do nothing. The method also toggles the login prompt and re-attaches the search
     * listener, and it returns early on a null list.
     */
    public void updateCheckAllState(List<MarketDetailItem> items) {

        if (items == null) {
            return;
        }

        boolean checked = false;

        for (MarketDetailItem item : items) {
            if (item.isCheckOption()) {
                checked = true;
                break;
            }
        }

        TextView tvCheckAll = rootView.findViewById(R.id.tv_check_all);
        TextView tvLoad = rootView.findViewById(R.id.tv_login);

        // A missing loginToken falls back to the default value, and StringUtils.isEmpty alone
        // decides whether the login prompt is shown.
        String loginToken = SpHelper.getInstance().getString("loginToken", "");

        if (!StringUtils.isEmpty(loginToken)) {
            tvLoad.setVisibility(View.GONE);
        } else {
            tvLoad.setVisibility(View.VISIBLE);
            tvLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    StatisticsReporter.reportQuoteClickEvent(getStatisticPath(), "行情页", "推荐",
                            "功能块", "按钮", "登录查看自选股");

                    ARouter.getInstance()
                            .build("/login/LoginActivity")
                            .withString("JStatisticPath", StatisticsReporter.buildContentBlockKey(getStatisticPath(), "行情页", "推荐"))
                            .navigation();
                }
            });
        }

        if (checked) {
            tvCheckAll.setTextColor(SkinUtils.getColor(R.color.white));
            tvCheckAll.setBackgroundResource(SkinUtils.getResId(R.drawable.biz_all_recommend_check_bg));
            tvCheckAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Gathers ticked items from every stored page, not only the visible one. It
                    // builds the item list to sync and a parallel code and exchange list for the
                    // statistics report.
                    List<MarketDetailItem> items = new ArrayList<>();
                    List<MarketBean> bean = new ArrayList<>();

                    for (Map.Entry<Integer, List<MarketDetailItem>> entry : pageItems.entrySet()) {
                        if (entry.getValue() == null) {
                            break;
                        }
                        for (MarketDetailItem item : entry.getValue()) {
                            if (item.isCheckOption()) {
                                bean.add(new MarketBean(item.getCode(), item.getExchange()));
                                items.add(item);
                            }
                        }
                    }

                    presenter.syncOptionalToServer(items);

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("list", bean);

                    StatisticsReporter.reportQuoteClickWithMap(getStatisticPath(), "行情页", "自选|推荐",
                            "功能块", "按钮", "一键添加自选", params);
                }
            });
        } else {
            tvCheckAll.setBackgroundResource(SkinUtils.getResId(R.drawable.biz_all_recommend_bg));
            tvCheckAll.setTextColor(SkinUtils.getColor(R.color.biz_market_a9));
            tvCheckAll.setOnClickListener(null);
        }

        // Reassigned on every call. It logs the click and opens market search with the tab string
        // as referer and a content-block statistics path.
        rootView.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsReporter.reportQuoteClickEvent(getStatisticPath(), "行情页", "自选|推荐",
                        "功能块", "按钮", "搜索添加");
                SessionModule.instance().sendLogSelectFunc("点击添加更多", Arrays.asList (SessionUtil.getTabStr()));
                ARouter.getInstance()
                        .build("/app/MarketSearchActivity")
                        .withString(ReferTrack.REFERER_KEY, SessionUtil.getTabStr())
                        .withString("JStatisticPath", StatisticsReporter.buildContentBlockKey(getStatisticPath(), "行情页", "自选|推荐"))
                        .navigation();
            }
        });
    }

    @Override
    public void onSupportInvisible() {
        // Both the quote stream and any pending verification wait are disposed before super, so
        // quote updates and a queued quote request stop while the fragment is hidden.
        if (quoteSubscription != null) {
            quoteSubscription.dispose();
        }
        if (checkSubscription != null) {
            checkSubscription.dispose();
        }
        super.onSupportInvisible();
    }

    /**
     * EventBus handler run on the main thread for RecommendEvenBean. It renews the quote
     * subscription and requests quotes the same way onSupportVisible and requestAdvancedQuotes do,
     * but it does not check isSupportVisible first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSupVis(RecommendEvenBean bean) {
        if (quoteSubscription != null) {
            quoteSubscription.dispose();
        }
        quoteSubscription = HandleMsg.getInstance().getAdvancedQuote().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdvancedQuote>() {
                    @Override
                    public void accept(AdvancedQuote advancedQuote) throws Exception {
                        onQuote(advancedQuote);
                    }

                    public void onQuote(AdvancedQuote advancedQuote) throws Exception {
                        updateQuoteItem(advancedQuote);
                    }
                });
        post(new Runnable() {
            @Override
            public void run() {
                if (rvMarket == null) {
                    return;
                }

                final List<String> symbols = new ArrayList<>();

                for (int i = 0; i < RecommendFragment.this.adapter.getData().size(); i++) {
                    MarketDetailItem item = (MarketDetailItem) RecommendFragment.this.adapter.getItem(i);

                    if (item == null) {
                        continue;
                    }

                    if (!symbols.contains(item.composeSymbol())) {
                        symbols.add(item.composeSymbol());
                    }
                }

                if (checkSubscription != null) {
                    checkSubscription.dispose();
                }
                checkSubscription = HandleMsg.getInstance().getVertifyQuoteSubjectSocket()
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                onVerified(aBoolean);
                            }

                            public void onVerified(Boolean aBoolean) throws Exception {
                                HandleMsg.getInstance().requestAdvancedQuote(symbols.toArray(new String[symbols.size()]), 3000);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onError(throwable);
                            }

                            public void onError(Throwable throwable) throws Exception {
                                Logger.e(throwable, "等待socket校验信号失败");
                            }
                        });
            }
        });
    }

    /**
     * Scans adapter positions for an on-screen row of layout_market_detail whose composeSymbol
     * equals the quote's strCode. It copies the raw prices and change into that item, formats the
     * display strings with item.getD(), and rebinds only that holder. It returns after the first
     * match, so a symbol shown twice updates one row. Rows without a ViewHolder are skipped, and
     * their items keep their old values.
     */
    private void updateQuoteItem(AdvancedQuote advancedQuote) {
        int count = adapter.getData().size();
        for (int i = 0; i < count; i++) {
            BaseViewHolder vh = (BaseViewHolder) rvMarket.findViewHolderForLayoutPosition(i);
            // 尚未布局的位置没有 ViewHolder
            if (vh == null) {
                continue;
            }
            View view = vh.itemView;
            long start = System.currentTimeMillis();
            if (view.getId() == R.id.layout_market_detail) {
                MarketDetailItem item = (MarketDetailItem) adapter.getItem(i);
                if (item != null && item.composeSymbol().equals(advancedQuote.strCode)) {
                    item.setLatest(advancedQuote.iCurPrice);
                    item.setOpen(advancedQuote.iOpen);
                    item.setClose(advancedQuote.iHstClose);
                    item.setHigh(advancedQuote.iHigh);
                    item.setLow(advancedQuote.iLow);
                    item.setBid(advancedQuote.iBidPrice);
                    item.setAsk(advancedQuote.iAskPrice);
                    item.setiRiseFall(advancedQuote.iRiseFall);

                    item.setStrLatest(AdvancedQuote.formatOHLC(advancedQuote.iCurPrice, item.getD()));
                    item.setStrAmount(AdvancedQuote.formatAmount(advancedQuote.iRiseFall, item.getD()));
                    item.setStrPer(AdvancedQuote.formatPer(advancedQuote.iRiseFallPercent));

                    TextView tv_amount = (TextView) view.findViewById(R.id.tv_amount);
                    if (tv_amount != null) {
                        String origin = "" + tv_amount.getText();
                    }


                    adapter.bindQuote(vh, item);
                    return;
                }
            }
            if (System.currentTimeMillis() - start > 1000) {
                Logger.d("计算超时" + advancedQuote.toString());
            }
        }
    }

    /**
     * Part of SearchContract.SearchView. This screen shows only the hot list, so search results
     * are dropped.
     */
    @Override
    public void showSearchResults(List<MarketDetailItem> datas) {

    }

    /**
     * Does nothing while the fragment is not visible. Otherwise a posted Runnable collects the
     * distinct symbols of all adapter rows and replaces any pending verification wait. Each
     * emission of the verification subject then requests advanced quotes for that symbol array,
     * and errors are only logged.
     */
    protected synchronized void requestAdvancedQuotes() {
        if (!isSupportVisible()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // The Runnable may run after the view bindings are cleared, which sets rvMarket to
                // null, so it stops there.
                if (rvMarket == null) {
                    return;
                }

                final List<String> symbols = new ArrayList<>();

                for (int i = 0; i < RecommendFragment.this.adapter.getData().size(); i++) {
                    MarketDetailItem item = (MarketDetailItem) RecommendFragment.this.adapter.getItem(i);

                    if (item == null) {
                        continue;
                    }

                    // Keeps first occurrences only: rows with symbols A, B, A yield [A, B].
                    if (!symbols.contains(item.composeSymbol())) {
                        symbols.add(item.composeSymbol());
                    }
                }

                // Only one verification wait is kept. The earlier one is disposed so it cannot
                // fire a request for an outdated symbol list.
                if (checkSubscription != null) {
                    checkSubscription.dispose();
                }
                checkSubscription = HandleMsg.getInstance().getVertifyQuoteSubjectSocket()
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                onVerified(aBoolean);
                            }

                            public void onVerified(Boolean aBoolean) throws Exception {
                                // The Boolean is not inspected: any emission triggers the request
                                // for the captured symbols.
                                HandleMsg.getInstance().requestAdvancedQuote(symbols.toArray(new String[symbols.size()]), 3000);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onError(throwable);
                            }

                            public void onError(Throwable throwable) throws Exception {
                                Logger.e(throwable, "等待socket校验信号失败");
                            }
                        });
            }
        });
    }

    /**
     * Splits the list into pages of pageSize. With 14 items and pageSize 6, pageCount = ceil(14/6)
     * = 3. Pages 0 and 1 get subList(0,6) and subList(6,12), and page 2, where 12+6 = 18 exceeds
     * 14, gets subList(12,14). Each page is a subList view backed by datas. An empty list gives
     * pageCount 0, so getPageItems returns null and updateCheckAllState returns without touching
     * the buttons.
     */
    @Override
    public void showHotItems(List<MarketDetailItem> datas) {
        refreshLayout.finishRefresh();

        pageCount = (int) Math.ceil(datas.size() * 1F / pageSize);
        pageItems.clear();

        for (int i = 0; i < pageCount; i++) {
            if (pageSize * i + pageSize > datas.size()) {
                pageItems.put(i, datas.subList(pageSize * i, datas.size()));
            } else {
                pageItems.put(i, datas.subList(pageSize * i, pageSize * i + pageSize));
            }
        }

        adapter.setNewData(getPageItems(currentPage));
        updateCheckAllState(getPageItems(currentPage));

        requestAdvancedQuotes();
    }

    public List<MarketDetailItem> getPageItems(int pageIndex) {
        return pageItems.get(pageIndex);
    }

    /**
     * Advances and wraps: with pageCount 3 the sequence is 0, 1, 2, 0. With pageCount 0 the test 0
     * >= -1 holds, so it stays at 0.
     */
    public int nextPage() {
        if (currentPage >= pageCount - 1) {
            currentPage = 0;
        } else {
            currentPage++;
        }

        return currentPage;
    }

    /**
     * Undoes the EventBus and skin-listener registrations made in onViewCreated, so neither calls
     * back into a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        SkinUtils.unregisterSkinChangedListener(this);
    }
}
