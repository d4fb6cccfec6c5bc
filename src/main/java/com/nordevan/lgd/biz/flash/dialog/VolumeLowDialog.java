package com.nordevan.lgd.biz.flash.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;

import com.nordevan.lgd.biz.R;

/**
 * Tells the user that the media volume is too low to hear the flash read-out.
 */
public class VolumeLowDialog extends AppCompatDialogFragment {

    public static VolumeLowDialog newInstance() {
        return new VolumeLowDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.flash_volume_low)
                .setPositiveButton(R.string.flash_ok, null)
                .create();
    }
}
