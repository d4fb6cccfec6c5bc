/*
 * Hosts a live-room chat list with an input entry point and an optional floating image ad, acting
 * as the view side of ChatContract. onCreate reads the room id and builds a ChatRoomPresenter, and
 * onViewCreated sets up the list, then connects and joins the room. The presenter then pushes
 * messages and ads back through the view methods. Scrolling to the top requests older messages
 * keyed by the first message id, and onResume reconnects when the login token has changed since it
 * was last recorded.
 */
package com.nordevan.lgd.fmtvlive.module.fmlive.chat;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.R2;
import com.nordevan.lgd.fmtvlive.adapter.ChatMessageAdapter;
import com.nordevan.lgd.fmtvlive.bean.fm.ChatMessage;
import com.nordevan.lgd.fmtvlive.decoration.SpaceItemDecoration;
import com.nordevan.lgd.fmtvlive.dialog.ChatInputDialog;
import com.nordevan.lgd.fmtvlive.listener.OnScrollTopBottomListener;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.view.videoplayer.bean.FloatAd;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends Fragment implements ChatInputDialog.OnSendListener, ChatContract.ChatView {

    private final String TAG = getClass().getSimpleName();
    @BindView(R2.id.rv_chat)
    RecyclerView mRvChat;
    @BindView(R2.id.vg_bottom_edit)
    ViewGroup mBottomEdit;
    @BindView(R2.id.et_edit)
    EditText mEtEdit;

    private ChatContract.ChatPresenter presenter;

    @BindView(R2.id.float_ad_container)
    ViewGroup mAdContainerView;
    @BindView(R2.id.iv_float_ad)
    ImageView mIvAd;

    /**
     * Created once in onCreate and never reassigned; showMessages, prependMessages and
     * appendMessage change it in place and then notify the adapter built on it.
     */
    private List<ChatMessage> messages;
    private int lastMessageId = 0;
    /**
     * Token seen at construction; onResume compares the current token against it to decide whether
     * to reconnect.
     */
    private String lastDate = LoginManager.getToken();
    private int roomId;
    private ChatMessageAdapter adapter;
    private String chatTitle = "互动";
    //标记正在回复
    private boolean replying;
    private FloatAd floatAd;

    /**
     * Stores the room under the "roomId" key, which onCreate reads back.
     */
    public static ChatFragment newInstance(int room_id) {
        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("roomId", room_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs onCreate to have run first, since the presenter only exists from then on.
     */
    public void switchRoom(int room_id) {
        roomId = room_id;
        presenter.setRoomId(room_id);
        presenter.joinRoom(String.valueOf(roomId));
    }

    public void resetChatType(String chatType) {
        chatTitle = "互动";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 marks "no room", in which case onViewCreated connects without joining.
        roomId = getArguments().getInt("roomId", -1);
        presenter = new ChatRoomPresenter(this, roomId);
        messages = new ArrayList<>();
        lastMessageId = 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmtvlive_fragment_fmlive_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        adapter = new ChatMessageAdapter(messages);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_reply) {
                    SessionModule.instance().sendLogSelectFunc("点击回复", null);
                    if (!LoginManager.checkLoginOrNavigate()) {
                        return;
                    }
                    ChatMessage message = messages.get(position);
                    // For nick "Ann" and content "hi" this builds [quote="Ann"]hi[/quote]; blank
                    // content gives an empty quote body.
                    String reference = String.format("[quote=\"%s\"]%s[/quote]", message.getUser().getNick(), TextCheckUtils.isBlank(message.getContent()) ? "" : message.getContent());
                    showInputDialog(reference);
                    replying = true;
                }
            }
        });
        mRvChat.setAdapter(adapter);
        mRvChat.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvChat.addItemDecoration(new SpaceItemDecoration(16.0F));
        mRvChat.addOnScrollListener(new OnScrollTopBottomListener() {
            @Override
            public void onScrollTop() {
                // Skipped on an empty list; otherwise the id of the oldest message, at index 0, is
                // the paging cursor.
                if (messages.size() > 0) {
                    lastMessageId = messages.get(0).getId();
                    presenter.loadOlderMessages(lastMessageId);
                }
            }

            @Override
            public void onScrollBottom() {

            }
        });
        mBottomEdit.setOnClickListener(inputClickListener);
        mEtEdit.setOnClickListener(inputClickListener);
        // Connects before joining, and only joins when a real room id was passed in.
        presenter.connect();
        if (roomId != -1) {
            presenter.joinRoom(String.valueOf(roomId));
        }
    }

    /**
     * Shared by the bottom bar and the edit text, so tapping either opens an empty input dialog
     * after the login check.
     */
    private View.OnClickListener inputClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SessionModule.instance().sendLogSelectFunc("点击评论输入框", null);
            if (!LoginManager.checkLoginOrNavigate()) {
                return;
            }
            showInputDialog("");
            replying = false;
        }
    };

    private void showInputDialog(CharSequence s) {
        ChatInputDialog inputDialog = ChatInputDialog.newInstance(s);
        // Setting the target fragment gives the dialog a route back to this fragment, which
        // implements its OnSendListener.
        inputDialog.setTargetFragment(this, 0);
        inputDialog.showDialog(getFragmentManager());
    }

    @Override
    public void showMessages(List<ChatMessage> messages) {
        // Replaces the whole list rather than merging, so earlier messages are dropped.
        this.messages.clear();
        this.messages.addAll(messages);
        adapter.notifyDataSetChanged();
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.fmtvlive_layout_empty, mRvChat, false));
        // Uses the incoming list's size, which equals the field's size after the copy.
        mRvChat.scrollToPosition(messages.size() - 1);
    }

    private Handler handler = new Handler();
    private Runnable scrollToBottomTask = new Runnable() {
        @Override
        public void run() {
            mRvChat.smoothScrollToPosition(messages.size() - 1);
        }
    };

    @Override
    public void prependMessages(List<ChatMessage> moreMsgs) {
        // Inserting at index 0 with a range notify shifts existing rows down; with 20 rows shown
        // and 10 older ones loaded, the new rows take 0 to 9 and the old ones move to 10 to 29.
        messages.addAll(0, moreMsgs);
        adapter.notifyItemRangeInserted(0, moreMsgs.size());
    }

    @Override
    public void appendMessage(ChatMessage msg) {
        messages.add(msg);
        // Refreshes the whole list and does not scroll, so a new message is only seen if the user
        // scrolls down.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean showFloatAd(FloatAd floatAd) {
        // Returns false for null or for an ad equal to the current one, so a repeated push does
        // not reload the image.
        if (floatAd == null || floatAd.equals(this.floatAd)) {
            return false;
        }
        this.floatAd = floatAd;
        ImageLoader2.with(mIvAd)
                .load(floatAd.getImage_url())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        // The container becomes visible only once the image has loaded; on failure
                        // it keeps its previous visibility.
                        mAdContainerView.setVisibility(View.VISIBLE);
                        // Returning false lets Glide go on to set the drawable into mIvAd.
                        return false;
                    }
                })
                .into(mIvAd);
        return true;
    }

    @Override
    public void hideFloatAd() {
        mAdContainerView.setVisibility(View.GONE);
        // Clearing the stored ad lets the same ad be shown again later by showFloatAd.
        this.floatAd = null;
    }

    @OnClick(R2.id.iv_float_ad_close)
    public void onAdCloseClick(View view) {
        SessionModule.instance().sendLogSelectFunc("关闭直播广告", floatAd.getGo_url(), null);
        mAdContainerView.setVisibility(View.GONE);
        this.floatAd = null;
    }

    @OnClick(R2.id.iv_float_ad)
    public void onAdClick(View view) {
        SessionModule.instance().sendLogSelectFunc("点击直播广告", floatAd.getGo_url(), null);
        // Navigates to the web route only when an ad is stored and its target url is not blank;
        // the click is logged either way.
        if (floatAd != null && TextCheckUtils.isNotBlank(floatAd.getGo_url())) {
            ARouter.getInstance()
                    .build("/app/WebActivity")
                    .withString("url", floatAd.getGo_url())
                    .navigation();
        }
    }

    @Override
    public void onDestroy() {
        // Disconnects before the superclass teardown.
        presenter.disconnect();
        super.onDestroy();
    }

    @Override
    public void onSend(CharSequence content) {
        SessionModule.instance().sendLogSelectFunc(replying ? "回复评论" : "评论", null);
        presenter.sendMessage(content.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A changed token, for example after logging in elsewhere and returning, triggers a fresh
        // connect.
        if (!lastDate.equals(LoginManager.getToken())) {
            lastDate = LoginManager.getToken();
            presenter.connect();
        }
    }
}
