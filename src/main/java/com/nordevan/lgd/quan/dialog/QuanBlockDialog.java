/*
 * Fixed-text prompt about blocking a user. It reuses the base dialog's layout, lifecycle and
 * listener handling, and only overrides the three strings after the base onCreate.
 */
package com.nordevan.lgd.quan.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class QuanBlockDialog extends QuanConfirmDialog {

    public static QuanBlockDialog newInstance(ConfirmClickListener clickListener) {
        QuanBlockDialog dialog = new QuanBlockDialog();
        dialog.setArguments(new Bundle());
        dialog.setOnClickListener(clickListener);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so these strings overwrite the nulls the base read from the
        // empty argument bundle.
        content = "屏蔽该用户后，您将不再看到该用户发布的任何信息";
        cancelText = "取消";
        confirmText = "确定";
    }
}
