/*
 * Delete-friend prompt that puts a nickname, passed through the arguments, into its message, and
 * labels the confirm button with the delete text.
 */
package com.nordevan.lgd.quan.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class QuanFriendDeleteDialog extends QuanConfirmDialog {

    private String nickname;

    public static QuanFriendDeleteDialog newInstance(String nickname,
                                                     ConfirmClickListener clickListener) {
        QuanFriendDeleteDialog dialog = new QuanFriendDeleteDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        bundle.putString("nick", nickname);
        dialog.setOnClickListener(clickListener);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments nickname stays null.
        if (getArguments() != null)
            nickname = getArguments().getString("nick");
        // For example, nickname abc yields the prompt with abc between the quotes; a null nickname
        // is formatted as the text null.
        content = String.format("确认将好友“%s”删除？", nickname);
        cancelText = "取消";
        confirmText = "删除";
    }
}
