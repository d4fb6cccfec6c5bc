/*
 * Shows the home feed: a pull-to-refresh list of feed rows mixed with channel and user
 * recommendation rows, held by one HomeAdapter. Pulling down and scrolling to the end call the
 * home presenter with a page of 10 and the session id, and the presenters built with this fragment
 * call back through the View2 and ReportView methods. The adapter is created in onCreate and
 * shared by the vote, follow and like helpers, while EventBus events and token changes edit rows
 * in place or start a new refresh. The bus registration, login listener, adapter and every
 * presenter's subscriptions are released in onDestroy.
 */
package com.nordevan.lgd.quan.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindDimen;
import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.common.fragment.BaseRefreshAndLoadFragment;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.loadmore.LoadMoreView;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.adapter.HomeAdapter;
import com.nordevan.lgd.quan.bean.ChannelCommend;
import com.nordevan.lgd.quan.bean.ChannelCommendList;
import com.nordevan.lgd.quan.bean.CommentLikeChanged;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.quan.bean.FeedItem;
import com.nordevan.lgd.quan.bean.FollowChanged;
import com.nordevan.lgd.quan.bean.Setting;
import com.nordevan.lgd.quan.bean.UserCommend;
import com.nordevan.lgd.quan.bean.UserCommendList;
import com.nordevan.lgd.quan.commend.AllChannelActivity;
import com.nordevan.lgd.quan.commend.ChannelActivity;
import com.nordevan.lgd.quan.common.FollowPresenterImpl;
import com.nordevan.lgd.quan.common.LikeContract;
import com.nordevan.lgd.quan.common.LikePresenterImpl;
import com.nordevan.lgd.quan.common.ReportContract;
import com.nordevan.lgd.quan.common.ReportPresenterImpl;
import com.nordevan.lgd.quan.common.VoteContract;
import com.nordevan.lgd.quan.common.VotePresenterImpl;
import com.nordevan.lgd.quan.dialog.QuanDialog;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.userinfo.UserInfoActivity;
import com.nordevan.lgd.quan.view.SpaceItemDecoration;
import com.nordevan.lgd.quan.window.QuanWindow;
import com.nordevan.lgd.quan.window.WarnWindow;
import com.nordevan.lgd.support.util.LoginManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseRefreshAndLoadFragment<FeedItem>
        implements ReportContract.ReportView, HomeContract.View2
{
    @BindView(R.id.rv_feeds)
    RecyclerView rvFeeds;
    @BindView(R.id.refreshLayout)
    Jin10RefreshLayout refreshLayout;
    /**
     * Pixel size filled by the view binding and used as the gap between rows.
     */
    @BindDimen(R.dimen.quan_feed_segment_height)
    int segmentHeight;

    private HomeContract.Presenter homePresenter;
    private HomeAdapter adapter;
    private ReportContract.ReportPresenter windowListener;
    private QuanWindow quanWindow;
    private WarnWindow warnWindow;
    private FollowPresenterImpl feedLikeHelper;
    private LikeContract.LikePresenter feedCommentHelper;
    private VoteContract.VotePresenter feedActionHelper;

    /**
     * Ids of the six text views in a recommendation row; an id's index here is also the index, in
     * that row's list, of the channel or user it opens.
     */
    private static int[] channelTextIds = new int[]{
            R.id.tv_item_0, R.id.tv_item_1, R.id.tv_item_2,
            R.id.tv_item_3, R.id.tv_item_4, R.id.tv_item_5};

    private String apiPath;
    private int channelId;

    @Override
    protected int getLayoutId() {
        return R.layout.quan_fragment_home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers stay active
        // while the view is destroyed and recreated.
        EventBus.getDefault().register(this);
        // The arguments must hold "api" and "id" before onCreate runs, since getArguments is used
        // without a null check.
        this.apiPath = getArguments().getString("api");
        this.channelId = getArguments().getInt("id");

        homePresenter = new QuanHomePresenter(this, apiPath);
        // The adapter exists before any view so the helpers below can take it; it is attached to
        // the RecyclerView in onViewCreated.
        adapter = new HomeAdapter();
        homePresenter.start();

        feedActionHelper = new VotePresenterImpl(adapter);
        feedLikeHelper = new FollowPresenterImpl(adapter);
        feedCommentHelper = new LikePresenterImpl(adapter);
        windowListener = new ReportPresenterImpl(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both popups share windowListener, the report presenter built with this fragment as its
        // view.
        warnWindow = new WarnWindow(getContext(), "feed", windowListener);
        quanWindow = new QuanWindow(getContext(), R.layout.quan_selector, windowListener, true);
        rvFeeds.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter.setLoadMoreView(new LoadMoreView());
        rvFeeds.setAdapter(adapter);
        rvFeeds.addItemDecoration(new SpaceItemDecoration(segmentHeight));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The session id is read at each pull, so the first page of 10 is always requested
                // with the current session.
                String sid = UserSession.getInstance().getSid();
                homePresenter.refresh(10, sid);
            }
        });

        // The last feed entry in the list is the paging anchor
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Scans from the end for the last type-1 row, since recommendation rows carry no
                // feed id: for rows [feed A, channels, feed B, users] the anchor is feed B. With
                // no feed row at all, no request is made.
                FeedItem item = null;
                for (int index = adapter.getData().size() - 1; index >= 0; index --) {
                    if (adapter.getData().get(index).getItemType() == 1) {
                        item = adapter.getData().get(index);
                        break;
                    }
                }
                if (item != null) {
                    homePresenter.loadMore(10, item.getFeedItem().getId(), UserSession.getInstance().getSid());
                }
            }
        }, rvFeeds);

        // The listener's adapter parameter shadows the field of the same name. The row type picks
        // the action: 2 opens a channel, 3 a user profile, 1 a feed action.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FeedItem item = ((FeedItem)adapter.getItem(position));
                int type = item.getItemType();
                if (type == 2) {
                    ChannelCommendList list = item.getChannelCommendList();
                    // The more link is checked before the six channel ids, and leads to the list
                    // of all channels.
                    if (view.getId() == R.id.tv_more) {
                        AllChannelActivity.start(getContext());
                        return;
                    }
                    for (int index = 0; index < channelTextIds.length; index++) {
                        if (channelTextIds[index] == view.getId()) {
                            ChannelCommend channel = list.getData().get(index);
                            ChannelActivity.start(getContext(), channel.getId());
                            break;
                        }
                    }
                } else if (item.getItemType() == 3) {
                    UserCommendList list = item.getUserCommendList();
                    // User rows reuse the same six text ids, so the n-th id opens the n-th
                    // recommended user.
                    for (int index = 0; index < channelTextIds.length; index++) {
                        if (channelTextIds[index] == view.getId()) {
                            UserCommend user = list.getData().get(index);
                            UserInfoActivity.start(getContext(), user.getId());
                            break;
                        }
                    }
                } else if (item.getItemType() == 1) {
                    // Deletion waits for confirmation; the request goes out only from onConfirm,
                    // with the session id read at that time, and cancel does nothing.
                    if (view.getId() == R.id.iv_delete) {
                        if (item.getFeedItem() != null) {
                            FragmentActivity activity = getActivity();

                            QuanDialog.newInstance(true, new QuanDialog.QuanActionListener() {
                                @Override
                                public void onConfirm() {
                                    homePresenter.deleteFeed(UserSession.getInstance().getSid(), item.getFeedItem().getId());
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).showDialog(activity.getSupportFragmentManager());
                        }
                    } else {
                        // Every other click on a feed row goes to the adapter's shared handler
                        // together with the popups and helpers.
                        HomeAdapter.handleItemChildClick(adapter, view, position,
                                quanWindow,
                                warnWindow,
                                feedLikeHelper,
                                feedCommentHelper,
                                feedActionHelper);
                    }
                }
            }
        });

        // Any token change reloads the list through the refresh listener above; the listener is
        // removed in onDestroy.
        LoginManager.addListener(this, new LoginManager.TokenListener() {
            @Override
            public void onTokenChanged(String token) {
                refreshLayout.autoRefresh();
            }
        });

    }

    /**
     * Sets the followed flag on every feed row by the user in the event, since one author can have
     * several rows, then redraws the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageFollowChanged(FollowChanged changed) {
        if (adapter != null && adapter.getData() != null) {
            for (FeedItem item: adapter.getData()) {
                if (item.getItemType() == 1) {
                    if (changed.getUid().equals(item.getFeedItem().getUid())) {
                        item.getFeedItem().setFollowed(changed.getStatus());
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Any Feed.DataBean posted on the bus, whatever its content, triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Feed.DataBean message) {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommentLikeChanged changed) {
        if (adapter != null && adapter.getData() != null) {
            for (FeedItem item: adapter.getData()) {
                if (item.getItemType() == 1) {
                    if (item.getFeedItem().getId().equals(changed.getId())) {
                        if (changed.getType() == 1) {
                            item.getFeedItem().getCounter().setComment_count(changed.getNewCount());
                        } else if (changed.getType() == 2) {
                            item.getFeedItem().getCounter().setLike_count(changed.getNewCount());
                            item.getFeedItem().setLiked(changed.getIsLiked());
                        }
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the setup of onCreate and onViewCreated: the login listener, the bus
        // registration, the adapter, and the subscriptions of the home presenter and all four
        // helpers.
        super.onDestroy();
        LoginManager.removeListener(this);
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.release();
        }
        homePresenter.clearDisposables();
        windowListener.clearDisposables();
        feedLikeHelper.clearDisposables();
        feedCommentHelper.clearDisposables();
        feedActionHelper.clearDisposables();
    }

    @Override
    public void showErrorView() {
        super.showErrorView();
        // The error view's button retries by starting a refresh, the same path as a pull.
        presenter.setOnErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected String getEmptyText() {
        return "\u6682\u65e0\u76f8\u5173\u6570\u636e";
    }

    @Override
    protected int getEmptyImageRes()
    {
        return R.drawable.quan_feed_empty_data;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    /**
     * Only two feed rows can match, by feed id; a recommendation row never equals any row.
     */
    @Override
    public boolean isSameItem(FeedItem item1, FeedItem item2) {
        if (item1.getItemType() != 1) return false;
        if (item2.getItemType() != 1) return false;
        return item1.getFeedItem().getId().equals(item2.getFeedItem().getId());
    }

    @Override
    public void showSetting(Setting setting) {
        warnWindow.setReportOptions(setting);
        String adId = setting.getAndroidads().get(String.valueOf(channelId));
    }

    @Override
    public void onBlockSuccess(String uid) {
        // Removes every feed row by the blocked user; the iterator's remove avoids the
        // ConcurrentModificationException that removing inside a for-each loop would throw.
        Iterator<FeedItem> iterator = adapter.getData().iterator();
        while (iterator.hasNext()) {
            FeedItem item = iterator.next();
            if (item.getItemType() != 1) continue;
            if (uid.equals(item.getFeedItem().getUid())) {
                iterator.remove();
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUnblockSuccess(String uid) {
    }

    @Override
    public void onReportSuccess() {
        warnWindow.reset();
    }

    @Override
    public void removeFeedById(String uid, String feedId, boolean refreshByLocal) {
        // uid is not used. The first row whose feed id equals feedId is removed, rows without a
        // feed item are skipped, and the list is redrawn only if a row went.
        if (!refreshByLocal) return;
        if (adapter == null || adapter.getData() == null || adapter.getData().isEmpty()) return;
        Iterator<FeedItem> iterator = adapter.getData().iterator();
        boolean changed = false;
        while (iterator.hasNext()) {
            FeedItem feedItem = iterator.next();
            if (feedItem.getFeedItem() != null && feedItem.getFeedItem().getId().equals(feedId)) {
                iterator.remove();
                changed = true;
                break;
            }
        }
        if (changed) adapter.notifyDataSetChanged();
    }
}
