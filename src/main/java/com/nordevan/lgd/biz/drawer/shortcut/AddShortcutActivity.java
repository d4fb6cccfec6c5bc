/*
 * Lets the user name and confirm a new shortcut whose type, key and payload arrive as Intent
 * extras through start(). onCreate maps the numeric type to a log category and to an icon, sends a
 * log event, and fills the name field with up to five characters of the passed title. When the
 * right button is tapped with a non-empty name, the name goes into the payload map. fastjson then
 * turns the map into a JSON string, which goes to ShortcutPresenter.addShortcut. The presenter may
 * call closeView, which finishes the activity.
 */
package com.nordevan.lgd.biz.drawer.shortcut;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.R2;
import com.nordevan.lgd.biz.drawer.bean.Shortcut;
import com.nordevan.lgd.biz.news.bean.AudioBlock;
import com.nordevan.lgd.biz.news.bean.Report;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.view.titlebar.TitleBar;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Registering with ARouter under this path lets the screen be opened by route as well as through
 * start().
 */
@Route(path = "/app/AddShortcutActivity")
public class AddShortcutActivity extends BaseBackActivity implements ShortcutContract.ShortcutView {
    @BindView(R2.id.titleBar)
    TitleBar titleBar;
    @BindView(R2.id.iv_type)
    ImageView ivType;
    @BindView(R2.id.et_content)
    EditText etContent;

    /**
     * onCreate overwrites this from the "type" extra, which falls back to 0, not 1, when the extra
     * is absent.
     */
    private int shortcutType = 1;
    private String ukey;
    /**
     * The payload map from the "data" extra. Types 14 and 17 read it, and it gets a "title" entry
     * before it is turned into JSON, so those paths need it to be non-null.
     */
    private HashMap<String, Object> extraData;
    private ShortcutContract.ShortcutPresenter presenter;

    private long startTime2;
    /**
     * Category string sent with both log events; onCreate derives it from shortcutType.
     */
    private String logType;

    /**
     * data has to be a HashMap, because onCreate casts the Serializable extra back to
     * HashMap<String, Object>. ukey must be non-null, because onCreate calls replaceAll and
     * substring on it.
     */
    public static void start(Context context, String ukey, int type, HashMap<String, Object> data, String title) {
        Intent intent = new Intent(context, AddShortcutActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        intent.putExtra("ukey", ukey);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addshortcut;
    }

    @Override
    protected boolean isStatusBarDark() {
        if (isNightTheme()) {//深色按照之前的逻辑颠倒过来
            return !super.isStatusBarDark();
        } else {//浅色保持之前的逻辑
            return super.isStatusBarDark();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ShortcutPresenter(this);
        startTime2 = System.currentTimeMillis();

        shortcutType = getIntent().getIntExtra("type", 0);
        ukey = getIntent().getStringExtra("ukey");

        extraData = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        // Defaults to "flash", so any type not listed below, such as 20, is logged as flash.
        logType = "flash";
        if (shortcutType == 1) {
            logType = "flash";
        } else if (shortcutType == 2) {
            logType = "new";
        } else if (shortcutType == 3 || shortcutType == 9) {
            logType = "video";
        } else if (shortcutType == 4) {
            logType = "market";
        } else if (shortcutType == 5 || shortcutType == 6) {
            logType = "topic";
        } else if (shortcutType == 13) {
            logType = "tv";
        } else if (shortcutType == 11 || shortcutType == 12) {
            logType = "fm";
        } else if (shortcutType == 10 || shortcutType == 15 || shortcutType == 19) {
            logType = "audio";
        } else if (shortcutType == 16) {
            logType = "audio";
        } else if (shortcutType == 14) {
            // Types 14 and 17 take their category from the object stored under "jsonStr" in the
            // payload. If that entry is null, "flash" stays.
            AudioBlock audioBlock = (AudioBlock) extraData.get("jsonStr");
            if (audioBlock != null) {
                logType = audioBlock.getType();
            }
        } else if (shortcutType == 17) {
            Report report = (Report) extraData.get("jsonStr");
            if (report != null) {
                logType = report.getType();
            }
        } else if (shortcutType == 18) {
            logType = "video";
        }

        // Non-web types log ukey with every ASCII letter removed, so "ab123" becomes "123". Web,
        // type 8, drops the first three characters and the last one, so "abcXYZ1" becomes "XYZ";
        // the key then needs at least four characters.
        if (shortcutType != 8) { //8为网页
            String newType = ukey.replaceAll("[a-zA-Z]", "");
            //统计追加id
            SessionModule.instance().sendLogSelectFuncIdUp("摇一摇", newType, logType, null);
        } else {
            SessionModule.instance().sendLogSelectFuncUrlUp("摇一摇", ukey.substring(3, ukey.length() - 1), null);
        }

        String title = getIntent().getStringExtra("title");
        if (StringUtils.isNotEmpty(title)) {
            // The prefill keeps at most five characters: "abcdefg" becomes "abcde", and "abc"
            // stays whole.
            int maxLength = Math.min(title.length(), 5);
            etContent.setText(title.substring(0, maxLength));
        }

        // Types not matched here, such as 7, and types 14 or 17 whose payload type is not video,
        // news or audio, leave the image as the layout set it.
        if (shortcutType == 1) { //快讯
            ivType.setImageResource(R.drawable.short_flash);
        } else if (shortcutType == 2) { //资讯
            ivType.setImageResource(R.drawable.short_news);
        } else if (shortcutType == 3 || shortcutType == 9) { //视频
            ivType.setImageResource(R.drawable.short_video);
        } else if (shortcutType == 5 || shortcutType == 6) { //专栏
            ivType.setImageResource(R.drawable.short_topic);
        } else if (shortcutType == 8) { //网页
            ivType.setImageResource(R.drawable.short_web);
        } else if (shortcutType == 4 || shortcutType == 20) { // 行情
            ivType.setImageResource(R.drawable.short_market);
        } else if (shortcutType == 13) { //TV
            ivType.setImageResource(R.drawable.short_tv);
        } else if (shortcutType == 11 || shortcutType == 12) { //FM
            ivType.setImageResource(R.drawable.short_fm);
        } else if (shortcutType == 10) { //音频
            ivType.setImageResource(R.drawable.short_audio);
        } else if (shortcutType == 14) { //展示类型
            AudioBlock audioBlock = (AudioBlock) extraData.get("jsonStr");
            if (audioBlock != null) {
                if ("video".equals(audioBlock.getType())) {
                    ivType.setImageResource(R.drawable.short_video);
                } else if ("news".equals(audioBlock.getType())) {
                    ivType.setImageResource(R.drawable.short_news);
                } else if ("audio".equals(audioBlock.getType())) {
                    ivType.setImageResource(R.drawable.short_audio);
                }
            }
        } else if (shortcutType == 15 || shortcutType == 19) { //音频
            ivType.setImageResource(R.drawable.short_audio);
        } else if (shortcutType == 16){
            ivType.setImageResource(R.drawable.short_audio);
        } else if (shortcutType == 17) { //展示类型
            Report report = (Report) extraData.get("jsonStr");
            if (report != null) {
                if ("video".equals(report.getType())) {
                    ivType.setImageResource(R.drawable.short_video);
                } else if ("news".equals(report.getType())) {
                    ivType.setImageResource(R.drawable.short_news);
                } else if ("audio".equals(report.getType())) {
                    ivType.setImageResource(R.drawable.short_audio);
                }
            }
        } else if (shortcutType == 18) {
            ivType.setImageResource(R.drawable.short_video);
        }

        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onClick() {
                // An empty name shows a toast and returns before anything is saved or logged.
                if (StringUtils.isEmpty(etContent.getText().toString())) {
                    showToast("请填写快捷入口名称");
                    return;
                }

                //再组装一次json
                extraData.put("title", etContent.getText().toString());
                // The title is written into extraData before this call, so the stored JSON carries
                // the name as the user edited it rather than the one passed in.
                String jsonStr = JSON.toJSONString(extraData);

                String newType = ukey.replaceAll("[a-zA-Z]", "");
                // This call does not finish the activity itself; only closeView does that.
                presenter.addShortcut(new Shortcut(shortcutType, ukey, jsonStr));
                if (shortcutType != 8) {
                    //统计追加id&type
                    SessionModule.instance().sendLogSelectFuncId("点击添加", newType, logType, null);
                } else {//网页特殊处理
                    // On this path the key loses its first two characters and its last one, so
                    // "abcXYZ1" is logged as "cXYZ".
                    SessionModule.instance().sendLogSelectFunc("点击添加", ukey.substring(2, ukey.length() - 1), null);
                }
            }
        });

    }

    @Override
    public void closeView() {
        // The presenter reaches this callback to close the screen after adding.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding the keyboard on pause keeps it from staying open after the screen loses focus.
        UIUtil.hideKeyboard(this, etContent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.clearDisposables();
    }

    @Override
    protected String getReferer() {
        return "添加快捷方式页";
    }

    /**
     * This screen only adds a shortcut and shows no list, so the callback is empty.
     */
    @Override
    public void showShortcuts(List<Shortcut> items) {
    }
}
