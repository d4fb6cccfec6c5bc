/*
 * Shows one pageable list of folded messages for a comma-joined category string, optionally capped
 * at a fixed number of items. The fragment reads its arguments in onViewCreated and builds a
 * FoldListPresenterImpl, which fetches pages and calls back showMsgs, showMoreMsgs, finishLoadMore
 * and hideLoadingDialog. It also builds a MessagePresenter, which here is used only for
 * readCategory and cleanup. Pull-to-refresh and the retry button both reload from id "0", while
 * scrolling to the end requests the page after the adapter's last id. Reply taps go to the host
 * activity when it implements CommMsgCallback, and both presenters' subscriptions are released
 * when the view is destroyed.
 */
package com.nordevan.lgd.biz.message.fold;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.PagerFragment;
import com.nordevan.lgd.biz.message.MessageContract;
import com.nordevan.lgd.biz.message.MessagePresenter;
import com.nordevan.lgd.biz.message.adapter.FoldMsgAdapter;
import com.nordevan.lgd.biz.message.bean.FoldMsg;
import com.nordevan.lgd.biz.message.bean.MsgItem;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.httpsupport.ui.PageEmptyView;
import com.nordevan.lgd.view.dialog.LoadingDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CommMsgFragment extends PagerFragment
        implements MessageContract.View2, FoldContracts.FoldListView {
    @BindView(R.id.layout_loading)
    LoadingLayout loadingLayout;
    @BindView(R.id.refreshLayout)
    Jin10RefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Comma-joined category symbols, sent as the category of every list request; read from the
     * arguments in onViewCreated.
     */
    private String cateList;
    private String group;
    private FoldMsgAdapter msgAdapter;
    private FoldContracts.FoldPresenter mPresenter;
    private MessagePresenter messagePresenter;
    private CommMsgCallback itemListener;
    private LoadingDialog loadingDialog;
    /**
     * Maximum number of items the list may hold; zero or below means no cap, and the shorter
     * newInstance passes -1.
     */
    private int limit;

    /**
     * Uncapped variant: delegates with a limit of -1, which showMsgs, showMoreMsgs and
     * finishLoadMore all treat as no cap.
     */
    public static CommMsgFragment newInstance(String cateList, String group, String jStatisticPath) {
        return newInstance(cateList, group, jStatisticPath, -1);
    }

    public static CommMsgFragment newInstance(String cateList, String group, String jStatisticPath, int limit) {

        CommMsgFragment fragment = new CommMsgFragment();
        // Values go into the arguments bundle rather than fields, so onViewCreated can read them
        // back after the system recreates the fragment.
        Bundle args = new Bundle();
        args.putString("cateList", cateList);
        args.putString("group", group);
        args.putInt("limit", limit);
        args.putString("JStatisticPath", jStatisticPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comm_message;
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.quan_feed_empty_data;
    }

    @Override
    protected void loadData() {
        // Id "0" requests the first page; pull-to-refresh sends the same request.
        mPresenter.loadList(cateList, "0");
        disableVisibleLoad();
        // The dialog is only ever created here, and hideLoadingDialog dismisses it when the
        // presenter's first-page request ends.
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listeners registered below all call through mPresenter, so it is created before
        // them.
        mPresenter = new FoldListPresenterImpl(this);
        cateList = getArguments().getString("cateList");
        group = getArguments().getString("group");
        limit = getArguments().getInt("limit", -1);
        msgAdapter = new FoldMsgAdapter(group, getStatisticPath(), getPageTitle());

        messagePresenter = new MessagePresenter(this);
        // Called once per view creation, with the same comma-joined category string the list loads
        // use.
        messagePresenter.readCategory(cateList, null);

        rvList.setLayoutManager(new LinearLayoutManager(activity));
        rvList.setAdapter(msgAdapter);
        bindRefreshAdapter(refreshLayout, msgAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.loadList(cateList, "0");
            }
        });
        msgAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The adapter's last item id is the cursor for the next page, so the items must
                // stay in server order for paging to continue correctly.
                mPresenter.loadMoreList(cateList, msgAdapter.getLastId());
            }
        }, rvList);
        msgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the reply view are forwarded, and only when the host activity
                // implemented CommMsgCallback at attach time.
                if (view.getId() == R.id.av_reply && itemListener != null) {
                    itemListener.onReplyClick(msgAdapter.getItem(position));
                }
            }
        });
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry goes through autoRefresh, so it reuses the refresh listener above and
                // reloads from id "0".
                refreshLayout.autoRefresh();
            }
        });

    }

    @Override
    public void showNoMoreData() {
        msgAdapter.loadMoreEnd(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callback leaves itemListener null, which turns reply
        // taps into no-ops.
        if (context instanceof CommMsgCallback) {
            itemListener = (CommMsgCallback) context;
        }
    }

    @Override
    public void showEmpty() {
        PageEmptyView emptyView = new PageEmptyView(getActivity(), R.drawable.quan_feed_empty_data);
        // Match-parent params make the placeholder take up the whole list area.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        msgAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onMessagesCleared() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both presenters hold subscriptions that report back to this fragment's views, so they
        // are released together with the view.
        messagePresenter.clearDisposables();
        mPresenter.clearDisposables();

    }

    @Override
    public void showMsgs(List<FoldMsg> msgs) {
        loadingLayout.showContent();
        // With a cap, the adapter ends up holding the first min(limit, size) items: limit 3 with 5
        // results shows 3, and limit 3 with 2 results shows 2. Without a cap, the whole page
        // replaces the data.
        if (limit > 0) {
            List<FoldMsg> temp = new ArrayList<>();
            for (int i = 0; i < limit; i++) {
                if (i < msgs.size()) {
                    temp.add(msgs.get(i));
                }
                msgAdapter.setNewData(temp);
            }
        } else {
            msgAdapter.setNewData(msgs);
        }
    }

    @Override
    public void finishLoadMore() {
        // With a cap, load-more is closed once the list holds limit items or more, and the base
        // class's finish runs below that. For example, limit 5 with 5 shown ends it.
        if (limit > 0) {
            if (msgAdapter.getData().size() >= limit) {
                msgAdapter.loadMoreEnd(true);
            } else {
                super.finishLoadMore();
            }
        } else {
            super.finishLoadMore();
        }
    }

    @Override
    public void showMessages(List<MsgItem> msgItems) {

    }

    @Override
    public void showMoreMsgs(List<FoldMsg> msgs) {
        // Appends at most the room left under the cap. For example, limit 5 with 3 shown and 4
        // arriving adds 2, and once 5 are shown nothing more is added.
        if (limit > 0) {
            if (msgAdapter.getData().size() < limit) {
                int needSize = limit - msgAdapter.getData().size();
                List<FoldMsg> temp = new ArrayList<>();
                for (int i = 0; i < needSize; i++) {
                    if (i < msgs.size()) {
                        temp.add(msgs.get(i));
                    }
                }
                msgAdapter.addData(temp);
            }
        } else {
            msgAdapter.addData(msgs);
        }
    }

    @Override
    public void hideLoadingDialog() {
        // Called from the presenter's doFinally on a first-page load; relies on loadData having
        // created loadingDialog.
        loadingDialog.dismiss();
    }

    /**
     * Implemented by the host activity to receive the message whose reply view was tapped.
     */
    public interface CommMsgCallback {
        void onReplyClick(FoldMsg msg);
    }


}
