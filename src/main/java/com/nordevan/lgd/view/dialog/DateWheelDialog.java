/*
 * Shows a slide-up popup with three wheels: a caller-supplied list of day labels, 24 hours and 60
 * minutes. Each wheel's selection updates one field and then passes all three fields to the
 * listener, so every callback carries the latest values of the other two wheels. The setters move
 * a wheel and its field together without calling the listener.
 */
package com.nordevan.lgd.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.nordevan.lgd.view.dialog.base.AnimatedPopup;
import com.nordevan.lgd.view.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

public class DateWheelDialog {
  private LoopView dateWheel;
  private LoopView hourWheel;
  private LoopView minuteWheel;
  private List<String> hours;
  private List<String> minutes;
  private AnimatedPopup dialog;
  private OnDateSelectedListener dateSelectedListener;
  /**
   * Index into the list given to setDateItems.
   */
  private int selectedDateIndex;
  /**
   * Hour and minute equal their wheel positions, since item i is the two-digit text of i.
   */
  private int selectedHour;
  private int selectedMinute;

  public DateWheelDialog(Context context) {
    ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.date_wheel_dialog_layout, null);
    View darkView = contentView.findViewById(R.id.date_wheel_dialog_dark_view);
    darkView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    dialog = new AnimatedPopup.Builder(context)
      .setContentView(contentView)
      .setClickView(darkView)
      .setMaskView(contentView.findViewById(R.id.date_wheel_dialog_content))
      .setEnterAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_popup_in))
      .setExitAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_popup_out))
      .build();
    dateWheel = (LoopView) contentView.findViewById(R.id.date_wheel);
    hourWheel = (LoopView) contentView.findViewById(R.id.hour_wheel);
    minuteWheel = (LoopView) contentView.findViewById(R.id.minute_wheel);

    // Zero-padded to two digits, e.g. 7 becomes 07, so the labels line up.
    hours = new ArrayList<>();
    minutes = new ArrayList<>();
    for (int i = 0; i < 24; i++) {
      String str = String.valueOf(i);
      if (i < 10) {
        str = "0" + str;
      }
      hours.add(str);
    }
    dateWheel.setListener(new LoopView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(int index) {
        selectedDateIndex = index;
        if (dateSelectedListener != null) {
          dateSelectedListener.onDateSelected(selectedDateIndex, selectedHour, selectedMinute);
        }
      }
    });
    hourWheel.setListener(new LoopView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(int index) {
        // Parses the padded label back, so position 7 gives hour 7.
        selectedHour = Integer.parseInt(hours.get(index));
        if (dateSelectedListener != null) {
          dateSelectedListener.onDateSelected(selectedDateIndex, selectedHour, selectedMinute);        }
      }
    });
    minuteWheel.setListener(new LoopView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(int index) {
        selectedMinute = Integer.parseInt(minutes.get(index));
        if (dateSelectedListener != null) {
          dateSelectedListener.onDateSelected(selectedDateIndex, selectedHour, selectedMinute);        }
      }
    });
    // Filled after the listeners are attached, which is fine because the list is only read when a
    // selection happens.
    for (int i = 0; i < 60; i++) {
      String str = String.valueOf(i);
      if (i < 10) {
        str = "0" + str;
      }
      minutes.add(str);
    }
    dateWheel.setLineSpacingMultiplier(2.1f);
    // Only the date wheel has looping turned off here.
    dateWheel.setLoop(false);
    hourWheel.setLineSpacingMultiplier(2.1f);
    minuteWheel.setLineSpacingMultiplier(2.1f);

    hourWheel.setItems(hours);
    minuteWheel.setItems(minutes);
  }

  public void setDateItems(List<String > items) {
    dateWheel.setItems(items);
  }

  /**
   * Moves the date wheel to this index of the date items without calling the listener.
   */
  public void setSelectedDateIndex(int selectedDateIndex) {
    this.selectedDateIndex = selectedDateIndex;
    dateWheel.setCurrentPosition(selectedDateIndex);
  }

  /**
   * Hour 0 to 23 doubles as the wheel position because of the labels built in the constructor.
   */
  public void setSelectedHour(int selectedHour) {
    this.selectedHour = selectedHour;
    hourWheel.setCurrentPosition(selectedHour);
  }

  public void setSelectedMinute(int selectedMinute) {
    this.selectedMinute = selectedMinute;
    minuteWheel.setCurrentPosition(selectedMinute);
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

  public void setOnDateSelectedListener(OnDateSelectedListener dateSelectedListener) {
    this.dateSelectedListener = dateSelectedListener;
  }

  /**
   * date is the index into the date items; hour and minute are plain numbers.
   */
  public interface OnDateSelectedListener {
    void onDateSelected(int date, int hour, int minute);
  }
}
