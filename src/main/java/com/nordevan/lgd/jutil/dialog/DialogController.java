/*
 * Links a CustomDialog, its window and the ViewHolder for its content, and routes text and click
 * settings to that holder. Params collects the builder's settings. Its apply() picks the content,
 * installs it on the dialog and stores the holder on the controller. It then applies texts, click
 * listeners, gravity, animation and size. setText and setOnClickListener need the holder, which
 * apply sets before it calls them.
 */
package com.nordevan.lgd.jutil.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

class DialogController {
    /**
     * Stays null until setHolder runs, so setText or setOnClickListener called earlier would fail.
     */
    private ViewHolder holder;

    private CustomDialog dialog;
    private Window window;

    public DialogController(CustomDialog dialog, Window window) {
        this.dialog = dialog;
        this.window = window;
    }

    public void setHolder(ViewHolder holder) {
        this.holder = holder;
    }

    public void setText(int viewId, CharSequence text) {
        holder.setText(viewId, text);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        holder.setOnClickListener(viewId, listener);
    }

    public CustomDialog getDialog() {
        return dialog;
    }

    public Window getWindow() {
        return window;
    }

    public static class Params {
        public Context context;
        public int layoutRes;
        public View contentView;
        /**
         * Keyed by view id; apply writes each entry into the matching TextView.
         */
        public SparseArray<CharSequence> texts = new SparseArray<>();
        public SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();
        /**
         * Defaults are wrap-content size, centered gravity, no custom animation and a cancelable
         * dialog.
         */
        public int width = WindowManager.LayoutParams.WRAP_CONTENT;
        public int gravity = Gravity.CENTER;
        /**
         * Zero means the theme's window animation is left unchanged.
         */
        public int animRes = 0;
        public int theme;
        public int height = WindowManager.LayoutParams.WRAP_CONTENT;
        public boolean cancelable = true;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnKeyListener onKeyListener;

        public Params(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public void apply(DialogController dialog) {
            ViewHolder holder = null;
            if (this.layoutRes != 0) {
                holder = new ViewHolder(this.context, this.layoutRes);
            }

            // Checked after layoutRes, so when both are set, the supplied view wins.
            if (this.contentView != null) {
                holder = new ViewHolder();
                holder.setRootView(contentView);
            }

            if (holder == null) {
                // Thrown when neither a layout id nor a view was provided.
                throw new IllegalArgumentException("请设置布局setContentView()");
            }

            // The content is installed and the holder stored before the loops below, which look up
            // views through that holder.
            dialog.getDialog().setContentView(holder.getRootView());
            dialog.setHolder(holder);

            //输入文本
            int textArrSize = texts.size();
            // Ids missing from the layout are skipped, because ViewHolder ignores views it cannot
            // find.
            for (int i = 0; i < textArrSize; i++) {
                dialog.setText(texts.keyAt(i), texts.valueAt(i));
            }

            //输入点击
            int clickArrSize = clickListeners.size();
            for (int i = 0; i < clickArrSize; i++) {
                dialog.setOnClickListener(clickListeners.keyAt(i), clickListeners.valueAt(i));
            }

            //配置自定义的效果
            Window window = dialog.getWindow();
            window.setGravity(gravity);
            if (animRes != 0) {
                window.setWindowAnimations(animRes);
            }

            //设置宽高
            WindowManager.LayoutParams params = window.getAttributes();
            // The changed attributes take effect only once they are written back through
            // setAttributes.
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
    }
}
