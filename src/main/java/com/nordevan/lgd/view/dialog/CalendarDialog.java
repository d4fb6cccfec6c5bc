/*
 * Presents a DateSelector from calendar_dialog_layout as an AnimatedPopup that slides in and out
 * with the top_view animations, offset by margins taken from the builder. Builder collects the
 * context, an optional initial date and the margins, and build passes them to the private
 * constructor, which assembles the view tree and popup in one pass. Picking a date records it,
 * dismisses the popup and then notifies the registered listener. setSelectedDate lets callers move
 * the selector between showings.
 */
package com.nordevan.lgd.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.nordevan.lgd.view.dateselection.DateSelector;
import com.nordevan.lgd.view.dialog.base.AnimatedPopup;

import java.util.Date;

public class CalendarDialog {
    private AnimatedPopup dialog;
    private View contentView;
    private Date selectedDate;
    private OnDateSelectedListener listener;
    private DateSelector dateSelector;
    /**
     * Holds left, top, right and bottom, in the order Builder.setMargins fills them; all zero
     * unless set.
     */
    private int[] margins;

    private CalendarDialog(Builder builder) {
        Context context = builder.context;
        margins = builder.margins;
        contentView = builder.view;
        // With no supplied view, an empty View still fills the slot, so the popup always has a
        // click view.
        if (contentView == null) {
            contentView = new View(context);
        }
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.calendar_dialog_layout, null);

        // Index 0 puts it beneath the layout's own children, stretched over the whole root.
        rootView.addView(contentView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dateSelector = (DateSelector) rootView.findViewById(R.id.date_selector);
        dateSelector.setOnDateSelectedListener(new DateSelector.OnDateSelectedListener() {
            @Override
            public void dateSelected(Date date, boolean reedits) {
                // A null date keeps the previous selection, so the listener gets the last known
                // date instead of null; for example, with an initial date set and the selector
                // reporting null, the listener receives that initial date.
                if (date != null) {
                    selectedDate = date;
                }
                CalendarDialog.this.dismiss();
                if (listener != null) {
                    listener.onDateSelected(selectedDate, reedits);
                }
            }
        });
        if (builder.initialDate != null) {
            dateSelector.setCurrentDate(builder.initialDate);
            selectedDate = builder.initialDate;
        } else {
            selectedDate = new Date();
        }

        dialog = new AnimatedPopup.Builder(context)
                .setContentView(rootView)
                .setClickView(contentView)
                .setMaskView(rootView.findViewById(R.id.calendar_content))
                .setEnterAnimation(AnimationUtils.loadAnimation(context, R.anim.top_view_in))
                .setExitAnimation(AnimationUtils.loadAnimation(context, R.anim.top_view_out))
                .setMargins(margins[0], margins[1], margins[2], margins[3])
                .build();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Updates both the stored date and the selector, so a later pick that reports null falls back
     * to this date.
     */
    public void setSelectedDate(Date date) {
        selectedDate = date;
        dateSelector.setCurrentDate(date);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(@Nullable Date date, boolean reedits);
    }

    /**
     * Keeps the given Activity as the context for inflating the layout and loading the animations.
     */
    public final static class Builder {
        private Context context;
        private View view;
        private Date initialDate;
        private int[] margins = new int[4];

        public Builder(Activity activity) {
            context = activity;
        }

        public Builder setInitialDate(Date date) {
            this.initialDate = date;
            return this;
        }

        /**
         * Each call overwrites all four margins, and the dialog reads them back in this same
         * order.
         */
        public Builder setMargins(int left, int top, int right, int bottom) {
            margins[0] = left;
            margins[1] = top;
            margins[2] = right;
            margins[3] = bottom;
            return this;
        }

        public CalendarDialog build() {
            return new CalendarDialog(this);
        }
    }
}
