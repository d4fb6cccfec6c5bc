/*
 * Lists private chat groups from the chat API, filtered by the archived argument, in a
 * RecyclerView whose adapter shares the groups list. The list reloads when the page becomes
 * visible, after a pin toggle succeeds, on retry, and whenever PrivateChatManager reports a loaded
 * chat. Each reload clears and refills the list, then reports completion or failure to the
 * page-status base class. A delete instead removes the one group locally after the server call.
 * All requests live in one CompositeDisposable, and onDestroy releases both the requests and the
 * listener.
 */
package com.nordevan.lgd.biz.quan.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.chat.ChatApi;
import com.nordevan.lgd.biz.chat.privatechat.PrivateChatManager;
import com.nordevan.lgd.biz.quan.bean.ChatGroup;
import com.nordevan.lgd.biz.quan.bean.ChatGroupListData;
import com.nordevan.lgd.biz.quan.message.adapter.QuanMessageAdapter;
import com.nordevan.lgd.httpsupport.ui.BasePageStatusFragment;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.quan.dialog.QuanConfirmDialog;
import com.nordevan.lgd.quan.dialog.QuanMessageDeleteDialog;
import com.nordevan.lgd.support.util.LoginManager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The signed-in user's private chats, newest first as the server sends them: "0" the current ones,
 * "1" the archived ones. A row opens the chat; its swipe menu pins / unpins or deletes it.
 */
public class QuanMessageFragment extends BasePageStatusFragment {
    private static final String ARG_ARCHIVED = "archived";

    /**
     * Shared by reference with the adapter, so it is changed in place and never replaced;
     * notifyDataSetChanged must follow each change.
     */
    private final List<ChatGroup> groups = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private QuanMessageAdapter adapter;
    private String archived;
    private ChatApi chatApi;

    public static QuanMessageFragment newInstance(String archived) {
        QuanMessageFragment fragment = new QuanMessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ARCHIVED, archived);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to "0" (current chats) when the fragment has no arguments or no such key.
        archived = getArguments() == null ? "0" : getArguments().getString(ARG_ARCHIVED, "0");
        adapter = new QuanMessageAdapter(groups);
        chatApi = new ChatApi();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes groups directly, which holds because the adapter was built
                // on this same list.
                final ChatGroup group = groups.get(position);
                // The library's cached swipe menu view, which can be null, so each use checks it
                // first.
                final SwipeMenuLayout swipeMenuLayout = SwipeMenuLayout.getViewCache();
                if (view.getId() == R.id.body_view) {
                    ARouter.getInstance().build("/app/PrivateChatActivity")
                            .withString("targetUserId", group.getGroup_info().getUid())
                            .navigation();
                } else if (view.getId() == R.id.pin_view) {
                    if (swipeMenuLayout != null) {
                        swipeMenuLayout.smoothClose();
                    }
                    // Sends the opposite of the current pin state (pinned 1 becomes 0, anything
                    // else becomes 1), then reloads the whole list so it shows the server's
                    // answer.
                    disposables.add(chatApi.setGroupPinned("" + group.getId(), group.getPinned() == 1 ? 0 : 1)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    loadGroups();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Logger.e(throwable, "私聊置顶失败");
                                }
                            }));
                } else if (view.getId() == R.id.del_view) {
                    // Deletion waits for the dialog's confirm; cancel leaves the row and its menu
                    // as they are.
                    QuanMessageDeleteDialog.newInstance(new QuanConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirm() {
                            if (swipeMenuLayout != null) {
                                swipeMenuLayout.smoothClose();
                            }
                            deleteGroup(group);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).showDialog(getChildFragmentManager());
                }
            }
        });
        // Registered with this fragment as the key so onDestroy can remove it; any loaded chat,
        // successful or not, triggers a reload.
        PrivateChatManager.getInstance().addListener(this, new PrivateChatManager.ChatListener() {
            @Override
            public void onChatLoaded(@Nullable ResultBean.DataBean bean, Integer userId, boolean success) {
                loadGroups();
            }
        });
    }

    private void deleteGroup(final ChatGroup group) {
        disposables.add(chatApi.unpinGroup("" + group.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Runs only after the server call succeeds, and removes by object rather
                        // than by the clicked position, since the list may have changed since the
                        // click; on failure the row stays.
                        groups.remove(group);
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "删除私聊失败");
                    }
                }));
    }

    private void loadGroups() {
        // A logged-out user gets no request and no page-state change.
        if (!LoginManager.isLoggedIn()) {
            return;
        }
        disposables.add(chatApi.fetchChatGroupList(archived)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChatGroupListData>() {
                    @Override
                    public void accept(ChatGroupListData data) throws Exception {
                        // The whole list is replaced on each answer; a null list from the server
                        // leaves it empty.
                        groups.clear();
                        if (data.getList() != null) {
                            groups.addAll(data.getList());
                        }
                        adapter.notifyDataSetChanged();
                        // The outcome goes to the base class: onComplete here, onError on failure.
                        onComplete();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取私聊列表失败");
                        onError();
                    }
                }));
    }

    @Override
    protected boolean isBindViewEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quan_message;
    }

    @Override
    public void onRetry() {
        loadGroups();
    }

    /** The layout is getLayoutId's own (it holds the page states); nothing goes into page_content. */
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onSuccess() {
        // A success from the base class reloads the list the same way a retry does.
        onRetry();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Loads each time the page becomes visible, not only when it is first created.
        loadGroups();
    }

    @Override
    public void onDestroy() {
        // The listener is removed first so no chat event can start a request after clear, which,
        // unlike dispose, would still accept new ones.
        PrivateChatManager.getInstance().removeListener(this);
        disposables.clear();
        super.onDestroy();
    }
}
