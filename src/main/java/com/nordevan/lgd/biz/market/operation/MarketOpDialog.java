/*
 * Shows a centred action dialog for one market item with three actions: open the price-warning
 * screen, add or remove the item from the watchlist, and record a share path. The dialog is its
 * own MarketDetailView, so the presenter it creates in onCreate can report watchlist state back
 * through showAddOptionalResult, which sets isOptional and relabels the watchlist item. Each click
 * reports a statistic, stores a label in the static lastAction and dismisses; the dismiss listener
 * then sends one log per dismissal based on that label and clears it.
 */
package com.nordevan.lgd.biz.market.operation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.detail.MarketDetailContract;
import com.nordevan.lgd.biz.market.detail.MarketDetailPresenter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.kline.bean.ChartLevel;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.Arrays;
import java.util.List;

public class MarketOpDialog extends Dialog implements MarketDetailContract.MarketDetailView {
    private Context context;
    private TextView optionalText = null;
    private MarketDetailPresenter presenter;
    private MarketDetailItem item;
    /**
     * Null until showAddOptionalResult runs; the click handler treats null like false and offers
     * add.
     */
    private Boolean isOptional;
    /**
     * Static, so one value is shared by all instances; it is written by the click handlers and
     * read and reset to empty by the dismiss listener.
     */
    private static String lastAction = "";
    private String statPath = "";
    private String moduleName = "";
    private String sourceName;

    public MarketOpDialog(@NonNull Context context, MarketDetailItem item, String statPath, String sourceName, String moduleName) {
        super(context, R.style.flash_op_style);
        this.item = item;
        this.context = context;
        this.statPath = statPath;
        this.moduleName = moduleName;
        this.sourceName = sourceName;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with the constructor's context and a null parent, then set as content only
        // after every listener is attached.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_market_op, null);
        presenter = new MarketDetailPresenter(this);
        optionalText = (TextView) view.findViewById(R.id.tv_optional);
        view.findViewById(R.id.tv_warn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastAction = "点击预警";
                StatisticsReporter.reportQuoteButtonEvent(statPath, sourceName, moduleName, item.getCode(),
                        item.getExchange(), "弹窗块", "预警");
                ARouter.getInstance().build("/app/AddMarketWarnActivity")
                        .withString("code", item.getCode())
                        .withString("exchange", item.getExchange())
                        .navigation();
                MarketOpDialog.this.dismiss();
            }
        });
        // optionalText is assigned above, so showAddOptionalResult has a view to update even if
        // the presenter answers at once.
        presenter.checkInWatchlist(item.getCode(), item.getExchange());
        view.findViewById(R.id.tv_optional).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastAction = "点击收藏";
                // Checking for null before unboxing avoids a NullPointerException when the
                // watchlist check has not answered yet.
                if (isOptional != null && isOptional) {
                    StatisticsReporter.reportQuoteButtonEvent(statPath, sourceName, moduleName, item.getCode(),
                            item.getExchange(), "弹窗块", "删自选");
                    presenter.removeFromWatchlistFrom(item, "行情操作弹窗");
                } else {
                    StatisticsReporter.reportQuoteButtonEvent(statPath, sourceName, moduleName, item.getCode(),
                            item.getExchange(), "弹窗块", "加自选");
                    // commons-lang join with no separator concatenates its arguments, so the
                    // source passed is 点击加自选行情操作弹窗.
                    presenter.addToWatchlist(org.apache.commons.lang3.StringUtils.join("点击加自选", "行情操作弹窗"), item);
                }
                MarketOpDialog.this.dismiss();
            }
        });
        view.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastAction = "点击分享";
                SessionUtil.setSHARE(SessionUtil.getTabPath("行情操作弹窗"));
                MarketOpDialog.this.dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    // An empty lastAction means no button set it, e.g. the dialog was cancelled
                    // (setCancelable(true) lets a cancel reach dismiss), so the log records 点击空白地方
                    // through sendLogAddMarket instead of an action.
                    if (TextUtils.isEmpty(lastAction)) {
                        SessionModule.instance().sendLogAddMarket(item.getCode(), item.getExchange(), "点击空白地方",
                                Arrays.asList(SessionUtil.getTabPath("行情操作弹窗")));
                    } else {
                        SessionModule.instance().sendLogSelectFuncId(item.getCode(), item.getExchange(), lastAction,
                                Arrays.asList(SessionUtil.getTabPath("行情操作弹窗")));
                    }
                    // Resetting here keeps the static label from leaking into the next dialog's
                    // dismissal log.
                    lastAction = "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        setContentView(view);
        setCancelable(true);
    }

    @Override
    public void showAddOptionalResult(Boolean isOptional) {
        this.isOptional = isOptional;
        if (isOptional) {
            optionalText.setText("删除自选");
            optionalText.setCompoundDrawablesWithIntrinsicBounds(
                    null, SkinUtils.getDrawable(R.drawable.biz_market_optional_del), null, null);
        } else {
            optionalText.setText("加自选");
            optionalText.setCompoundDrawablesWithIntrinsicBounds(
                    null, SkinUtils.getDrawable(R.drawable.biz_market_optional_add), null, null);
        }
    }

    /**
     * This and the remaining MarketDetailView callbacks have empty bodies; the dialog only acts on
     * the watchlist result.
     */
    @Override
    public void showDetail(MarketDetailItem detail) {

    }

    @Override
    public void showFeeds(List<Feed.DataBean> feedList, String source) {

    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void enableLoadMore(boolean enable) {

    }

    @Override
    public void showLoading(boolean network) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showNoMoreData() {

    }

    @Override
    public void showLoadMoreFail() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showChartLevel(ChartLevel level) {

    }

    @Override
    public void onPageTitleSet(String title) {

    }

    @Override
    public void onNetworkStateChanged(boolean network) {

    }

    @Override
    public void hideLoading() {

    }
}
