/*
 * Displays a market item list that MarketHistoryLoader delivers through showMarketItems after
 * loadHistory. The adapter, rvMarket, quoteSubscription, updateQuote and refreshSubscriptions come
 * from AbsMarketTimeFragment. Views are bound with ButterKnife in onCreateView, so they exist when
 * onViewCreated builds the presenter, attaches the adapter and starts loading. Pull-to-refresh
 * renews the live quote subscription rather than reloading the list. An empty result swaps in an
 * empty view whose button opens market search. When the view is destroyed, the presenter's
 * disposables are cleared and the bindings released.
 */
package com.nordevan.lgd.biz.market.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.R2;
import com.nordevan.lgd.biz.market.base.AbsMarketTimeFragment;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.blankj.utilcode.util.ReflectUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

import me.yokeyword.fragmentation.helper.internal.VisibleDelegate;

public class HistoryFragment extends AbsMarketTimeFragment implements MarketHistoryContract.MarketDataView {

    private MarketHistoryLoader presenter;
    private int currentIndex = -1;

    @BindView(R2.id.refresh_layout)
    Jin10RefreshLayout refreshLayout;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_time_kline)
    TextView tvTimeLine;
    @BindView(R2.id.layout_header)
    LinearLayout layoutHeader;

    Unbinder unbinder;

    @Override
    protected String getMarketType() {
        return "自选|最近浏览";
    }

    /**
     * The statistics root travels as the JStatisticPath argument, the same key this fragment
     * passes along when it opens market search from the empty view.
     */
    public static Fragment createHistoryFragment(String statisticRoot) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle argument = new Bundle();
        argument.putString("JStatisticPath", statisticRoot);
        fragment.setArguments(argument);

        return fragment;
    }


    // 通过反射将 VisibleDelegate 的 mInvisibleWhenLeave 置为 false
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VisibleDelegate delegate = getSupportDelegate().getVisibleDelegate();
        if(delegate != null){
            // A reflection failure is only printed, so creation continues without the flag change.
            try {
                ReflectUtils.reflect(delegate).field("mInvisibleWhenLeave",false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean hasHeaderItem() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_market_optional;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created per view and cleared in onDestroyView, so the presenter's lifetime matches the
        // view's rather than the fragment's.
        presenter = new MarketHistoryLoader(this);

        // Attaching the adapter to rvMarket before loadHistory means the adapter is bound by the
        // time showMarketItems sets an empty view or new data.
        adapter.bindToRecyclerView(rvMarket);

        presenter.loadHistory();

        // Pull-to-refresh does not call loadHistory again. It disposes the old quote subscription
        // and subscribes anew, so each quote reaches updateQuote on the main thread. It then
        // refreshes subscriptions and closes the header at once. The refreshLayout parameter
        // shadows the field, so the header is closed on the layout handed to the listener.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (quoteSubscription != null) {
                    quoteSubscription.dispose();
                }
                quoteSubscription = HandleMsg.getInstance().getAdvancedQuote().observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<AdvancedQuote>() {
                            @Override
                            public void accept(AdvancedQuote advancedQuote) throws Exception {
                                onQuote(advancedQuote);
                            }

                            public void onQuote(AdvancedQuote advancedQuote) throws Exception {
                                updateQuote(advancedQuote);
                            }
                        });

                refreshSubscriptions();

                refreshLayout.closeHeaderOrFooter();
            }
        });


    }

    @Override
    protected void refreshAdapter(Boolean isVisibleToUsr) {
        super.refreshAdapter(isVisibleToUsr);
        // When hidden, the time label uses INVISIBLE rather than GONE, so it keeps its space and
        // the header columns do not shift.
        if (isVisibleToUsr) {
            tvTimeLine.setVisibility(View.VISIBLE);
        } else {
            tvTimeLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView, and the presenter's disposables are cleared before the
        // bound views are released by unbind.
        presenter.clearDisposables();
        unbinder.unbind();
    }

    @Override
    public void showMarketItems(List<MarketDetailItem> datas) {
        // The refresh spinner is stopped first, whatever the result.
        refreshLayout.finishRefresh();
        // Only a non-null empty list counts as empty: the header is hidden and an empty view with
        // an add button is installed. A null or non-empty list shows the header. In every case the
        // list then goes to the adapter and subscriptions are refreshed.
        if (datas != null && datas.size() == 0){
            layoutHeader.setVisibility(View.GONE);

            adapter.setEmptyView(R.layout.view_no_market_history);

            // The listener is attached again each time an empty list arrives. The button logs the
            // click and opens market search with this fragment's statistics path.
            adapter.getEmptyView().findViewById(R.id.av_add_optional).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SessionModule.instance().sendLogSelectFunc("点击立即添加", Arrays.asList (SessionUtil.getTabStr()));

                    ARouter.getInstance()
                            .build("/app/MarketSearchActivity")
                            .withString("JStatisticPath", getStatisticPath())
                            .navigation();
                }
            });
        }else {
            layoutHeader.setVisibility(View.VISIBLE);
        }

        adapter.setNewData(datas);
        refreshSubscriptions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Bound here rather than in onViewCreated because onCreateView runs first, so
        // refreshLayout and the other fields are set before onViewCreated uses them.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

}
