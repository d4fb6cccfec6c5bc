/*
 * Drives the single header view of a market detail screen. The constructor inflates
 * view_market_header once, builds a HeaderViewHolder, and wires a tab strip to a non-swipeable
 * pager of candle chart pages, one per CandleType. Because createSingleViewHolder hands back that
 * same holder, every bind and every update call writes into one view. A stored tc_config JSON is
 * parsed on an io thread to decide whether the guide tip may be shown. Clicks on the ad row go to
 * a caller-set listener.
 */
package com.nordevan.lgd.biz.market.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.market.bean.CandleType;
import com.nordevan.lgd.biz.market.bean.TcConfig;
import com.nordevan.lgd.biz.util.RiseFallColors;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.biz.vip.bean.SingleAd;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.common.view.NoAnimViewPager;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.bean.AbsQuote;
import com.nordevan.lgd.view.msgtablayout.MessageTabLayout;
import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;



public class MarketHeaderAdapter extends SingleViewAdapter {

    private final String tag = getClass().getSimpleName();
    /**
     * Field initializers run before the constructor body, so the constructor can already read this
     * list to build tab titles and find the starting tab.
     */
    private List<CandleType> candleTypes = CandleType.getCandleType();
    private OnChildClickListener childClickListener;
    /**
     * Element 0 is matched against tc config product codes; elements 0 and 1 go to the statistics
     * and market log calls.
     */
    private final String[] symbolParts;

    /**
     * Starts false and is only ever set to true, by applyConfig on an io thread; bindItem reads
     * it.
     */
    private boolean showTip;
    /**
     * Points to the constructed holder from the start; bindItem reassigns it to the holder it
     * binds, and the click handlers and bindAd read it.
     */
    private HeaderViewHolder headerHolder;

    public interface OnChildClickListener {
        void onChildClick(View view, HeaderViewHolder holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SingleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSingleViewHolder(parent, viewType);
    }

    public static class HeaderViewHolder extends SingleViewHolder {
        @BindView(R.id.tv_ok)
        TextView tvOk;
        @BindView(R.id.layout_market_header_root)
        ViewGroup layoutMarketHeaderRoot;
        @BindView(R.id.tv_latest)
        TextView tvLatest;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_per)
        TextView tvPer;
        @BindView(R.id.tv_high)
        TextView tvHigh;
        @BindView(R.id.tv_open)
        TextView tvOpen;
        @BindView(R.id.tv_buy)
        TextView tvBuy;
        @BindView(R.id.tv_low)
        TextView tvLow;
        @BindView(R.id.tv_close)
        TextView tvClose;
        @BindView(R.id.tv_sell)
        TextView tvSell;
        @BindView(R.id.cv_card)
        CardView cvCard;
        @BindView(R.id.layout_candles)
        ViewGroup layoutCandles;
        @BindView(R.id.iv_kline_tip)
        ImageView ivTip;
        @BindView(R.id.img_ad)
        ImageView imgAd;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.ly_ad)
        LinearLayout lyAd;
        @BindView(R.id.img_ad_close)
        ImageView imgAdClose;

        @BindColor(R.color.kline_data_positive_color)
        int dataPositiveColor;
        @BindColor(R.color.kline_data_nagative_color)
        int dataNagativeColor;
        @BindColor(R.color.kline_data_normal_color)
        int dataNormalColor;

        public HeaderViewHolder(View itemView, SingleViewAdapter adapter) {
            super(itemView, adapter);
            // Fills the annotated view and color fields; they are null until this returns.
            ButterKnife.bind(this, itemView);
        }

        public void bindLatest(OHLCEntity entity, float tc, int pValue) {
            tvLatest.setText(entity.getStrClose());

            // When RiseFallColors.isRiseFallNormal() is false the two colors swap, so tc = 0.5
            // then paints the three texts with the negative-resource color.
            final int Positive = RiseFallColors.isRiseFallNormal() ? dataPositiveColor : dataNagativeColor;
            final int Nagative = RiseFallColors.isRiseFallNormal() ? dataNagativeColor : dataPositiveColor;

            // Only the sign of tc matters: above 0 takes the rise color, below 0 the fall color,
            // and exactly 0 takes the normal color. NaN fails both tests and also takes the normal
            // color.
            if (tc > 0) {
                tvLatest.setTextColor(Positive);
                tvAmount.setTextColor(Positive);
                tvPer.setTextColor(Positive);
            } else if (tc < 0) {
                tvAmount.setTextColor(Nagative);
                tvLatest.setTextColor(Nagative);
                tvPer.setTextColor(Nagative);
            } else {
                tvLatest.setTextColor(dataNormalColor);
                tvAmount.setTextColor(dataNormalColor);
                tvPer.setTextColor(dataNormalColor);
            }

            tvAmount.setText(entity.getStrAmount());
            tvPer.setText(entity.getStrPer());
        }

        /**
         * tvClose shows the passed subtract value formatted by AbsQuote.formatAmount with pValue,
         * not the entity's own close string; updateQuote passes its latestQuote here.
         */
        public void bindOhlc(OHLCEntity entity, float subtract, int pValue) {
            tvOpen.setText(entity.strOpen);
            tvHigh.setText(entity.strHigh);
            tvLow.setText(entity.strLow);
            tvClose.setText(AbsQuote.formatAmount(subtract, pValue));
        }

        public void bindBuySell(String strBuy, String strSell) {
            tvSell.setText(strSell);
            tvBuy.setText(strBuy);
        }

        public void bindAd(SingleAd singleAd) {
            // The ad row is shown only when the ad, its data and its extras all exist; otherwise
            // the row is hidden and its image and texts keep whatever they held.
            if (null != singleAd && singleAd.getData() != null && singleAd.getData().getExtras() != null) {
                lyAd.setVisibility(View.VISIBLE);
                ImageLoader3.loadWithPlaceholder(singleAd.getData().getExtras().getImage(), imgAd, R.drawable.placeholder_flag);
                tvContent.setText(singleAd.getData().getExtras().getTitle());
                // The button appears only for a non-empty title, so a later ad without one hides a
                // button an earlier ad made visible.
                if (!StringUtils.isEmpty(singleAd.getData().getExtras().getBtn_title())) {
                    tvOk.setText(singleAd.getData().getExtras().getBtn_title());
                    tvOk.setVisibility(View.VISIBLE);
                } else {
                    tvOk.setVisibility(View.GONE);
                }
            } else {
                lyAd.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public SingleViewHolder createSingleViewHolder(ViewGroup parent, int viewType) {
        // Every call returns the one holder built in the constructor, so this adapter can serve
        // just a single row.
        return currentHolder;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_market_header;
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        headerHolder = headerViewHolder;
        // The stored flag records that the tip was dismissed; once true, the tip stays hidden on
        // every later bind.
        boolean tip = SpHelper.getInstance().getBoolean("sp_app_guide_kline_detail", false);
        Log.i(tag, "onBindViewHolder -> showTip: " + showTip);
        // If tc_config has not been applied yet, showTip is still false, and the tip view and its
        // click handler are left unchanged.
        if (showTip) {
            headerViewHolder.ivTip.setVisibility(tip ? View.GONE : View.VISIBLE);
            headerViewHolder.ivTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    headerViewHolder.ivTip.setVisibility(View.GONE);
                    SpHelper.getInstance().putBoolean("sp_app_guide_kline_detail", true);
                }
            });
        }
        // The ad row and its close icon report to the same listener, which tells them apart by the
        // clicked view; clicks before a listener is set are dropped.
        headerViewHolder.lyAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childClickListener != null) {
                    childClickListener.onChildClick(v, headerHolder);
                }
            }
        });
        headerViewHolder.imgAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childClickListener != null) {
                    childClickListener.onChildClick(v, headerHolder);
                }
            }
        });
    }

    /**
     * A malformed string makes parseObject throw, which ends the config stream in its error
     * consumer.
     */
    private TcConfig parseConfig(String tcStr) throws Exception {
        return JSON.parseObject(tcStr, TcConfig.class);
    }

    // The tip is shown when the symbol's code is one of the configured tc products
    private void applyConfig(TcConfig config) throws Exception {
        if (config != null && config.getProductList() != null && config.getProductList().size() > 0) {
            for (TcConfig.ProductListBean bean : config.getProductList()) {
                if (bean != null && StringUtils.isNotBlank(bean.getCode())) {
                    // Only the text before the first dot is compared, so for a symbol "AB.CD" a
                    // product code "AB" turns the tip on, and the loop stops at the first match.
                    if (symbolParts.length > 0 && bean.getCode().equals(symbolParts[0])) {
                        showTip = true;
                        break;
                    }
                }
            }
        }
    }

    public MarketHeaderAdapter(ViewGroup root, FragmentManager fragmentManager, String symbol, int direction, int camdleType, String currentFragment) {
        List<CharSequence> candleTitle = new ArrayList<>();
        int camdelViewPager = 0;
        // Starts on the tab whose type equals camdleType, defaulting to 0 when none match; with
        // types ordered 1, 5, 15 and camdleType 5 the pager opens on index 1.
        for (int i = 0; i < candleTypes.size(); i++) {
            candleTitle.add(candleTypes.get(i).getName());
            if (candleTypes.get(i).getType() == camdleType)
                camdelViewPager = i;
        }
        View itemView = LayoutInflater.from(root.getContext()).inflate(getLayoutResId(), root, false);
        // The holder must exist before the tab strip and pager are looked up through it.
        currentHolder = new HeaderViewHolder(itemView, this);
        headerHolder = (HeaderViewHolder) currentHolder;
        MessageTabLayout tabLayout = (MessageTabLayout) currentHolder.findView(R.id.layout_tab);
        NoAnimViewPager viewPager = (NoAnimViewPager) currentHolder.findView(R.id.vp_candles);
        tabLayout.setViewPager(viewPager);
        tabLayout.addNewTab(candleTitle);
        // The four-argument CandlePagerAdapter passes no extra string, and direction becomes the
        // candle mode of every page.
        viewPager.setAdapter(new CandlePagerAdapter(fragmentManager, this.candleTypes, symbol, direction));
        viewPager.setCurrentItem(camdelViewPager);
        // The dot is escaped because split takes a regular expression. A symbol without a dot
        // gives one part, which still permits the tip match but skips the reports and logs; a null
        // symbol throws here.
        symbolParts = symbol.split("\\.");
        if (symbolParts != null && symbolParts.length >= 2)
            StatisticsReporter.reportPeriodSwitchEvent(currentFragment, "行情详情页", candleTypes.get(camdelViewPager).getName(), 7, symbolParts[0], symbolParts[1]);

        tabLayout.setOnTabSelectedListener(new MessageTabLayout.OnTabSelectedListener() {
            @Override
            public void onSelected(View selectedView, int position) {
                if (symbolParts != null && symbolParts.length >= 2) {
                    SessionModule.instance().sendLogFunMarket(symbolParts[0], symbolParts[1], "点击" + candleTypes.get(position).getName(), null);
                    StatisticsReporter.reportPeriodSwitchEvent(currentFragment, "行情详情页", candleTypes.get(position).getName(), 1, symbolParts[0], symbolParts[1]);
                }
            }
        });
        // With paging off, only the tab strip changes the candle page.
        viewPager.setPagingEnabled(false);

        Log.i(tag, "MarketHeaderAdapter: " + symbol + ", " + Arrays.toString(symbolParts));
        // observeOn moves parsing and applyConfig onto an io thread, so showTip is written off the
        // main thread; after an error the stream ends and the failure is only logged.
        SpHelper.getInstance().getStringObservable("tc_config")
                .observeOn(Schedulers.io())
                .map(new Function<String, TcConfig>() {
                    @Override
                    public TcConfig apply(String s) throws Exception {
                        TcConfig result = parseConfig(s);
                        return result;
                    }
                })
                .subscribe(new Consumer<TcConfig>() {
                    @Override
                    public void accept(TcConfig config) throws Exception {
                        applyConfig(config);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取tc品种列表失败");
                    }
                });
    }

    public void setOnItemChildClickListener(OnChildClickListener listener) {
        childClickListener = listener;
    }

    /**
     * These update methods cast currentHolder directly, so they work as soon as the constructor
     * returns, without waiting for a bind.
     */
    public void updateLatest(OHLCEntity ohlcEntity, float tc, int pValue) {
        ((HeaderViewHolder) currentHolder).bindLatest(ohlcEntity, tc, pValue);
    }

    public void updateQuote(OHLCEntity ohlcEntity, float latestQuote, float tc, int pValue) {
        ((HeaderViewHolder) currentHolder).bindLatest(ohlcEntity, tc, pValue);
        ((HeaderViewHolder) currentHolder).bindOhlc(ohlcEntity, latestQuote, pValue);
    }

    public void updateBuySell(String strBuy, String strSell) {
        ((HeaderViewHolder) currentHolder).bindBuySell(strBuy, strSell);
    }

    public View getItemView() {
        return currentHolder.itemView;
    }

    public void bindAd(SingleAd singleAd) {
        if (null != headerHolder)
            headerHolder.bindAd(singleAd);
    }
}
