/*
 * Shows the logged-in user's incoming friend requests in a paged list and lets them accept or
 * reject each one. The activity owns the applies list, which the adapter displays directly. It
 * sends requests through the presenter, which calls back into showApplies, showApplyStatus and
 * onError. A null page index means a fresh first load that replaces the list, while a non-null
 * index appends a page. Chat events and login token changes reload from the first page, and both
 * listeners are registered with this activity as their key so onDestroy can remove them.
 */
package com.nordevan.lgd.biz.quan.newx;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.chat.privatechat.PrivateChatManager;
import com.nordevan.lgd.biz.quan.bean.ChatApply;
import com.nordevan.lgd.biz.quan.newx.adapter.NewFriendsAdapter;
import com.nordevan.lgd.biz.quan.view.FriendEmptyView;
import com.nordevan.lgd.httpsupport.ui.BasePageStatusActivity;
import com.nordevan.lgd.loadmore.CustomLoadMoreView;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/NewFriendsActivity")
public class NewFriendsActivity extends BasePageStatusActivity implements NewFriendsContract.View {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    FriendEmptyView emptyView;
    /**
     * The adapter is built on this same list, so the activity changes it in place and then
     * notifies the adapter.
     */
    private List<ChatApply> applies = new ArrayList<>();
    private NewFriendsAdapter adapter = new NewFriendsAdapter(applies);
    /**
     * The presenter gets this activity as its view before onCreate runs, so its callbacks can only
     * be used after the views are bound.
     */
    private NewFriendsContract.Presenter presenter = new NewFriendsPresenterImpl(this);
    private PrivateChatManager chatManager = PrivateChatManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound here by hand; useButterKnife returns false further down.
        ButterKnife.bind(this);

        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                NewFriendsActivity.this.onBackPressedSupport();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions come from the adapter, which shares this list, so they index applies
                // directly.
                ChatApply apply = applies.get(position);
                ARouter.getInstance().build("/app/PrivateChatActivity")
                        .withString("targetUserId", String.valueOf(apply.getUid()))
                        .navigation();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ChatApply apply = applies.get(position);
                if (view.getId() == R.id.tv_agree) {
                    // The presenter sends 1 for accept and 0 for reject; showApplyStatus maps
                    // these to local statuses.
                    presenter.respondToApply(apply, 1);
                } else if (view.getId() == R.id.tv_disagree) {
                    presenter.respondToApply(apply, 0);
                }
            }
        });
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is requested by the id of the last loaded apply.
                if (!applies.isEmpty()) {
                    // The last apply's id comes back from showApplies as targetPageIndex. Because
                    // it is non-null, that page is appended to the list.
                    presenter.requestApplies(applies.get(applies.size() - 1).getId());
                }
            }
        }, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Requests are only sent when logged in; otherwise the empty view asks the user to log in.
        if (!LoginManager.isLoggedIn()) {
            emptyView.showLoginView();
        } else {
            emptyView.hideAll();
            loadApplies();
        }

        // Any change to friend status, a handled request or a read event triggers a full reload
        // from the first page.
        chatManager.addListener(this, new PrivateChatManager.ChatListener() {
            @Override
            public void onFriendStatusChanged(int count) {
                loadApplies();
            }

            @Override
            public void onFriendRequestHandled(int targetUid, boolean isOnline) {
                loadApplies();
            }

            @Override
            public void onChatRead(String sender, String acceptor, boolean isOwnerAlreadyRead) {
                super.onChatRead(sender, acceptor, isOwnerAlreadyRead);
                loadApplies();
            }
        });
        LoginManager.addListener(this, new LoginManager.TokenListener() {
            @Override
            public void onTokenChanged(String token) {
                // The empty view is chosen from the list as it stands now, then a reload refreshes
                // it.
                if (!LoginManager.isLoggedIn()) {
                    emptyView.showLoginView();
                } else if (isApplyEmpty()) {
                    emptyView.showEmptyView();
                    loadApplies();
                } else {
                    emptyView.hideAll();
                    loadApplies();
                }
            }
        });
    }

    @Override
    public int getType() {
        return R.layout.activity_quan_new_friends;
    }

    @Override
    public void onSuccess() {
        // A successful page-status callback triggers a reload from the first page.
        loadApplies();
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    private boolean isApplyEmpty() {
        return !hasApplies();
    }

    private boolean hasApplies() {
        return !applies.isEmpty();
    }

    private void loadApplies() {
        if (LoginManager.isLoggedIn()) {
            // A null page index makes showApplies clear the list before adding the results.
            presenter.requestApplies(null);
        }
    }

    @Override
    protected boolean useButterKnife() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // The listeners are removed before super.onDestroy so no chat or login event can reach a
        // destroyed activity.
        LoginManager.removeListener(this);
        chatManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void showApplies(List<ChatApply> applies, Integer targetPageIndex) {
        // On a first-page load the old list is cleared before new data is added. On a later page
        // the existing items are kept.
        if (targetPageIndex == null) {
            this.applies.clear();
            adapter.notifyDataSetChanged();
        }
        if (applies == null || applies.isEmpty()) {
            // An empty or null page ends load-more; passing true hides the load-more footer.
            adapter.loadMoreEnd(true);
        } else {
            this.applies.addAll(applies);
            adapter.notifyDataSetChanged();
            adapter.loadMoreComplete();
        }
        // The empty view is re-evaluated after every load. It is null-checked because results can
        // arrive when the view is not bound.
        if (!LoginManager.isLoggedIn()) {
            if (emptyView != null) {
                emptyView.showLoginView();
            }
        } else if (isApplyEmpty()) {
            if (emptyView != null) {
                emptyView.showEmptyView();
            }
        } else {
            if (emptyView != null) {
                emptyView.hideAll();
            }
        }
    }

    @Override
    public void onError() {
        // With nothing loaded yet, the error goes to the base page-status handling. Otherwise only
        // the load-more footer shows the failure, so the list already loaded stays on screen.
        if (applies.isEmpty()) {
            super.onError();
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showApplyStatus(ChatApply apply, int agree) {
        if (agree == 1) {
            // Accepted requests become status 1; any other agree value, such as 0, becomes -1.
            apply.setStatus(1);
        } else {
            apply.setStatus(-1);
        }
        adapter.notifyDataSetChanged();
    }
}
