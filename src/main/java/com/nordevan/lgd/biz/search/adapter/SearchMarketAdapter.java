/*
 * Shows market quote results as a linear delegate-layout section with name, latest price, change
 * amount and change percent, colouring the last two by the item's red flag. Live quotes enter
 * through updateQuote, which rewrites the matching SearchMarket's display strings in place and
 * refreshes that one row, so the items list is the state shared between quote updates and binding.
 * A tap opens the market detail route with the item's code, exchange, referer and statistics path.
 */
package com.nordevan.lgd.biz.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.search.bean.SearchMarket;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;
import com.nordevan.lgd.common.viewholder.ViewHolderAdapter;
import com.nordevan.lgd.net.socket.bean.AbsQuote;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

import java.util.List;

public class SearchMarketAdapter extends DelegateAdapter.Adapter {
    private List<SearchMarket> items;
    private String referer;
    private String statisticPath;
    /**
     * Decimal places for latest price and change amount in updateQuote; strings already formatted
     * keep their old precision.
     */
    private int precision = 2;

    public SearchMarketAdapter(List<SearchMarket> items, String referer, String statisticPath) {
        this.items = items;
        this.referer = referer;
        this.statisticPath = statisticPath;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    public AbsViewHolder
    createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_search_market, parent, false);
        return new ViewHolderAdapter(itemView);
    }

    public void bindItem(@NonNull AbsViewHolder holder, int position) {
        ButterKnife.bind(this, holder.itemView);

        final SearchMarket market = items.get(position);
        holder.setTextById(R.id.tv_name, market.getCn_name());
        holder.setTextById(R.id.tv_latest, market.getLatest());
        holder.setTextById(R.id.tv_amount, market.getAmount());
        holder.setTextById(R.id.tv_per, market.getPer());

        // Cast to SkinTextView so colours can be set as resources; if either lookup returns null,
        // both views keep their current colour.
        SkinTextView rise = (SkinTextView) holder.findView(R.id.tv_amount);
        SkinTextView percent = (SkinTextView) holder.findView(R.id.tv_per);

        if (rise != null && percent != null){
            // Each branch sets both views, so a recycled row cannot keep the other colour.
            if (market.isRed()) {
                rise.setTextColorResource(R.color.market_positive_color);
                percent.setTextColorResource(R.color.market_positive_color);
            } else {
                rise.setTextColorResource(R.color.market_nagative_color);
                percent.setTextColorResource(R.color.market_nagative_color);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/kline/MarketDetailActivity")
                        .withString("code", market.getCode())
                        .withString("exchange", market.getExchange())
                        .withString(ReferTrack.REFERER_KEY, referer)
                        .withString("JStatisticPath", statisticPath)
                        .navigation();
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((AbsViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void updateQuote(AdvancedQuote quote) {
        for (int i = 0; i < items.size(); i++) {
            SearchMarket market = items.get(i);
            String strCode = market.getCode() + "." + market.getExchange();
            // Matches code and exchange joined by a dot, e.g. code "ABC" and exchange "X" match
            // strCode "ABC.X"; the loop stops at the first match.
            if (quote.strCode.equals(strCode)) {
                market.setLatest(AbsQuote.formatOHLC(quote.iCurPrice,precision));
                market.setAmount(AbsQuote.formatAmount(quote.iRiseFall,precision));
                market.setPer(AbsQuote.formatPer(quote.iRiseFallPercent));
                // Red only when the current price is strictly above the open; an equal price gets
                // the negative colour on the next bind.
                market.setRed(quote.iCurPrice > quote.iOpen);
                // Only the changed row is rebound, which reapplies its text and colour.
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Applies to later updateQuote calls only; a null argument throws NullPointerException when
     * unboxed.
     */
    public void setPrecision(Integer precision) {
        this.precision = precision;
    }
}
