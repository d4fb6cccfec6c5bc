/*
 * Screen for push notification settings. It has a silent-period switch with start and end times
 * kept in SpHelper, and a server-loaded list of per-type push toggles. onCreate logs the entry,
 * restores the switch and times, and wires the switch, the two time pickers and the list. onResume
 * asks the presenter to load the list and re-reads the VIP flags, and showPushSettings forces the
 * VIP-only types off for non-VIP users before display. Toggling a list item either opens a VIP
 * dialog or sends every item's state to the presenter; onDestroy clears the presenter's
 * subscriptions.
 */
package com.nordevan.lgd.biz.setting;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.setting.adapter.PushSettingAdapter;
import com.nordevan.lgd.biz.setting.bean.PushSettingBean;
import com.nordevan.lgd.biz.setting.silent.SilentTimeUtil;
import com.nordevan.lgd.biz.setting.timewheel.TimeWheelDialog;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.view.dialog.DateWheelDialog;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

@Route(path = "/app/PushSettingActivity")
public class PushSettingActivity extends BaseBackActivity implements PushSettingContract.PushSettingView {

    @Override
    protected boolean isStatusBarDark() {
        // The night theme inverts whatever the base class chooses for status-bar darkness.
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_setting;
    }

    @BindView(R.id.statusbar)
    View statusbar;

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.tv_top)
    TextView tvTop;

    @BindView(R.id.tv_push_state)
    TextView tvPushState;

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.switch_push)
    SwitchCompat switchPush;

    @BindView(R.id.line)
    View line;

    @BindView(R.id.tv_start)
    TextView tvStart;

    @BindView(R.id.tv_end)
    TextView tvEnd;

    @BindView(R.id.tv_time_start)
    TextView tvTimeStart;

    @BindView(R.id.tv_time_end)
    TextView tvTimeEnd;

    @BindView(R.id.con_top)
    ConstraintLayout conTop;

    @BindView(R.id.recycler_push)
    RecyclerView recyclerPush;

    @BindView(R.id.ly_push)
    LinearLayout lyPush;

    private PushSettingBean pushSetting;

    /**
     * The defaults match the SpHelper defaults read in onCreate and in the time click handlers,
     * which overwrite both fields.
     */
    private String timeStart = "01:00";

    private String timeEnd = "07:00";

    /**
     * Read only in onCreate. Later checks go to SpHelper directly.
     */
    private boolean silentState;

    /**
     * Hold the hour last picked in each dialog and are used only in the dismiss logs. If the user
     * dismisses without picking, the previous value is logged (1 or 7 at first).
     */
    private int startHour = 1;
    private int endHour = 7;

    private PushSettingAdapter adapter;

    /**
     * Shared by both pickers. Each tap creates a fresh dialog and replaces the reference.
     */
    private TimeWheelDialog dialog;

    private PushSettingPresenterImpl presenter;

    private String referer;

    @Override
    protected String getReferer() {
        // Example: referer "me" gives "me/推送设置页"; a blank referer gives just the page label.
        return StringUtils.isNotBlank(referer) ? referer + "/推送设置页" : "推送设置页";
    }

    /**
     * Both are read from SpHelper in onResume, with -1 when absent. isVip and showPushSettings
     * treat vipStatus 1 or vipLiteStatus 3 as VIP.
     */
    private int vipStatus;
    private int vipLiteStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The entry is logged before super.onCreate, with the referer as the only extra or with an
        // empty list.
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        if (StringUtils.isNotBlank(referer)) {
            SessionModule.instance().sendLog("推送设置", (byte) 27, Collections.singletonList(referer));
        } else {
            SessionModule.instance().sendLog("推送设置", (byte) 27, new ArrayList<>());
        }


        super.onCreate(savedInstanceState);
        // Must run before any of the bound view fields below are touched.
        ButterKnife.bind(this);

        presenter = new PushSettingPresenterImpl(this);
        // When nothing is stored yet, silent mode counts as on.
        silentState = SpHelper.getInstance().getBoolean("push_silent_state", true);
        timeStart = SpHelper.getInstance().getString("push_time_start", "01:00");
        timeEnd = SpHelper.getInstance().getString("push_time_end", "07:00");

        tvTimeStart.setText(timeStart);
        tvTimeEnd.setText(timeEnd);

        // The checked state is set before the listener is attached, so restoring it neither writes
        // to SpHelper nor logs a toggle.
        if (silentState) {
            switchPush.setChecked(true);
        } else {
            switchPush.setChecked(false);
        }
        switchPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is stored first because refreshPushState reads it back from
                // SpHelper, not from the switch.
                SpHelper.getInstance().putBoolean("push_silent_state", switchPush.isChecked());
                refreshPushState();

                SessionModule.instance().sendLog(((switchPush.isChecked()) ? "打开" : "关闭"), (byte) 27, Collections.singletonList("静默推送"));
            }
        });
        // The first refresh makes the label and silent mode match the stored state even if the
        // switch is never touched.
        refreshPushState();

        titleBar.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logBackClick();
                finish();
            }
        });

        tvTimeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved value is re-read so the dialog opens at the last stored time. Example:
                // "01:00" splits into "01" and "00", which parse to hour 1 and minute 0;
                // formatTime always writes the colon this split relies on.
                timeStart = SpHelper.getInstance().getString("push_time_start", "01:00");
                String[] times = timeStart.split(":");

                dialog = new TimeWheelDialog(PushSettingActivity.this);
                dialog.setOnDateSelectedListener(new DateWheelDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int index, int hour, int minute) {
                        // The choice is saved and shown as soon as it is selected, whether or not
                        // the dialog is later dismissed.
                        String time = formatTime(hour, minute);
                        tvTimeStart.setText(time);
                        SpHelper.getInstance().putString("push_time_start", time);
                        startHour = hour;
                    }
                });
                dialog.setHour(Integer.parseInt(times[0]));
                dialog.setMinute(Integer.parseInt(times[1]));
                dialog.setOnDismissListener(new TimeWheelDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        // Dismissing recomputes the hours in the label and re-applies silent mode,
                        // which picks up a newly saved time.
                        refreshPushState();

                        SessionModule.instance().sendLog(startHour + "", (byte) 27, Collections.singletonList("起始时间"));
                    }
                });
                dialog.show();

                // The opening of the picker is logged after show; the chosen hour is logged
                // separately on dismiss.
                SessionModule.instance().sendLog("起始时间", (byte) 27, new ArrayList<>());
            }
        });

        tvTimeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the start picker, using the end key and the "07:00" default.
                timeEnd = SpHelper.getInstance().getString("push_time_end", "07:00");

                String[] times = timeEnd.split(":");

                dialog = new TimeWheelDialog(PushSettingActivity.this);
                dialog.setOnDateSelectedListener(new DateWheelDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int index, int hour, int minute) {
                        String time = formatTime(hour, minute);
                        tvTimeEnd.setText(time);
                        SpHelper.getInstance().putString("push_time_end", time);
                        endHour = hour;
                    }
                });
                dialog.setOnDismissListener(new TimeWheelDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        refreshPushState();

                        SessionModule.instance().sendLog(endHour + "", (byte) 27, Collections.singletonList("结束时间"));
                    }
                });

                dialog.setHour(Integer.parseInt(times[0]));
                dialog.setMinute(Integer.parseInt(times[1]));
                dialog.show();

                SessionModule.instance().sendLog("结束时间", (byte) 27, new ArrayList<>());
            }
        });

        recyclerPush.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PushSettingAdapter(R.layout.item_nav_edit_push);

        adapter.setOnPushListener(new PushSettingAdapter.OnPushListener() {
            @Override
            public void onPushChanged(Object data, boolean isOpen) {
                // The cast relies on the adapter holding only DateBean items, which are set
                // through showPushSettings.
                PushSettingBean.DateBean item = (PushSettingBean.DateBean) data;

                // The VIP gate applies only when a non-VIP user turns on a type whose name
                // contains the label. It routes to the VIP dialog and saves nothing; turning a
                // type off always goes to the save path.
                if (item.getType() != null && item.getType().contains("交易急电") && !isVip() && isOpen) {
                    ARouter.getInstance().build("/app/UrgentCallVipDialog").withBoolean("isOpenVip", true).navigation();
                } else if (item.getType() != null && item.getType().contains("VIP推送") && !isVip() && isOpen) {
                    ARouter.getInstance().build("/app/UrgentCallVipDialog").withString("content", "此为VIP尊享功能，非VIP暂时不能使用哟").withBoolean("isOpenVip", true).navigation();
                } else {
                    // Sends the whole list, not just the changed item, keyed by type. If two items
                    // share a type, the later one's value wins.
                    HashMap<String, Boolean> map = new HashMap<>();
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        map.put(((PushSettingBean.DateBean) adapter.getData().get(i)).getType(), ((PushSettingBean.DateBean) adapter.getData().get(i)).isOpen());
                    }
                    presenter.savePushSettings(map);
                }
            }
        });
        recyclerPush.setAdapter(adapter);
    }

    /**
     * VIP if either flag matches; both default to -1, which counts as not VIP.
     */
    public boolean isVip() {
        if (vipStatus == 1) {
            return true;
        }
        else {
            return vipLiteStatus == 3;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The load result comes back through a main-thread callback after onResume returns, so
        // showPushSettings sees the VIP flags read on the next two lines.
        presenter.loadPushSettings();
        vipStatus = SpHelper.getInstance().getInt("userVipStatus", -1);
        vipLiteStatus = SpHelper.getInstance().getInt("userVipLiteStatus", -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing stops pending load, save and keep-light callbacks from reaching the finished
        // activity.
        presenter.clearDisposables();
    }

    /**
     * Builds the label from the stored switch state plus SilentTimeUtil's hour count: blue when
     * on, grey when off. It then re-applies silent mode on every call.
     */
    private void refreshPushState() {
        if (SpHelper.getInstance().getBoolean("push_silent_state", true)) {
            tvPushState.setText("开启" + SilentTimeUtil.getSilentHours() + "小时");
            tvPushState.setTextColor(ContextCompat.getColor(this, R.color.blue));
        } else {
            //未开启
            tvPushState.setText("未开启" + SilentTimeUtil.getSilentHours() + "小时");
            tvPushState.setTextColor(ContextCompat.getColor(this, R.color.base_text_color_555));
        }

        SilentTimeUtil.enableSilentMode(this);
    }

    /**
     * Pads the hour and the minute to two digits each. Example: (7, 5) gives "07:05" and (13, 30)
     * gives "13:30".
     */
    private String formatTime(int hour, int minute) {
        String time = "";
        if (hour >= 10) {
            time += hour;
        } else {
            time += "0" + hour;
        }
        time += ":";
        if (minute >= 10) {
            time += minute;
        } else {
            time += "0" + minute;
        }
        return time;
    }

    @Override
    public void showPushSettings(PushSettingBean bean) {
        pushSetting = bean;
        // A null list leaves the adapter's current items in place.
        if (pushSetting.getDateBeanList() != null) {
            // Same VIP test as isVip, but with exact type names, whereas the toggle handler
            // matches on contains.
            if (vipStatus != 1 && vipLiteStatus != 3) {
                for (PushSettingBean.DateBean item : bean.getDateBeanList()) {
                    if ("交易急电".equals(item.getType())) {
                        item.setOpen(false);
                    }
                    if ("VIP推送".equals(item.getType())) {
                        item.setOpen(false);
                    }
                }
            }

            // Replaces the whole list, so items loaded on an earlier resume do not pile up.
            adapter.replaceData(bean.getDateBeanList());
        }
    }
}
