/*
 * Hosts a price-warn tab and a time-warn tab in a view pager for one quote code read from the
 * launching intent, and logs tab and title-bar clicks against that code. onCreate reads the intent
 * extras and builds the tabs and pager. It then creates a candle presenter scaled by the hstClose
 * extra and the digit count. Of the candle-view callbacks only appendCandle does anything: it
 * republishes each new candle on the activity-scoped event bus. The getters hand out the values
 * that onCreate read.
 */
package com.nordevan.lgd.biz.market.warn;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindDimen;
import butterknife.BindView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.adapter.MarketWarnAdapter;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.candle.CandleContract;
import com.nordevan.lgd.biz.market.candle.CandlePresenter;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.view.msgtablayout.MessageTabLayout;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.Arrays;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

/**
 * 添加预警页面
 */
@Deprecated
public class AddWarnActivity extends BaseBackActivity implements CandleContract.CandleView {

    @BindView(R.id.layout_tab)
    MessageTabLayout tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.v_shadow)
    View vShadow;

    /**
     * Pixel size of the dividing-line dimension, filled in by the view binding.
     */
    @BindDimen(R.dimen.dividing_line_height)
    int shadowZ;

    String code;
    String[] codeParts;
    int digits;
    float latestPrice;

    float hstClosePrice;


    protected CandleContract.CandlePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_market_warn;
    }

    /**
     * In night theme the base class's status-bar choice is inverted; otherwise it is used as is.
     */
    @Override
    protected boolean isStatusBarDark() {
        if (isNightTheme()) {
            return !super.isStatusBarDark();
        } else {
            return super.isStatusBarDark();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.clearDisposables();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent defaults are hstClose 0, d 2 and latest -1. The code extra has no default and is
        // split on "." below.
        hstClosePrice = getIntent().getFloatExtra("hstClose", 0.0f);
        digits = getIntent().getIntExtra("d", 2);
        code = getIntent().getStringExtra("code");
        latestPrice = getIntent().getFloatExtra("latest", -1);
        final List<CharSequence> titles = Arrays.asList(new CharSequence[]{"价格预警", "时间预警"});
        tabLayout.addNewTab(titles);
        tabLayout.setViewPager(vpContent);
        // The code is expected to hold a dot, as in "A.B". Its two halves are the first two
        // arguments of every log call here.
        codeParts = code.split("\\.");
        SessionModule.instance().sendLogFunMarketUp(codeParts[0], codeParts[1], "点击预警", null);
        vpContent.setAdapter(new MarketWarnAdapter(getSupportFragmentManager(), titles));
        tabLayout.setOnTabSelectedListener(new MessageTabLayout.OnTabSelectedListener() {
            @Override
            public void onSelected(View view, int position) {
                SessionModule.instance().sendLogFunMarket(codeParts[0], codeParts[1], "点击" + titles.get(position), null);
            }
        });
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onClick() {
                SessionModule.instance().sendLogFunMarket(codeParts[0], codeParts[1], "点击预警列表", null);
                WarnListActivity.start(AddWarnActivity.this);
            }
        });
        // Created after the extras are read because setPriceScale needs hstClosePrice and digits.
        presenter = new CandlePresenter(this);
        presenter.setPriceScale(hstClosePrice, digits);
    }

    @Override
    protected String getReferer() {
        return "添加预警页";
    }

    @Override
    public void isGoogleChannel() {

    }

    @Override
    public void showCandles(List<OHLCEntity> data) {

    }

    @Override
    public void computeKdj() {

    }

    @Override
    public void setNewDatas(List<OHLCEntity> data) {

    }

    @Override
    public void setLoadMoreFailed() {

    }

    @Override
    public void setMarketDetail(MarketDetailItem item) {

    }

    /**
     * Each new candle is posted on the event bus scoped to this activity, so only subscribers
     * registered with that scope, not the global bus, receive it.
     */
    @Override
    public void appendCandle(OHLCEntity e) {
        EventBusActivityScope.getDefault(this).post(e);
    }

    /**
     * Returns values read in onCreate; before onCreate runs they are zero or null.
     */
    public float getHstClosePrice() {
        return hstClosePrice;
    }

    public String getCode() {
        return code;
    }

    public String[] getCodeParts() {
        return codeParts;
    }

    public int getDigits() {
        return digits;
    }

    public float getLatestPrice() {
        return latestPrice;
    }
}
