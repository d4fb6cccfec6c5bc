/*
 * Renders a multi-type RecyclerView list of market quotes for a search page, where each item's
 * type sets its role: 2 is a quote row, 1 is an add-more entry and 3 is a category header. convert
 * hands every item to convertItem, which binds the row and wires its click handlers. Quote rows go
 * through bindDetailItem, which colours the prices by the item's rise/fall sign, using colours
 * picked by the RiseFallColors setting. The three colour fields are filled by ButterKnife through
 * NormalSearchAdapter_ViewBinding each time a quote row is bound, so they hold 0 until the first
 * such bind. Clicks open screens through ARouter and report to StatisticsReporter with the same
 * path, page name and group.
 */
package com.nordevan.lgd.biz.market.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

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
import com.nordevan.lgd.biz.util.RiseFallColors;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.view.stickyitemdecoration.StickyHeaderHelper;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.font.TypefaceApplier;

public class NormalSearchAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Filled from resources by ButterKnife.bind in convertItem; getRiseColor and getFallColor swap
     * this with nagativeColor depending on the rise/fall colour setting.
     */
    @BindColor(R.color.market_positive_color)
    int positiveColor;
    @BindColor(R.color.market_nagative_color)
    int nagativeColor;
    @BindColor(R.color.market_normal_color)
    int normalColor;

    private boolean showExchange;

    private String group;

    private String pageName;
    private String statisticPath; //统计路径
    /**
     * Read only in the category header's click handler; while it is null, tapping the header's all
     * button neither reports nor opens a list.
     */
    private MarketData marketData;//板块数据

    protected NormalSearchAdapter() {
        super(null);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (MarketDetailItem) item);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onViewAttachedToWindow((BaseViewHolder) holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Type 3 is the type that convertItem treats as a category header, so the helper here and
        // in onViewAttachedToWindow is set up for those rows.
        StickyHeaderHelper.setupRecyclerView(recyclerView, this, 3);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Runs on every attach rather than once per inflate, so the typeface is applied to the
        // row's whole view tree again each time it comes on screen.
        TypefaceApplier.applyTypefaceToViewGroup(mContext, (ViewGroup) holder.itemView);
        StickyHeaderHelper.setupViewHolder(holder, this, 3);
    }

    protected void convertItem(BaseViewHolder helper, final MarketDetailItem item) {

        if (item.getItemType() == 2) { //行情条目
            // Must come before bindDetailItem, because it assigns the three colour fields that
            // getRiseColor and getFallColor read, which are otherwise 0.
            ButterKnife.bind(this, helper.itemView);
            bindDetailItem(helper, item);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ARouter.getInstance().build("/kline/MarketDetailActivity").withString("code", item.getCode())
                            .withString("exchange", item.getExchange())
                            .withString(ReferTrack.REFERER_KEY, SessionUtil.getTabStr())
                            .withString("JStatisticPath", statisticPath)
                            .withString("group", group)
                            .navigation();


                    // The position is 1-based, taken from the item's index in the adapter data:
                    // index 2 reports 3, and an item no longer in the list gives indexOf -1 and so
                    // reports 0.
                    StatisticsReporter.reportQuoteItemClick(
                            statisticPath,
                            pageName,
                            group,
                            item.getCode(),
                            item.getExchange(),
                            "",
                            getData().indexOf(item) + 1);

                }
            });

            // Logs the long press with the same fields as a click, then opens MarketOpDialog for
            // this item.
            helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    StatisticsReporter.reportQuoteItemEvent(
                            statisticPath,
                            pageName,
                            group,
                            item.getCode(),
                            item.getExchange(),
                            "",
                            getData().indexOf(item) + 1);

                    new MarketOpDialog(mContext, item, statisticPath, pageName, group).show();
                    // Returning true consumes the long press, so the click listener above does not
                    // also fire for it.
                    return true;
                }
            });
        } else if (item.getItemType() == 1) { //添加更多
            helper.itemView.findViewById(R.id.av_add_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsReporter.reportQuoteClickEvent(
                            statisticPath,
                            pageName,
                            group,
                            "功能块",
                            "按钮",
                            "添加更多");

                    // Sends a session log whose only argument is the current tab, before
                    // navigating to the market search screen.
                    SessionModule.instance().sendLogSelectFunc("点击添加更多", Arrays.asList(new String[]{SessionUtil.getTabStr()}));
                    ARouter.getInstance().build("/app/MarketSearchActivity")
                            .withString(ReferTrack.REFERER_KEY, SessionUtil.getTabStr())
                            .withString("JStatisticPath",  statisticPath)
                            .navigation();
                }
            });

        } else if (item.getItemType() == 3) { //栏目
            helper.setText(R.id.tv_cate_name,item.getCate());
            helper.itemView.findViewById(R.id.iv_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String cate = item.getCate();
                    if (marketData != null) {
                        // The loop variable shadows the outer item, which is why the header's name
                        // was saved in cate first; every cates entry whose name equals it reports
                        // a column click and opens ListActivity, so duplicate names open it more
                        // than once.
                        for (MarketCateItem item : marketData.getCates()) {
                            if (item.getCate().equals(cate)) {
                                StatisticsReporter.reportQuoteClickEvent(
                                        statisticPath,
                                        pageName,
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
     * 渲染item数据
     *
     * @param helper
     * @param item
     */
    public void bindDetailItem(BaseViewHolder helper, MarketDetailItem item) {

        String code;
        String name;

        name = item.getName();

        helper.setText(R.id.tv_name, name);
        // When showExchange is set, the code cell reads exchange, slash, code: exchange "EX" and
        // code "1001" give "EX/1001". Otherwise it shows only the code.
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

        // A latest or open value of -1 marks a quote with no usable price, so the row is drawn
        // neutral (dark text and the grey badge behind tv_per) whatever its rise/fall sign.
        if (item.getLatest() == -1 || item.getOpen() == -1) {
            helper.setTextColor(R.id.tv_amount, SkinUtils.getColor(R.color.base_text_color_dark));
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
            // Colours follow only the sign of getiRiseFall: positive takes the rise colour and
            // badge, negative the fall ones, and zero the same neutral look as the no-price case.
            if (item.getiRiseFall() > 0) {
                helper.setTextColor(R.id.tv_amount, riseColor);
                helper.setTextColor(R.id.tv_latest, riseColor);
                helper.setBackgroundRes(R.id.tv_per, getRiseBgRes());

            } else if (item.getiRiseFall() < 0) {
                helper.setTextColor(R.id.tv_amount, fallColor);
                helper.setBackgroundRes(R.id.tv_per, getFallBgRes());
                helper.setTextColor(R.id.tv_latest, fallColor);
            } else {
                helper.setTextColor(R.id.tv_amount, SkinUtils.getColor(R.color.base_text_color_dark));
                helper.setBackgroundRes(R.id.tv_per, SkinUtils.getResId(R.drawable.biz_market_grey));
                helper.setTextColor(R.id.tv_latest, SkinUtils.getColor(R.color.base_text_color_dark));
            }


        }

    }

    private int getRiseColor() {
        // When RiseFallColors.isRiseFallNormal() is true a rise uses positiveColor; otherwise the
        // pair is swapped, so rise and fall always get opposite colours of the two.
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
