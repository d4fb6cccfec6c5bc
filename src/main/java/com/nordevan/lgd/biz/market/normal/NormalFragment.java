/*
 * Builds one market tab from a MarketData passed in the fragment arguments. The header shows up to
 * three recommended cards, and the list shows, for each category, a title row followed by at most
 * five of its items. A sticky container over the list shows the category of the row under it, and
 * its "all" button opens the full list for that category. Quote pushes from the base class go to
 * the header, which also supplies the symbols it displays. The arguments are read before
 * super.onViewCreated, so marketData is already set if the base setup calls getMarketCode.
 */
package com.nordevan.lgd.biz.market.normal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.R2;
import com.nordevan.lgd.biz.market.all.ListActivity;
import com.nordevan.lgd.biz.market.base.AbsMarketFragment;
import com.nordevan.lgd.biz.market.bean.MarketCateItem;
import com.nordevan.lgd.biz.market.bean.MarketData;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.view.stickyitemdecoration.OnStickyChangeListener;
import com.nordevan.lgd.biz.view.stickyitemdecoration.StickyHeadContainer;
import com.nordevan.lgd.biz.view.stickyitemdecoration.StickyItemDecoration;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class NormalFragment extends AbsMarketFragment {

    private int position;
    private MarketData marketData;
    private NormalHeader header;

    @BindView(R2.id.shc_header)
    public StickyHeadContainer stickyHeadContainer;
    @BindView(R2.id.tv_cate_name)
    TextView tvCateName;
    private int currentPosition;


    /**
     * The arguments are stored under "data", "pos" and "JStatisticPath", and onViewCreated reads
     * "data" and "pos" back by those same keys.
     */
    public static Fragment newInstance(MarketData marketData, int position, String path) {
        Fragment fragment = new NormalFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", marketData);
        bundle.putInt("pos", position);
        bundle.putString("JStatisticPath", path);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_market_normal;
    }

    @Override
    protected void onQuoteUpdated(AdvancedQuote info) {
        // The header matches the quote by its code string and rebinds only the card whose symbol
        // equals it.
        header.updateQuote(info.strCode, info.iRiseFall, info.iRiseFallPercent,info.iCurPrice,info.iOpen);
    }

    @Override
    protected String getMarketCode() {
        return marketData.getCateName();
    }

    @Override
    protected List<String> getHeaderSymbols() {
        // The header fills this list while the recommended items are bound in onViewCreated, so it
        // is empty before that point.
        return header.getSymbols();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        marketData = getArguments().getParcelable("data");
        position = getArguments().getInt("pos");
        super.onViewCreated(view, savedInstanceState);
        // The parent supplies layout params, and attachToRoot is false because the adapter
        // attaches the view itself as a header.
        View head = LayoutInflater.from(_mActivity).inflate(R.layout.layout_fragment_market_header,
                (ViewGroup) rvMarket.getParent(), false);
        header = new NormalHeader(_mActivity, head, getMarketCode(), getStatisticPath());
        adapter.addHeaderView(head);
        StickyItemDecoration decoration = new StickyItemDecoration(stickyHeadContainer, 3);
        decoration.setOnStickyChangeListener(new OnStickyChangeListener() {
            @Override
            public void onStickyShow(int position) {
                // The container is scrolled to match the adapter position before it is shown, so
                // it never appears showing stale content.
                stickyHeadContainer.scrollChild(position);
                stickyHeadContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStickyHide() {
                stickyHeadContainer.reset();
                stickyHeadContainer.setVisibility(View.INVISIBLE);
            }
        });
        rvMarket.addItemDecoration(decoration);
        stickyHeadContainer.setDataCallback(new StickyHeadContainer.DataCallback() {
            @Override
            public void onDataChange(int position) {
                Logger.d("data change:" + position);
                currentPosition = position;
                // Adapter positions count header views, so the header count is subtracted to get
                // the data index; with one header view, adapter position 1 maps to items.get(0).
                MarketDetailItem item = adapter.getData().get(position - adapter.getHeaderLayoutCount());
                tvCateName.setText(item.getCate());
            }
        });
        stickyHeadContainer.findViewById(R.id.iv_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses the position saved by the last onDataChange, so it refers to the
                // category currently shown in the sticky container.
                String cate = adapter.getData().get(currentPosition - adapter.getHeaderLayoutCount()).getCate();
                for (MarketCateItem cateItem : marketData.getCates()) {
                    if (cateItem.getCate().equals(cate)) {
                        // A category is opened only when its name equals the row's category, so a
                        // name missing from getCates opens nothing.
                        ListActivity.start(getActivity(), getMarketCode(), cate,
                                StatisticsReporter.buildContentBlockKey(getStatisticPath(), marketData.getCateName(), ""));
                    }
                }
        }});

        for (int i = 0; i < marketData.getCommends().size(); i++) {
            // Passing true appends each recommended item to the header's list, and only indices 0
            // to 2 get a card.
            header.bindItem(i, marketData.getCommends().get(i),true);
        }
        // each category: a title row followed by at most five of its items
        List<MarketDetailItem> items = new ArrayList<>();
        for (MarketCateItem marketCateItem : marketData.getCates()) {
            // The title row keeps the full sub-item count even though at most five rows follow it;
            // a category with 8 sub-items adds a title with count 8 and then 5 item rows.
            int commondNum = marketCateItem.getSubItems().size();
            MarketDetailItem item = new MarketDetailItem(marketCateItem.getCate());
            item.setSubItemCnt(commondNum);
            items.add(item);
            int count = Math.min(5, marketCateItem.getSubItems().size());
            for (int i = 0; i < count; i++) {
                item.setCate(marketCateItem.getCate());
                MarketDetailItem subItem = marketCateItem.getSubItems().get(i);
                items.add(subItem);
            }
        }
        // The market data is given to the adapter before the rows are set, so it is already
        // present when the new rows are bound.
        adapter.setMarketData(marketData);
        adapter.setNewData(items);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // This can run before onViewCreated has set marketData or the header, hence the null
        // checks; false rebinds the cards without appending to the header's list again.
        if (marketData != null && marketData.getCommends() != null) {
            for (int i = 0; i < marketData.getCommends().size(); i++) {
                if (header != null)
                    header.bindItem(i, marketData.getCommends().get(i),false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected boolean shouldShowHeader() {
        return true;
    }
}
