/*
 * Runs the market symbol search screen: the presenter loads all symbols, the user's optional list
 * and a hot list, and returns them through showHotItems or showSearchResults, which fill one
 * shared SearchAdapter. Each non-blank keyword is converted by PinyinConverter and passed to
 * presenter.searchLocal. Live prices come from two cooperating subscriptions: onResume listens to
 * the advanced-quote stream and patches matching visible rows, while subscribeVisibleQuotes
 * collects the visible symbols and requests quotes for them once the socket verification signal
 * arrives. Both disposables are released on pause and on destroy, and the presenter's own
 * disposables on destroy.
 */
package com.nordevan.lgd.biz.market.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.R2;
import com.nordevan.lgd.biz.market.adapter.SearchAdapter;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.nordevan.lgd.view.taggroup.TagGroup;
import com.nordevan.statistics.EventReporter.EventBuilder;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import chinese.text.converter.PinyinConverter;

/**
 * 行情搜索
 */
@Route(path = "/app/MarketSearchActivity")
public class MarketSearchActivity extends BaseBackActivity implements SearchContract.SearchView {

    /**
     * The fields marked with Bind annotations are filled by MarketSearchActivity_ViewBinding.
     */
    @BindView(R2.id.et_search)
    EditText etSearch;
    @BindView(R2.id.tg_hots)
    TagGroup tgHots;
    @BindView(R2.id.tg_his)
    TagGroup tgHis;
    @BindView(R2.id.rv_list)
    RecyclerView rvSearchResult;
    @BindView(R2.id.tv_hot_title)
    TextView tvHotTitle;

    @BindDrawable(R2.drawable.hot_tag_add)
    Drawable drawHot;
    @BindDimen(R2.dimen.content_padding)
    int padding;

    /**
     * Fetched again on every non-blank keyword in searchKeywordChanged, not once at creation.
     */
    private PinyinConverter converter;
    private SearchPresenter presenter;

    /**
     * Selects the statistics module name through getStatMode. It starts true, so events sent
     * before the first search result are reported under the hot-list module.
     */
    private boolean showingHot = true;
    private SearchAdapter adapter;

    private List<MarketDetailItem> searchResults = new ArrayList<>();
    /**
     * Runtime class name, used as the log tag in subscribeVisibleQuotes.
     */
    private String logTag = getClass().getName();
    /**
     * Created in onResume and disposed in onPause and onDestroy, so quote pushes reach the list
     * only while the screen is in the foreground.
     */
    private Disposable quoteDisposable;
    /**
     * Replaced on each subscribeVisibleQuotes run after the previous one is disposed, so only the
     * latest visible symbol set waits for the verification signal.
     */
    private Disposable verifyDisposable;

    /**
     * Starts as the page name. showSearchResults replaces it with the tab path plus the
     * search-result suffix, and getReferer wraps the current value with SessionUtil.getTabPath.
     */
    private String pagePath = "行情搜索页";

    @Override
    protected boolean isStatusBarDark() {
        // Under the night theme the base class's status-bar choice is inverted. For example, if
        // the base returns true, the night theme gets false.
        if (isNightTheme()) {
            return !super.isStatusBarDark();
        }
        return super.isStatusBarDark();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_search;
    }

    @Override
    protected String getReferer() {
        return SessionUtil.getTabPath(pagePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A Drawable draws nothing until its bounds are set, so it is sized to its intrinsic width
        // and height here.
        drawHot.setBounds(0, 0,
                drawHot.getIntrinsicWidth(),
                drawHot.getIntrinsicHeight());

        adapter = new SearchAdapter(new ArrayList<>());

        rvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        rvSearchResult.setAdapter(adapter);

        // The optional flag is flipped first, and the new value picks the branch. For example, an
        // item that was not optional becomes optional, so addOptional runs and an add event is
        // sent. Otherwise deleteOptional runs and a delete event is sent.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MarketDetailItem item = (MarketDetailItem) adapter.getItem(position);
                if (view.getId() == R.id.tv_add || view.getId() == R.id.iv_add) {
                    item.setOptional(!item.isOptional());
                    if (item.isOptional()) {
                        presenter.addOptional("点击加自选", item);
                        Map<String, String> map = new HashMap<>();
                        map.put("code",item.getCode());
                        map.put("exchange",item.getExchange());
                        // Filter and path are both built from the statistic path plus "|" plus the
                        // current module name. The operate params carry the item's code and
                        // exchange.
                        new EventBuilder()
                                .setFilter(StatisticsReporter.toPageKey(getStatisticPath() + "|" + getStatMode()))
                                .setPath(StatisticsReporter.appendSuffix(getStatisticPath() + "|" + getStatMode(), ""))
                                .setPageName(getPageName())
                                .setModuleName(getStatMode())
                                .setOperateName(1)
                                .setOperateType("按钮")
                                .setOperateObject("加自选")
                                .setOperateParams(new HashMap<String, Object>(map))
                                .send();
                    } else {
                        presenter.deleteOptional(item);
                        Map<String, String> map = new HashMap<>();
                        map.put("code",item.getCode());
                        map.put("exchange",item.getExchange());
                        new EventBuilder()
                                .setFilter(StatisticsReporter.toPageKey(getStatisticPath() + "|" + getStatMode()))
                                .setPath(StatisticsReporter.appendSuffix(getStatisticPath() + "|" + getStatMode(), ""))
                                .setPageName(getPageName())
                                .setModuleName(getStatMode())
                                .setOperateName(1)
                                .setOperateType("按钮")
                                .setOperateObject("删自选")
                                .setOperateParams(new HashMap<String, Object>(map))
                                .send();
                    }
                    // Redraws the whole list so the add button reflects the flipped flag.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Opening a row passes code, exchange and the combined statistic path to the detail
        // screen, then reports the click with the same code and exchange.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MarketDetailItem item = (MarketDetailItem) adapter.getItem(position);
                ARouter.getInstance().build("/kline/MarketDetailActivity")
                        .withString("code", item.getCode())
                        .withString("exchange", item.getExchange())
                        .withString("JStatisticPath", getStatisticPath() + "|" + getStatMode())
                        .navigation();
                Map<String, String> map = new HashMap<>();
                map.put("code",item.getCode());
                map.put("exchange",item.getExchange());
                new EventBuilder()
                        .setFilter(StatisticsReporter.toPageKey(getStatisticPath() + "|" + getStatMode()))
                        .setPath(StatisticsReporter.appendSuffix(getStatisticPath() + "|" + getStatMode(), ""))
                        .setPageName(getPageName())
                        .setModuleName(getStatMode())
                        .setOperateName(1)
                        .setOperateType("行情")
                        .setOperateParams(new HashMap<String, Object>(map))
                        .send();
            }
        });

        presenter = new SearchPresenter(this);
        // These three loads return asynchronously through the SearchView callbacks, not as return
        // values.
        presenter.loadAllSymbols();
        presenter.loadOptionalList();
        presenter.loadHotList();

        // Quotes are re-requested only when scrolling stops, so intermediate positions passed
        // while flinging are not requested.
        rvSearchResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    subscribeVisibleQuotes();
                }
            }
        });
    }

    /**
     * Scans only the currently visible layout positions for the row whose composed symbol equals
     * the quote's code. It copies the raw prices and formatted strings into that item, rebinds
     * just that holder, and stops at the first match. Rows off screen keep stale values until they
     * are requested again.
     */
    private void updateQuote(AdvancedQuote advancedQuote) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvSearchResult.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        // Both positions are -1 when nothing is laid out, such as with an empty list.
        if (firstVisiblePosition == -1 && lastVisiblePosition == -1) {
            return;
        }
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) rvSearchResult.findViewHolderForLayoutPosition(i);
            // A position can lack a holder while layout is in progress, so that row is skipped.
            if (baseViewHolder == null) {
                continue;
            }
            View itemView = baseViewHolder.itemView;
            long start = System.currentTimeMillis();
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
                // Formatting uses the item's own getD() value, so each symbol is formatted with
                // its own setting.
                item.setStrLatest(AdvancedQuote.formatOHLC(advancedQuote.iCurPrice, item.getD()));
                item.setStrAmount(AdvancedQuote.formatAmount(advancedQuote.iRiseFall, item.getD()));
                item.setStrPer(AdvancedQuote.formatPer(advancedQuote.iRiseFallPercent));

                TextView tvAmount = itemView.findViewById(R.id.tv_amount);
                if (tvAmount != null) {
                    CharSequence text = tvAmount.getText();
                    String oldsStrAmount = "" + text;
                }
                // Rebinding a single holder avoids a full notifyDataSetChanged on every quote
                // push.
                adapter.bindQuote(baseViewHolder, item);
                break;
            }
            // Logs the quote when processing one row took more than 1000 ms.
            if (System.currentTimeMillis() - start > 1000) {
                Logger.d("计算超时" + advancedQuote.toString());
            }
        }
    }

    /**
     * "Hot recommendations" while showing the hot list, otherwise "search results". It is used as
     * the module name in every statistics event here.
     */
    public String getStatMode() {
        return showingHot ? "热门推荐" : "搜索结果";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Observed on the main thread because updateQuote reads layout state and rebinds views.
        quoteDisposable = HandleMsg.getInstance().getAdvancedQuote()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdvancedQuote>() {
                    @Override
                    public void accept(AdvancedQuote advancedQuote) throws Exception {
                        updateQuote(advancedQuote);
                    }
                });
        // Re-requests quotes when the list already has data, for example when returning to this
        // screen, since onPause disposed the earlier subscription.
        if(adapter.getData()!=null && adapter.getData().size()>0){
            subscribeVisibleQuotes();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when leaving the screen so it does not stay open over the next one.
        hideSoftInput(etSearch);
        if (quoteDisposable != null) {
            quoteDisposable.dispose();
        }
        if (verifyDisposable != null) {
            verifyDisposable.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (quoteDisposable != null) {
            quoteDisposable.dispose();
        }
        if (verifyDisposable != null) {
            verifyDisposable.dispose();
        }
        // Releases the presenter's own subscriptions started by the load and search calls.
        presenter.clearDisposables();
    }

    /**
     * The work runs inside the Runnable handed to post, so visible positions are read when it runs
     * rather than at call time. The rvSearchResult null check guards against a run after the view
     * reference is gone.
     */
    protected void subscribeVisibleQuotes() {
        post(new Runnable() {
            @Override
            public void run() {
                if (rvSearchResult != null) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) rvSearchResult.getLayoutManager();
                    int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
                    Log.i(logTag, "run: " + firstVisiblePosition + ", " + lastVisiblePosition);
                    if (firstVisiblePosition == -1 && lastVisiblePosition == -1) {
                        return;
                    }
                    // 收集可见条目的代码，去重
                    List<String> symbols = new ArrayList<>();
                    // Layout positions count header views but getItem takes a data index, so the
                    // header count is subtracted. For example, with one header, visible positions
                    // 3 to 7 map to data indexes 2 to 6. Null items are skipped.
                    int header = adapter.getHeaderLayoutCount();
                    for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                        mLayoutManager.findViewByPosition(i);
                        MarketDetailItem item = (MarketDetailItem) adapter.getItem(i - header);
                        // Deduplicates by composed symbol, so each code is requested once per
                        // pass.
                        if (item != null && !symbols.contains(item.composeSymbol())) {
                            symbols.add(item.composeSymbol());
                        }
                    }
                    // Disposing the older wait keeps a stale symbol list from being requested when
                    // the signal arrives.
                    if (verifyDisposable != null) {
                        verifyDisposable.dispose();
                    }
                    // Each verification emission requests the captured symbols, so a reconnect
                    // that re-emits the signal requests them again. A failure is only logged.
                    verifyDisposable = HandleMsg.getInstance().getVertifyQuoteSubjectSocket()
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    HandleMsg.getInstance()
                                            .requestAdvancedQuote(symbols.toArray(new String[symbols.size()]),3000);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Logger.e(throwable, "等待socket校验信号失败");
                                }
                            });
                }
            }
        });
    }

    /**
     * Static so any view can use it. It hides the keyboard for the view's window and returns
     * quietly when no input method service is available.
     */
    public static void hideSoftInput(final View view) {
        // 仅仅隐藏软件盘
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 搜索字符变化
     */
    @OnTextChanged(value = R2.id.et_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void searchKeywordChanged(CharSequence s) {
        // Blank or whitespace-only text starts no search, so clearing the box leaves the list as
        // it was.
        if (StringUtils.isNotBlank(s)) {
            try {
                // If the converter cannot be obtained, the stack trace is printed and this
                // keystroke's search is dropped.
                converter = PinyinConverter.getInstance();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // The converted key goes to searchLocal, and matches come back through
            // showSearchResults.
            String key = converter.convert(s.toString());
            presenter.searchLocal(key);
        }
    }

    @OnClick(R2.id.iv_delete_all)
    public void clickDeleteAll() {

    }

    @OnClick(R2.id.btn_cancel)
    public void clickCancel() {
        // Logs the cancel selection through the session module before closing the screen.
        SessionModule.instance().sendLogSelectFunc("点击取消");
        finish();
    }

    @Override
    public void showHotItems(List<MarketDetailItem> firstItems) {
        // Flag, adapter mode and data are set before subscribing, so the request uses the hot-list
        // rows.
        showingHot = true;
        adapter.setHotMode(true);
        adapter.setNewData(firstItems);
        subscribeVisibleQuotes();
    }

    @Override
    public void showSearchResults(List<MarketDetailItem> symbols) {
        showingHot = false;
        adapter.setHotMode(false);

        // The hot-list title is hidden once results are shown. showHotItems does not make it
        // visible again.
        tvHotTitle.setVisibility(View.GONE);
        boolean hadError = false;
        // Scans the referer track for the search-result path of the current tab.
        for (String s : ReferTrack.get()) {
            if (s.equals(SessionUtil.getTabPath(getPageName()) + "/搜索结果页")) {
                hadError = true;
            }
        }
        // 防止重复添加
        if (!hadError) {
            ReferTrack.pop();
            pagePath = SessionUtil.getTabPath(getPageName()) + "/搜索结果页";
            ReferTrack.push(pagePath);
        }
        // Quotes for the new rows are requested right after the data is swapped.
        adapter.setNewData(symbols);
        subscribeVisibleQuotes();
    }

    @Override
    public String getPageName() {
        return "行情搜索页";
    }
}
