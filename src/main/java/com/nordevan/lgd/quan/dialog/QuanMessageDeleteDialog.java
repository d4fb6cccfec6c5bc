/*
 * Fixed-text prompt asking to confirm deleting the chat history with a friend. It reuses the base
 * dialog and overrides its three strings after the base onCreate.
 */
package com.nordevan.lgd.quan.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class QuanMessageDeleteDialog extends QuanConfirmDialog {

    public static QuanMessageDeleteDialog newInstance(ConfirmClickListener clickListener) {
        QuanMessageDeleteDialog dialog = new QuanMessageDeleteDialog();
        dialog.setArguments(new Bundle());
        dialog.setOnClickListener(clickListener);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the null values the base read from the empty argument bundle.
        content = "确认删除与该好友的聊天记录？";
        cancelText = "取消";
        confirmText = "删除";
    }
}
