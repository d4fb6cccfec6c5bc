/*
 * Shows the expiry message with a renew button and a cancel button. The static flag shown is set
 * in showDialog just before show and cleared in onDismiss. Because it is static, it is shared by
 * every instance in the process. Either button closes the dialog, which clears the flag again.
 */
package com.nordevan.lgd.biz.flash.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.biz.R;

/**
 * Tells the user the VIP membership has run out and offers the renewal page. shown stays true while
 * one is on screen, so a second call does not stack another.
 */
public class VipExpiredDialog extends AppCompatDialogFragment {

    public static boolean shown;

    public static VipExpiredDialog newInstance() {
        return new VipExpiredDialog();
    }

    public void showDialog(FragmentManager fragmentManager) {
        // Set before show(), so any check made while the fragment is still being added already
        // sees true.
        shown = true;
        show(fragmentManager, getClass().getSimpleName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.start_vip_expired)
                .setPositiveButton(R.string.start_vip_renew, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the /app/WebActivity route with the address from
                        // GlobalUrl.getRenewUrl(), read at the moment of the click.
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("url", GlobalUrl.getRenewUrl())
                                .navigation();
                    }
                })
                .setNegativeButton(R.string.start_cancel, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared on every dismissal, whether from renew, cancel or back.
        shown = false;
        super.onDismiss(dialog);
    }
}
