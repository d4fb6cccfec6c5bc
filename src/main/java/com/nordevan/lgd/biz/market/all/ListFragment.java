/*
 * Fills the market list for the host's category: onViewCreated asks MarketRepositoryImpl for the
 * stocks of the host's mainCate and subCate, delivers them on the main thread into the base class
 * adapter and then requests quotes for the visible rows. The subscription is held in
 * loadDisposable and disposed in onDestroyView, so a late result is not delivered to a destroyed
 * view. Failures are only logged.
 */
package com.nordevan.lgd.biz.market.all;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.MarketContract;
import com.nordevan.lgd.biz.market.MarketRepositoryImpl;
import com.nordevan.lgd.biz.market.base.AbsMarketFragment;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 行情列表界面
 */
public class ListFragment extends AbsMarketFragment {

    @Override protected int getLayoutId() {
        return R.layout.view_list;
    }

    private Disposable loadDisposable;

    /**
     * The statistic path travels in the arguments Bundle under JStatisticPath, the same key
     * ListActivity uses for its own extra.
     */
    public static ListFragment newInstance(String JStatisticPath) {
        ListFragment fragment = new ListFragment();
        Bundle b = new Bundle();
        b.putString("JStatisticPath", JStatisticPath);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected String getMarketCode() {
        // Uses the host's subCate as the market code; any other host gets the fixed label 行情列表.
        if (_mActivity instanceof ListActivity) {
            return ((ListActivity) _mActivity).getSubCateTitle();
        }
        return "行情列表";
    }

    @Override
    protected boolean shouldShowHeader() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike getMarketCode this cast has no instanceof check, so the fragment must be hosted
        // by ListActivity.
        ListActivity host = (ListActivity) _mActivity;
        loadDisposable = marketListener.getStocksByCate(host.getMainCate(), host.getSubCate())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MarketDetailItem>>() {
                    @Override
                    public void accept(List<MarketDetailItem> marketDetailItems) throws Exception {
                        adapter.setNewData(marketDetailItems);
                        requestVisibleQuotes();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取分类失败");
                    }
                });
    }

    /**
     * The field initialiser runs at construction, so the repository exists before onViewCreated
     * uses it.
     */
    private MarketContract.MarketRepository marketListener = new MarketRepositoryImpl();

}
