/*
 * Fixed-text prompt about blacklisting a user. It reuses the base dialog's layout, lifecycle and
 * listener handling, and only replaces the three strings once the base onCreate has read its
 * arguments.
 */
package com.nordevan.lgd.quan.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class QuanBlacklistDialog extends QuanConfirmDialog {

    public static QuanBlacklistDialog newInstance(ConfirmClickListener clickListener) {
        QuanBlacklistDialog dialog = new QuanBlacklistDialog();
        dialog.setArguments(new Bundle());
        dialog.setOnClickListener(clickListener);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so these strings replace the nulls read from the empty
        // argument bundle.
        content = "加入黑名单后，您将不再收到对方消息或好友请求";
        cancelText = "取消";
        confirmText = "确定";
    }
}
