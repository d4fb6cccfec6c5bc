/*
 * Shows one profile tab. The substring of tabName picks the content: "发布" loads the user's feeds,
 * "赞过" the liked feeds, and "评论" comments. loadData requests the first page with a null cursor.
 * Load-more passes the id of the last loaded item. The presenter answers through showFeeds,
 * showComments or onError, and a null lastId means "replace the list" rather than "append". Feed
 * rows route child clicks to the like, follow, vote and report helpers. A QuanPostEvent refreshes
 * the posts tab of the logged-in user's own page.
 */
package com.nordevan.lgd.quan.userinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.ui.BasePageStatusFragment;
import com.nordevan.lgd.httpsupport.ui.PageEmptyView;
import com.nordevan.lgd.loadmore.LoadMoreView;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.adapter.HomeAdapter;
import com.nordevan.lgd.quan.bean.Comment;
import com.nordevan.lgd.quan.bean.FeedItem;
import com.nordevan.lgd.quan.bean.Setting;
import com.nordevan.lgd.quan.common.FollowContract;
import com.nordevan.lgd.quan.common.FollowPresenterImpl;
import com.nordevan.lgd.quan.common.LikeContract;
import com.nordevan.lgd.quan.common.LikePresenterImpl;
import com.nordevan.lgd.quan.common.ReportContract;
import com.nordevan.lgd.quan.common.ReportPresenterImpl;
import com.nordevan.lgd.quan.common.VoteContract;
import com.nordevan.lgd.quan.common.VotePresenterImpl;
import com.nordevan.lgd.quan.feed2.QuanPostEvent;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.userinfo.adapter.QuanHomeCommentAdapter;
import com.nordevan.lgd.biz.vip.fxpanel.decoration.SpaceItemDecoration;
import com.nordevan.lgd.quan.window.QuanWindow;
import com.nordevan.lgd.quan.window.WarnWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.apache.commons.lang3.StringUtils;

public class UserInfoChildFragment extends BasePageStatusFragment implements FeedContract.FeedView {
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Both adapters are created, but onViewCreated attaches only one, depending on the tab.
     */
    private HomeAdapter feedAdapter;
    private QuanHomeCommentAdapter commentAdapter;
    private List<FeedItem> feedItems = new ArrayList<>();
    private List<Comment.DataBean> commentItems = new ArrayList<>();
    private FeedContract.FeedPresenter presenter;
    private ReportContract.ReportPresenter selectorPresenter;
    private LikeContract.LikePresenter feedLikeHelper;
    private FollowContract.FollowPresenter feedFollowHelper;
    private VoteContract.VotePresenter feedBlockHelper;
    private QuanWindow selectorWindow;
    private WarnWindow warnWindow;

    private String userId;
    private String tabName;

    /**
     * Read once when the fragment is constructed, then passed to every presenter request.
     */
    private String token = UserSession.getInstance().getSid();

    /**
     * The argument keys here are the ones onCreate reads back.
     */
    public static UserInfoChildFragment newInstance(String userId, String types) {
        UserInfoChildFragment fragment = new UserInfoChildFragment();
        Bundle args = new Bundle();
        args.putString("uid", userId);
        args.putString("tabName", types);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isBindViewEnabled() {
        // Returning false means onViewCreated binds the views itself with ButterKnife.bind.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString("uid");
            tabName = getArguments().getString("tabName");
        }
        feedAdapter = new HomeAdapter(feedItems);
        presenter = new FeedPresenterImpl(this);
        selectorPresenter = new ReportPresenterImpl(selectorListener);
        // Both windows share selectorPresenter, whose results come back through selectorListener.
        selectorWindow = new QuanWindow(getActivity(), R.layout.quan_selector, selectorPresenter, false);
        warnWindow = new WarnWindow(getActivity(), "feed", selectorPresenter);
        // The like, follow and vote helpers all receive feedAdapter.
        feedLikeHelper = new LikePresenterImpl(feedAdapter);
        feedFollowHelper = new FollowPresenterImpl(feedAdapter);
        feedBlockHelper = new VotePresenterImpl(feedAdapter);
        commentAdapter = new QuanHomeCommentAdapter(commentItems);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                loadData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (tabName.contains("评论")) {
            commentAdapter.setLoadMoreView(new LoadMoreView());
            commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Uses the id of the last loaded comment as the cursor. Because the cursor is
                    // not null, showComments appends the result instead of replacing.
                    presenter.loadComments(userId, token, commentItems.get(commentItems.size() - 1).getId());
                }
            }, recyclerView);
            recyclerView.setAdapter(commentAdapter);
        } else {
            feedAdapter.setLoadMoreView(new LoadMoreView());
            feedAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Posted and liked tabs share feedAdapter. Their cursor is the id of the
                    // nested item inside the last FeedItem.
                    if (tabName.contains("发布")) {
                        presenter.loadUserFeeds(userId, token, feedItems.get(feedItems.size() - 1).getFeedItem().getId());
                    } else if (tabName.contains("赞过")) {
                        presenter.loadLikedFeeds(userId, token, feedItems.get(feedItems.size() - 1).getFeedItem().getId());
                    }
                }
            }, recyclerView);
            feedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Child-view clicks go to HomeAdapter's shared handler together with this
                    // tab's windows and helpers.
                    HomeAdapter.handleItemChildClick(feedAdapter, view, position, selectorWindow, warnWindow,
                            feedFollowHelper, feedLikeHelper, feedBlockHelper);
                }
            });
            recyclerView.setAdapter(feedAdapter);
        }
        if (!tabName.contains("评论")) {
            // Only feed tabs get the 10.0f item spacing.
            recyclerView.addItemDecoration(new SpaceItemDecoration(10.0f));
        }
        // This checks feedItems. If the view is recreated while that list still holds data, no
        // automatic refresh is started.
        if (feedItems.isEmpty()) {
            refreshLayout.autoRefresh();
        }
        // onViewCreated can run again for the same instance, and onDestroy is the only place that
        // unregisters, so this guard avoids a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Requests the first page (null cursor) for this tab's content. A blank tabName requests
     * nothing.
     */
    private void loadData() {
        if (StringUtils.isBlank(tabName)) {
            return;
        }
        if (tabName.contains("发布")) {
            presenter.loadUserFeeds(userId, token, null);
        } else if (tabName.contains("赞过")) {
            presenter.loadLikedFeeds(userId, token, null);
        } else if (tabName.contains("评论")) {
            presenter.loadComments(userId, token, null);
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Stops the pull-to-refresh spinner when a request is cancelled.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showFeeds(String lastId, final List<FeedItem> list) {
        // Example: a refresh returns 10 items, so the list is cleared and holds 10. A load-more
        // returns 10 more, giving 20. An empty page then calls loadMoreEnd, which stops further
        // load-more requests.
        if (lastId == null) {
            feedItems.clear();
        }
        this.feedItems.addAll(list);
        feedAdapter.notifyDataSetChanged();
        // A new empty view is built on every call. The adapter shows it only while the list is
        // empty.
        PageEmptyView emptyView = new PageEmptyView(getActivity(), R.drawable.quan_feed_empty_data, "暂无数据");
        emptyView.setPadding(0, SizeUtils.dp2px(70.0f), 0, SizeUtils.dp2px(70.0f));
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        feedAdapter.setEmptyView(emptyView);
        if (list.isEmpty()) {
            feedAdapter.loadMoreEnd();
        } else {
            feedAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showComments(String lastId, final List<Comment.DataBean> list) {
        if (lastId == null) {
            commentItems.clear();
        }
        commentItems.addAll(list);
        commentAdapter.notifyDataSetChanged();
        // Skips building the empty view when the fragment has no activity.
        if (getActivity() != null) {
            PageEmptyView emptyView = new PageEmptyView(getActivity(), R.drawable.quan_feed_empty_data, "暂无数据");
            emptyView.setPadding(0, SizeUtils.dp2px(70.0f), 0, SizeUtils.dp2px(70.0f));
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            commentAdapter.setEmptyView(emptyView);
        }
        if (list.isEmpty()) {
            commentAdapter.loadMoreEnd();
        } else {
            commentAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onError() {
        boolean isCommentTab = tabName.contains("评论");
        // If nothing has loaded yet, the failure goes to the base page's error state. Otherwise it
        // came from load-more, so only the footer shows failure and the loaded items stay.
        if (isCommentTab ? commentItems.isEmpty() : feedItems.isEmpty()) {
            super.onError();
        } else {
            if (isCommentTab) {
                commentAdapter.loadMoreFail();
            } else {
                feedAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Receives results from selectorPresenter. Only showSetting and onReportSuccess do anything.
     */
    private ReportContract.ReportView selectorListener = new ReportContract.ReportView() {
        @Override
        public void showSetting(Setting setting) {
            if (warnWindow != null) {
                warnWindow.setReportOptions(setting);
            }
        }

        @Override
        public void onPageTitleSet(String title) {
        }

        @Override
        public void onReportSuccess() {
            // Clears the report window after a report succeeds.
            warnWindow.reset();
        }

        @Override
        public void onBlockSuccess(String userId) {
        }

        @Override
        public void onUnblockSuccess(String userId) {
        }

        @Override
        public void showToast(String msg) {
        }
    };

    @Override
    public int getType() {
        // Gives the base page this tab's layout id.
        return R.layout.fragment_user_info_child;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row of both adapters each time the tab resumes.
        if (feedAdapter != null) {
            feedAdapter.notifyDataSetChanged();
        }
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess() {
        // Reloads the first page for this tab.
        loadData();
    }

    @Override
    public void onDestroy() {
        if (feedAdapter != null) {
            feedAdapter.release();
        }
        // Detaches the presenter and clears each helper's disposables, then unregisters from
        // EventBus before the base teardown.
        presenter.detach();
        selectorPresenter.clearDisposables();
        feedLikeHelper.clearDisposables();
        feedFollowHelper.clearDisposables();
        feedBlockHelper.clearDisposables();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. The stored "loginUid" is an int, defaulting to -1, and is
     * turned into a string for comparison. Example: 42 becomes "42"; with no stored value it is
     * "-1", which matches no real user id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(QuanPostEvent event) {
        // 如果是自己的空间，且在发布tab时，发布成功后刷新列表
        if (tabName.contains("发布") && userId.equals(SpHelper.getInstance().getInt("loginUid", -1) + "")) {
            refreshLayout.autoRefresh();
        }
    }


}
