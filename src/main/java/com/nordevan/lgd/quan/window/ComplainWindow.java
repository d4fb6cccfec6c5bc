/*
 * Wraps a non-cancelable AlertDialog built around the complain layout. Callers attach button
 * handlers by resource id through setButtonClickListener, then call show and dismiss. The
 * constructor inflates the view that every later lookup searches, so it must run first.
 */
package com.nordevan.lgd.quan.window;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.nordevan.lgd.quan.R;

public class ComplainWindow {

    private AlertDialog dialog;
    private View contentView;

    public ComplainWindow(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.quan_dialog_complain, null);
        // setCancelable(false) means neither the back key nor an outside tap closes the dialog;
        // only dismiss() does.
        dialog = new AlertDialog.Builder(context, R.style.quan_complain_dialog).setView
                (contentView).setCancelable(false).create();
        ButterKnife.bind(this, contentView);
    }

    public void setButtonClickListener(int resId, View.OnClickListener listener) {
        // findViewById returns null for an id that is not in the complain layout, so such an id
        // throws NullPointerException here.
        contentView.findViewById(resId).setOnClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

}
