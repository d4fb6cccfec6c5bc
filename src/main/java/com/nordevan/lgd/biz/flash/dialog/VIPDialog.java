package com.nordevan.lgd.biz.flash.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;

import com.nordevan.lgd.biz.R;

/**
 * Tells a member whose level lacks it that picking a day of flash news needs the full VIP.
 */
public class VIPDialog extends AppCompatDialogFragment {

    public static VIPDialog newInstance() {
        return new VIPDialog();
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, getClass().getSimpleName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.flash_vip_date_filter)
                .setPositiveButton(R.string.flash_ok, null)
                .create();
    }
}
