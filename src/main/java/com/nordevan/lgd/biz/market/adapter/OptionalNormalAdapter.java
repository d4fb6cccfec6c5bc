/*
 * Renders a multi-type RecyclerView list of market quotes: type 2 is a quote row with a small
 * chart that can be hidden, type 1 is a login and add-more block, and type 3 is a category header,
 * each mapped to its layout in the constructor. The constructor also fixes the statistics path,
 * page category and login token that every click handler later reads. convertItem binds each row
 * and wires its clicks. For quote rows, bindQuote sets texts and colours and stores the row's
 * rise/fall trend in the SmallMarketView's data holder, refreshing the chart only when that trend
 * changes. bindChart and updateChart let callers prepare a row's chart and append candles to it.
 * The colour fields come from OptionalNormalAdapter_ViewBinding through ButterKnife.
 */
package com.nordevan.lgd.biz.market.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.all.ListActivity;
import com.nordevan.lgd.biz.market.bean.MarketCateItem;
import com.nordevan.lgd.biz.market.bean.MarketData;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.operation.MarketOpDialog;
import com.nordevan.lgd.biz.market.view.SmallMarketView;
import com.nordevan.lgd.biz.util.RiseFallColors;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.view.stickyitemdecoration.StickyHeaderHelper;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.kline.listener.OnRefreshListener;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.font.TypefaceApplier;

public class OptionalNormalAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Assigned by ButterKnife.bind for each quote row; getRiseColor and getFallColor pick between
     * this and nagativeColor by the rise/fall setting.
     */
    @BindColor(R.color.market_positive_color)
    int positiveColor;
    @BindColor(R.color.market_nagative_color)
    int nagativeColor;
    @BindColor(R.color.market_normal_color)
    int normalColor;

    private boolean showExchange = false;
    /**
     * Set in the constructor to the last path segment of pageName and passed as the page argument
     * to every StatisticsReporter call and to MarketOpDialog.
     */
    private String pageCategory = "";//统计事件参数
    /**
     * Built once in the constructor from pageName and group, then sent with every detail and
     * search navigation and every report.
     */
    private String statisticPath; //统计路径

    private String group; //分组

    /**
     * Read once at construction, so a login or logout afterwards does not change the login
     * prompt's visibility in this adapter.
     */
    private String loginToken;

    private MarketData marketData;//板块数据

    /**
     * Read in convertItem to show or hide each quote row's SmallMarketView.
     */
    private boolean showChart;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MarketDetailItem) item);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onViewAttachedToWindow((BaseViewHolder) holder);
    }

    public OptionalNormalAdapter(String group, String pageName) {
        // Starts from an empty list, and the three addItemType calls map the types that
        // convertItem handles to their layouts: 2 is the quote row, 1 the add-more block and 3 the
        // category header.
        super(new ArrayList<>());
        this.group = group;
        addItemType(2, R.layout.layout_fragment_market_optional_item);
        addItemType(1, R.layout.view_market_add_more);
        addItemType(3, R.layout.layout_fragment_market_cate_item);
        // A pageName ending in 行情列表页 gets group appended through appendSuffix; any other name
        // becomes a content-block key built from pageName, group and an empty third part.
        // pageCategory is computed the same way in both branches.
        if (!StringUtils.isEmpty(pageName) && pageName.endsWith("行情列表页")) { //行情列表页
            pageCategory = StatisticsReporter.lastPathSegment(pageName);
            statisticPath = StatisticsReporter.appendSuffix(pageName, group);
        } else {
            pageCategory = StatisticsReporter.lastPathSegment(pageName);
            statisticPath = StatisticsReporter.buildContentBlockKey(pageName, group, "");
        }
        loginToken = SpHelper.getInstance().getString("loginToken", "");
        showExchange = showExchange;
    }

    /**
     * Only affects rows bound after the call; rows already on screen keep their chart visibility
     * until they are rebound.
     */
    public void setShowChart(boolean showChart) {
        this.showChart = showChart;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Type 3 is the category-header type from convertItem, and the same value is passed in
        // onViewAttachedToWindow.
        StickyHeaderHelper.setupRecyclerView(recyclerView, this, 3);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        TypefaceApplier.applyTypefaceToViewGroup(mContext, (ViewGroup) holder.itemView);
        StickyHeaderHelper.setupViewHolder(holder, this, 3);
    }

    protected void convertItem(BaseViewHolder helper, final MarketDetailItem item) {

        if (item.getItemType() == 2) { //行情条目
            // Must precede bindQuote, which reads the colour fields this call assigns.
            ButterKnife.bind(this, helper.itemView);
            SmallMarketView smallMarketView = helper.getView(R.id.smallMarketView);
            if (showChart) {
                smallMarketView.setVisibility(View.VISIBLE);
            } else {
                smallMarketView.setVisibility(View.GONE);
            }
            // The chart's full code joins code and exchange with a dot: code "1001" and exchange
            // "EX" give "1001.EX". This and the precision from getD() are set before bindQuote, so
            // if bindQuote calls refresh, the chart already holds this row's values.
            smallMarketView.setFullCode(item.getCode() + "." + item.getExchange());
            smallMarketView.setPrecision(item.getD());
            bindQuote(helper, item);
            // A tap on a candle in the small chart does the same as tapping the row: it opens the
            // detail screen and reports a click with the 1-based position.
            smallMarketView.setOnEventCandleClickListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ARouter.getInstance().build("/kline/MarketDetailActivity").withString("code", item.getCode())
                            .withString("exchange", item.getExchange())
                            .withString(ReferTrack.REFERER_KEY, SessionUtil.getTabStr())
                            .withString("JStatisticPath", statisticPath)
                            .withString("group", group)
                            .navigation();

                    StatisticsReporter.reportQuoteItemClick(
                            statisticPath,
                            pageCategory,
                            group,
                            item.getCode(),
                            item.getExchange(),
                            "",
                            getData().indexOf(item) + 1);
                }
            });
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/kline/MarketDetailActivity").withString("code", item.getCode())
                            .withString("exchange", item.getExchange())
                            .withString(ReferTrack.REFERER_KEY, SessionUtil.getTabStr())
                            .withString("JStatisticPath", statisticPath)
                            .withString("group", group)
                            .navigation();

                    // The reported position is the item's index in the data plus one, so the first
                    // row reports 1 and an item no longer in the list reports 0.
                    StatisticsReporter.reportQuoteItemClick(
                            statisticPath,
                            pageCategory,
                            group,
                            item.getCode(),
                            item.getExchange(),
                            "",
                            getData().indexOf(item) + 1);
                }
            });

            helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    StatisticsReporter.reportQuoteItemEvent(
                            statisticPath,
                            pageCategory,
                            group,
                            item.getCode(),
                            item.getExchange(),
                            "",
                            getData().indexOf(item) + 1);

                    // The long press is logged with the same fields as a click before the
                    // operation dialog opens for this item.
                    new MarketOpDialog(mContext, item, statisticPath, pageCategory, group).show();
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });
        } else if (item.getItemType() == 1) { //登录、添加更多
            TextView tvLogin = helper.getView(R.id.tv_login);
            // The login link is shown only when no login token was stored when the adapter was
            // built.
            if (!StringUtils.isEmpty(loginToken)) {
                tvLogin.setVisibility(View.GONE);
            } else {
                tvLogin.setVisibility(View.VISIBLE);
            }
            tvLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsReporter.reportQuoteClickEvent(
                            statisticPath,
                            pageCategory,
                            group,
                            "功能块",
                            "按钮",
                            "登录查看自选股");

                    // The login screen receives statisticPath extended with the 功能块 segment rather
                    // than statisticPath itself; the add-more route below does the same.
                    ARouter.getInstance().build("/login/LoginActivity")
                            .withString("JStatisticPath", StatisticsReporter.buildContentBlockKey(statisticPath, "功能块", ""))
                            .navigation();
                }
            });

            helper.itemView.findViewById(R.id.av_add_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsReporter.reportQuoteClickEvent(
                            statisticPath,
                            pageCategory,
                            group,
                            "功能块",
                            "按钮",
                            "添加更多");

                    SessionModule.instance().sendLogSelectFunc("点击添加更多", Arrays.asList(new String[]{SessionUtil.getTabStr()}));
                    ARouter.getInstance().build("/app/MarketSearchActivity")
                            .withString(ReferTrack.REFERER_KEY, SessionUtil.getTabStr())
                            .withString("JStatisticPath", StatisticsReporter.buildContentBlockKey(statisticPath, "功能块", ""))
                            .navigation();
                }
            });
        } else if (item.getItemType() == 3) { //栏目
            helper.setText(R.id.tv_cate_name, item.getCate());
            helper.itemView.findViewById(R.id.iv_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String cate = item.getCate();
                    if (marketData != null) {
                        // The loop variable shadows the outer item, so the header name was saved
                        // in cate first; every cates entry whose name matches reports and opens
                        // ListActivity, so duplicate names open it more than once.
                        for (MarketCateItem item : marketData.getCates()) {
                            if (item.getCate().equals(cate)) {
                                StatisticsReporter.reportQuoteClickEvent(
                                        statisticPath,
                                        pageCategory,
                                        group,
                                        "",
                                        cate,
                                        "栏目");

                                ListActivity.start(mContext, group, cate, statisticPath);
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Pushes the current rise/fall colour setting into the chart's data holder and sets the full
     * code in the same code.exchange form as convertItem, then computes moving averages.
     */
    public void bindChart(BaseViewHolder helper, MarketDetailItem item) {
        SmallMarketView smallMarketView = helper.getView(R.id.smallMarketView);
        smallMarketView.getDataHolder().setRiseFallNormal(RiseFallColors.isRiseFallNormal());
        smallMarketView.setFullCode(item.getCode() + "." + item.getExchange());
        smallMarketView.calculateMovingAverages();
    }

    /**
     * Appends one candle to the row's chart; the holder must belong to a quote row, or the lookup
     * finds no smallMarketView.
     */
    public void updateChart(BaseViewHolder helper, OHLCEntity ohlcEntity) {
        SmallMarketView smallMarketView = helper.getView(R.id.smallMarketView);
        smallMarketView.appendCandle(ohlcEntity);
    }

    /**
     * 渲染item数据
     *
     * @param helper
     * @param item
     */
    public void bindQuote(BaseViewHolder helper, MarketDetailItem item) {
        String code;
        String name;
        name = item.getName();
        helper.setText(R.id.tv_name, name);
        SmallMarketView smallMarketView = helper.getView(R.id.smallMarketView);

        if (showExchange) {
            code = item.getExchange() + "/" + item.getCode();
            helper.setText(R.id.tv_code, code);
        } else {
            helper.setText(R.id.tv_code, item.getCode());
        }

        helper.setText(R.id.tv_latest, item.getStrLatest());
        helper.setText(R.id.tv_amount, item.getStrAmount());
        helper.setText(R.id.tv_per, item.getStrPer());

        normalColor = SkinUtils.getColor(R.color.base_text_color_dark);
        // The trend stored before this bind is kept so the end of the method can tell whether it
        // changed; it is set to 1 for a rise, -1 for a fall and 0 for neutral or no price.
        int lastLatest = smallMarketView.getDataHolder().getTrend();

        // A latest or open value of -1 marks a quote with no usable price, so the row is drawn
        // neutral with trend 0 whatever its rise/fall sign.
        if (item.getLatest() == -1 || item.getOpen() == -1) {
            helper.setTextColor(R.id.tv_amount, SkinUtils.getColor(R.color.base_text_color_dark));
            smallMarketView.getDataHolder().setTrend(0);
            helper.setBackgroundRes(R.id.tv_per, SkinUtils.getResId(R.drawable.biz_market_grey));
            helper.setTextColor(R.id.tv_latest, SkinUtils.getColor(R.color.base_text_color_dark));
        } else {
            if (item.getLatest() > item.getClose()) {
                //红涨
            } else if (item.getLatest() < item.getClose()) {
                //绿跌
            } else {
            }

            int riseColor = getRiseColor();
            int fallColor = getFallColor();
            // Colours and trend follow only the sign of getiRiseFall; zero gets the same neutral
            // look and trend as the no-price case.
            if (item.getiRiseFall() > 0) {
                helper.setTextColor(R.id.tv_amount, riseColor);
                helper.setTextColor(R.id.tv_latest, riseColor);
                helper.setBackgroundRes(R.id.tv_per, getRiseBgRes());
                smallMarketView.getDataHolder().setTrend(1);
            } else if (item.getiRiseFall() < 0) {
                helper.setTextColor(R.id.tv_amount, fallColor);
                helper.setBackgroundRes(R.id.tv_per, getFallBgRes());
                helper.setTextColor(R.id.tv_latest, fallColor);
                smallMarketView.getDataHolder().setTrend(-1);
            } else {
                helper.setTextColor(R.id.tv_amount, SkinUtils.getColor(R.color.base_text_color_dark));
                helper.setBackgroundRes(R.id.tv_per, SkinUtils.getResId(R.drawable.biz_market_grey));
                helper.setTextColor(R.id.tv_latest, SkinUtils.getColor(R.color.base_text_color_dark));
                smallMarketView.getDataHolder().setTrend(0);
            }
        }

        // 涨跌状态变化时刷新图表
        if (lastLatest != smallMarketView.getDataHolder().getTrend()) {
            // Only a change of trend redraws the chart. A stored 1 followed by a negative
            // getiRiseFall sets -1 and refreshes, while a neutral row bound again stays at 0 and
            // is not redrawn. The trend is updated even when the chart is hidden.
            smallMarketView.refresh();
        }
    }


    private int getRiseColor() {
        // When isRiseFallNormal() is true a rise uses positiveColor; otherwise the pair swaps, so
        // rise and fall always get opposite colours.
        return RiseFallColors.isRiseFallNormal() ? positiveColor : nagativeColor;
    }

    private int getFallColor() {
        return RiseFallColors.isRiseFallNormal() ? nagativeColor : positiveColor;
    }

    private int getRiseBgRes() {
        // The tv_per badge uses the same switch: red for a rise under the normal setting and green
        // otherwise, resolved through SkinUtils.getResId.
        return SkinUtils.getResId(RiseFallColors.isRiseFallNormal() ? R.drawable.biz_market_red : R.drawable.biz_market_green);
    }

    private int getFallBgRes() {
        return SkinUtils.getResId(RiseFallColors.isRiseFallNormal() ? R.drawable.biz_market_green : R.drawable.biz_market_red);
    }
}
