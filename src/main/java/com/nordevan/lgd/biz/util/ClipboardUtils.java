/*
 * Copies text to the system clipboard through the application context, adding a newline and a
 * fixed attribution line. It then shows a toast confirming the copy.
 */
package com.nordevan.lgd.biz.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.ToastUtil;

/**
 * Clipboard utilities for copy operations.
 *
 */
public class ClipboardUtils {

    /**
     * Copy text to clipboard with attribution suffix.
     */
    public static void copyToClipboard(String text) {
        Context context = AppContext.getInstance().getApplication();
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        sb.append("\n");
        sb.append("(来自示例App)");
        // "label" is only the clip's description. The pasted content is just the built string.
        ClipData clip = ClipData.newPlainText("label", sb.toString());
        clipboardManager.setPrimaryClip(clip);
        ToastUtil.show("已复制");
    }
}
