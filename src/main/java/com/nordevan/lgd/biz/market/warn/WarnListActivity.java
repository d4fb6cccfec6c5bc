/*
 * Shows the user's warnings in a swipeable list and offers a one-tap clear of the invalid ones.
 * onCreate wires up the list, the presenter and adapter, a WeakHandler and a socket listener, then
 * shows loading and calls presenter.observeUid. Warning lists from the socket go to
 * presenter.convertWarns, and showWarns fills the adapter. Delete results arrive on the listener
 * and are posted to the handler, which removes the row and refreshes the clear button. onDestroy
 * disposes the presenter's subscriptions, drops pending messages and unregisters the listener.
 */
package com.nordevan.lgd.biz.market.warn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.BindDimen;
import butterknife.BindView;

import com.badoo.mobile.util.WeakHandler;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.adapter.WarnAdapter;
import com.nordevan.lgd.biz.market.bean.Warn;
import com.nordevan.lgd.biz.view.swipeview.Attributes;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.net.socket.HandleMsg;
import com.nordevan.lgd.net.socket.bean.STWarn;
import com.nordevan.lgd.net.socket.listener.SimpleOnQuoteWarnListener;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.dialog.LoadingDialog;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class WarnListActivity extends BaseBackActivity implements ClearInvalidWarnDialog.OnClearListener, WarnDetailContract.WarnDetailView {

    protected LoadingDialog loadingDialog;

    protected WarnDetailPresenterImpl presenter;
    private WarnAdapter adapter;
    private WeakHandler handler;

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.layout_header)
    LinearLayout layoutHeader;

    @BindView(R.id.rv_list)
    RecyclerView rvWarns;

    @BindDimen(R.dimen.content_padding)
    int shadowZ;

    // invalid warns (state == 1) that the clear action removes
    private List<Warn> warns = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, WarnListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean isStatusBarDark() {
        // In the night theme, the base class's status bar choice is inverted.
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_warn_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rvWarns.setLayoutManager(new LinearLayoutManager(this));

        int color = SkinUtils.getColor(R.color.base_item_divider_color);
        rvWarns.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(color)
                .sizeResId(R.dimen.dividing_line_height)
                .build());

        presenter = new WarnDetailPresenterImpl(this);
        adapter = new WarnAdapter(presenter);
        rvWarns.setAdapter(adapter);

        adapter.setMode(Attributes.Mode.Single);

        // The handler is created on the main thread in onCreate. Messages posted from the socket
        // listener are therefore handled on the main thread, where the adapter and title bar can
        // be touched.
        handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // what 1 carries a delete result. arg1 of 1 means success, with arg2 as the warn
                // id to remove; any other arg1 shows a failure toast. In every case the clear
                // button and the loading view are refreshed.
                if (msg.what == 1) {
                    if (msg.arg1 == 1) {
                        adapter.removeWarn(msg.arg2);
                    } else {
                        showToast("删除失败");
                    }
                    updateClearButton();
                    hideLoading();
                    return true;
                }
                // Returning false leaves other message kinds unhandled.
                return false;
            }
        });

        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onClick() {
                // Does nothing when no invalid warns exist, which matches the empty right title.
                if (warns.size() <= 0) {
                    return;
                }
                ClearInvalidWarnDialog dialog = ClearInvalidWarnDialog.newInstance();
                dialog.show(getSupportFragmentManager(), "");
            }
        });

        // Registered here and removed in onDestroy. The listener field is assigned at
        // construction, so it already exists at this point.
        HandleMsg.getInstance().addOnQuoteWarnListeners(quoteWarnListener);

        showLoading();

        presenter.observeUid();
    }

    @Override
    protected String getReferer() {
        return "预警列表页";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.clearDisposables();
        handler.removeCallbacksAndMessages(null);
        HandleMsg.getInstance().removeOnQuoteWarnListeners(quoteWarnListener);
    }

    @Override
    public void showWarns(List<Warn> warns) {
        hideLoading();
        adapter.setWarns(warns);
        updateClearButton();
    }

    /**
     * Rebuilds the invalid subset from the adapter's current list on each call, which happens
     * after every load and every delete result.
     */
    private void updateClearButton() {
        warns.clear();
        List<Warn> warnList = adapter.warns;
        for (Warn warn : warnList) {
            if (warn.state == 1) {
                warns.add(warn);
            }
        }
        if (warns.size() > 0) {
            titleBar.setRightTitle("一键清除");
        } else {
            // An empty title leaves no visible action when there is nothing to clear.
            titleBar.setRightTitle("");
        }
    }

    @Override
    public void showTime(String time) {

    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void onClear() {
        // Sends one delete request per invalid warn. Each result comes back separately through
        // onDelWarn and the handler.
        for (Warn warn : warns) {
            presenter.deleteWarn(warn);
        }
    }


    private SimpleOnQuoteWarnListener quoteWarnListener = new SimpleOnQuoteWarnListener() {

        @Override
        public void onDelWarn(int result, long warnID) {
            if (handler != null) {
                Message message = Message.obtain();
                message.what = 1;
                message.arg1 = result;
                // arg2 is an int, so the long id is narrowed before being posted.
                message.arg2 = (int) warnID;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onGetWarnList(List<STWarn> warnList) {
            if (presenter != null) {
                presenter.convertWarns(warnList);
            }
        }

    };
}
