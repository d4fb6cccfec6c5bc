/*
 * Hosts the market detail screen opened through its ARouter path, using the
 * kline_activity_marketdetail_ex layout. It implements the view callbacks of the ad, login, VIP,
 * K-line, long-press, market detail, story and search contracts. ARouter injection fills code,
 * exchange and group from intent extras. curIndex survives recreation through
 * MarketDetailExStateHelper, which writes it in onSaveInstanceState and reads it back in onCreate.
 */
package com.nordevan.lgd.biz.market.detail;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.VipContract;
import com.nordevan.lgd.biz.ad.AdContract;
import com.nordevan.lgd.biz.presenter.UserContract;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.callback.KLineCallback;
import com.nordevan.lgd.biz.market.callback.LongPressCallback;
import com.nordevan.lgd.biz.news.bean.NewsData;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.story.StoryContract;
import com.nordevan.lgd.biz.search.SearchContract;
import com.nordevan.lgd.biz.search.bean.SearchData;
import com.nordevan.lgd.biz.vip.bean.EliteData;
import com.nordevan.lgd.biz.vip.bean.HasAd;
import com.nordevan.lgd.biz.vip.bean.SingleAd;
import com.nordevan.lgd.biz.vip.dialog.AlertAd;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.kline.bean.ChartLevel;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.quan.bean.Feed;

import io.github.prototypez.savestate.core.annotation.AutoRestore;

import java.util.List;

/**
 * Screens that navigate to this path land here and pass code, exchange and group as string extras.
 */
@Route(path = "/kline/MarketDetailActivityEx")
public class MarketDetailActivityEx extends BaseBackActivity
        implements AdContract.View2, UserContract.LoginView, VipContract.VipView,
        KLineCallback, LongPressCallback,
        MarketDetailContract.MarketDetailView, StoryContract.StoryView,
        SearchContract.SearchView {
    /**
     * Because it is static, setting it to false stops curIndex from being restored for every
     * instance in the process, though onSaveInstanceState still writes it.
     */
    private static boolean restoreEnabled = true;
    /**
     * Package-private so the injector in this package can assign it; it stays at its current
     * value, null by default, when no code extra is supplied.
     */
    @Autowired
    String code;
    @Autowired
    String exchange;
    @Autowired
    String group;
    /**
     * Saved under the key curIndex. It is 0 on a fresh launch, and also after restore when the
     * bundle lacks the key, since getInt then returns 0.
     */
    @AutoRestore
    int curIndex = 0;

    /**
     * Hands the layout resource to BaseBackActivity through this override.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.kline_activity_marketdetail_ex;
    }

    @Override
    public void onLongPressStart() {

    }

    @Override
    public void onLongPressEnd() {

    }

    @Override
    public void showEliteData(EliteData data) {

    }

    @Override
    public void showAccount() {

    }

    @Override
    public void loginAndFinish() {

    }

    @Override
    public void goToLogin() {

    }

    @Override
    public void showHasAd(HasAd ad) {

    }

    @Override
    public void showSingleAd(SingleAd ad) {

    }

    @Override
    public void showAlert(AlertAd ad) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restoring before super.onCreate means curIndex already holds its saved value while the
        // base class's onCreate runs. A null bundle marks a fresh launch and keeps the default 0.
        if (restoreEnabled && savedInstanceState != null) MarketDetailExStateHelper.restoreState(this, savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writing before super puts curIndex in the same bundle the framework later passes back to
        // onCreate.
        MarketDetailExStateHelper.saveState(this, outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showChartLevel(ChartLevel chartLevels) {

    }

    @Override
    public void updateBidAsk(float bid, float ask) {

    }

    @Override
    public void updateCandle(OHLCEntity entity) {

    }

    @Override
    public void onCandleSelected(OHLCEntity entity, float cursorPercent) {

    }

    @Override
    public void updateQuote(OHLCEntity entity, float cursorPercent, int count, float timeRange) {

    }
    @Override
    public void showAddOptionalResult(Boolean result) {

    }

    @Override
    public void showDetail(MarketDetailItem marketDetailItem) {

    }

    @Override
    public void showKickout(String message) {

    }

    @Override
    public void showStory(NewsData newsData) {

    }

    @Override
    public void showTopics(List<NewsItem> topicData) {

    }

    @Override
    public void showFeeds(List<Feed.DataBean> dataBeans, String message) {

    }

    @Override
    public void showVipExpired() {

    }

    @Override
    public void showMoreSearchResults(SearchData searchData, String code) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showSearchResults(SearchData searchData, String code) {

    }

    @Override
    public void showStreamAd(SingleAd result) {

    }

    @Override
    public void refreshQuote(OHLCEntity item, float candleDuration, int offset, float quoteDuration) {

    }

    @Override
    public void enableLoadMore(boolean enable) {

    }

    @Override
    public void showQuickAd(SingleAd singleAd) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showLoadMoreFail() {

    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void showNoMoreData() {

    }

    /**
     * This overload satisfies MarketDetailView's showLoading(boolean refresh), while the
     * no-argument showLoading above comes from another declared interface.
     */
    @Override
    public void showLoading(boolean load) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }
}
