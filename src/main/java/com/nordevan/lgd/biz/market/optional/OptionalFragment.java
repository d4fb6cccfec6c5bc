/*
 * Shows the stored stock list in a RecyclerView inside a pull-to-refresh layout, building on
 * AbsMarketTimeFragment. onViewCreated creates an OptionalPresenter, whose loadMarketData keeps
 * pushing the stored list into showOptional, and a VipStatusPresenter; onVipStatusChanged reloads
 * the same data. showOptional either installs an empty view with an add button or appends an add
 * row, then resubscribes quotes. A pull to refresh replaces the quote stream subscription with a
 * new one from HandleMsg. ButterKnife binds the views in onCreateView and unbinds them in
 * onDestroyView, after both presenters drop their subscriptions.
 */
package com.nordevan.lgd.biz.market.optional;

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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.presenter.VipContract;
import com.nordevan.lgd.biz.presenter.VipStatusPresenter;
import com.nordevan.lgd.biz.market.base.AbsMarketTimeFragment;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

import me.yokeyword.fragmentation.helper.internal.VisibleDelegate;

public class OptionalFragment extends AbsMarketTimeFragment implements VipContract.VipView, OptionalContract.OptionalView {


    @BindView(R.id.refresh_layout)
    Jin10RefreshLayout refreshLayout;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time_kline)
    TextView tvTimeLine;
    @BindView(R.id.layout_header)
    LinearLayout layoutHeader;
    Unbinder unbinder;

    private VipStatusPresenter quoteHelper;

    private int selectedIndex = -1;

    private OptionalPresenter presenter;

    /**
     * Stores parentPath under the JStatisticPath argument key; OptionalGroupFragment passes its
     * own statistic path here when it builds the first tab.
     */
    public static Fragment newInstance(String parentPath) {
        Fragment fragment = new OptionalFragment();
        Bundle args = new Bundle();
        args.putString("JStatisticPath", parentPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs the base refresh, then shows the time column header only when needTime is true;
     * INVISIBLE keeps the header's layout space instead of removing it.
     */
    @Override
    protected void refreshAdapter(Boolean needTime) {
        super.refreshAdapter(needTime);
        if(needTime) {
            tvTimeLine.setVisibility(View.VISIBLE);
        }else {
            tvTimeLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        try {
            // This runs before super.onResume, so the flag is already changed when the base resume
            // runs; a reflection failure is only printed and resume still continues.
            VisibleDelegate delegate = getSupportDelegate().getVisibleDelegate();
            if (delegate != null) {
                // Mark the fragment as already shown once
                ReflectUtils.reflect(delegate).field("mIsFirstVisible", false);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_market_optional;
    }

    @Override
    protected String getMarketType() {
        return "自选|我的自选";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the adapter to rvMarket before any list arrives, then starts loadMarketData, which
        // keeps delivering the stored list to showOptional.
        presenter = new OptionalPresenter(this);
        adapter.bindToRecyclerView(rvMarket);

        quoteHelper = new VipStatusPresenter(this);
        quoteHelper.setVipFlag(false);
        presenter.loadMarketData();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Disposes the previous quote subscription before replacing it, so repeated pulls
                // do not leave several streams calling updateQuote.
                if (quoteSubscription != null) {
                    quoteSubscription.dispose();
                }
                quoteSubscription = HandleMsg.getInstance().getAdvancedQuote()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<AdvancedQuote>() {
                            @Override
                            public void accept(AdvancedQuote advancedQuote) throws Exception {
                                updateQuote(advancedQuote);
                            }
                        });
                refreshSubscriptions();
                // The header closes right away; the refresh does not wait for quotes to arrive.
                refreshLayout.closeHeaderOrFooter();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Both presenters drop their subscriptions before unbinding, since their callbacks write
        // into the bound views.
        super.onDestroyView();
        quoteHelper.clearDisposables();
        presenter.clearDisposables();
        unbinder.unbind();
    }

    /**
     * A non-null empty list hides the header and installs the empty view, whose add button logs
     * the click and opens the search route. Otherwise the header is shown and
     * MarketDetailItem.genAdd() is appended in place, so three stocks become four rows with the
     * add row last.
     */
    @Override
    public void showOptional(List<MarketDetailItem> detailItems) {
        refreshLayout.finishRefresh();
        if (detailItems != null && detailItems.size() == 0) {
            layoutHeader.setVisibility(View.GONE);
            adapter.setEmptyView(R.layout.view_no_optional);
            adapter.getEmptyView().findViewById(R.id.av_add_optional).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SessionModule.instance().sendLogSelectFunc("点击立即添加", Arrays.asList(SessionUtil.getTabStr()));
                    ARouter.getInstance().build("/app/MarketSearchActivity").navigation();
                }
            });
        } else {
            layoutHeader.setVisibility(View.VISIBLE);
            detailItems.add(MarketDetailItem.genAdd());
        }
        adapter.setNewData(detailItems);
        // Resubscribes quotes for the new rows once the adapter holds them.
        refreshSubscriptions();
    }

    @OnClick({R.id.layout_edit})
    public void clickEditName() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds after the base view is inflated and keeps the Unbinder for onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Records the status and reloads the stored list through the presenter.
     */
    @Override
    public void onVipStatusChanged(Integer status) {
        selectedIndex = status;
        presenter.loadMarketData();
    }

    @Override
    protected boolean hasHeaderItem() {
        return false;
    }

}
