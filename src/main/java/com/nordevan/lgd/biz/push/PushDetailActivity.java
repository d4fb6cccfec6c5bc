/*
 * Shows a push message's text from the "content" extra on a screen with a back button. It flips
 * the base status-bar style in night theme and logs back presses together with a referer path.
 */
package com.nordevan.lgd.biz.push;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.net.socket.SessionModule;

import java.util.Arrays;

public class PushDetailActivity extends BaseBackActivity {
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected boolean isStatusBarDark() {
        // In night theme, the base class's status-bar choice is inverted.
        if (isNightTheme()) return !super.isStatusBarDark();
        else return super.isStatusBarDark();
    }

    @Override
    protected void logBackClick() {
        String referer = getIntent().getStringExtra("referer");
        // A missing referer becomes empty, so the logged path is "/推送消息". A referer of "首页" gives
        // "首页/推送消息".
        if (TextUtils.isEmpty(referer)) referer = "";
        referer += "/推送消息";
        SessionModule.instance().sendLogCustom("点击返回按钮", Arrays.asList(referer));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the text view keeps whatever text the layout gives it.
        if (getIntent().hasExtra("content")) {
            tvContent.setText(getIntent().getStringExtra("content"));
        }
    }
}
