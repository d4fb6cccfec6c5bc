/*
 * Drives the three recommended-item cards in a market tab header. Items are registered in order
 * through bindItem with add set to true, and indices 0 to 2 map to the three card views. A card
 * click reports a statistics event and then routes to the detail screen for the item at that
 * card's index. updateQuote finds an item by its composed symbol, rewrites its display strings and
 * rebinds its card, whose up or down styling comes from the sign prefix of the percent text.
 */
package com.nordevan.lgd.biz.market.normal;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.R2;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.skin.view.SkinMarketConstraintLayout;
import com.nordevan.lgd.biz.skin.view.SkinMarketTextView;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.net.socket.bean.AbsQuote;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NormalHeader {

    @BindColor(R2.color.market_normal_color)
    int normalColor;
    /**
     * Holds every item added through bindItem in insertion order, so for the first three items the
     * list index is also the card index.
     */
    private List<MarketDetailItem> items;
    private String cateName = "";
    private final String statPathRoot;
    private final String statPath;

    public NormalHeader(Context context, View root, String cateName, String pathRoot) {
        // Binding has to come first, because it fills the card fields from root.
        ButterKnife.bind(this, root);
        this.items = new ArrayList<>();
        this.cateName = cateName;
        // Both statistic keys are fixed at construction, so every card event from this header
        // reports the same path.
        statPathRoot = StatisticsReporter.lastPathSegment(pathRoot);
        statPath = StatisticsReporter.buildContentBlockKey(pathRoot,
                cateName, "卡片");

    }


    @BindView(R2.id.cv_item1)
    CardView cvItem1;
    @BindView(R2.id.cv_item2)
    CardView cvItem2;
    @BindView(R2.id.cv_item3)
    CardView cvItem3;

    private void openDetail(MarketDetailItem item) {
        // The reported position is one-based and comes from indexOf, which compares with equals;
        // the second card reports 2.
        StatisticsReporter.reportCardEvent(statPath, statPathRoot, cateName, item.getCode(),
                item.getExchange(), "卡片", items.indexOf(item) + 1);
        ARouter.getInstance().build("/kline/MarketDetailActivity")
                .withString("code", item.getCode())
                .withString("exchange", item.getExchange())
                .withString("referer", StringUtils.join(Arrays.asList(cateName, "推荐位"), "/"))
                .withString("JStatisticPath", statPath)
                .navigation();
    }

    @OnClick(R2.id.cv_item1)
    public void clickCard1() {
        // Clicks on a card that has no item bound yet are ignored.
        if (items != null && items.size() > 0) {
            openDetail(items.get(0));
        }
    }


    @OnClick(R2.id.cv_item2)
    public void clickCard2() {
        if (items != null && items.size() > 1) {
            openDetail(items.get(1));
        }
    }


    @OnClick(R2.id.cv_item3)
    public void clickCard3() {
        if (items != null && items.size() > 2) {
            openDetail(items.get(2));
        }
    }

    public void bindCard(MarketDetailItem data, CardView cardView) {
        // Binding a card makes it visible, so a card that is never bound keeps the visibility it
        // has in the layout.
        cardView.setVisibility(View.VISIBLE);
        TextView tvName = (TextView) cardView.findViewById(R.id.tv_name);
        tvName.setText(data.getName());
        SkinMarketTextView tvLatest = (SkinMarketTextView) cardView.findViewById(R.id.tv_latest);
        tvLatest.setText(data.getStrLatest());
        SkinMarketTextView tvAmount = (SkinMarketTextView) cardView.findViewById(R.id.tv_amount);
        tvAmount.setText(data.getStrAmount());
        SkinMarketTextView tvPer = (SkinMarketTextView) cardView.findViewById(R.id.tv_per);
        tvPer.setText(data.getStrPer());
        SkinMarketConstraintLayout  cardBg = (SkinMarketConstraintLayout) cardView.findViewById(R.id.layout_card_bg);
        // A leading "+" styles the card as rising (1) and a leading "-" as falling (-1); any other
        // text, such as "0.00%", gets 0.
        if (data.getStrPer().startsWith("+")){
            cardBg.setUpOrDown(1);
            tvLatest.setUpOrDown(1);
            tvAmount.setUpOrDown(1);
            tvPer.setUpOrDown(1);
        }else if(data.getStrPer().startsWith("-")){
            cardBg.setUpOrDown(-1);
            tvLatest.setUpOrDown(-1);
            tvAmount.setUpOrDown(-1);
            tvPer.setUpOrDown(-1);
        }else {
            cardBg.setUpOrDown(0);
            tvLatest.setUpOrDown(0);
            tvAmount.setUpOrDown(0);
            tvPer.setUpOrDown(0);
        }
    }

    /**
     * The per argument is formatted as the amount and per100 as the percent; the item's own
     * precision from getD drives the price and amount formats.
     */
    public void updateQuote(String code, float per, float per100, float latest, float open) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).composeSymbol().equals(code)) {
                MarketDetailItem detailItem = items.get(i);
                detailItem.setStrLatest(AbsQuote.formatOHLC(latest, detailItem.getD()));
                detailItem.setStrAmount(AbsQuote.formatAmount(per, detailItem.getD()));
                detailItem.setStrPer(AbsQuote.formatPer(per100));
                detailItem.setLatest(latest);
                detailItem.setOpen(open);
                // false rebinds the card without adding the same item to the list a second time.
                bindItem(i, detailItem,false);
                // Only the first item whose symbol matches is updated, and a code with no match
                // changes nothing.
                break;
            }
        }

    }

    /**
     * An index above 2 binds no card but is still appended when add is true, so that item still
     * appears in getSymbols and can receive quotes.
     */
    public void bindItem(int i ,MarketDetailItem data,boolean add) {
        if (i == 0) {
            bindCard(data, cvItem1);
        } else if (i == 1) {
            bindCard(data, cvItem2);
        } else if (i == 2) {
            bindCard(data, cvItem3);
        }
        if (add){
            items.add(data);
        }
    }

    /**
     * A new list is built on every call from the current items, in the same order.
     */
    public List<String> getSymbols() {
        List<String> symbols = new ArrayList<>();
        for (MarketDetailItem item : items) {
            symbols.add(item.composeSymbol());
        }
        return symbols;
    }
}
