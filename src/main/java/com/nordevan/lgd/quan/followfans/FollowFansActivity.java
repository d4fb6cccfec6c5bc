/*
 * Shows one user's follow list or fans list, chosen by the type passed to start, in a RecyclerView
 * with pull-to-refresh and paged loading. onCreate reads the intent extras, wires the adapter's
 * load-more and click callbacks, and starts an automatic refresh. A refresh runs loadFirstPage,
 * and reaching the list end runs loadNextPage. Both first get the current server address, then
 * call the follows or fans endpoint for uid in pages of 30, and pass the results to
 * RefreshSubscriber or PagedLoadSubscriber on the main thread. The page counter, the adapter's
 * items and one CompositeDisposable connect these calls, and onDestroy clears the subscriptions
 * and the login listener.
 */
package com.nordevan.lgd.quan.followfans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.common.activity.BaseRefreshAndLoadBackActivity;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.error.LoadMoreErrorHandler;
import com.nordevan.lgd.common.error.PagedLoadSubscriber;
import com.nordevan.lgd.common.error.RefreshErrorHandler;
import com.nordevan.lgd.common.error.RefreshSubscriber;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.adapter.FollowFansAdapter;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.quan.bean.FollowFans;
import com.nordevan.lgd.quan.bean.Status;
import com.nordevan.lgd.quan.feed.FeedApiImpl;
import com.nordevan.lgd.quan.feed.FeedContract;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.userinfo.UserInfoActivity;
import com.nordevan.lgd.loadmore.LoadMoreView;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.LoginManager;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableSource;

import java.util.List;
import org.apache.commons.lang3.StringUtils;

/**
 * 用户的关注列表、粉丝列表
 */

public class FollowFansActivity extends BaseRefreshAndLoadBackActivity<FollowFans.DataBean> implements FollowFansView {
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.rv_follow_fans)
    RecyclerView rvFollowFans;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    private FollowFansAdapter adapter;
    /**
     * Number of the next page that load-more will request. The first-page load always asks for
     * page 1 and then sets this to 2, and each successful later page adds one.
     */
    private int page = 1;
    /**
     * Holds every list request and follow-toggle subscription so that onDestroy can dispose them
     * together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private FeedContract.FeedApi feedActions = new FeedApiImpl();
    /**
     * Id of the user whose list is shown, read from the "uid" extra.
     */
    private String uid;
    /**
     * 1 selects the follow list and 2 the fans list; it is -1 when the extra is absent.
     */
    private int type;

    /**
     * Opens this screen. The three extras use the keys that onCreate reads back, and type must be
     * 1 or 2 for a list request to be built.
     */
    public static void start(Context context, int type, String title, String uid) {
        Intent intent = new Intent(context, FollowFansActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("uid", uid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quan_activity_follow_fans;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarView(R.id.statusbar).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        adapter = new FollowFansAdapter();

        tvTitle.setText(getIntent().getStringExtra("title"));
        type = getIntent().getIntExtra("type", -1);
        uid = getIntent().getStringExtra("uid");
        rvFollowFans.setLayoutManager(new LinearLayoutManager(this));
        LoadMoreView loadMoreView = new LoadMoreView();
        adapter.setLoadMoreView(loadMoreView);
        // Fires when the list nears its end and fetches the next page for the type read above.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage(type);
            }
        }, rvFollowFans);
        rvFollowFans.setAdapter(adapter);
        refreshLayout.autoRefresh();
        // Every pull or automatic refresh reloads from the first page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadFirstPage(type);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FollowFans.DataBean dataBean = FollowFansActivity.this.adapter.getItem(position);
                // The profile opens only when the row has a non-blank id.
                if (dataBean != null && StringUtils.isNotBlank(dataBean.getId())) {
                    UserInfoActivity.start(FollowFansActivity.this, dataBean.getId());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                final FollowFans.DataBean item = (FollowFans.DataBean) adapter.getItem(position);
                // The tv_op button toggles whether the logged-in user follows this row's user.
                if (view.getId() == R.id.tv_op) {
                    // When no one is logged in, nothing is sent and the row stays unchanged.
                    if (LoginManager.isNotLoggedIn()) return;
                    // Calls unfollow when followed is 1 and follow for any other value, sending
                    // the session id with the target id. The result is handled on the main thread.
                    Disposable disposable = (item.getFollowed() == 1 ?
                            feedActions.unfollow(item.getId(), UserSession.getInstance().getSid())
                            : feedActions.follow(item.getId(), UserSession.getInstance().getSid()))
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Status>() {
                                @Override
                                public void accept(Status status) throws Exception {
                                    // A status code of 200 means the change was accepted. For
                                    // either list type the flag is then flipped locally (1 becomes
                                    // 0, anything else becomes 1), and only this row is redrawn
                                    // instead of the whole list being reloaded. Any other code
                                    // shows the server's message.
                                    if (200 == status.getStatus_code()) {
                                        if (FollowFansActivity.this.type == 1) {
                                            item.setFollowed(item.getFollowed() == 1 ? 0 : 1);
                                            adapter.notifyItemChanged(position);
                                        } else if (FollowFansActivity.this.type == 2) {
                                            item.setFollowed(item.getFollowed() == 1 ? 0 : 1);
                                            adapter.notifyItemChanged(position);
                                        }
                                    } else {
                                        ToastUtil.show(status.getMessage(), false);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Logger.e(throwable, "操作失败");
                                    // The flag is flipped only on success, so here it still holds
                                    // its old value: 1 means the unfollow failed, and any other
                                    // value means the follow failed.
                                    ToastUtil.show(item.getFollowed() == 1 ? "取关失败" : "关注失败", false);
                                }
                            });
                    // Tracked so that a pending toggle is disposed when the screen is destroyed.
                    disposables.add(disposable);
                } else if (view.getId() == R.id.iv_avater) {
                    Feed.DataBean dataBean = new Feed.DataBean();
                    dataBean.setUid(item.getId());
                    dataBean.setAvatar(item.getAvatar());
                    dataBean.setNick(item.getNick());
                    dataBean.setOfficial(item.getOfficial());
                    UserInfoActivity.start(FollowFansActivity.this, dataBean.getUid());
                }
            }
        });
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    /**
     * Requests page 1 of the list chosen by type. It gets the current server address, moves to the
     * io scheduler, and calls getFollowFans with "userFollows" or getFans with "userFans" for uid,
     * asking for 30 items and passing no last-item id.
     */
    private void loadFirstPage(int type) {
        Disposable disposable = (type == 1 ? ServerPicker.getCurrentServer().observeOn(Schedulers.io()).flatMap(new Function<String, ObservableSource<FollowFans>>() {
            @Override
            public ObservableSource<FollowFans> apply(String s) throws Exception {
                return requestFollows(s);
            }

            public ObservableSource<FollowFans> requestFollows(String server) throws Exception {
                return RetrofitClient.getInstance().create(ForumApi.class)
                        .getFollowFans(server, "userFollows", uid, 1, 30, null, UserSession.getInstance().getSid());
            }
        }) : type == 2 ? ServerPicker.getCurrentServer().observeOn(Schedulers.io()).flatMap(new Function<String, ObservableSource<FollowFans>>() {
            @Override
            public ObservableSource<FollowFans> apply(String s) throws Exception {
                return requestFans(s);
            }

            public ObservableSource<FollowFans> requestFans(String server) throws Exception {
                return RetrofitClient.getInstance().create(ForumApi.class)
                        .getFans(server, "userFans", uid, 1, 30, null, UserSession.getInstance().getSid());
            }
        }) : null)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RefreshSubscriber<FollowFans, FollowFans.DataBean>(this) {
                    @Override
                    protected List<FollowFans.DataBean> extractList(FollowFans followFans) {
                        return followFans.getData();
                    }

                    @Override
                    protected boolean isResponseOk(FollowFans followFans) {
                        return followFans.getStatus_code() == 200;
                    }

                    @Override
                    protected void onRefreshLoaded() {
                        page = 2;
                    }

                    @Override
                    protected int getPageSize() {
                        return 30;
                    }
                }, new LoadMoreErrorHandler(this) {
                    @Override
                    protected String getLogTag() {
                        return "获取follows失败";
                    }
                });
        disposables.add(disposable);
        // Every call registers a listener that refreshes the list again whenever the login token
        // changes. onDestroy removes it.
        LoginManager.addListener(this, new LoginManager.TokenListener() {
            @Override
            public void onTokenChanged(String token) {
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Requests the page numbered by page and passes the id of the adapter's last item as a cursor.
     * For example, if the first page returned 30 users, page is 2 and the cursor is the 30th
     * user's id, and a successful response raises page to 3.
     */
    private void loadNextPage(int type) {
        Disposable disposable = (type == 1 ? ServerPicker.getCurrentServer().observeOn(Schedulers.io()).flatMap(new Function<String, ObservableSource<FollowFans>>() {
            @Override
            public ObservableSource<FollowFans> apply(String s) throws Exception {
                return requestFollows(s);
            }

            public ObservableSource<FollowFans> requestFollows(String server) throws Exception {
                // The last item is read when the server address arrives, so the cursor reflects
                // the list as it is at that moment.
                return RetrofitClient.getInstance().create(ForumApi.class)
                        .getFollowFans(server, "userFollows", uid, page, 30,
                                FollowFansActivity.this.adapter.getItem(adapter.getData().size() - 1).getId(), UserSession.getInstance().getSid());
            }
        }) : type == 2 ? ServerPicker.getCurrentServer().observeOn(Schedulers.io()).flatMap(new Function<String, ObservableSource<FollowFans>>() {
            @Override
            public ObservableSource<FollowFans> apply(String s) throws Exception {
                return requestFans(s);
            }

            public ObservableSource<FollowFans> requestFans(String server) throws Exception {
                return RetrofitClient.getInstance().create(ForumApi.class)
                        .getFans(server, "userFans", uid, page, 30,
                                FollowFansActivity.this.adapter.getItem(adapter.getData().size() - 1).getId(), UserSession.getInstance().getSid());
            }
        }) : null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PagedLoadSubscriber<FollowFans, FollowFans.DataBean>(this) {
                    @Override
                    protected List<FollowFans.DataBean> extractList(FollowFans followFans) {
                        return followFans.getData();
                    }

                    @Override
                    protected boolean isResponseOk(FollowFans followFans) {
                        return followFans.getStatus_code() == 200;
                    }

                    @Override
                    protected void onPageLoaded() {
                        // Runs only after a page loads successfully, so a failed page is requested
                        // again with the same number.
                        page++;
                    }

                    @Override
                    protected int getPageSize() {
                        return 30;
                    }
                }, new RefreshErrorHandler(this) {
                    @Override
                    protected String getLogTag() {
                        return "加载follows失败";
                    }
                });

        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // The login listener is removed first. The pending requests and toggles are disposed after
        // the base class has torn down.
        LoginManager.removeListener(this);
        super.onDestroy();
        disposables.clear();
    }

    @Override
    public com.scwang.smartrefresh.layout.SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    /**
     * Two rows count as the same entry when their user ids are equal.
     */
    @Override
    public boolean isSameItem(FollowFans.DataBean o1, FollowFans.DataBean o2) {
        return o1.getId().equals(o2.getId());
    }

    @Override
    protected int getEmptyIcon() {
        return R.drawable.quan_feed_empty_data;
    }

    @Override
    protected String getEmptyText() {
        // The empty-state text depends on the list type, with a generic text for any other type.
        if (type == 2) {
            return "暂无粉丝";
        }else if(type==1){
            return  "没有关注哦";
        }
        return "无内容";
    }
}
