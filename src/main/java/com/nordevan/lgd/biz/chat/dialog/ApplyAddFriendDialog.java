/*
 * Asks for a note to send with a friend request and sends it to the target user as a chat text
 * message. The target id travels in the fragment arguments and is read in onCreate. onViewCreated
 * fills in the base dialog's title, custom content and buttons. onPositiveClick sends the text and
 * runs the base positive-click handling only after the request succeeds.
 */
package com.nordevan.lgd.biz.chat.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.KeyboardUtils;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.chat.ChatApi;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.dialog.AppAlertDialog;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class ApplyAddFriendDialog extends AppAlertDialog {

    /**
     * Passing targetUserId through setArguments lets Android restore it when the fragment is
     * recreated, which a plain field would not.
     */
    public static ApplyAddFriendDialog newInstance(String targetUserId) {
        ApplyAddFriendDialog applyAddFriendDialog = new ApplyAddFriendDialog();
        Bundle bundle = new Bundle();
        bundle.putString("targetUserId", targetUserId);
        applyAddFriendDialog.setArguments(bundle);
        return applyAddFriendDialog;
    }

    /**
     * Fragments need a public no-argument constructor for recreation. Callers should use
     * newInstance so the arguments are set.
     */
    @Deprecated
    public ApplyAddFriendDialog() {

    }

    private String targetUserId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, targetUserId stays null and is passed to sendTextMessage as null.
        if (getArguments() != null) {
            targetUserId = getArguments().getString("targetUserId");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView.setTextColor(SkinUtils.getColor(R.color.base_text_color_dark));
        titleView.setText("申请添加好友");
        titleView.setVisibility(View.VISIBLE);

        // Inflated with attachToRoot false and then added by hand, so the layout params come from
        // customViewContainer.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_content_add_friend, customViewContainer, false);
        customViewContainer.addView(contentView);
        customViewContainer.setVisibility(View.VISIBLE);

        positiveView.setText("确定");
        negativeView.setText("取消");

        EditText editText = (EditText) customViewContainer.findViewById(R.id.et_content);
        if (editText != null) {
            // The 100 ms delay asks for the soft keyboard after the view has gone through the
            // message queue, not while the dialog is still being set up.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftInput(editText);
                }
            }, 100);
        }
    }

    @Override
    public void onPositiveClick(View view) {
        EditText editText = (EditText) customViewContainer.findViewById(R.id.et_content);
        if (editText != null) {
            String contentStr = editText.getText().toString();
            // The text is sent as typed, even when empty. bindUntilEvent disposes the request when
            // the fragment is destroyed, so no callback runs on a destroyed dialog.
            new ChatApi().sendTextMessage(targetUserId, contentStr)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .compose(HttpTransformers.applySchedulers())
                    .subscribe(new DialogHttpObserver<Object>() {
                        @Override
                        protected void onSuccess(@Nullable Object data) throws Exception {
                            // Runs only on success, so the dialog's base positive handling is
                            // skipped when sending fails.
                            ApplyAddFriendDialog.super.onPositiveClick(view);
                        }

                        @Override
                        protected Context getContext() {
                            return ApplyAddFriendDialog.this.getActivity();
                        }

                        @Override
                        protected void onFailure(Throwable e, String msg) {
                            // On failure the base handling runs and the message is shown as a
                            // toast. The dialog's positive handling does not run, so the dialog
                            // stays as it is.
                            super.onFailure(e, msg);
                            ToastUtil.show(msg);
                        }
                    });
        }
    }

}
