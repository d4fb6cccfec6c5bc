/*
 * Shows the user's friend list in a RecyclerView, under a header row that carries a pending count,
 * and swaps in a login or empty placeholder when needed. onCreate builds the list, adapter and
 * presenter. onViewCreated binds the views, adds the header and registers chat and login
 * listeners, which onDestroy removes again. Presenter results arrive through updateCount and
 * showFriends. The placeholder view is created by showEmptyView, so code that may run before that
 * call checks it for null.
 */
package com.nordevan.lgd.biz.quan.friends;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.chat.privatechat.PrivateChatManager;
import com.nordevan.lgd.biz.quan.QuanHomeActivity;
import com.nordevan.lgd.biz.quan.friends.adapter.QuanFriendAdapter;
import com.nordevan.lgd.biz.quan.view.FriendEmptyView;
import com.nordevan.lgd.httpsupport.ui.BasePageStatusFragment;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.quan.dialog.QuanConfirmDialog;
import com.nordevan.lgd.quan.dialog.QuanFriendDeleteDialog;
import com.nordevan.lgd.support.util.LoginManager;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuanFriendFragment extends BasePageStatusFragment implements FriendsContract.FriendsView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Holds the header row's count view. It is bound separately with ButterKnife.bind(header,
     * headerView) because it lives in the inflated header, not in the fragment layout.
     */
    public static class Header {
        @BindView(R.id.tv_count)
        TextView tvCount;
    }

    private QuanFriendAdapter adapter;
    /**
     * The same list instance is given to the adapter. It is therefore changed in place with clear,
     * addAll and remove, and each change is followed by notifyDataSetChanged.
     */
    private List<ResultBean.DataBean> friends;
    private FriendsContract.FriendPresenter presenter;
    private QuanFriendFragment.Header header;
    private View headerView;
    private int count;
    private PrivateChatManager chatManager;
    private FriendEmptyView emptyView;

    /**
     * Arguments are an empty Bundle; onCreate reads them but uses nothing from them.
     */
    public static QuanFriendFragment newInstance() {
        QuanFriendFragment fragment = new QuanFriendFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        friends = new ArrayList<>();
        adapter = new QuanFriendAdapter(friends);
        presenter = new FriendPresenterImpl(this);
        header = new QuanFriendFragment.Header();
        chatManager = PrivateChatManager.getInstance();
    }

    /**
     * The badge caps at two digits. For example, 5 shows "5", 120 shows "99+", and 0 or less hides
     * the view with GONE. This relies on header.tvCount having been bound in onViewCreated. The
     * host activity, when it is QuanHomeActivity, is then asked to refresh its own badge.
     */
    @Override
    public void updateCount(int count) {
        this.count = count;
        header.tvCount.setText(count <= 99 ? "" + count : "99+");
        header.tvCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

        if (getActivity() instanceof QuanHomeActivity) {
            ((QuanHomeActivity) getActivity()).refreshFriendBadge();
        }
    }

    /**
     * Copies the result into the adapter's list, then picks a placeholder. When logged out, the
     * login view fills the whole list area. When logged in with no friends, the empty view sits
     * below the header. Otherwise the placeholder is hidden. Each branch does nothing if the
     * placeholder has not been created yet.
     */
    @Override
    public void showFriends(List<ResultBean.DataBean> friends) {
        this.friends.clear();
        this.friends.addAll(friends);

        adapter.notifyDataSetChanged();

        if (!LoginManager.isLoggedIn()) {
            if (emptyView != null) {
                showEmptyView(false);
                adapter.setHeaderFooterEmpty(false, false);
                emptyView.showLoginView();
            }
        } else {
            if (isListEmpty()) {
                if (emptyView != null) {
                    showEmptyView(true);
                    adapter.setHeaderFooterEmpty(true, true);
                    emptyView.showEmptyView();
                }
            } else {
                if (emptyView != null) {
                    emptyView.hideAll();
                }
            }
        }
    }

    public void onFriendDeleted(ResultBean.DataBean friend) {
        int id = friend.getId();
        removeFriend(id);
    }

    /**
     * Removes every entry with a matching id, so duplicates go as well; an unknown id leaves the
     * list unchanged. It then applies the same placeholder choice as showFriends, since the list
     * may now be empty.
     */
    public void removeFriend(int id) {
        Iterator<ResultBean.DataBean> iterator = friends.iterator();
        while (iterator.hasNext()) {
            ResultBean.DataBean next = iterator.next();
            if (next.getId() == id) {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();

        if (!LoginManager.isLoggedIn()) {
            if (emptyView != null) {
                showEmptyView(false);
                adapter.setHeaderFooterEmpty(false, false);
                emptyView.showLoginView();
            }
        } else {
            if (isListEmpty()) {
                if (emptyView != null) {
                    showEmptyView(true);
                    adapter.setHeaderFooterEmpty(true, true);
                    emptyView.showEmptyView();
                }
            } else {
                if (emptyView != null) {
                    emptyView.hideAll();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Row child clicks come from the body_view and del_view listeners that the adapter
        // registers. body_view opens the private chat with the friend's id passed as a string.
        // del_view opens a confirmation dialog that shows the friend's nick.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Captured when the row is clicked so the confirm callback can close that swipe
                // menu later. It may be null, hence the check inside onConfirm.
                SwipeMenuLayout swipeMenuLayout = SwipeMenuLayout.getViewCache();
                final ResultBean.DataBean friend = QuanFriendFragment.this.friends.get(position);
                if (view.getId() == com.nordevan.lgd.biz.R.id.body_view) {
                    ARouter.getInstance().build("/app/PrivateChatActivity")
                            .withString("targetUserId", ("" + friend.getId()))
                            .navigation();
                } else if (view.getId() == com.nordevan.lgd.biz.R.id.del_view) {
                    QuanFriendDeleteDialog.newInstance(friend.getNick(),
                            new QuanConfirmDialog.ConfirmClickListener() {
                                @Override
                                public void onConfirm() {
                                    // cancel swipe
                                    if (swipeMenuLayout != null) {
                                        swipeMenuLayout.smoothClose();
                                    }
                                    chatManager.notifyFriendAdded(friend);
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).showDialog(getChildFragmentManager());
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Inflated without attaching, because the adapter adds it as its header. It stays
        // INVISIBLE until showEmptyView reveals it.
        headerView = LayoutInflater.from(getActivity()).inflate(com.nordevan.lgd.biz.R.layout.item_list_quan_friend_header, recyclerView, false);
        headerView.setVisibility(View.INVISIBLE);
        adapter.addHeaderView(headerView);
        // Binding tvCount here is what lets updateCount write to the header.
        ButterKnife.bind(header, headerView);

        // header click
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/NewFriendsActivity").navigation();
            }
        });
        // Posted with zero delay, so it runs as a later main-thread message after onViewCreated
        // returns; getActivity guards against the fragment having detached by then. Here emptyView
        // is used unchecked, which is sound only because showEmptyView assigns it just before in
        // each branch. When logged in, the placeholder is created but hidden, and the list is
        // loaded.
        headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    if (!LoginManager.isLoggedIn()) {
                        showEmptyView(false);
                        adapter.setHeaderFooterEmpty(false, false);
                        emptyView.showLoginView();
                    } else {
                        showEmptyView(true);
                        adapter.setHeaderFooterEmpty(true, true);

                        emptyView.hideAll();

                        loadFriends();
                    }
                }

            }
        }, 0);

        // Any change in friend status reloads the whole list from the server.
        chatManager.addListener(this, new PrivateChatManager.ChatListener() {
            @Override
            public void onFriendStatusChanged(int state) {
                super.onFriendStatusChanged(state);
                loadFriends();
            }

            @Override
            public void onChatLoaded(ResultBean.DataBean targetUser, Integer unreadCount, boolean hasMore) {
                if (unreadCount != null) {
                    onFriendDeleted(targetUser);
                }
            }
        });

        // On logout, only the login view is shown; the list itself is left as it is. On login, the
        // list is always reloaded, and the placeholder shown meanwhile depends on whether the list
        // is still empty.
        LoginManager.addListener(this, new LoginManager.TokenListener() {
            @Override
            public void onTokenChanged(String token) {
                if (!LoginManager.isLoggedIn()) {
                    if (emptyView != null) {
                        emptyView.showLoginView();
                    }
                } else {
                    if (isListEmpty()) {
                        if (emptyView != null) {
                            emptyView.showEmptyView();
                        }
                        loadFriends();
                    } else {
                        if (emptyView != null) {
                            emptyView.hideAll();
                        }
                        loadFriends();
                    }
                }
            }
        });
    }

    /**
     * Builds a new FriendEmptyView on every call and installs it as the adapter's empty view. With
     * the header, its height is the list height minus the header height, for example 1000 - 120 =
     * 880, so header plus placeholder fill the list. Without the header, it takes the full 1000.
     */
    private void showEmptyView(boolean hasHeader) {
        headerView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.height = hasHeader ? (recyclerView.getHeight() -
                headerView.getHeight()) : recyclerView.getHeight();
        emptyView = new FriendEmptyView(getActivity());
        emptyView.setLayoutParams(layoutParams);
        adapter.setEmptyView(emptyView);
    }

    private boolean isListEmpty() {
        return !hasItems();
    }

    private boolean hasItems() {
        return !friends.isEmpty();
    }

    /**
     * The full-page loading state appears only while the list is empty, so reloads over existing
     * friends keep the list on screen.
     */
    @Override
    public void showLoading() {
        if (isListEmpty()) {
            super.showLoading();
        }
    }

    /**
     * Returns false; the views are bound explicitly in onViewCreated instead.
     */
    @Override
    protected boolean isBindViewEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return com.nordevan.lgd.biz.R.layout.fragment_quan_friend;
    }

    @Override
    public void onRetry() {
        loadFriends();
    }

    /** The layout is getLayoutId's own (it holds the page states); nothing goes into page_content. */
    @Override
    public int getType() {
        return 0;
    }

    /**
     * A success callback from the page-status base triggers a reload, the same as a retry.
     */
    @Override
    public void onSuccess() {
        onRetry();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        loadFriends();
    }

    @Override
    public void onDestroy() {
        // Removes the chat and login listeners that onViewCreated registered under this fragment.
        LoginManager.removeListener(this);
        chatManager.removeListener(this);
        super.onDestroy();
    }

    /**
     * Skips the request while logged out, so the presenter is only called with a session.
     */
    private void loadFriends() {
        if(LoginManager.isLoggedIn()) {
            presenter.loadFriends();
        }
    }
}
