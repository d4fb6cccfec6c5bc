/*
 * Lets the user pick a future date and time for a time-based warning and submits it to the
 * presenter. A date wheel dialog offers fifteen days plus an hour and a minute, and its selection
 * is written into tvTime as text. The confirm handler parses that same text back into epoch
 * seconds for the STWarn. onViewCreated starts the presenter's ticker, and showTime puts a given
 * time string into tvCurrentTime.
 */
package com.nordevan.lgd.biz.market.warn;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.bean.STWarn;
import com.nordevan.lgd.view.dialog.DateWheelDialog;

import org.apache.commons.lang3.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeWarnFragment extends AbsWarnFragment {

    @BindView(R.id.tv_time_limit)
    TextView tvTime;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;

    private DateWheelDialog dateDialog;

    public TimeWarnFragment() {
    }

    public static Fragment newInstance() {
        TimeWarnFragment fragment = new TimeWarnFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_time_warn;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.startTimeTicker();
    }

    @OnClick(R.id.av_add_ok)
    public void clickAddOk() {
        SessionModule.instance().sendLogAddMarket(
                getWarnActivity().getCodeParts()[0],
                getWarnActivity().getCodeParts()[1],
                "添加时间预警", null);
        String timeStr = tvTime.getText().toString();
        if (StringUtils.isEmpty(timeStr)) {
            showToast("请选择预警时间");
            return;
        }
        long time = System.currentTimeMillis();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The dialog writes yyyy-MM-dd HH:mm, so ":00" seconds are appended to match the
            // parser pattern.
            Date date = sdf.parse(timeStr + ":00");
            time = date.getTime();
            // The chosen minute must lie strictly after now. Confirming the current minute is
            // rejected because its :00 second has already passed.
            if (time <= System.currentTimeMillis()) {
                showToast("预警时间不能早于当前时间");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            showToast("请选择预警时间");
            return;
        }
        STWarn warnItem = new STWarn();
        warnItem.strCodeMarket = getWarnActivity().getCode();
        warnItem.userID = SpHelper.getInstance().getInt("loginUid", 0);
        try {
            // Converts milliseconds to whole seconds by truncating: 1700000000999 becomes
            // 1700000000.
            warnItem.warnTime = time / 1000;

        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter.addWarn(warnItem);
    }

    @OnClick(R.id.tv_time_limit)
    public void clickTimeLimit() {
        // The dialog and its date list are built on the first tap only. Later taps reuse the same
        // fifteen dates, which start from that first day.
        if (dateDialog == null) {
            initDateDialog();
        }
        // A tap toggles the dialog rather than always opening it.
        if (dateDialog.isShowing()) {
            dateDialog.dismiss();
        } else {
            dateDialog.show();
        }
    }

    public void initDateDialog() {
        dateDialog = new DateWheelDialog(_mActivity);
        final List<String> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        int selectedMinute = calendar.get(Calendar.MINUTE);
        // offer today and the following 14 days
        for (int i = 0; i < 15; i++) {
            // Calendar.MONTH is zero-based, hence the +1. Each part is zero-padded, so MONTH 0 and
            // day 5 become -01-05.
            String date = String.format("%04d-%02d-%02d",
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
            dates.add(date);
            calendar.add(Calendar.DATE, 1);
        }
        dateDialog.setOnDateSelectedListener(new DateWheelDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int dateIndex, int hour, int minute) {
                // dateIndex indexes the list built above. This text format must match the pattern
                // clickAddOk parses.
                tvTime.setText(dates.get(dateIndex) + " " + String.format("%02d", hour) + ":" + String.format("%02d", minute));
            }
        });
        dateDialog.setDateItems(dates);
        // Preselects today at the current hour and minute. clickAddOk rejects that choice as not
        // in the future unless the user moves it.
        dateDialog.setSelectedDateIndex(0);
        dateDialog.setSelectedHour(selectedHour);
        dateDialog.setSelectedMinute(selectedMinute);
    }

    @Override
    public void showTime(String time) {
        tvCurrentTime.setText(time);
    }
}
