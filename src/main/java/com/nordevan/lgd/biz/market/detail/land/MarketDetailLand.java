/*
 * Drives a landscape market-detail screen whose views and colours ButterKnife injects into this
 * object's fields. A tab strip is tied to a candle pager that has one page per candle type. Click
 * handlers send usage logs through the session module, and the indicator handler stores the chosen
 * index in shared preferences; the indicator labels are then recoloured from that stored value.
 * Callers push live quote and selected-candle data through updateQuote, updateTime and
 * updateSelection, which colour each value by the sign of a change or by comparison with a
 * reference price. The constructor must finish first, because it binds the views and fills
 * symbolParts, which every handler reads.
 */
package com.nordevan.lgd.biz.market.detail.land;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.adapter.CandlePagerAdapter;
import com.nordevan.lgd.biz.market.bean.CandleType;
import com.nordevan.lgd.biz.util.RiseFallColors;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.common.view.NoAnimViewPager;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.bean.AbsQuote;
import com.nordevan.lgd.view.msgtablayout.MessageTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 行情详情 横屏
 */

public class MarketDetailLand {
    @BindView(R.id.layout_tab)
    MessageTabLayout tabLayout;
    @BindView(R.id.vp_candles)
    NoAnimViewPager vpCandles;
    @BindView(R.id.tv_marketdetail_name)
    TextView tvName;
    @BindView(R.id.tv_marketdetail_latest)
    TextView tvLatest;
    @BindView(R.id.tv_marketdetail_amount)
    TextView tvAmount;
    @BindView(R.id.tv_marketdetail_per)
    TextView tvPer;
    @BindView(R.id.tv_marketdetail_time)
    TextView tvTime;


    @BindView(R.id.layout_sel_val)
    LinearLayout layoutSelVal;
    @BindView(R.id.tv_sel_high)
    TextView tvSelHigh;
    @BindView(R.id.tv_sel_open)
    TextView tvSelOpen;
    @BindView(R.id.tv_sel_low)
    TextView tvSelLow;
    @BindView(R.id.tv_sel_close)
    TextView tvSelClose;
    @BindView(R.id.tv_sel_time)
    TextView tvSelTime;

    /**
     * The order of these ids matches the indicator_type values 0 to 3 written in clickIndicator
     * and the position checked in refreshIndicatorColors, so reordering them would highlight the
     * wrong label.
     */
    @BindViews({R.id.tv_indicator_volume, R.id.tv_indicator_macd, R.id.tv_indicator_kdj, R.id.tv_indicator_boll})
    TextView[] indicators;
    @BindColor(R.color.kline_data_positive_color)
    int dataPositiveColor;
    @BindColor(R.color.kline_data_nagative_color)
    int dataNagativeColor;
    @BindColor(R.color.kline_data_normal_color)
    int dataNormalColor;
    @BindColor(R.color.blue)
    int selColor;
    @BindColor(R.color.base_text_color_666)
    int normalColor;

    private Activity activity;

    private final String path;

    /**
     * Each entry gives one tab and one pager page, in the same order, so a tab index can be used
     * directly as an index into this list.
     */
    private List<CandleType> candleTypes = CandleType.getCandleType();

    private int digits;
    /**
     * Holds the symbol split on literal dots, so "A.B" gives ["A", "B"]. The two parts are sent as
     * separate log arguments; a symbol with no dot leaves a single element, and reading index 1
     * then throws.
     */
    private final String[] symbolParts;

    public MarketDetailLand(Activity activity, FragmentManager fm, String symbol, int digits, final String path) {
        this.activity = activity;
        this.digits = digits;
        this.path = path;
        // This must run before refreshIndicatorColors and the tab setup, because the view fields
        // stay null until they are bound.
        ButterKnife.bind(this, activity);
        List<CharSequence> vals = new ArrayList<>();
        for (CandleType ct : candleTypes) {
            vals.add(ct.getName());
        }
        // Shows the stored indicator choice at once, falling back to index 1 (MACD) when nothing
        // has been stored yet.
        refreshIndicatorColors();
        tabLayout.setViewPager(vpCandles);
        tabLayout.addNewTab(vals);

        vpCandles.setAdapter(new CandlePagerAdapter(fm, candleTypes, symbol, digits, path));
        vpCandles.setPagingEnabled(false);
        symbolParts = symbol.split("\\.");
        tabLayout.setOnTabSelectedListener(new MessageTabLayout.OnTabSelectedListener() {
            @Override
            public void onSelected(View v, int index) {
                // The selected tab index is looked up in candleTypes to build the log label, for
                // example "点击" followed by that candle type's name.
                SessionModule.instance().sendLogFunMarket(symbolParts[0],
                        symbolParts[1],
                        "点击" + candleTypes.get(index).getName(),
                        Arrays.asList(path));
            }
        });
    }

    /**
     * Each branch logs its own label and stores a fixed index: volume 0, MACD 1, KDJ 2 and BOLL 3.
     * The highlight is then refreshed from preferences, so it always reflects the stored value.
     */
    @OnClick({R.id.tv_indicator_volume, R.id.tv_indicator_macd, R.id.tv_indicator_kdj, R.id.tv_indicator_boll})
    public void clickIndicator(View v) {
        if (v.getId() == R.id.tv_indicator_volume) {
            SessionModule.instance().sendLogFunMarket(symbolParts[0],
                    symbolParts[1],
                    "点击成交量",
                    Arrays.asList(path));
            SpHelper.getInstance().putInt("indicator_type", 0);
        } else if (v.getId() == R.id.tv_indicator_macd) {
            SessionModule.instance().sendLogFunMarket(symbolParts[0],
                    symbolParts[1],
                    "点击MACD",
                    Arrays.asList(path));
            SpHelper.getInstance().putInt("indicator_type", 1);
        } else if (v.getId() == R.id.tv_indicator_kdj) {
            SessionModule.instance().sendLogFunMarket(symbolParts[0],
                    symbolParts[1],
                    "点击KDJ",
                    Arrays.asList(path));
            SpHelper.getInstance().putInt("indicator_type", 2);
        } else if (v.getId() == R.id.tv_indicator_boll) {
            SessionModule.instance().sendLogFunMarket(symbolParts[0],
                    symbolParts[1],
                    "点击BOLL",
                    Arrays.asList(path));
            SpHelper.getInstance().putInt("indicator_type", 3);
        }
        refreshIndicatorColors();
    }

    /**
     * Reads the stored index, defaulting to 1. Only the label at that position gets selColor and
     * every other label gets normalColor; a stored value outside 0 to 3 leaves all four labels in
     * the normal colour.
     */
    private void refreshIndicatorColors() {
        int selectedIndicator = SpHelper.getInstance().getInt("indicator_type", 1);
        for (int i = 0; i < indicators.length; i++) {
            if (i == selectedIndicator) {
                indicators[i].setTextColor(selColor);
            } else {
                indicators[i].setTextColor(normalColor);
            }
        }
    }

    @OnClick(R.id.tv_land_close)
    public void clickLandClose() {
        // This log uses the fixed list "最大化" in place of the path given to the constructor.
        SessionModule.instance().sendLogFunMarket(symbolParts[0],
                symbolParts[1],
                "关闭行情最大化",
                Arrays.asList("最大化"));
        // Asks for portrait orientation, which leaves this landscape layout.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void updateTime(OHLCEntity entity) {
        // A non-positive timestamp is skipped, so the time shown earlier stays on screen.
        if (entity.getUnixTime() > 0) {
            tvTime.setText(DateUtils.formatHourMinute(entity.getUnixTime()));
        }
    }

    /**
     * The texts arrive already formatted from the entity. Only the sign of quoteBegin picks the
     * colour: 0.5 gives the rise colour, -0.2 the fall colour, and 0 the neutral colour.
     */
    public void updateQuote(OHLCEntity ohlc, float lastClose, float quoteBegin, int digits) {

        tvAmount.setText(ohlc.getStrAmount());
        tvPer.setText(ohlc.getStrPer());
        tvLatest.setText(ohlc.getStrClose());
        if (ohlc.getUnixTime() > 0) {
            tvTime.setText(DateUtils.formatHourMinute(ohlc.getUnixTime()));
        }
        // When isRiseFallNormal is false the two resource colours swap roles, so a rise is shown
        // in the negative resource colour.
        int colorPositive = RiseFallColors.isRiseFallNormal() ? dataPositiveColor : dataNagativeColor;
        int colorNagative = RiseFallColors.isRiseFallNormal() ? dataNagativeColor : dataPositiveColor;
        if (quoteBegin > 0) {
            tvLatest.setTextColor(colorPositive);
            tvAmount.setTextColor(colorPositive);
            tvPer.setTextColor(colorPositive);
        } else if (quoteBegin < 0) {
            tvAmount.setTextColor(colorNagative);
            tvLatest.setTextColor(colorNagative);
            tvPer.setTextColor(colorNagative);

        } else {
            tvLatest.setTextColor(dataNormalColor);
            tvAmount.setTextColor(dataNormalColor);
            tvPer.setTextColor(dataNormalColor);
        }
    }

    public void setNameText(String nameEn) {
        tvName.setText(nameEn);
    }


    public void showSelValue() {
        layoutSelVal.setVisibility(View.VISIBLE);
    }

    public void hideSelValue() {
        // GONE removes the panel from layout as well as hiding it.
        layoutSelVal.setVisibility(View.GONE);
    }

    /**
     * Uses the colour pair with the rise/fall swap, like the quote header. For example, 10.5
     * against 10.0 gives the rise colour.
     */
    private void applyCompareColor(TextView textView, double valA, double valB) {
        int colorPositive = RiseFallColors.isRiseFallNormal() ? dataPositiveColor : dataNagativeColor;
        int colorNagative = RiseFallColors.isRiseFallNormal() ? dataNagativeColor : dataPositiveColor;
        // The comparison is an exact double comparison, so only exactly equal values get the
        // neutral colour.
        if (valA > valB) {
            textView.setTextColor(colorPositive);
        } else if (valA < valB) {
            textView.setTextColor(colorNagative);
        } else {
            textView.setTextColor(dataNormalColor);
        }
    }

    /**
     * Fills the selection panel using the digits stored by the constructor. Each price is coloured
     * against lastClose; for example, a high of 10.5 with a lastClose of 10.0 shows in the rise
     * colour and a low of 9.8 in the fall colour.
     */
    public void updateSelection(OHLCEntity cur, float lastClose) {
        // Shows date plus minute, unlike the header's hour-minute time, and has no guard against a
        // non-positive timestamp.
        tvSelTime.setText(DateUtils.formatDateMinute(cur.getUnixTime()));
        tvSelOpen.setText(AbsQuote.formatOHLC(cur.getOpen(), digits));
        tvSelClose.setText(AbsQuote.formatOHLC(cur.getClose(), digits));
        tvSelHigh.setText(AbsQuote.formatOHLC(cur.getHigh(), digits));
        tvSelLow.setText(AbsQuote.formatOHLC(cur.getLow(), digits));
        applyCompareColor(tvSelOpen, cur.getOpen(), lastClose);
        applyCompareColor(tvSelClose, cur.getClose(), lastClose);
        applyCompareColor(tvSelHigh, cur.getHigh(), lastClose);
        applyCompareColor(tvSelLow, cur.getLow(), lastClose);
    }
}
