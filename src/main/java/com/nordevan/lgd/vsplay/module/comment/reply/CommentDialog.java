/*
 * Shows a bottom dialog with one text field where the user writes a comment on a video, or a reply
 * to another user's comment, and posts it to the server. A newInstance factory packs the video id,
 * comment type and optional reply target into the fragment arguments, and onCreate unpacks them
 * into fields. onViewCreated binds the views, sets the reply hint and opens the keyboard, and the
 * bound send button leads to sendComment. sendComment checks the text, builds a SendCommentReq
 * from the fields and the current text, and on success notifies the registered
 * CommentSentListener, hides the keyboard and dismisses.
 */
package com.nordevan.lgd.vsplay.module.comment.reply;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.support.util.ToastUtils;
import com.nordevan.lgd.vsplay.R;
import com.nordevan.lgd.vsplay.api.VideoApi;
import com.nordevan.lgd.vsplay.base.BaseBottomDialog;
import com.nordevan.lgd.vsplay.cache.KeyboardUtils;
import com.nordevan.lgd.vsplay.entity.SendCommentReq;

/**
 * 弹出输入框，发送评论
 */
public class CommentDialog extends AppCompatDialogFragment {
    private final String tag = this.getClass().getSimpleName();

    /**
     * Video the comment belongs to; buildRequest sends it as both item id and object id.
     */
    private int videoId;
    private String type;

    /**
     * Id of the user being replied to, or -1 when the dialog posts a top-level comment; onCreate
     * reads it with -1 as the default, so the two-argument factory yields a plain comment.
     */
    private int replyId;
    private String replyName;

    @BindView(R.id.et_comment)
    EditText mEtComment;

    /**
     * Factory for a top-level comment: no replyId is stored, so onCreate falls back to -1 and
     * neither a reply hint nor a reply_id is used.
     */
    public static CommentDialog newInstance(int videoId, String type) {

        CommentDialog fragment = new CommentDialog();
        Bundle args = new Bundle();
        args.putInt("videoId", videoId);
        args.putString("type", type);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * 回复评论时的调用
     *
     * @param videoId   视频id
     * @param type      评论类型，传用
     * @param replyId   被回复用户ID
     * @param replyName 被回复用户名
     */
    public static CommentDialog newInstance(int videoId, String type,
                                            int replyId, String replyName) {

        CommentDialog fragment = new CommentDialog();
        Bundle args = new Bundle();
        args.putInt("videoId", videoId);
        args.putString("type", type);
        args.putInt("replyId", replyId);
        args.putString("replyName", replyName);
        fragment.setArguments(args);

        return fragment;
    }

    public static CommentDialog newInstance(int videoId, String type, int replyId, String replyName, int layoutId) {

        CommentDialog fragment = new CommentDialog();
        Bundle args = new Bundle();
        args.putInt("videoId", videoId);
        args.putString("type", type);
        args.putInt("replyId", replyId);
        args.putString("replyName", replyName);
        args.putInt("layoutId", layoutId);
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // BaseBottomDialog supplies the window; a dim amount of zero leaves the screen behind
        // undimmed, and ADJUST_RESIZE shrinks the window when the keyboard opens so the input
        // stays above it.
        Dialog dialog = new BaseBottomDialog(getContext());

        dialog.getWindow().setDimAmount(0);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must have been set by a newInstance factory; without them getArguments()
        // returns null and this line throws.
        videoId = getArguments().getInt("videoId");
        type = getArguments().getString("type");
        replyId = getArguments().getInt("replyId", -1);
        replyName = getArguments().getString("replyName");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vsplay_dialog_comment, container, false);

        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before mEtComment is used below; it fills that field and wires the
        // send button.
        ButterKnife.bind(this, view);

        mEtComment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key closes the dialog directly; returning false still lets the event
                // reach other handlers.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    dismiss();
                return false;
            }
        });

        // Example: replyName "abc" gives the hint 回复 abc; top-level comments, where replyId is -1,
        // keep the layout's own hint.
        if (replyId != -1) {
            mEtComment.setHint(String.format("回复 %s", replyName));
        }

        // The keyboard opens at once so the user can type without tapping the field first.
        KeyboardUtils.showKeyboard(mEtComment);
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comment:
                sendComment();
                break;

        }
    }

    /**
     * Returns before any network call when the text is empty; otherwise posts the request on the
     * schedulers from applySchedulers and ties the subscription to this fragment's lifecycle
     * through bindLifecycle.
     */
    private void sendComment() {
        if (!checkInput()) {

            return;
        }

        VideoApi.sendComment(buildRequest())
                .compose(HttpTransformers.applySchedulers())
                .as(HttpTransformers.bindLifecycle(this))
                .subscribe(new DialogHttpObserver<Object>() {
                    @Override
                    protected void onSuccess(@Nullable Object data) throws Exception {
                        onCommentSuccess();
                    }

                    @Override
                    protected Context getContext() {
                        // The observer uses the host activity as its context and has error toasts
                        // turned on; only onSuccess dismisses, so on failure the dialog stays open
                        // with the text still in it.
                        return getActivity();
                    }

                    @Override
                    protected boolean shouldShowErrorToast() {

                        return true;
                    }
                });
    }

    /**
     * The listener is optional; the keyboard is hidden before dismissing so it does not stay up
     * over the host screen.
     */
    private void onCommentSuccess() {
        if (commentSentListener != null) {
            commentSentListener.onCommentSent();
        }

        KeyboardUtils.hideKeyboard(getActivity(), mEtComment);
        dismiss();
    }

    private SendCommentReq buildRequest() {
        SendCommentReq req = new SendCommentReq();

        // The same video id fills both item_id and object_id.
        req.setItem_id(videoId);
        req.setObject_id(videoId);

        req.setType(type);

        // The text is sent as typed, without trimming; checkInput rejects only zero length, so a
        // string of spaces passes.
        req.setText(mEtComment.getText().toString());

        // reply_id stays unset for top-level comments.
        if (replyId != -1) {
            req.setReply_id(replyId);
        }

        return req;
    }


    private boolean checkInput() {
        if (TextUtils.isEmpty(mEtComment.getText().toString())) {
            ToastUtils.showToastCompat("请输入内容");

            return false;
        }

        return true;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * Holds a single listener that each setCommentSentListener call replaces; while it is null, no
     * callback runs.
     */
    private CommentSentListener commentSentListener;

    public void setCommentSentListener(CommentSentListener listener) {
        commentSentListener = listener;
    }

    /**
     * 评论信息发送监听
     */
    public interface CommentSentListener {
        void onCommentSent();
    }
}
