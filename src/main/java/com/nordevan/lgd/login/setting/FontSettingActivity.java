/*
 * Settings screen that lets the user pick one of four font sizes and toggle the traditional-script
 * font type. On create it logs the visit, reads the saved size and highlights the matching item
 * through selectItem. selectItem keeps exactly one dot visible and one label coloured by swapping
 * the currentDot and currentText pair. Clicks on the size items change only the in-memory fontSize
 * field, which is written to preferences in onDestroy, while the traditional switch writes its
 * setting at once.
 */
package com.nordevan.lgd.login.setting;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.PreferenceUtils;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.R2;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.Collections;

@Route(path = "/login/FontSettingActivity")
public class FontSettingActivity extends BaseBackActivity {

    @BindView(R2.id.titleBar)
    TitleBar titleBar;
    @BindView(R2.id.tv_activity_font_hint)
    TextView tvFontHint;
    @BindView(R2.id.tv_activity_font_select_title)
    TextView tvFontSelectTitle;
    @BindView(R2.id.tv_activity_lunar_switch_title)
    TextView tvLunarSwitchTitle;
    @BindView(R2.id.tv_font_small)
    TextView tvFontSmall;
    @BindView(R2.id.tv_font_middle)
    TextView tvFontMiddle;
    @BindView(R2.id.tv_font_big)
    TextView tvFontBig;
    @BindView(R2.id.tv_font_big_plus)
    TextView tvFontBigPlus;
    @BindView(R2.id.switch_traditional)
    SwitchCompat switchTraditional;


    /*当前选中的子项*/
    private View currentDot;
    /*当前选中的字体*/
    private TextView currentText;

    /**
     * The chosen size value, taken from fontSizes on each click and persisted under the "fontSize"
     * key when the activity is destroyed.
     */
    private int fontSize;
    /*字号的值*/
    private int[] fontSizes;
    /*选中,未选中颜色*/
    private int selectedColorRes = R.color.login_item_text_color_selected;
    private int normalColorRes = com.nordevan.lgd.res.R.color.base_text_color_dark;

    private int textColor;
    private int accentColor;
    private String referer;

    @Override
    protected String getReferer() {
        // A null, empty or whitespace-only referer counts as blank; otherwise the page name is
        // appended as a path segment, so a referer of "设置" yields "设置/字体设置".
        if (org.apache.commons.lang3.StringUtils.isNotBlank(referer)) {
            return referer + "/字体设置";
        } else {
            return "字体设置";
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        referer = intent.getStringExtra(ReferTrack.REFERER_KEY);
        if (org.apache.commons.lang3.StringUtils.isNotBlank(referer)) {
            // When a referer is present it is sent as the single log argument; otherwise an empty
            // list is sent.
            SessionModule.instance().sendLog("字体设置", (byte) 27, Collections.singletonList(referer));
        } else {
            SessionModule.instance().sendLog("字体设置", (byte) 27, new ArrayList<>());
        }
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        accentColor = Color.parseColor("#5A82E6");
        textColor = Color.parseColor("#333333");
        fontSizes = getResources().getIntArray(R.array.fontSize);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // Seeds the previous selection with the small item, so the first selectItem call has a dot
        // to hide and a label to recolour.
        currentDot = findViewById(R.id.iv_dot_1);
        currentText = (TextView) findViewById(R.id.tv_font_small);
        // Falls back to fontSizes[0] when no size has been saved yet.
        fontSize = PreferenceUtils.getInt(this, "fontSize", fontSizes[0]);
        // The cases compare the raw stored value with 1, 2 and 3; any other value, including one
        // outside that range, highlights the big-plus item.
        switch (fontSize) {
            case 1:
                selectItem(findViewById(R.id.font_small_item), R.id.iv_dot_1, tvFontSmall);
                break;
            case 2:
                selectItem(findViewById(R.id.font_middle_item), R.id.iv_dot_2, tvFontMiddle);
                break;
            case 3:
                selectItem(findViewById(R.id.font_big_item), R.id.iv_dot_3, tvFontBig);
                break;
            default:
                selectItem(findViewById(R.id.font_big_plus_item), R.id.iv_dot_4, tvFontBigPlus);
                break;
        }
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_font_setting;
    }

    @OnClick
    public void onSmallFontClick(View view) {
        selectItem(view, R.id.iv_dot_1, tvFontSmall);
        // Only the field changes here; the preference is written in onDestroy.
        fontSize = fontSizes[0];
        SessionModule.instance().sendLog("小", (byte) 27, Collections.singletonList("字号"));
    }

    @OnClick
    public void onMiddleFontClick(View view) {
        selectItem(view, R.id.iv_dot_2, tvFontMiddle);
        fontSize = fontSizes[1];
        SessionModule.instance().sendLog("中", (byte) 27, Collections.singletonList("字号"));
    }

    @OnClick
    public void onBigFontClick(View view) {
        selectItem(view, R.id.iv_dot_3, tvFontBig);
        fontSize = fontSizes[2];
        SessionModule.instance().sendLog("大", (byte) 27, Collections.singletonList("字号"));
    }

    @OnClick
    public void onBigPlusFontClick(View view) {
        selectItem(view, R.id.iv_dot_4, tvFontBigPlus);
        fontSize = fontSizes[3];
        SessionModule.instance().sendLog("超大", (byte) 27, Collections.singletonList("字号"));
    }

    /**
     * Hides the previous dot and resets the previous label to the skin's normal colour, then shows
     * the dot found inside the given item view and gives the new label the selected colour. The
     * dot is searched only within view's subtree, so view must be the item that contains dotId,
     * and currentDot and currentText must be non-null on entry.
     */
    private void selectItem(View view, int dotId, TextView text) {
        currentDot.setVisibility(View.INVISIBLE);
        ColorStateList colorStateList = SkinUtils.getColorStateList(normalColorRes);
        currentText.setTextColor(colorStateList);
        currentDot = view.findViewById(dotId);
        currentDot.setVisibility(View.VISIBLE);
        text.setTextColor(SkinUtils.getColorStateList(selectedColorRes));
        // Becomes the label that is reset on the next call.
        currentText = text;
    }

    private void initViews() {
        // Setting the checked state before the listener is attached keeps the initial value from
        // being saved or logged as a user change.
        switchTraditional.setChecked(uk.co.chrisjenx.calligraphy.font.FontSettings.fontType(this) == 1);
        switchTraditional.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // On maps to font type 1 and off to 0, matching the check above, which shows the
                // switch as on only when the stored type is 1.
                if (switchTraditional.isChecked()) {
                    uk.co.chrisjenx.calligraphy.font.FontSettings.setFontType(FontSettingActivity.this, 1);
                } else {
                    uk.co.chrisjenx.calligraphy.font.FontSettings.setFontType(FontSettingActivity.this, 0);
                }
                // Logs the new switch state under the "繁体" tag.
                SessionModule.instance()
                        .sendLog(switchTraditional.isChecked() ? "打开" : "关闭", (byte) 27, Collections.singletonList("繁体"));
            }
        });
        titleBar.setCenterTitle(getString(R.string.font_size_title));
        tvLunarSwitchTitle.setText(getString(R.string.lunar_switch_title));
        tvFontSelectTitle.setText(getString(R.string.font_select_title));
        tvFontHint.setText(getString(R.string.font_hint));

        // Labels are taken by position from the fontType string array, which therefore needs at
        // least four entries in the same order as the items.
        tvFontSmall.setText(getResources().getStringArray(R.array.fontType)[0]);
        tvFontMiddle.setText(getResources().getStringArray(R.array.fontType)[1]);
        tvFontBig.setText(getResources().getStringArray(R.array.fontType)[2]);
        tvFontBigPlus.setText(getResources().getStringArray(R.array.fontType)[3]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the size chosen last, or the value loaded on create if no item was clicked.
        PreferenceUtils.putInt(this, "fontSize", fontSize);
    }

    @Override
    protected boolean isStatusBarDark() {
        // Dark status-bar content is requested for every skin except the night theme.
        return !SkinUtils.isSkinThemeNight();
    }
}
