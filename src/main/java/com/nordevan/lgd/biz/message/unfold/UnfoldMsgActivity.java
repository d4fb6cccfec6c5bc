/*
 * Screen listing the messages of one notification category, opened through start() with the
 * category, its id and a title. onCreate builds an UnfoldPresenterImpl that calls back into this
 * activity, loads the first page, and reports the category to a MessagePresenter. It then wires
 * pull-to-refresh to reload the first page and scroll-to-end to load the page after the last shown
 * item. Both paths pass the returned items through filterExtras before they reach the adapter.
 * onDestroy cancels both presenters' pending work.
 */
package com.nordevan.lgd.biz.message.unfold;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.framework.activity.AbsRefreshLoadBackActivity;
import com.nordevan.lgd.biz.message.MessageContract;
import com.nordevan.lgd.biz.message.MessagePresenter;
import com.nordevan.lgd.biz.message.adapter.UnfoldAdapter;
import com.nordevan.lgd.biz.message.bean.MsgItem;
import com.nordevan.lgd.biz.message.bean.UnfoldDetail;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class UnfoldMsgActivity extends AbsRefreshLoadBackActivity implements MessageContract.View2, UnfoldContract.UnfoldView {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    private UnfoldAdapter adapter;
    private MessageContract.Presenter messagePresenter;
    private UnfoldContract.UnfoldPresenter presenter;
    private String category;
    private long categoryId;
    private String title;

    /**
     * The extra keys must match those read in onCreate ("category", "categoryId", "title");
     * statisticPath is stored under "JStatisticPath".
     */
    public static void start(Context context, String title, String category, long categoryId, String statisticPath) {
        Intent intent = new Intent(context, UnfoldMsgActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("title", title);
        intent.putExtra("JStatisticPath", statisticPath);
        context.startActivity(intent);
    }

    @Override
    protected boolean isStatusBarDark() {
        // Under the night theme the base class's choice is inverted, so a dark status bar becomes
        // light and the other way round.
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unfold_msg;
    }

    @Override
    protected String getReferer() {
        return title;
    }

    @Override
    public String getPageName() {
        // Built from the intent title, e.g. a title of "系统" gives "通知-系统页"; the adapter also
        // receives this name.
        return "通知-" + title + "页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so getReferer and getPageName already return the title if the
        // base class asks for them during its own setup.
        title = getIntent().getStringExtra("title");
        super.onCreate(savedInstanceState);
        presenter = new UnfoldPresenterImpl(this);
        category = getIntent().getStringExtra("category");
        // A missing extra gives 0, which is then sent as the string "0" to both presenters.
        categoryId = getIntent().getLongExtra("categoryId", 0);
        SessionModule.instance().sendLogSelectFuncUp("点击" + title);
        titleBar.setCenterTitle(title);
        presenter.loadList(category, categoryId);
        messagePresenter = new MessagePresenter(this);
        messagePresenter.readCategory(category, String.valueOf(categoryId));
        adapter = new UnfoldAdapter(this, getStatisticPath(), getPageName());
        bindRefreshAdapter(refreshLayout,adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadList(category, categoryId);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The cursor for the next page is the id of the adapter's last item, so each
                // load-more continues from whatever is currently shown.
                presenter.loadMoreList(category, categoryId, adapter.getLastItemId());
            }
        },rvList);
        rvList.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops requests still in flight from calling back into this destroyed
        // activity.
        presenter.clearDisposables();
        messagePresenter.clearDisposables();
    }

    @Override
    public void showMessages(List<MsgItem> list) {

    }

    @Override
    public void onMessagesCleared() {

    }

    /**
     * Changes the given list in place and returns that same list. Going from the end keeps
     * removals from shifting entries not yet checked: for [a(null), b(null), c], i=2 keeps c, i=1
     * removes b, and i=0 removes a, leaving [c].
     */
    public List<UnfoldDetail> filterExtras(List<UnfoldDetail> data) {
        // 倒序移除没有 extras 的条目
        for (int i = data.size() - 1; i >= 0; i--) {
            if (data.get(i).getExtras() == null) {
                data.remove(i);
            }
        }
        return data;
    }

    @Override
    public void addData(List<UnfoldDetail> data) {
        // Used for load-more pages, so filtered items are appended after those already shown;
        // setNewData below instead replaces the list on the first load or a refresh.
        adapter.addData(filterExtras(data));
    }

    @Override
    public void setNewData(List<UnfoldDetail> data) {
        adapter.setNewData(filterExtras(data));
    }

    @Override
    public void hideLoading() {

    }


}
