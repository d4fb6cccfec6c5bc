/*
 * Shows a DatePicker inside an AlertDialog and hands back the chosen day. The picker starts on the
 * day passed to newInstance, carried in the fragment arguments. The caller sets both listeners on
 * the instance before showing it. OK reports the picked day as the start of that day in
 * milliseconds, Reset calls onReset, and Cancel only closes. The listeners live only in fields,
 * not in the arguments.
 */
package com.nordevan.lgd.biz.flash.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.widget.DatePicker;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.support.util.DateUtils;

import java.util.Calendar;

/**
 * Picks the day whose flash news the list shows: today or an earlier day. Reset goes back to the
 * latest news.
 */
public class DateSelectDialog extends AppCompatDialogFragment {

    private static final String KEY_DATE = "date";

    private OnDateSelectedCallback onDateSelectedCallback;
    private OnResetListener onResetListener;

    /** selected: the day to start on, in milliseconds; null for today. */
    public static DateSelectDialog newInstance(Long selected) {
        DateSelectDialog dialog = new DateSelectDialog();
        Bundle args = new Bundle();
        // Leaving the key out, rather than storing a marker value, is how onCreateDialog knows to
        // start on today.
        if (selected != null) {
            args.putLong(KEY_DATE, selected);
        }
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnDateSelectedCallback(OnDateSelectedCallback onDateSelectedCallback) {
        this.onDateSelectedCallback = onDateSelectedCallback;
    }

    public void setOnResetListener(OnResetListener onResetListener) {
        this.onResetListener = onResetListener;
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, getClass().getSimpleName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The start day's year, month and day are read in DateUtils.GMT8. The OK handler builds
        // its result with Calendar.getInstance() in the device's default zone.
        Calendar calendar = Calendar.getInstance(DateUtils.GMT8);
        if (getArguments() != null && getArguments().containsKey(KEY_DATE)) {
            calendar.setTimeInMillis(getArguments().getLong(KEY_DATE));
        }
        final DatePicker picker = new DatePicker(getActivity());
        // Caps the picker at the current moment, so no day after today can be chosen.
        picker.setMaxDate(System.currentTimeMillis());
        // No change listener is needed: the OK handler reads the picker's fields only when
        // pressed.
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.flash_date_select_title)
                .setView(picker)
                .setPositiveButton(R.string.flash_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a callback, OK just closes the dialog.
                        if (onDateSelectedCallback != null) {
                            Calendar picked = Calendar.getInstance();
                            // clear() zeroes every field, hours and milliseconds included. The
                            // result is therefore 00:00:00.000 of the picked day. For example,
                            // picking the 3rd gives the millis at the start of the 3rd, not the
                            // current time on that day. Month is zero-based in both DatePicker and
                            // Calendar, so it passes straight through.
                            picked.clear();
                            picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                            onDateSelectedCallback.onDateSelected(picked.getTimeInMillis());
                        }
                    }
                })
                .setNeutralButton(R.string.flash_date_reset, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onResetListener != null) {
                            onResetListener.onReset();
                        }
                    }
                })
                .setNegativeButton(R.string.flash_cancel, null)
                .create();
    }

    public interface OnDateSelectedCallback {
        void onDateSelected(long dateInMills);
    }

    public interface OnResetListener {
        void onReset();
    }
}
