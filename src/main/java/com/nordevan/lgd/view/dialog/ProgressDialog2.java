/*
 * Centred dialog around a round progress bar scaled 0 to 100; a fresh show resets it to zero, and
 * setProgress may be called before any show.
 */
package com.nordevan.lgd.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

public class ProgressDialog2 extends BaseCenterDialog {
    private RoundProgressBar progressBar;

    public ProgressDialog2(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.progress_dialog_layout;
    }

    @Override
    public void initView() {
        progressBar = (RoundProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(100);
    }

    @Override
    public void show() {
        // progressBar is null until initView runs, and a dialog that is already showing keeps its
        // progress when show() is called again.
        if (!isShowing() && progressBar != null) {
            progressBar.setProgress(0);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    public void setProgress(int progress) {
        // Falls back to the base show(), skipping the zero reset, and relies on it to assign
        // progressBar before the next line uses it.
        if (progressBar == null) {
            super.show();
        }
        progressBar.setProgress(progress);
    }
}
