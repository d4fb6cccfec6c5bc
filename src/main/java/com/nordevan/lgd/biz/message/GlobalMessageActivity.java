/*
 * Shows the user's grouped messages in a pull-to-refresh list and lets them mark everything read
 * or delete a message group. onCreate sends a user with no stored login token to the login route.
 * It then builds the confirm dialog, presenter and adapter, and shows a loading dialog. Every
 * onResume and every pull asks the presenter to load messages. The presenter answers through
 * showMessages, which fills the adapter and closes the loading dialog, and through
 * onMessagesCleared, which clears unread state locally. onDestroy lets the presenter release the
 * requests it collected.
 */
package com.nordevan.lgd.biz.message;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindDimen;
import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.message.adapter.GMAdapter;
import com.nordevan.lgd.biz.message.bean.MsgItem;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.jutil.dialog.CustomDialog;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.quan.view.SpaceItemDecoration;
import com.nordevan.lgd.view.dialog.LoadingDialog;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@Route(path = "/app/GlobalMessageActivity")
public class GlobalMessageActivity extends BaseBackActivity implements MessageContract.View2 {


    /**
     * Divider height in pixels, set by the view binding from the dividing_line_height dimension
     * and used as the gap between list rows.
     */
    @BindDimen(R.dimen.dividing_line_height)int lineHeight;

    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list) RecyclerView rvList;
    @BindView(R.id.titleBar) TitleBar titleBar;

    /**
     * Confirmation shown before marking all messages read; its OK button is the only place that
     * calls presenter.readAll.
     */
    private CustomDialog confirmDialog;

    private MessageContract.Presenter presenter;


    private GMAdapter adapter;

    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_global_message;
    }

    /**
     * In night theme the base class's status-bar darkness is inverted. Otherwise it is passed
     * through unchanged.
     */
    @Override
    protected boolean isStatusBarDark() {
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing token comes back as the default "", so StringUtils.isEmpty treats it and a
        // stored empty token alike as not logged in, and the login route is opened.
        String mtoken = SpHelper.getInstance().getString("loginToken","");
        loadingDialog = new LoadingDialog(this);
        if (StringUtils.isEmpty((CharSequence) mtoken)){
            ARouter.getInstance().build("/login/LoginActivity").navigation();
            finish();
        }

        // Records one analytics event each time this page is created.
        MobclickAgent.onEvent(this,"MobClickEvent_message_num");

        // Cancel only logs the choice and dismisses; OK logs, asks the presenter to mark
        // everything read, then dismisses, and the list itself changes later in onMessagesCleared.
        confirmDialog = new CustomDialog.Builder(this)
                .setWidthDp(15)
                .setContentView(R.layout.view_confirm)
                .setOnClickListener(R.id.av_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        SessionModule.instance().sendLogSelectFunc("取消", Arrays.asList(new String[]{"清除消息"}));
                    }
                })
                .setOnClickListener(R.id.av_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SessionModule.instance().sendLogSelectFunc("确定", Arrays.asList(new String[]{"清除消息"}));
                        // presenter is assigned below this builder; that works because a click can
                        // only arrive after onCreate has finished.
                        presenter.readAll();
                        confirmDialog.dismiss();
                    }
                }).create();


        presenter = new MessagePresenter(this);

        adapter = new GMAdapter(getStatisticPath(), getPageName());
        rvList.setAdapter(adapter);

        adapter.setListener(new GMAdapter.MsgItemDeleteListener() {
            @Override
            public void onItemDeleted(MsgItem item) {
                // The numeric category_id is sent as a string; the presenter's success handler for
                // deletes is empty, so no view callback follows.
                presenter.deleteCategory(item.getCategory(),String.valueOf(item.getCategory_id()));
            }
        });

        rvList.addItemDecoration(new SpaceItemDecoration(lineHeight));

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                presenter.loadMessages();
            }
        });

        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onClick() {
                // With zero unread in the adapter a toast replaces the dialog, so readAll is never
                // requested when nothing is unread.
                if (adapter.getTotalUnread() == 0){
                    showToast("已无未读消息");
                } else {
                    SessionModule.instance().sendLogSelectFunc("清除消息");
                    confirmDialog.show();
                }
            }
        });
        // It is dismissed in showMessages once a load reaches the view.
        loadingDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        beginPageRecord();
        // Loading on every resume, not only on creation, refreshes the list when the user returns;
        // each call adds one more disposable to the presenter.
        presenter.loadMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release the disposables gathered from each request it started.
        presenter.clearDisposables();
    }

    @Override
    protected String getReferer() {
        return "消息通知";
    }

    /**
     * Left empty, so an empty result or the end of loading causes no change on this screen.
     */
    @Override
    public void showEmpty() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onNetworkStateChanged(boolean isConnected) {
        super.onNetworkStateChanged(isConnected);
        // A lost connection ends the pull-to-refresh as failed, a regained one as successful.
        refreshLayout.finishRefresh(isConnected);
    }



    @Override
    public void showMessages(List<MsgItem> messages) {
        // Replaces the adapter's items with the presenter's filtered list; the loading dialog is
        // open only until the first result, so later refreshes skip the dismiss.
        adapter.setMsgItems(messages);
        if (loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onMessagesCleared() {
        // Only the adapter's local unread state is cleared; the list is not fetched again.
        adapter.clearUnread();
        showToast("已清除未读消息");
    }

    @Override
    public void onLoadData() {

    }

    @Override
    public String getPageName() {
        return "消息通知页";
    }
}
