package com.nordevan.lgd.biz.vip.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.support.util.VipManager;

/**
 * Asks a VIP member whose notifications are off to turn them on, so VIP pushes arrive. It is asked
 * once a day at most; "go" opens the app's notification settings.
 */
public class VipOpenNotificationDialog extends AppCompatDialogFragment {

    private static final String KEY_LAST_SHOWN = "vip_open_notification_day";

    public static VipOpenNotificationDialog newInstance() {
        return new VipOpenNotificationDialog();
    }

    /**
     * Shows the dialog only to a VIP member, and only when it was not shown today.
     */
    public void showIfAllowed(FragmentManager fragmentManager) {
        long today = System.currentTimeMillis() / (24L * 60 * 60 * 1000);
        if (!VipManager.isVip() || SpHelper.getInstance().getLong(KEY_LAST_SHOWN, -1L) == today) {
            return;
        }
        SpHelper.getInstance().putLong(KEY_LAST_SHOWN, today);
        show(fragmentManager, getClass().getSimpleName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.start_open_notification)
                .setPositiveButton(R.string.start_open_notification_go, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.start_cancel, null)
                .create();
    }
}
