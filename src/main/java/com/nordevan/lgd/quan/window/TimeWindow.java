/*
 * Lets the user pick a future date and time from three wheels for date, hour and minute. The
 * constructor fills each wheel's list and focuses the current hour and minute. Selection listeners
 * keep selectedDate, selectedHour and selectedMinute in step with the wheels. On OK the three
 * strings are joined, parsed and compared with the current time: a future time goes to the
 * TimeCallback, a past one shows a toast, and the dialog closes in both cases. show() refocuses
 * the hour and minute wheels on the present time each time it opens.
 */
package com.nordevan.lgd.quan.window;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.view.wheelview.OnItemSelectedListener;
import com.nordevan.lgd.quan.view.wheelview.WheelView;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeWindow {

    /**
     * Pixel sizes resolved at bind time and used by setupWheel, so ButterKnife.bind must run
     * before any wheel is set up.
     */
    @BindDimen(R2.dimen.quan_tixingtextsize)
    int textSize;
    @BindDimen(R2.dimen.quan_content_padding)
    int padding;
    @BindView(R2.id.sw_date)
    WheelView wvDate;
    @BindView(R2.id.sw_hour)
    WheelView wvHour;
    @BindView(R2.id.sw_minute)
    WheelView wvMinute;

    /**
     * dateLabels and dateValues are parallel lists: index i in both is the same day, with labels
     * for display and values in yyyy-MM-dd form for parsing.
     */
    private List<String> dateLabels = new ArrayList<>();
    private List<String> dateValues = new ArrayList<>();
    private List<String> hourValues = new ArrayList<>();
    private List<String> minuteValues = new ArrayList<>();
    private android.support.v7.app.AlertDialog dialog;
    private Context context;
    private String selectedDate;
    private String selectedHour;
    private String selectedMinute;
    private TimeCallback callback;

    public TimeWindow(Context context) {
        this.context = context;
        View container = LayoutInflater.from(context).inflate(R.layout.quan_view_time_window, null);
        dialog = new android.support.v7.app.AlertDialog.Builder(context, R.style
                .quan_warn_dialog).setView(container).create();
        // Binding comes before the loops so that textSize, padding and the wheel fields are set
        // when setupWheel reads them.
        ButterKnife.bind(this, container);

        // dates from today over the next 90 days
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < 90; i++) {
            // The calendar is reset to now on every pass and then moved i days, so each entry is
            // today plus i rather than a running sum; i = 2 on the 30th of January gives month 2,
            // day 1.
            cal.setTime(new Date());
            cal.add(Calendar.DAY_OF_YEAR, i);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            // Month and day are zero-padded, so month 2 and day 1 end the value with -02-01.
            String dateValue = String.format("%4d-%02d-%02d", cal.get(Calendar.YEAR), month, day);


            dateValues.add(dateValue);
            // Calendar's day-of-week number, 1 for Sunday through 7 for Saturday, is turned into a
            // name by DateUtils.
            String week = DateUtils.weekdayName(dayOfWeek);
            dateLabels.add(String.format("%02d月%02d %s", month,
                    day, week));

        }
        setupWheel(wvDate, dateLabels, 0);

        // The date wheel starts at index 0, which is today.
        selectedDate = dateValues.get(0);

        // Looping is off, so scrolling cannot pass from today back round to the 90th day.
        wvDate.disableLoop();

        for (int i = 0; i < 24; i++) {
            hourValues.add(String.format("%02d", i));
        }
        cal.setTime(new Date());
        // The hour of day, 0 to 23, doubles as the list index, because hourValues holds "00" to
        // "23" in order; at 14:05 the wheel focuses "14".
        int hourIdx = cal.get(Calendar.HOUR_OF_DAY);
        setupWheel(wvHour, hourValues, hourIdx);

        selectedHour = hourValues.get(hourIdx);

        for (int i = 0; i < 60; i++) {
            minuteValues.add(String.format("%02d", i));
        }
        cal.setTime(new Date());
        // Minutes work the same way: minute 5 selects "05".
        int minuteIdx = cal.get(Calendar.MINUTE);
        setupWheel(wvMinute, minuteValues, minuteIdx);

        selectedMinute = minuteValues.get(minuteIdx);


        wvDate.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int center) {
                // Each listener maps the centred index back to its value list, so the selected
                // fields hold values, never display labels.
                selectedDate = dateValues.get(center);
            }
        });

        wvHour.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int center) {
                selectedHour = hourValues.get(center);
            }
        });

        wvMinute.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int center) {
                selectedMinute = minuteValues.get(center);
            }
        });

    }

    public void setListener(TimeCallback listener) {
        this.callback = listener;
    }

    /**
     * Applies the shared text size and a horizontal padding of twice the content padding on each
     * side, then the items and the initially centred index.
     */
    private void setupWheel(WheelView wheel, List<String> items, int focusIdx) {
        wheel.setTextSize(textSize);
        wheel.setViewPadding(padding * 2, 0, padding * 2, 0);
        wheel.setItems(items);
        wheel.setInitPosition(focusIdx);
    }

    @OnClick(R2.id.tv_cancel)
    public void clickCancel() {
        dialog.dismiss();
    }

    @OnClick(R2.id.tv_ok)
    public void clickOk() {
        String now = null;
        try {
            // For example, a date value, hour "14" and minute "05" give the date followed by "
            // 14:05:00", which matches the pattern parsed below.
            now = selectedDate + " " + selectedHour + ":" + selectedMinute + ":00";
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date parseDate = dateFormat.parse(now);
            long nowTime = parseDate.getTime();
            long currentTime = new Date().getTime();
            // only a time in the future is accepted
            if (nowTime > currentTime) {
                if (callback != null) {
                    callback.onTimeSelected(selectedDate, selectedHour, selectedMinute);
                }
            } else {
                ToastUtil.show("时间点已过");
            }

            // Reached for both future and past times; only a ParseException keeps the dialog open.
            dialog.dismiss();
        } catch (ParseException e) {
            Logger.e(e, "设置时间失败");
            ToastUtil.show("设置失败");
        }
    }

    /**
     * Refocuses hour and minute on the current time and updates their selected values to match;
     * the date wheel keeps its last position.
     */
    public void show() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int hourIdx = cal.get(Calendar.HOUR_OF_DAY);
        wvHour.setInitPosition(hourIdx);
        selectedHour = hourValues.get(hourIdx);
        int minuteIdx = cal.get(Calendar.MINUTE);
        wvMinute.setInitPosition(minuteIdx);
        selectedMinute = minuteValues.get(minuteIdx);
        dialog.show();
    }

    /**
     * Receives the zero-padded strings, for example a yyyy-MM-dd date, "14" and "05".
     */
    public interface TimeCallback {
        void onTimeSelected(String date, String hour, String minute);
    }
}
