/*
 * Shows a one-to-one chat with the user whose id arrives in the "targetUserId" extra. It loads the
 * chat start info, then the friend-request statuses, and only then builds the message list and
 * asks ChatContract.ChatPresenter for history; results come back through the ChatView methods.
 * Outgoing text and images are added to the list at once with status 1 and a random unique id,
 * then handed to the shared PrivateChatManager, and are matched by that id when the manager
 * reports the send result. A relation bar shows block, friendship and request state, and manager
 * events update it. Scrolling to the newest message runs through a Handler, a flag read in a
 * global layout listener, and two Runnables.
 */
package com.nordevan.lgd.biz.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.chat.adapter.ChatMessageAdapter;
import com.nordevan.lgd.biz.chat.bean.ApplyStatus;
import com.nordevan.lgd.biz.chat.bean.ChatGroupInfo;
import com.nordevan.lgd.biz.chat.bean.ChatList;
import com.nordevan.lgd.biz.chat.bean.ChatMessage;
import com.nordevan.lgd.biz.chat.bean.ChatStartInfo;
import com.nordevan.lgd.biz.chat.bean.SendMessageReq;
import com.nordevan.lgd.biz.chat.dialog.ApplyAddFriendDialog;
import com.nordevan.lgd.biz.chat.privatechat.PrivateChatManager;
import com.nordevan.lgd.biz.chat.view.DefaultRefreshHeader;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.fmtvlive.listener.OnScrollTopBottomListener;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.httpsupport.ui.BasePageStatusActivity;
import com.nordevan.lgd.httpsupport.ui.PageEmptyView;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.view.dialog.AppAlertDialog;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Registered with ARouter under this path. It also implements the input fragment's callback, so
 * typed text and picked images arrive in onSendText and onImagesSelected.
 */
@Route(path = "/app/PrivateChatActivity")
public class PrivateChatActivity extends BasePageStatusActivity implements InputContainerFragment.InputCallback, ChatContract.ChatView {
    private static final String TAG = "PrivateChatActivity";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_chat)
    RecyclerView rvChat;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.vg_relation)
    ViewGroup vgRelation;
    @BindView(R.id.tv_relation_title)
    TextView tvRelationTitle;
    @BindView(R.id.tv_relation_sub_title)
    TextView tvRelationSubTitle;
    @BindView(R.id.tv_add_friend)
    TextView tvAddFriend;
    @BindView(R.id.tv_applied_friend)
    TextView tvAppliedFriend;
    @BindView(R.id.vg_relation_action)
    ViewGroup vgRelationAction;
    @BindView(R.id.fl_input_container)
    View flInputContainer;

    /**
     * Backing list for the adapter. setupChatList replaces this field and the adapter together, so
     * both refer to the same new list.
     */
    private ChatList chatList = new ChatList();
    /**
     * Stays null until setupChatList runs, which happens only after the start info and the apply
     * statuses have loaded.
     */
    private ChatMessageAdapter chatAdapter = null;
    /**
     * Server description of the chat. getId() is the channel id used for loading and sending.
     * getGroup_info() supplies the title, avatar, peer uid and the friend and block flags. It is
     * null until the first load succeeds, and most handlers do nothing while it is null.
     */
    private ChatStartInfo chatStartInfo;
    private ChatContract.ChatPresenter chatPresenter = new ChatHistoryPresenterImpl(this);
    /**
     * Read from the launch intent in initViews and replaced in onNewIntent. loadChatStartInfo
     * skips loading when it is blank.
     */
    private String targetUserId;
    /**
     * Set by showApplyStatuses. onSendText and onImagesSelected refuse to send while it is still
     * null.
     */
    private List<ApplyStatus> applyStatuses;

    /**
     * The apply status that involves the logged-in user, picked in showApplyStatuses. onAgree and
     * onDisagree send its id, and they do nothing while it is null.
     */
    private ApplyStatus loginApplyStatus;

    /**
     * Bound to the looper of the thread that creates the activity, so the posted scroll runnables
     * run on that UI thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Shared manager that sends messages and reports friend and message events. This activity
     * registers with it in initViews and unregisters in onDestroy.
     */
    private PrivateChatManager realtimeChatManager = PrivateChatManager.getInstance();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Relaunching with the same target keeps the current screen. Only a different user id
        // swaps the intent and rebuilds everything.
        if (intent.hasExtra("targetUserId")) {
            String newTargetId = intent.getStringExtra("targetUserId");
            if (!targetUserId.equals(newTargetId)) {
                // setIntent is needed because initViews reads targetUserId back from getIntent().
                setIntent(intent);
                targetUserId = newTargetId;
                initViews();
            }
        }
    }

    /**
     * Wires the title bar, input fragment, touch and layout listeners and the manager listener,
     * then starts the start-info load. It runs from onCreate and again from onNewIntent when the
     * target changes.
     */
    private void initViews() {
        targetUserId = getIntent().getStringExtra("targetUserId");
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                onBackPressedSupport();
            }
        });
        // Opens the chat settings with request code 99. onActivityResult checks that code to
        // reload the start info when settings return RESULT_OK.
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onClick() {
                if (chatStartInfo != null) {
                    ARouter.getInstance().build("/app/PrivateChatSettingsActivity")
                            .withSerializable("info", chatStartInfo)
                            .navigation(PrivateChatActivity.this, 99);
                }
            }
        });
        titleBar.setOnCenterClickListener(new TitleBar.OnCenterClickListener() {
            @Override
            public void onClick() {

            }
        });

        InputContainerFragment fragment = InputContainerFragment.newInstance();
        // replace() swaps out whatever fragment already sits in the container, so a second
        // initViews call installs one new input fragment instead of adding another.
        // commitAllowingStateLoss lets this run from onNewIntent even after state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_input_container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
        loadChatStartInfo();

        refreshLayout.setRefreshHeader(new DefaultRefreshHeader(this));
        // Returning false hides the keyboard on any touch of the list, while the RecyclerView
        // still scrolls and handles clicks.
        rvChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideSoftInput(PrivateChatActivity.this);
                return false;
            }
        });

        // Runs after each layout pass. appendMessages raises needScrollToBottom before notifying
        // the adapter, so the scroll starts once the new rows are laid out. Example: 30 messages
        // and 1 footer give target position 30.
        rvChat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (needScrollToBottom) {
                    needScrollToBottom = false;
                    rvChat.smoothScrollToPosition(chatAdapter.getData().size() - 1 + chatAdapter.getFooterLayoutCount());
                }
            }
        });
        // Removes the listener registered for this activity before adding a new one, since
        // initViews can run more than once.
        realtimeChatManager.removeListener(this);
        realtimeChatManager.addListener(this, new PrivateChatManager.ChatListener() {
            @Override
            public void onFriendRemoved(int uid) {
                // Compares the event uid with the chat id. On a match it fetches messages newer
                // than the last message that has an id.
                if (chatStartInfo != null && chatStartInfo.getId() == uid) {
                    chatPresenter.loadChatMessages("" + chatStartInfo.getId(), null, "" + lastMessageId(), null);
                }
            }

            @Override
            public void onFriendStatusChanged(int uid) {
                // NumberUtils.toInt converts the peer uid string from the group info so it can be
                // compared with the event's int uid.
                if (chatStartInfo != null
                        && uid == NumberUtils.toInt(chatStartInfo.getGroup_info().getUid())) {
                    chatPresenter.loadApplyStatuses("" + uid, null);
                }
            }

            @Override
            public void onFriendRequestHandled(int uid, boolean agree) {
                if (chatStartInfo != null
                        && uid == NumberUtils.toInt(chatStartInfo.getGroup_info().getUid())) {
                    // An accepted request flips the local friend flag and hides the bar without a
                    // reload. A rejected one shows the add-friend prompt again.
                    if (agree) {
                        chatStartInfo.getGroup_info().setIs_friend(true);
                        vgRelation.setVisibility(View.GONE);
                    } else {
                        showAddFriendState();
                    }

                }
            }

            @Override
            public void onMessageSent(SendMessageReq sendMessageReq, boolean success) {
                // Results for other channels are ignored. The request's channel id must equal this
                // chat's id.
                if (chatStartInfo != null && chatStartInfo.getId() == sendMessageReq.getP_channel_id()) {
                    updateSentMessage(sendMessageReq, success);
                }
            }

            @Override
            public void onChatRead(String channelId, String lastMessageId, boolean handled) {
                super.onChatRead(channelId, lastMessageId, handled);
                // The bar is hidden only when the manager reports the read as handled.
                if (handled) {
                    hideRelationBar(channelId, lastMessageId);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings screen launched with code 99 triggers this, and only on RESULT_OK. The
        // title and apply statuses are refreshed, but setupChatList is not called, so the message
        // list is kept.
        if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
                chatPresenter.loadChatStartInfo(targetUserId, new Consumer<ChatStartInfo>() {
                    @Override
                    public void accept(ChatStartInfo info) throws Exception {

                        if (info == null) {
                            return;
                        }
                        chatStartInfo = info;
                        ChatGroupInfo groupInfo = info.getGroup_info();
                        if (groupInfo != null) {
                            titleBar.setCenterTitle(groupInfo.getTitle());
                            chatPresenter.loadApplyStatuses(groupInfo.getUid(), null);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showChatStartInfo(ChatStartInfo info) {

    }

    @Override
    public int getType() {
        // Layout resource handed to the page-status base activity.
        return R.layout.activity_private_chat;
    }

    @Override
    public void onSuccess() {
        // Retries by restarting the whole chain: start info, then apply statuses, then the list.
        loadChatStartInfo();
    }

    @Override
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        // keyboardEnable(true) lets ImmersionBar adjust the layout when the soft keyboard opens,
        // so the input area stays above it.
        immersionBar.keyboardEnable(true)
                .statusBarDarkFont(isStatusBarDark(), 1f)
                .navigationBarEnable(false)
                .init();
        applyStatusBarColor();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // A new touch first clears any text selection left in a message bubble. Tapping
            // anywhere dismisses it, and the adapter keeps no stale selected view.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (chatAdapter != null) {
                    TextView selectedTextView = chatAdapter.getSelectedText();
                    if (selectedTextView != null) {
                        if (selectedTextView.hasSelection() && selectedTextView.getText() instanceof Spannable) {
                            Selection.removeSelection((Spannable) selectedTextView.getText());
                            selectedTextView.clearFocus();
                            chatAdapter.setSelectedText(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached whether or not clearing succeeded, so this override never swallows a touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean isStatusBarDark() {
        // Dark status-bar icons are used on the day skin and light ones on the night skin.
        return !SkinUtils.isSkinThemeNight();
    }

    /**
     * First step of the load chain: start info, then apply statuses for the peer uid, then
     * setupChatList. If the start info or its group info is null, the chain stops and no list is
     * built.
     */
    private void loadChatStartInfo() {
        if (TextCheckUtils.isNotBlank(targetUserId)) {
            chatPresenter.loadChatStartInfo(targetUserId, new Consumer<ChatStartInfo>() {

                public void applyChatStartInfo(ChatStartInfo chatStartInfo1) throws Exception {
                    if (chatStartInfo1 == null) {
                        return;
                    }
                    chatStartInfo = chatStartInfo1;
                    ChatGroupInfo groupInfo = chatStartInfo1.getGroup_info();
                    if (groupInfo != null) {
                        titleBar.setCenterTitle(groupInfo.getTitle());
                        // The list is built only from this callback, so messages are never
                        // requested before the apply statuses have arrived.
                        chatPresenter.loadApplyStatuses(groupInfo.getUid(), new Consumer<List<ApplyStatus>>() {

                            public void onApplyStatusesLoaded(List<ApplyStatus> list) throws Exception {
                                setupChatList();
                            }

                            @Override
                            public void accept(List<ApplyStatus> applyStatuses) throws Exception {
                                onApplyStatusesLoaded(applyStatuses);
                            }
                        });
                    }
                }

                @Override
                public void accept(ChatStartInfo chatStartInfo) throws Exception {
                    applyChatStartInfo(chatStartInfo);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Pending scroll runnables and the manager listener are removed, so none of them touches
        // the views after destruction.
        handler.removeCallbacks(scrollUpRunnable);
        handler.removeCallbacks(scrollToBottomRunnable);
        realtimeChatManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void showChatMessages(List<ChatMessage> response, String uid, String start, String end) {
        // The empty view is set here rather than in setupChatList, so the no-messages page appears
        // only after a load has answered.
        chatAdapter.setEmptyView(new PageEmptyView(this, R.drawable.quan_feed_empty_data, "暂无消息"));
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        // A null start and end mean a full load that replaces the list. Only a load into an empty
        // list jumps to the bottom, so reloading a populated list keeps the reader's position.
        if (start == null && end == null) {//首次加载历史记录
            boolean justCreated = chatList.isEmpty();
            chatList.clear();
            chatList.addAll(response);
            // The warn flag goes on the newest message only when shouldShowWarn finds no flag
            // already set anywhere in the list.
            if (shouldShowWarn()) {
                chatList.get(chatList.size() - 1).setShowWarn(true);
            }
            chatAdapter.notifyDataSetChanged();
            if (justCreated) {
                scheduleScrollToBottom(-1);
            }
        } else if (start != null) {
            chatList.addAll(0, response);
            chatAdapter.notifyItemRangeInserted(0, response.size());
            handler.postDelayed(scrollUpRunnable, 100);
        } else if (end != null) {
            appendMessages(response);
        }
    }

    /**
     * Returns true only when the list holds at least one message of item type 0 and no message
     * already has showWarn set. An empty list gives false. Example: types [1, 0, 1] with no flags
     * give true; a single flagged message gives false.
     */
    private boolean shouldShowWarn() {
        if (chatList == null || chatList.isEmpty()) {
            return false;
        }
        boolean shouldShowWarn = true;
        boolean isMyMessage = false;
        boolean hasWarn = false;
        for (ChatMessage chatMessage : chatList) {
            if (chatMessage.getItemType() == 0) {
                isMyMessage = true;
            }
            if (chatMessage.isShowWarn()) {
                hasWarn = true;
                break;
            }
        }
        if (!isMyMessage && !hasWarn) {
            for (ChatMessage chatMessage : chatList) {
                if (chatMessage.getItemType() == 0) {
                    isMyMessage = true;
                }

            }
        }
        if (isMyMessage && !hasWarn) {
            shouldShowWarn = true;
        } else {
            shouldShowWarn = false;
        }
        return shouldShowWarn;
    }

    /**
     * Set by appendMessages when the reader was near the bottom. The global layout listener clears
     * it once it has started the scroll.
     */
    private boolean needScrollToBottom;

    private void appendMessages(List<ChatMessage> response) {
        // Extent is the visible height and offset the distance already scrolled, so the range
        // minus their sum is how far the view is from the bottom. Example: range 3000, extent 1000
        // and offset 1960 leave 40px. That is under 60dp on a density of 1 or more, so the list
        // follows the new messages.
        float scrollRange = rvChat.computeVerticalScrollExtent();
        float scrollOffset = rvChat.computeVerticalScrollOffset();
        if (rvChat.computeVerticalScrollRange() - (scrollRange + scrollOffset) < SizeUtils.dp2px(60)) {
            needScrollToBottom = true;
        }

        chatList.addAll(response);
        // Same warn rule as a full load, applied after the new messages are in place.
        if (shouldShowWarn()) {
            chatList.get(chatList.size() - 1).setShowWarn(true);
        }
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError() {
        // The base error page is shown only when there is nothing to display. With messages on
        // screen, a failed load leaves them visible.
        if (chatList == null || chatList.isEmpty()) {
            super.onError();
        }
    }

    /**
     * Called from the manager listener with a send result. It searches from the newest message
     * backwards for the entry whose unique id matches the one given at send time.
     */
    public void updateSentMessage(SendMessageReq sendMessageReq, boolean success) {
        ChatMessage sentMessage = null;
        for (int i = chatList.size() - 1; i >= 0; i--) {
            ChatMessage chatMessage = chatList.get(i);
            if (chatMessage.getUniqueId() != null && chatMessage.getUniqueId().equals(sendMessageReq.getUniqueId())) {
                chatMessage.setId(sendMessageReq.getId());
                // Status 0 marks success and 2 failure. The resend handler in setupChatList acts
                // only on status 2.
                chatMessage.setStatus(success ? 0 : 2);
                chatMessage.setErrMsg(sendMessageReq.getErrMsg());
                chatMessage.setExtras(sendMessageReq.getExtras());
                sentMessage = chatMessage;
                break;
            }
        }
        chatAdapter.notifyDataSetChanged();
        if (sentMessage != null && chatStartInfo != null) {
            final ChatMessage finalSentMessage = sentMessage;
            // Fetches the messages after sendMessageReq.getPreviousId() for this channel, and only
            // when a matching local message was found.
            chatPresenter.loadChatMessages("" + chatStartInfo.getId(), null, "" + sendMessageReq.getPreviousId(), new Consumer<List<ChatMessage>>() {

                public void onMessagesLoaded(List<ChatMessage> list) throws Exception {
                    // A successful local message that received an id other than null or -1 is
                    // removed before the fetched messages are appended. A failed one stays with
                    // status 2, so its status view can resend it.
                    if (finalSentMessage.getStatus() == 0) {
                        if (finalSentMessage.getId() != null && finalSentMessage.getId() != -1) {
                            chatList.remove(finalSentMessage);
                        }
                    }
                    appendMessages(list);
                }

                @Override
                public void accept(List<ChatMessage> chatMessages) throws Exception {
                    onMessagesLoaded(chatMessages);
                }
            });
        }
    }

    @Override
    public void showApplyStatuses(List<ApplyStatus> list) {
        // Stored before the null checks, so sending is unblocked even when the relation bar cannot
        // be updated.
        applyStatuses = list;
        if (chatStartInfo == null || chatStartInfo.getGroup_info() == null) {
            return;
        }
        boolean isFriend = chatStartInfo.getGroup_info().isIs_friend();
        // The bar's visibility depends only on the friend flag. The state methods below still set
        // its content when it is hidden.
        vgRelation.setVisibility(isFriend ? View.GONE : View.VISIBLE);

        boolean receivedRequest = false;
        boolean sentRequest = false;
        // The first status that involves the logged-in uid wins, as receiver or as sender. With no
        // match, loginApplyStatus keeps its previous value. Example: for login uid 42, an entry
        // with uid 9 and to_uid 42 counts as a received request.
        for (ApplyStatus applyStatus : applyStatuses) {
            if (applyStatus.getTo_uid() == SpHelper.getInstance().getInt("loginUid", -1)) {
                receivedRequest = true;
                loginApplyStatus = applyStatus;
                break;
            } else if (applyStatus.getUid() == SpHelper.getInstance().getInt("loginUid", -1)) {
                sentRequest = true;
                loginApplyStatus = applyStatus;
                break;
            }
        }

        // The block state overrides any pending request. Otherwise the order is: received request,
        // then sent request, then the plain add prompt.
        if (chatStartInfo.getGroup_info().isIs_blocked()) {
            showBlacklistedState();
        } else if (receivedRequest) {
            showAcceptRequestState();
        } else if (sentRequest) {
            showApplyFriendState();
        } else {
            showAddFriendState();
        }
    }

    /**
     * Hides the add button, the applied marker and the action row, leaving only the notice text.
     */
    private void showBlacklistedState() {
        vgRelation.setBackgroundColor(SkinUtils.getColor(R.color.base_background));
        tvRelationTitle.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
        tvRelationSubTitle.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
        tvRelationTitle.setText("已添加至黑名单");
        tvRelationSubTitle.setText("你将不再收到对方的消息");
        tvAddFriend.setVisibility(View.GONE);
        tvAppliedFriend.setVisibility(View.GONE);
        vgRelationAction.setVisibility(View.GONE);
    }

    /**
     * The only state that shows the agree/disagree row, whose handlers use loginApplyStatus.
     */
    private void showAcceptRequestState() {
        vgRelation.setBackgroundColor(SkinUtils.getColor(R.color.base_background));
        tvRelationTitle.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
        tvRelationSubTitle.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
        tvRelationTitle.setText("对方请求添加您为好友");
        tvRelationSubTitle.setText("添加好友成功后即可无限制次数对话");
        tvAddFriend.setVisibility(View.GONE);
        tvAppliedFriend.setVisibility(View.GONE);
        vgRelationAction.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the applied marker in place of the add button.
     */
    private void showApplyFriendState() {
        vgRelation.setBackgroundColor(SkinUtils.getColor(R.color.base_background));
        tvRelationTitle.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
        tvRelationSubTitle.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
        tvRelationTitle.setText("添加好友");
        tvRelationSubTitle.setText("添加好友成功后即可无限制次数对话");
        tvAddFriend.setVisibility(View.GONE);
        tvAppliedFriend.setVisibility(View.VISIBLE);
        vgRelationAction.setVisibility(View.GONE);
    }

    /**
     * Unlike the other states, uses the not-friend colours, and shows the add button handled by
     * onAddFriendClick.
     */
    private void showAddFriendState() {
        vgRelation.setBackgroundColor(SkinUtils.getColor(R.color.chat_apply_status_bg_not_friend));
        tvRelationTitle.setTextColor(SkinUtils.getColor(R.color.chat_apply_status_text_not_friend));
        tvRelationSubTitle.setTextColor(SkinUtils.getColor(R.color.chat_apply_status_text_not_friend));
        tvRelationTitle.setText("添加好友");
        tvRelationSubTitle.setText("添加好友成功后即可无限制次数对话");
        tvAddFriend.setVisibility(View.VISIBLE);
        tvAppliedFriend.setVisibility(View.GONE);
        vgRelationAction.setVisibility(View.GONE);
    }

    public void hideRelationBar(String channelId, String lastMessageId) {
        vgRelation.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh list and adapter each time it runs, which drops any earlier messages, then
     * issues the first history load.
     */
    private void setupChatList() {
        if (chatStartInfo != null) {
            chatList = new ChatList();
            chatAdapter = new ChatMessageAdapter(chatList);
            if (chatStartInfo.getGroup_info() != null)
                chatAdapter.setAvatarUrl(chatStartInfo.getGroup_info().getIcon());

            chatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    ChatMessage message = chatList.get(position);
                    if (view.getId() == R.id.status_view) {
                        // tapping the status of a failed message resends it
                        if (message.getStatus() == 2) {
                            // The presenter resends the failed message first. On success the
                            // failed entry is removed, and its content goes through
                            // onImagesSelected or onSendText. Those add a new pending message with
                            // a new unique id.
                            chatPresenter.sendChatMessage(message, new Consumer<Object>() {
                                @Override
                                public void accept(Object obj) throws Exception {
                                    chatList.remove(position);
                                    adapter.notifyDataSetChanged();
                                    if ("Image".equals(message.getType())) {
                                        onImagesSelected(Collections.singletonList(message.getImgPath()));
                                    } else {
                                        onSendText(message.getContent());
                                    }
                                }
                            });
                        }
                    }
                }
            });
            // Keeps the header and footer shown alongside the empty view.
            chatAdapter.setHeaderFooterEmpty(true, true);
            LinearLayoutManager lm = new LinearLayoutManager(this);
            rvChat.setLayoutManager(lm);
            rvChat.setAdapter(chatAdapter);

            rvChat.addOnScrollListener(new OnScrollTopBottomListener() {
                @Override
                public void onScrollTop() {
                    Log.i(TAG, "onScrollTop: ");
                    if (chatStartInfo != null && chatList != null && chatList.size() > 0) {
                        String startId = "" + chatList.get(0).getId();
                    }
                }

                @Override
                public void onScrollBottom() {
                }
            });
            // Pulling down loads messages older than the first one. On an empty list start is
            // null, so the response is handled as a full load.
            refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
                @Override
                public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                    if (chatStartInfo != null) {
                        String startId = null;
                        if (chatList != null && chatList.size() > 0) {
                            startId = "" + chatList.get(0).getId();
                        }
                        chatPresenter.loadChatMessages("" + chatStartInfo.getId(), startId, null, null);
                    }
                }
            });
            scheduleScrollToBottom(-1);
            // chatList was just replaced, so lastMessageId() returns -1 here and end is null. The
            // response therefore takes the full-load branch of showChatMessages.
            chatPresenter.loadChatMessages("" + chatStartInfo.getId(), null, lastMessageId() == -1 ? null : "" + lastMessageId(), null);
        }
    }

    @OnClick(R.id.tv_add_friend)
    public void onAddFriendClick(View view) {
        if (chatStartInfo != null && chatStartInfo.getGroup_info() != null) {
            // When the dialog is confirmed, the apply statuses for the peer uid are reloaded.
            ApplyAddFriendDialog dialog = ApplyAddFriendDialog.newInstance(chatStartInfo.getGroup_info().getUid());
            dialog.setPositiveCallback(new AppAlertDialog.SingleButtonCallback() {
                @Override
                public void onClick(AppAlertDialog dialog, TextView button) {
                    chatPresenter.loadApplyStatuses(chatStartInfo.getGroup_info().getUid(), null);
                }
            });
            dialog.show(getSupportFragmentManager());
        }
    }

    @OnClick(R.id.tv_agree)
    public void onAgree(View view) {
        if (loginApplyStatus != null) {
            // Agreeing passes "1" with the matched status id to the manager; onDisagree passes
            // "0". Without a matched status nothing happens.
            realtimeChatManager.markChatRead("1", "" + loginApplyStatus.getId());
        }
    }

    @OnClick(R.id.tv_disagree)
    public void onDisagree(View view) {
        if (loginApplyStatus != null) {
            realtimeChatManager.markChatRead("0", "" + loginApplyStatus.getId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSendText(String content) {
        try {
            // Nothing is sent until both the start info and the apply statuses have loaded.
            if (chatStartInfo == null || applyStatuses == null) {
                return;
            }
            // Text is trimmed before the blank check, so whitespace-only input shows a toast and
            // sends nothing.
            content = content.trim();
            if (TextCheckUtils.isBlank(content)) {
                ToastUtil.show("请输入消息");
                return;
            }
            String uniqueId = generateUniqueId();
            long currentTimeMillis = System.currentTimeMillis();

            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setSender(SpHelper.getInstance().getInt("loginUid", -1));
            chatMessage.setType("Text");
            chatMessage.setContent(content);
            chatMessage.setCreate_time(DateUtils.formatTime(currentTimeMillis, "yyyy-MM-dd HH:mm:ss"));
            // Status 1 marks the local copy as pending until onMessageSent reports the result
            // through updateSentMessage.
            chatMessage.setStatus(1);
            chatMessage.setUniqueId(uniqueId);
            chatMessage.setChannelId(chatStartInfo.getId());
            chatList.add(chatMessage);
            chatAdapter.notifyDataSetChanged();

            // lastMessageId() skips the new local message because it has no id yet. The request
            // therefore carries the id of the newest message that has one.
            realtimeChatManager.sendText(content, uniqueId, lastMessageId(), "" + chatStartInfo.getId(), currentTimeMillis);
            // Scrolls to the new row after 100 ms, cancelling any scroll already pending.
            scheduleScrollToBottom(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String generateUniqueId() {
        // A random UUID without dashes, 32 hex characters, used to match a send result back to its
        // pending message.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Returns the id of the newest message that has one, skipping null and -1, or -1 when no
     * message has one. Example: ids [12, 15, null] give 15; an empty list gives -1.
     */
    private int lastMessageId() {
        if (!chatList.isEmpty()) {
            for (int i = chatList.size() - 1; i >= 0; i--) {
                ChatMessage chatMessage = chatList.get(i);
                if (chatMessage != null && chatMessage.getId() != null && chatMessage.getId() != -1) {
                    return chatMessage.getId();
                }
            }
        }
        return -1;
    }

    @Override
    public void onInputBoxTouch(View v) {
        // Uses a longer delay than a send does, and cancels any scroll already pending.
        scheduleScrollToBottom(250);
    }

    private Runnable scrollUpRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs after older history is prepended in showChatMessages.
            rvChat.smoothScrollBy(0, -SizeUtils.dp2px(30));
        }
    };

    private Runnable scrollToBottomRunnable = new Runnable() {
        @Override
        public void run() {
            // stopScroll cancels any fling or smooth scroll first, so it cannot carry the list
            // away after the jump. The target is the last message index plus the footer count;
            // with no messages nothing happens.
            rvChat.stopScroll();
            LinearLayoutManager lm = (LinearLayoutManager) rvChat.getLayoutManager();
            if (lm != null && chatList != null && chatList.size() > 0) {
                lm.scrollToPosition(chatList.size() - 1 + chatAdapter.getFooterLayoutCount());
            }
        }
    };

    @Override
    public void onImagesSelected(List<String> images) {
        try {
            if (chatStartInfo == null || applyStatuses == null) {
                return;
            }
            if (images != null && images.size() > 0) {
                // Only the first selected path is used.
                String imagePath = images.get(0);
                final String uniqueId = generateUniqueId();
                // Files of 10,240,000 bytes or more are rejected, and files above 2,048,000 bytes
                // are compressed before sending. Example: a 3,000,000-byte photo is compressed,
                // and a 1,500,000-byte one is sent unchanged.
                if (new File(imagePath).length() >= 10 * 1000 * 1024) {
                    ToastUtil.show("图片过大，请重新选择");
                    return;
                }
                // The size check, decoding and compression run inside this Observable on the
                // schedulers that HttpTransformers.applySchedulers sets. The subscription is bound
                // to the activity's DESTROY event through bindActivityEvent.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                        if (new File(imagePath).length() > 2000 * 1024) {
                            Bitmap bmp = BitmapFactory.decodeFile(imagePath);
                            // Compresses at quality 60, with the maximum width and height set to
                            // the decoded bitmap's own size, and emits the path of the resulting
                            // file.
                            e.onNext(me.shouheng.compress.Compress.with(PrivateChatActivity.this, bmp)
                                    .setQuality(60)
                                    .strategy(me.shouheng.compress.strategy.Strategies.compressor())
                                    .setMaxWidth(bmp.getWidth())
                                    .setMaxHeight(bmp.getHeight())
                                    .get().getAbsolutePath());
                        } else {
                            e.onNext(imagePath);
                        }
                        e.onComplete();
                    }
                }).compose(HttpTransformers.applySchedulers())
                        .compose(bindActivityEvent(ActivityEvent.DESTROY))
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String imagePath) throws Exception {
                                sendImageMessage(imagePath);
                            }

                            // Builds the pending image message in the subscriber. It reuses the
                            // unique id created before compression, then sends the path, which may
                            // point to the compressed file.
                            public void sendImageMessage(String imagePath) throws Exception {
                                long currentTimeMillis = System.currentTimeMillis();
                                ChatMessage chatMessage = new ChatMessage();
                                chatMessage.setSender(SpHelper.getInstance().getInt("loginUid", -1));
                                chatMessage.setType("Image");
                                chatMessage.setImgPath(imagePath);
                                chatMessage.setCreate_time(DateUtils.formatTime(currentTimeMillis, "yyyy-MM-dd HH:mm:ss"));
                                chatMessage.setStatus(1);
                                chatMessage.setUniqueId(uniqueId);
                                chatMessage.setChannelId(chatStartInfo.getId());
                                chatList.add(chatMessage);
                                chatAdapter.notifyDataSetChanged();

                                realtimeChatManager.sendImage(imagePath, uniqueId, lastMessageId(), "" + chatStartInfo.getId(), currentTimeMillis);
                                scheduleScrollToBottom(100);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Decode or compression errors are only printed, and no message is
                                // added.
                                logError(throwable);
                            }

                            public void logError(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleScrollToBottom(int delay) {
        // Any earlier pending scroll is cancelled. A positive delay posts the scroll; zero or a
        // negative value, such as the -1 used on the first load, runs it at once.
        handler.removeCallbacks(scrollToBottomRunnable);
        if (delay > 0) {
            handler.postDelayed(scrollToBottomRunnable, delay);
        } else {
            scrollToBottomRunnable.run();
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard before the activity closes; the back-press override does the same.
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }

    @Override
    public void onBackPressedSupport() {
        KeyboardUtils.hideSoftInput(PrivateChatActivity.this);
        super.onBackPressedSupport();
    }
}
