/*
 * Builds a themed Dialog from settings that the Builder collects into a DialogController.Params.
 * Each CustomDialog owns a DialogController bound to its own window. create() builds the dialog
 * with the chosen theme and lets Params fill that controller with content, listeners, gravity and
 * size. It then applies the cancel behaviour and listeners.
 */
package com.nordevan.lgd.jutil.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.nordevan.lgd.jutil.R;

public class CustomDialog extends Dialog {
    private DialogController controller;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The controller captures this dialog's window right after super, so Params.apply can
        // configure it later.
        controller = new DialogController(this, getWindow());
    }

    /**
     * 传入Activity 避免调用Dialog.show()出现异常
     * 不要传入 非activity的context
     */
    public static class Builder {
        private final DialogController.Params params;

        public Builder(Context context) {
            // Falls back to the library's jutil_dialog theme.
            this(context, R.style.jutil_dialog);
        }

        public Builder(Context context, int themeId) {
            params = new DialogController.Params(context, themeId);
        }

        public Builder setContentView(int layoutResId) {
            // Clearing the content view matters because Params.apply lets a set contentView
            // override the layout.
            params.contentView = null;
            params.layoutRes = layoutResId;
            return this;
        }

        /**
         * 设置按钮
         */
        public Builder setOnClickListener(int viewId, View.OnClickListener listener) {
            // Listeners are keyed by view id, so a second call with the same id replaces the
            // first.
            params.clickListeners.put(viewId, listener);
            return this;
        }

        /**
         * Sets the dialog width to the screen width minus widthDp on each side. For example,
         * density 2 and widthDp 16 give 32.5 px, so a 1080 px screen yields (int)(1080 - 65) =
         * 1015.
         */
        public Builder setWidthDp(int widthDp) {
            float scale = Resources.getSystem().getDisplayMetrics().density;

            float widthPx = widthDp * scale + 0.5f;

            int width = Resources.getSystem().getDisplayMetrics().widthPixels;

            params.width = (int)(width - widthPx * 2);

            return this;
        }

        public CustomDialog create() {
            //使用自定义的主题
            CustomDialog dialog = new CustomDialog(params.context, params.theme);
            params.apply(dialog.controller);
            dialog.setCancelable(params.cancelable);
            // Touching outside the dialog cancels it only when the dialog is cancelable.
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(params.onCancelListener);
            dialog.setOnDismissListener(params.onDismissListener);
            // The key listener is set only when one was given, while the cancel and dismiss
            // listeners are set even when they are null.
            if (params.onKeyListener != null) {
                dialog.setOnKeyListener(params.onKeyListener);
            }
            return dialog;
        }
    }
}
