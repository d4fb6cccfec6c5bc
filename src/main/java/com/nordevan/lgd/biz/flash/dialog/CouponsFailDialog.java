/*
 * Shows a one-button message dialog built from the "content" argument and keeps a class-wide flag
 * that tells whether one is on screen. Both show overloads set the flag after the superclass call
 * returns, and onDismiss clears it. Callers can therefore read CouponsFailDialog.isShowing before
 * opening another.
 */
package com.nordevan.lgd.biz.flash.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.remark.RemarkDialog;

public class CouponsFailDialog extends RemarkDialog {

    /**
     * Static, so a single flag covers all instances. If two are shown at once, the first dismissal
     * already resets it to false.
     */
    public static boolean isShowing;


    public static CouponsFailDialog newInstance(String content) {
        CouponsFailDialog dialog = new CouponsFailDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content",content);
        dialog.setArguments(bundle);
        return dialog;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.dialog_coupons_fail;
    }

    @Override
    protected void bindContent() {
        // The argument is read under the key "content", matching newInstance.
        String title = getArguments().getString("content");
        ((TextView) contentView.findViewById(R.id.tv_content)).setText(title);
        contentView.findViewById(R.id.av_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponsFailDialog.this.dismiss();
            }
        });

    }

    @Override
    protected String getDialogTag() {
        return "KickoutDialog";
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on any dismissal, not only the OK button, so the flag does not stay true after the
        // dialog closes some other way.
        isShowing = false;
    }

    @Override
    public void show(FragmentManager fm) {
        super.show(fm);
        isShowing = true;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        isShowing = true;
    }
}
