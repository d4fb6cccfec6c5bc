/*
 * Shows a live order-flow list for one symbol. While the tab is visible it listens on the shared
 * socket message handler. Each order message whose code matches is merged into a cache of at most
 * 20 orders, copied, sorted and passed to the adapter on the UI thread. The rows shown start with
 * a header Order(1) followed by the sorted orders. A footer view is attached once 20 or more
 * orders are shown.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module.tab.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.vip.fxpanel.adapter.OrderAdapter;
import com.nordevan.lgd.biz.vip.fxpanel.callback.EmptyStockWatchListener;
import com.nordevan.lgd.biz.vip.fxpanel.entity.Order;
import com.nordevan.lgd.biz.vip.fxpanel.module.DingPanBaseFragment;
import com.nordevan.lgd.biz.vip.fxpanel.widget.PinnedHeaderItemDecoration;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.listener.OnStockWatchListener;
import com.nordevan.lgd.support.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单流列表
 */

public class TabOrderFragment extends DingPanBaseFragment {

    private static final String TAG = TabOrderFragment.class.getSimpleName();

    @BindView(R.id.rv_order)
    RecyclerView mRecyclerView;

    private OrderAdapter adapter;
    /**
     * An insertion-ordered map that drops its eldest entry once it holds more than 20, so at most
     * 20 orders stay. Each order is both key and value. An order equal to a cached one, by Order's
     * equals and hashCode, replaces that value but keeps its original position.
     */
    private Map<Order, Order> orderCache = new LinkedHashMap<Order, Order>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Order, Order> eldest) {
            return size() > 20;
        }
    };
    /**
     * Backing list shared with the adapter. updateList rewrites it in place, so the adapter keeps
     * the same list instance.
     */
    private List<Order> orders = new ArrayList<>();

    /**
     * Starts empty and is read from the arguments in onViewCreated. Messages carrying any other
     * code are dropped.
     */
    private String aliasSymbol = "";

    private OnStockWatchListener stockWatchListener = new EmptyStockWatchListener() {
        @Override
        public void onOrder(final String json, String code) {
            if (!aliasSymbol.equals(code)) {
                return;
            }

            try {
                JSONObject jsonObj = new JSONObject(json);
                // Reads the "orders" member as text and parses it into Order objects. A missing
                // member or bad JSON throws, and the catch below then skips the whole message.
                final List<Order> orderList = JsonUtils.fromJsonList(jsonObj.getString("orders"), Order.class);
                Log.v(TAG, "订单流数据: " +  JsonUtils.toJson(orderList));

                for (Order order : orderList) {
                    orderCache.put(order, order);
                }

                // A copy of the cache is sorted and handed to the UI thread, so the cache itself
                // is never reordered or shared with the adapter.
                final List<Order> realList = new ArrayList<>();
                for (Map.Entry<Order, Order> entry : orderCache.entrySet()) {
                    realList.add(entry.getValue());
                }

                // Uses Order's natural ordering, meaning its compareTo.
                Collections.sort(realList);

                Activity activity = getActivity();
                // Without an activity the screen update is dropped, but the cache still keeps the
                // merged orders.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateList(realList);
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * "title" holds the tab label. "aliasSymbol" is the code that onOrder compares against.
     */
    public static TabOrderFragment newInstance(String aliasSymbol) {
        TabOrderFragment fragment = new TabOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "订单流");
        bundle.putString("aliasSymbol", aliasSymbol);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new OrderAdapter(orders);
    }

    @Override
    public int getType() {
        return R.layout.fxpanel_fragment_tab_order;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        aliasSymbol = getArguments().getString("aliasSymbol");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration.Builder(1)
                .build());
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(
                R.layout.fxpanel_layout_empty, mRecyclerView, false));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // 先清空，解决多次添加监听的问题
        HandleMsg.getInstance().removeOnStockWatchListener(stockWatchListener);
        HandleMsg.getInstance().addOnStockWatchListener(stockWatchListener);
    }

    @Override
    public void onSupportInvisible() {
        // Listening stops whenever the tab is hidden, so orders sent while hidden are never
        // cached.
        HandleMsg.getInstance().removeOnStockWatchListener(stockWatchListener);
        super.onSupportInvisible();
    }

    @Override
    public void onDestroy() {
        // Removing again here drops the listener even when destruction is not preceded by
        // onSupportInvisible.
        HandleMsg.getInstance().removeOnStockWatchListener(stockWatchListener);
        super.onDestroy();
    }

    /**
     * Rebuilds the shared list with the header row Order(1) first and the sorted orders after it.
     * Example: 20 orders give 21 rows plus a footer. 5 orders give 6 rows, and no footer is added
     * here.
     */
    private void updateList(List<Order> orderList) {
        orders.clear();
        orders.add(new Order(1));
        orders.addAll(orderList);
        adapter.notifyDataSetChanged();

        if (orderList.size() >= 20) {
            // Existing footers are removed first, so repeated updates don't stack footers.
            adapter.removeAllFooterView();
            adapter.addFooterView(
                    LayoutInflater.from(getActivity()).inflate(
                            R.layout.fxpanel_item_list_order_footer,
                            mRecyclerView, false));
        }
    }

    /**
     * Left empty: this tab's rows arrive only through stockWatchListener.
     */
    @Override
    public void onSuccess() {
    }
}
