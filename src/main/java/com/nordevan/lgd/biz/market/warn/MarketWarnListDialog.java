/*
 * Bottom-sheet dialog listing the quote items that carry warns, with live prices for the rows on
 * screen and a button to clear triggered warns. The presenter supplies items through
 * showMarketDetails and warns through showWarns. The warn lists are emptied and reloaded on
 * resume, on each WarnTriggerEvent from the global event bus, and when showWarns is called. Quote
 * subscriptions are refreshed for visible rows whenever scrolling stops and after new items
 * arrive, and each quote updates matching rows through onQuoteUpdate. onDestroy stops the
 * presenter and releases the quote subscription and the event-bus registration.
 */
package com.nordevan.lgd.biz.market.warn;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.bean.WarnTriggerEvent;
import com.nordevan.lgd.biz.market.adapter.MarketWarnListAdapter;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.market.bean.Warn;
import com.nordevan.lgd.biz.market.subscribe.AdvancedQuoteSubscriber;
import com.nordevan.lgd.httpsupport.ui.PageEmptyView;
import com.nordevan.lgd.net.socket.bean.AbsQuote;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.view.dialog.AppAlertDialog;
import com.nordevan.lgd.vsplay.base.BaseBottomDialog;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行情-预警列表
 */
public class MarketWarnListDialog extends RxDialogFragment implements WarnListContract.WarnListView {

    private static final String TAG = "MarketWarnListDialog";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    /**
     * Backing list shared with the adapter. It is mutated in place and the adapter notified; it is
     * never replaced.
     */
    private List<MarketDetailItem> items = new ArrayList<>();
    private MarketWarnListAdapter adapter = new MarketWarnListAdapter(items);

    private WarnListContract.WarnListPresenter presenter = new WarnListPresenterImpl(this);
    /**
     * Codes are only added here, so each registration passes every code that has been visible
     * since the dialog opened.
     */
    private Set<String> subscribedCodes = new HashSet<>();


    /**
     * Forwards each quote to onQuoteUpdate after the base listener's own handling.
     */
    private AdvancedQuoteSubscriber.EmptyQuoteListener quoteListener = new AdvancedQuoteSubscriber.EmptyQuoteListener() {
        @Override
        public void onQuote(AdvancedQuote result) {
            super.onQuote(result);
            MarketWarnListDialog.this.onQuoteUpdate(result);
        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BaseBottomDialog dialog = new BaseBottomDialog(getContext());
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_market_warn_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Subscribes only once scrolling settles, so rows that are flung past quickly are
                // not subscribed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    subscribeVisibleQuotes();
                }
            }
        });
        // presenter
        presenter.start();
        // event bus
        EventBus.getDefault().register(this);
    }

    @Override
    public void showMarketDetails(List<MarketDetailItem> items) {
        // Copies into the existing list because the adapter holds that same list instance.
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();

        PageEmptyView emptyView = new PageEmptyView(getActivity(), R.drawable.ic_common_no_data, "您尚未设置预警哦");
        emptyView.setMessageColor(SkinUtils.getColor(R.color.base_text_color_666));
        adapter.setEmptyView(emptyView);
        // Posting with zero delay defers the subscription to a later main-thread message, which
        // gives the RecyclerView a chance to lay out the new rows first.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                subscribeVisibleQuotes();
            }
        }, 0);
        // The delete icon is shown only when at least one warn has state 1.
        ivDelete.setVisibility(getTriggeredWarns().size() == 0 ? View.GONE : View.VISIBLE);
    }

    public void onQuoteUpdate(AdvancedQuote result) {
        // Every item whose full code matches is updated, not only the first. A null digit count is
        // set to 0 first so that formatting has a value.
        for (MarketDetailItem item : items) {
            if (item.getD() == null) {
                item.setD(0);
            }
            if (item.getFullCode().equals(result.strCode)) {
                // Each raw integer field from the quote is formatted with the item's digit count
                // and parsed back to a float for the row.
                item.setPrice(NumberUtils.toFloat(AbsQuote.formatAmount(result.iCurPrice, item.getD())));
                item.setPercentage(NumberUtils.toFloat(AbsQuote.formatAmount(result.iRiseFallPercent, item.getD())));
                item.setValue(NumberUtils.toFloat(AbsQuote.formatAmount(result.iRiseFall, item.getD())));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onWarnDeleted(long warnId) {
        // Removes the first warn whose id matches, drops its item if no warns remain, and stops
        // scanning after that hit. An unknown id changes nothing but still refreshes the list.
        Iterator<MarketDetailItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            boolean delete = false;
            MarketDetailItem item = iterator.next();
            if (item.getWarns() != null && item.getWarns().size() > 0) {
                Iterator<Warn> iterator1 = item.getWarns().iterator();
                while (iterator1.hasNext()) {
                    Warn warn = iterator1.next();
                    if (warn.warnID == warnId) {
                        iterator1.remove();
                        delete = true;
                        break;
                    }
                }
            }
            if (delete) {

                if (item.getWarns() == null || (item.getWarns().isEmpty())) {
                    iterator.remove();
                }
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showWarns(List<Warn> warnList) {
        // The list passed in is not read here; the call only clears and reloads the warns through
        // resetWarns.
        resetWarns();
    }

    @OnClick
    public void onDelete(View view) {
        new AppAlertDialog.AppAlertDialogBuilder(getActivity())
                .setTitle("提示")
                .setContent("是否清除所有已触发过的预警？")
                .setPositiveText("确定").setPositiveCallback(new AppAlertDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull AppAlertDialog dialog, @NonNull TextView tv) {
                // The triggered warns are gathered when the user confirms, not when the dialog
                // opens.
                presenter.deleteWarns(getTriggeredWarns());
            }
        }).setNegativeText("取消").buildAndShow();
    }

    /**
     * Collects warns with state 1 across all items, in item order.
     */
    private List<Warn> getTriggeredWarns() {
        List<Warn> triggeredWarns = new ArrayList<>();
        for (MarketDetailItem item : items) {
            List<Warn> warns = item.getWarns();
            for (Warn warn : warns) {
                if (warn.state == 1) {
                    triggeredWarns.add(warn);
                }
            }
        }
        return triggeredWarns;
    }

    @OnClick
    public void onDismissClick(View v) {
        dismiss();
    }

    /**
     * Returns early when there are no items, no layout manager, or no valid visible range. For
     * example, with rows 2 to 5 on screen, the codes of items 2, 3, 4 and 5 join the set, and the
     * whole set is registered with this dialog as owner.
     */
    public void subscribeVisibleQuotes() {
        if (items == null || items.isEmpty()) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (firstVisible == -1 || lastVisible == -1 || firstVisible > lastVisible) {
            return;
        }
        while (firstVisible <= lastVisible) {
            subscribedCodes.add(items.get(firstVisible++).getFullCode());
        }
        AdvancedQuoteSubscriber.getInstance().register(this, quoteListener, subscribedCodes.toArray(new String[subscribedCodes.size()]));
    }

    @Override
    public void onDestroy() {
        presenter.stop();
        AdvancedQuoteSubscriber.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so resetWarns can work on the items and adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWarnTriggerEvent(WarnTriggerEvent event) {
        resetWarns();
    }

    @Override
    public void onResume() {
        super.onResume();
        resetWarns();
    }

    private void resetWarns() {
        // Each item's warns become an empty list before the presenter reloads them, so until the
        // reload returns getTriggeredWarns finds none.
        for (MarketDetailItem item : items) {
            item.setWarns(new ArrayList<Warn>());
        }
        presenter.loadWarnList();
    }
}
