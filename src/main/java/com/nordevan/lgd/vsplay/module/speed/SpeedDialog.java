/*
 * Builds the speed sheet from SPEEDS, one row per speed, and marks the row equal to the speed
 * passed to newInstance. Rows and the cancel button sit in a BaseBottomDialog. Tapping a row calls
 * select: the speed is saved to VideoSpeedSettings, the parent fragment is told if it implements
 * the listener, otherwise the activity if it does, and then the dialog closes. Cancel only closes
 * it.
 */
package com.nordevan.lgd.vsplay.module.speed;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordevan.lgd.vsplay.R;
import com.nordevan.lgd.vsplay.base.BaseBottomDialog;
import com.nordevan.lgd.vsplay.cache.VideoSpeedSettings;

/**
 * The playback speed choice under a short video: one row a speed, the current one marked. A choice
 * is kept in VideoSpeedSettings and handed to the fragment (or activity) that showed the dialog.
 */
public class SpeedDialog extends DialogFragment {

    /**
     * The host implements this; a parent fragment is asked before the activity, so it wins when
     * both implement it.
     */
    public interface OnSpeedSelectedListener {
        void onSpeedSelected(float speed);
    }

    /**
     * Array order is row order from top to bottom. A current speed not in this array, for example
     * 1.1f, marks no row, since rows match by exact float equality.
     */
    static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    /**
     * The speed is kept in the arguments under "speed", so onCreateView can read it back.
     */
    public static SpeedDialog newInstance(float speed) {
        SpeedDialog dialog = new SpeedDialog();
        Bundle args = new Bundle();
        args.putFloat("speed", speed);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new BaseBottomDialog(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vsplay_dialog_speed, container, false);
        LinearLayout list = view.findViewById(R.id.ll_speed);
        // With no arguments, or no "speed" key, 1.0 is current, so the 1.0X row is marked.
        float current = getArguments() != null ? getArguments().getFloat("speed", 1.0f) : 1.0f;
        for (final float speed : SPEEDS) {
            TextView row = (TextView) inflater.inflate(R.layout.vsplay_item_speed, list, false);
            // The label is the float's own string form: 0.75f gives "0.75X" and 2.0f gives "2.0X",
            // not "2X".
            row.setText(speed + "X");
            row.setGravity(Gravity.CENTER);
            // Exact == works when the current speed came from this same array; a value computed
            // another way may match no row.
            row.setSelected(speed == current);
            row.setTextColor(speed == current ? Color.parseColor("#FF8A00") : Color.WHITE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(speed);
                }
            });
            list.addView(row);
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * The speed is saved before any listener runs, so a host reading VideoSpeedSettings in its
     * callback already sees the new value.
     */
    void select(float speed) {
        VideoSpeedSettings.setSpeed(speed);
        Fragment parent = getParentFragment();
        if (parent instanceof OnSpeedSelectedListener) {
            ((OnSpeedSelectedListener) parent).onSpeedSelected(speed);
        } else if (getActivity() instanceof OnSpeedSelectedListener) {
            ((OnSpeedSelectedListener) getActivity()).onSpeedSelected(speed);
        }
        // The dialog closes only after the speed is saved and the host is told.
        dismiss();
    }
}
