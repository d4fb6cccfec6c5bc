/*
 * Binds a market quote list that mixes three row types: quote rows (2), an add-more footer (1) and
 * category titles (3). Type 3 is passed to StickyHeaderHelper when the adapter attaches and again
 * whenever a holder attaches. convert routes each item by its type. Quote rows get text and
 * rise/fall colors from bindItem, open the detail page on tap and open MarketOpDialog on long
 * press; the footer opens search, and category titles open ListActivity. These clicks report
 * through StatisticsReporter with the jStatisticPath, sourceTag and group worked out in the
 * constructor, and category taps do nothing until setMarketData has been called.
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
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.font.TypefaceApplier;

public class NormalAdapter extends BaseMultiItemQuickAdapter<MarketDetailItem, BaseViewHolder> {

    /**
     * When true, quote rows show exchange/code instead of the bare code.
     */
    private boolean showCode = false;
    private String group;
    private String sourceTag = "";
    /**
     * The statistics path sent with each report and handed to the pages and dialog this adapter
     * opens.
     */
    private String jStatisticPath;
    /**
     * Used only to check that a tapped category exists, so while it is null, category taps do
     * nothing.
     */
    private MarketData marketData;

    /**
     * These three colors are filled by ButterKnife.bind in bindItemAction, through
     * NormalAdapter_ViewBinding.
     */
    @BindColor(R.color.market_positive_color)
    int positiveColor;
    @BindColor(R.color.market_nagative_color)
    int nagativeColor;
    @BindColor(R.color.market_normal_color)
    int normalColor;


    public NormalAdapter(String group, String sourceTag) {
        super(new ArrayList<MarketDetailItem>());
        this.group = group;
        // Item types: 2 = quote row, 1 = "add more" footer, 3 = category title
        addItemType(2, R.layout.layout_fragment_market_detail_item);
        addItemType(1, R.layout.view_market_add_more);
        addItemType(3, R.layout.layout_fragment_market_cate_item);

        // Either way, sourceTag keeps only its last path segment. The branch decides how the full
        // path is built: a tag ending in the suffix checked here gets group appended, and any
        // other tag becomes a content-block key of tag and group with an empty third part.
        if (!StringUtils.isEmpty(sourceTag) && sourceTag.endsWith("行情列表页")) {
            this.sourceTag = StatisticsReporter.lastPathSegment(sourceTag);
            this.jStatisticPath = StatisticsReporter.appendSuffix(sourceTag, group);
        } else {
            this.sourceTag = StatisticsReporter.lastPathSegment(sourceTag);
            this.jStatisticPath = StatisticsReporter.buildContentBlockKey(sourceTag, group, "");
        }

        this.showCode = this.showCode;
    }

    public void setMarketData(MarketData marketData) {
        this.marketData = marketData;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Passes 3, the category-title type, to the helper, matching setupViewHolder below.
        StickyHeaderHelper.setupRecyclerView(recyclerView, this, 3);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // This runs on every attach, so recycled holders get the font again as they come back on
        // screen.
        TypefaceApplier.applyTypefaceToViewGroup(mContext, (ViewGroup) holder.itemView);
        StickyHeaderHelper.setupViewHolder(holder, this, 3);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketDetailItem item) {
        bindItemAction(helper, item);
    }

    protected void bindItemAction(final BaseViewHolder helper, final MarketDetailItem item) {
        if (item.getItemType() == 2) {

            // Reloads positiveColor, nagativeColor and normalColor from this row's context before
            // bindItem reads them.
            ButterKnife.bind(this, helper.itemView);

            bindItem(helper, item);

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Sends the row's code, exchange and group to the detail page, with the
                    // current tab string as the referer.
                    ARouter.getInstance()
                            .build("/kline/MarketDetailActivity")
                            .withString("code", item.getCode())
                            .withString("exchange", item.getExchange())
                            .withString(ReferTrack.REFERER_KEY, SessionUtil.getTabStr())
                            .withString("JStatisticPath", jStatisticPath)
                            .withString("group", group)
                            .navigation();

                    // The position is 1-based over the whole data list, footer and title rows
                    // included, and uses the first equal item. An item at index 4 reports 5, and
                    // an item no longer in the list reports 0.
                    StatisticsReporter.reportQuoteItemClick(
                            jStatisticPath,
                            sourceTag,
                            group,
                            item.getCode(),
                            item.getExchange(),
                            "",
                            NormalAdapter.this.getData().indexOf(item) + 1
                    );
                }
            });

            helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    StatisticsReporter.reportQuoteItemEvent(
                            jStatisticPath,
                            sourceTag,
                            group,
                            item.getCode(),
                            item.getExchange(),
                            "",
                            NormalAdapter.this.getData().indexOf(item) + 1

                    );

                    // The dialog gets the same statistics context as the report above. Returning
                    // true keeps the long press from also firing the tap.
                    new MarketOpDialog(mContext, item, jStatisticPath, sourceTag, group).show();
                    return true;
                }
            });

        } else if (item.getItemType() == 1) {
            helper.itemView.findViewById(R.id.av_add_more).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    StatisticsReporter.reportQuoteClickEvent(
                            jStatisticPath,
                            sourceTag,
                            group,
                            "功能块",
                            "按钮",
                            "添加更多"
                    );

                    // Logged to the session module as well as to StatisticsReporter, tagged with
                    // the current tab.
                    SessionModule.instance().sendLogSelectFunc("点击添加更多", Arrays.asList(new String[]{SessionUtil.getTabStr()}));

                    // The search page gets a content-block key built from jStatisticPath and the
                    // function-block label, not jStatisticPath itself.
                    ARouter.getInstance()
                            .build("/app/MarketSearchActivity")
                            .withString(ReferTrack.REFERER_KEY, SessionUtil.getTabStr())
                            .withString("JStatisticPath", StatisticsReporter.buildContentBlockKey(jStatisticPath, "功能块", ""))
                            .navigation();

                }
            });
        } else if (item.getItemType() == 3) {
            helper.setText(R.id.tv_cate_name, item.getCate());
            helper.itemView.findViewById(R.id.iv_all).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String cate = item.getCate();
                    if (marketData!=null) {
                        // Each category with the same name both reports and starts ListActivity,
                        // so a repeated name opens the list twice, and no match means no action.
                        for (MarketCateItem marketCateItem : marketData.getCates()) {
                            if (marketCateItem.getCate().equals(cate)) {
                                StatisticsReporter.reportQuoteClickEvent(
                                        jStatisticPath,
                                        sourceTag,
                                        group,
                                        "",
                                        cate,
                                        "栏目"
                                );
                                ListActivity.start(mContext, group, cate, jStatisticPath);
                            }

                        }
                    }

                }
            });
        }
    }

    public void bindItem(BaseViewHolder helper, MarketDetailItem item) {
        helper.setText(R.id.tv_name, item.getName());
        // For example, exchange X and code ABC show "X/ABC" when showCode is on, and "ABC"
        // otherwise.
        if (showCode) {
            helper.setText(R.id.tv_code, item.getExchange() + "/" + item.getCode());
        } else {
            helper.setText(R.id.tv_code, item.getCode());
        }

        helper.setText(R.id.tv_latest, item.getStrLatest());
        helper.setText(R.id.tv_amount, item.getStrAmount());
        helper.setText(R.id.tv_per, item.getStrPer());

        normalColor = SkinUtils.getColor(R.color.base_text_color_dark);

        // -1 marks a missing price
        if (item.getLatest() == -1.0F || item.getOpen() == -1.0F) {
            // When either price is missing, amount and latest use dark text and the percentage
            // badge turns grey, the same look as a flat quote.
            helper.setTextColor(R.id.tv_amount, SkinUtils.getColor(R.color.base_text_color_dark));
            helper.setBackgroundRes(R.id.tv_per, SkinUtils.getResId(R.drawable.biz_market_grey));
            helper.setTextColor(R.id.tv_latest, SkinUtils.getColor(R.color.base_text_color_dark));
        } else {

            float latest = item.getLatest();
            float close = item.getClose();

            int riseColor = this.getRiseColor();
            int fallColor = this.getFallColor();

            // The sign of iRiseFall picks the rise, fall or flat style. Zero falls through to the
            // dark-and-grey look used for a missing price.
            if (item.getiRiseFall() > 0.0F) {
                helper.setTextColor(R.id.tv_amount, riseColor);
                helper.setTextColor(R.id.tv_latest, riseColor);
                helper.setBackgroundRes(R.id.tv_per, this.getRiseBackgroundRes());
            } else if (item.getiRiseFall() < 0.0F) {
                helper.setTextColor(R.id.tv_amount, fallColor);
                helper.setBackgroundRes(R.id.tv_per, this.getFallBackgroundRes());
                helper.setTextColor(R.id.tv_latest, fallColor);
            } else {
                helper.setTextColor(R.id.tv_amount, SkinUtils.getColor(R.color.base_text_color_dark));
                helper.setBackgroundRes(R.id.tv_per, SkinUtils.getResId(R.drawable.biz_market_grey));
                helper.setTextColor(R.id.tv_latest, SkinUtils.getColor(R.color.base_text_color_dark));

            }
        }
    }

    /**
     * When isRiseFallNormal is true, rise maps to positiveColor. When it is false, the pair swaps
     * so rise shows nagativeColor.
     */
    private int getRiseColor() {
        return RiseFallColors.isRiseFallNormal() ? positiveColor : nagativeColor;
    }

    private int getFallColor() {
        return RiseFallColors.isRiseFallNormal() ? nagativeColor : positiveColor;
    }

    /**
     * The badge uses the same switch: rise is the red drawable when isRiseFallNormal is true and
     * green otherwise, with SkinUtils resolving the current skin's resource.
     */
    private int getRiseBackgroundRes() {
        return SkinUtils.getResId(RiseFallColors.isRiseFallNormal() ? R.drawable.biz_market_red : R.drawable.biz_market_green);
    }

    /**
     * This mirrors getRiseBackgroundRes, so rise and fall always get opposite drawables.
     */
    private int getFallBackgroundRes() {
        return SkinUtils.getResId(RiseFallColors.isRiseFallNormal() ? R.drawable.biz_market_green : R.drawable.biz_market_red);
    }
}
