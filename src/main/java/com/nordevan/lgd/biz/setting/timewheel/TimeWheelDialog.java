/*
 * Bottom popup with date, hour and minute wheels, wrapped in an AnimatedPopup that slides in and
 * out. The hour and minute wheels get zero-padded labels 00–23 and 00–59, while the date wheel
 * gets no items here. Each wheel's selection updates its own field and then reports all three
 * current values to the listener, so every callback carries the latest choice on one wheel and the
 * last known values of the other two. Tapping the dark backdrop dismisses the popup, and each
 * dismissal is passed on to an optional dismiss listener.
 */
package com.nordevan.lgd.biz.setting.timewheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.dialog.DateWheelDialog;
import com.nordevan.lgd.view.dialog.base.AnimatedPopup;
import com.nordevan.lgd.view.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

public class TimeWheelDialog {

    private AnimatedPopup dialog;

    /**
     * Position on the date wheel, not a date value; it stays 0 until that wheel reports a
     * selection.
     */
    private int selectedDate;

    private List<String> hours;

    private List<String> minutes;

    /**
     * The hour read from the selected label, which equals its wheel position because position i
     * holds hour i.
     */
    private int selectedHour;

    private int selectedMinute;

    /**
     * Reuses DateWheelDialog's listener type, so callbacks arrive as (date position, hour,
     * minute).
     */
    private DateWheelDialog.OnDateSelectedListener selectListener;

    private DismissListener dismissListener;

    private LoopView dateWheel;

    private LoopView hourWheel;

    private LoopView minuteWheel;

    public TimeWheelDialog(Context context) {
        ViewGroup content = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.biz_time_wheel_dialog, null);
        // The layout must contain these dialog-module ids; a missing id gives null here and a
        // NullPointerException when a listener is attached.
        View darkView = content.findViewById(com.nordevan.lgd.view.dialog.R.id.date_wheel_dialog_dark_view);
        darkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog = new AnimatedPopup.Builder(context)
                .setContentView(content)
                .setClickView(darkView)
                .setMaskView(content.findViewById(com.nordevan.lgd.view.dialog.R.id.date_wheel_dialog_content))
                .setEnterAnimation(AnimationUtils.loadAnimation(context, com.nordevan.lgd.view.dialog.R.anim.bottom_popup_in))
                .setExitAnimation(AnimationUtils.loadAnimation(context, com.nordevan.lgd.view.dialog.R.anim.bottom_popup_out))
                .build();
        // Dismissals from any source, backdrop or dismiss(), reach the optional listener through
        // this hook.
        dialog.setOnDismissListener(new AnimatedPopup.DismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        dateWheel = content.findViewById(com.nordevan.lgd.view.dialog.R.id.date_wheel);
        hourWheel = content.findViewById(com.nordevan.lgd.view.dialog.R.id.hour_wheel);
        minuteWheel = content.findViewById(com.nordevan.lgd.view.dialog.R.id.minute_wheel);
        hours = new ArrayList<>();
        minutes = new ArrayList<>();

        dateWheel.setListener(new LoopView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                selectedDate = position;
                if (selectListener != null) {
                    selectListener.onDateSelected(selectedDate, selectedHour, selectedMinute);
                }
            }
        });
        hourWheel.setListener(new LoopView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // The label is parsed back to a number, so "07" becomes 7.
                selectedHour = Integer.parseInt(hours.get(position));
                if (selectListener != null) {
                    selectListener.onDateSelected(selectedDate, selectedHour, selectedMinute);
                }
            }
        });
        minuteWheel.setListener(new LoopView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                selectedMinute = Integer.parseInt(minutes.get(position));
                if (selectListener != null) {
                    selectListener.onDateSelected(selectedDate, selectedHour, selectedMinute);
                }
            }
        });

        // Single digits are padded so each label is two characters, e.g. 5 becomes "05".
        for (int h = 0; h < 24; h++) {
            String str = String.valueOf(h);
            if (h < 10) {
                str = "0" + str;
            }
            hours.add(str);
        }
        for (int m = 0; m < 60; m++) {
            String str = String.valueOf(m);
            if (m < 10) {
                str = "0" + str;
            }
            minutes.add(str);
        }
        dateWheel.setLineSpacingMultiplier(2.1f);
        // The date wheel stops at its ends, while the hour and minute wheels keep LoopView's
        // default looping.
        dateWheel.setLoop(false);
        hourWheel.setLineSpacingMultiplier(2.1f);
        minuteWheel.setLineSpacingMultiplier(2.1f);
        hourWheel.setItems(hours);
        minuteWheel.setItems(minutes);
    }

    /**
     * The hour is used directly as the wheel position, which works only for values 0–23 given the
     * labels built above.
     */
    public void setHour(int hour) {
        this.selectedHour = hour;
        hourWheel.setCurrentPosition(hour);
    }

    /**
     * Same as setHour: minute m sits at position m, so values must be 0–59.
     */
    public void setMinute(int minute) {
        this.selectedMinute = minute;
        minuteWheel.setCurrentPosition(minute);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * The listener is read at each selection, so setting it after show() still takes effect.
     */
    public void setOnDateSelectedListener(DateWheelDialog.OnDateSelectedListener listener) {
        this.selectListener = listener;
    }

    public void setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public interface DismissListener {
        void onDismiss();
    }

}
