/*
 * Shows a feed list whose endpoint, user id and login requirement come from the fragment
 * arguments, with refresh and paging driven through a MyfeedPresenter. Taps on item children go
 * through the HomeAdapter to the report, follow, like and vote presenters, except delete, which
 * asks for confirmation and then calls deleteFeed. The default EventBus and LoginManager listeners
 * are registered in onViewCreated and removed in onDestroyView. Comment and like count changes
 * patch the matching row in place. Follow results drop that user's rows and reload once the list
 * is empty. Presenter subscriptions are cleared in onDestroy.
 */
package com.nordevan.lgd.quan.myfeed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindDimen;
import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.common.fragment.BaseRefreshAndLoadFragment;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.loadmore.CustomLoadMoreView;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.adapter.HomeAdapter;
import com.nordevan.lgd.quan.bean.CommentLikeChanged;
import com.nordevan.lgd.quan.bean.FeedItem;
import com.nordevan.lgd.quan.bean.FollowChanged;
import com.nordevan.lgd.quan.bean.MyFeedRefresh;
import com.nordevan.lgd.quan.bean.Setting;
import com.nordevan.lgd.quan.common.FollowContract;
import com.nordevan.lgd.quan.common.FollowPresenterImpl;
import com.nordevan.lgd.quan.common.LikeContract;
import com.nordevan.lgd.quan.common.LikePresenterImpl;
import com.nordevan.lgd.quan.common.ReportContract;
import com.nordevan.lgd.quan.common.ReportPresenterImpl;
import com.nordevan.lgd.quan.common.VoteContract;
import com.nordevan.lgd.quan.common.VotePresenterImpl;
import com.nordevan.lgd.quan.dialog.QuanDialog;
import com.nordevan.lgd.quan.home.HomeContract;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.view.SpaceItemDecoration;
import com.nordevan.lgd.quan.window.QuanWindow;
import com.nordevan.lgd.quan.window.WarnWindow;
import com.nordevan.lgd.support.util.LoginManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Iterator;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyfeedFragment extends BaseRefreshAndLoadFragment<FeedItem> implements FollowContract.FollowView, ReportContract.ReportView, HomeContract.View2 {

    private HomeAdapter adapter;
    private WarnWindow warnWindow;
    private ReportContract.ReportPresenter listener;
    private FollowPresenterImpl followPresenter;
    private LikeContract.LikePresenter likePresenter;
    private VoteContract.VotePresenter votePresenter;
    private QuanWindow selectorWindow;

    @BindView(R2.id.rv_feeds)
    RecyclerView rvFeeds;
    @BindView(R2.id.refreshLayout)
    Jin10RefreshLayout refreshLayout;

    /**
     * The endpoint passed to the presenter; it is also checked for "myFeed" to decide whether a
     * refresh posts MyFeedRefresh.
     */
    private String apiUrl;
    private int userId;
    private HomeContract.Presenter homePresenter;
    /**
     * Read from the "shouldLogin" argument, defaulting to false; when true, the first load only
     * runs for a logged-in user.
     */
    private boolean needLogin = false;

    @BindDimen(R2.dimen.quan_feed_segment_height)
    int segmentHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.quan_fragment_home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = new ReportPresenterImpl(this);
        warnWindow = new WarnWindow(getContext(),"feed", listener);
        followPresenter = new FollowPresenterImpl(this);
        // The arguments must be set before onCreate, because they are read here without a null
        // check.
        apiUrl = getArguments().getString("api");
        userId = getArguments().getInt("id");
        needLogin = getArguments().getBoolean("shouldLogin", false);
        // Built only after apiUrl is read, since the presenter is created with that endpoint.
        homePresenter = new MyfeedPresenter(this, apiUrl);
        adapter = new HomeAdapter();
        // The like and vote presenters get the adapter itself, so they can act on rows directly
        // rather than through this view.
        likePresenter = new LikePresenterImpl(adapter);
        votePresenter = new VotePresenterImpl(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoginManager.removeListener(this);
        // EventBus rejects a second register of the same subscriber, so this must pair with the
        // register in onViewCreated each time the view is rebuilt.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void showErrorView() {
        super.showErrorView();
        // The error view's retry button starts a refresh, so a retry follows the same login check
        // as a manual pull.
        presenter.setOnErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        LoginManager.addListener(this, new LoginManager.TokenListener() {
            @Override
            public void onTokenChanged(String newToken) {
                // A token change starts a refresh, so the list reloads with the new session.
                refreshLayout.autoRefresh();
            }
        });
        // Normally already set in onCreate; the check keeps that instance and only builds one if
        // it is missing.
        if (listener == null) {
            listener = new ReportPresenterImpl(this);
        }
        selectorWindow = new QuanWindow(getContext(), R.layout.quan_selector, listener, true);
        rvFeeds.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setLoadMoreView(new CustomLoadMoreView());
        rvFeeds.setAdapter(adapter);
        rvFeeds.addItemDecoration(new SpaceItemDecoration(segmentHeight));


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Without a session the login screen opens and no request is made. finishRefresh() is then
                // called on the layout passed in.
                if (UserSession.getInstance().isLoggedIn()) {
                    homePresenter.loadLatest(10, UserSession.getInstance().getSid());

                    if(apiUrl.contains("myFeed")){
                        // Only a feed whose endpoint contains "myFeed" posts MyFeedRefresh on the
                        // activity-scoped bus; other endpoints just reload.
                        EventBusActivityScope.getDefault(activity).post(new MyFeedRefresh());
                    }

                } else {
                    ARouter.getInstance().build("/login/LoginActivity").navigation();
                    refreshlayout.finishRefresh();
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                FeedItem lastFeedItem = null;
                // Scans from the end for the last row of type 1, because only those rows carry a
                // feed id to use as the cursor. For example, rows [feed A, feed B, another type]
                // send B's id. If no type 1 row exists, no request is made.
                for (int i = adapter.getData().size() - 1; i >= 0; i--) {
                    if (adapter.getData().get(i).getItemType() == 1) {
                        lastFeedItem = adapter.getData().get(i);
                        break;
                    }
                }
                if (lastFeedItem != null) {
                    homePresenter.loadMore(10, lastFeedItem.getFeedItem().getId(), UserSession.getInstance().getSid());
                }
            }
        }, rvFeeds);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Reads from the fragment's adapter field because the callback parameter of the
                // same name shadows it.
                final FeedItem feedItem = MyfeedFragment.this.adapter.getData().get(position);
                if (view.getId() == R.id.iv_delete) {
                    // Delete only proceeds for rows that carry a feed item, and only while
                    // attached to an activity, since the dialog needs its fragment manager.
                    if (feedItem.getFeedItem() != null && getActivity() != null ) {
                        QuanDialog.newInstance(true, new QuanDialog.QuanActionListener() {
                            @Override
                            public void onConfirm() {
                                homePresenter.deleteFeed(UserSession.getInstance().getSid(), feedItem.getFeedItem().getId());
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).showDialog(getActivity().getSupportFragmentManager());
                    }

                } else {
                    // All other child views go to the adapter, which needs the windows and
                    // presenters to handle report, follow, like and vote taps.
                    MyfeedFragment.this.adapter.handleItemChildClick(adapter, view, position, selectorWindow,
                            warnWindow, followPresenter, likePresenter, votePresenter);
                }
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // When login is required, a logged-in user with a bound layout gets a refresh; otherwise
        // the login screen opens and nothing loads. Without that requirement, the list always
        // refreshes.
        if (needLogin) {
            if (UserSession.getInstance().isLoggedIn() && refreshLayout != null) {
                refreshLayout.autoRefresh();
            } else {
                ARouter.getInstance().build("/login/LoginActivity").navigation();
            }
        }else {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenters are created in onCreate, so their subscriptions are cleared at the
        // matching onDestroy rather than when the view is destroyed.
        homePresenter.clearDisposables();
        listener.clearDisposables();
        followPresenter.clearDisposables();
        likePresenter.clearDisposables();
        votePresenter.clearDisposables();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommentLikeChanged likeChanged) {
        // Only type 1 rows can match. Change type 1 updates the comment count, and type 2 updates
        // both the like count and the liked flag. The loop stops at the first matching id, and the
        // list is redrawn even when nothing matched.
        for (FeedItem quanItem : adapter.getData()) {
            if (quanItem.getItemType() == 1 &&
                    quanItem.getFeedItem().getId().equals(likeChanged.getId())) {
                if (likeChanged.getType() == 1) {//评论
                    quanItem.getFeedItem().getCounter().setComment_count(likeChanged.getNewCount());
                } else if (likeChanged.getType() == 2) {//点赞
                    quanItem.getFeedItem().getCounter().setLike_count(likeChanged.getNewCount());
                    quanItem.getFeedItem().setLiked(likeChanged.getIsLiked());
                }
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFollowResult(String uid, int followStatus, @Nullable Integer position) {
        // The change is posted first, so other listeners hear of it even if this list has no data.
        EventBus.getDefault().post(new FollowChanged(uid, followStatus));
        if (adapter.getData() == null) return;
        // Iterator.remove drops every row by that user in one pass without a
        // ConcurrentModificationException; for example, three posts from the same uid all go.
        Iterator<FeedItem> iterator = adapter.getData().iterator();
        while (iterator.hasNext()) {
            FeedItem myItem = iterator.next();
            if (myItem.getFeedItem() != null && myItem.getFeedItem().getUid().equals(uid)) {
                iterator.remove();
            }
        }

        // If removing that user's rows empties the list, the first page is loaded again so the
        // screen does not stay blank.
        if(adapter.getData().size() == 0){
            homePresenter.loadLatest(10 , UserSession.getInstance().getSid());
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSetting(Setting setting) {
        warnWindow.setReportOptions(setting);
        String androidAd = setting.getAndroidads().get(String.valueOf(userId));
    }

    @Override
    public void onReportSuccess() {
        // Once a report succeeds, the warn window is reset for the next report.
        warnWindow.reset();
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean isSameItem(FeedItem oldItem, FeedItem newItem) {
        // Only two type 1 rows can be the same, and only when their feed ids match; any other pair
        // counts as different.
        if (oldItem.getItemType() == 1 && newItem.getItemType() == 1) {
            return oldItem.getFeedItem().getId().equals(newItem.getFeedItem().getId());
        }
        return false;
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.quan_feed_empty_data;
    }

    @Override
    public void onBlockSuccess(String uid) {

    }

    @Override
    public void onUnblockSuccess(String uid) {

    }

    @Override
    public void removeFeedById(String id ,String feedId, boolean removeFromList) {
        // Removes only the first row whose feed id matches, and only when removeFromList is true
        // and the list is not empty. The list is redrawn only if a row was removed.
        if(removeFromList  && adapter != null && adapter.getData() != null && !adapter.getData().isEmpty()) {
            Iterator<FeedItem> iterator = adapter.getData().iterator();
            boolean isRemove = false;
            while (iterator.hasNext()) {
                FeedItem myItem = iterator.next();
                if(myItem.getFeedItem() != null){
                    if(myItem.getFeedItem().getId().equals(feedId)){
                        iterator.remove();
                        isRemove = true;
                        break;
                    }
                }
            }
            if (isRemove)
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }


    @Override
    protected String getEmptyText() {
        return "暂无相关数据";
    }


}
