/*
 * Keeps the last progress value in a field, so updateProgress may be called before the view
 * exists. onCreateView then starts the bar at that value, and later calls go straight to the bar.
 * The setters must be called before showDialog. cancelOnTouchOutside is applied in
 * onActivityCreated, because getDialog() is available by then.
 */
package com.nordevan.lgd.biz.flash.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.dialog.RoundProgressBar;

/**
 * A round progress (0 to 100) shown while a video downloads. Closing it, by a tap outside when
 * that is allowed, tells the dismiss listener, which stops the download.
 */
public class ProgressDialog extends AppCompatDialogFragment {

    /**
     * Defaults to false, so an outside tap does not close the dialog unless this is set.
     */
    private boolean cancelOnTouchOutside;
    private DialogInterface.OnDismissListener onDismissListener;
    private RoundProgressBar progressBar;
    private int progress;

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progress_dialog_layout, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        // With a maximum of 100, updateProgress takes a percentage. For example, 45 fills 45 of
        // 100.
        progressBar.setMax(100);
        progressBar.setProgress(progress);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is null when the fragment is not shown as a dialog, so the setting is
        // skipped then.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
        }
    }

    /** Percent done, 0 to 100. */
    public void updateProgress(int progress) {
        this.progress = progress;
        // Before onCreateView the bar is null. The value is only stored here and is applied when
        // the view is made.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment's own dismiss handling runs first, then the listener.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
