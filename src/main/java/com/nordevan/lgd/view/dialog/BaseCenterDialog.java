/*
 * Base for non-cancelable dialogs styled with R.style.LoadingDialog whose window wraps its
 * content. onCreate inflates the subclass layout, sizes the window and stores the decor view, and
 * only then calls initView, so subclasses can look up their views there.
 */
package com.nordevan.lgd.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public abstract class BaseCenterDialog extends Dialog {
    /**
     * Null until onCreate has run setupWindow; subclasses read it to post work back to the UI
     * thread.
     */
    View decorView;

    BaseCenterDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
    }

    private void setupWindow() {
        setContentView(getLayoutId());
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        decorView = getWindow().getDecorView();

        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();
}
