/*
 * Shows a notice that the user's account has been blocked, with the contact line at its end
 * coloured blue. OK opens ComplainActivity so the user can appeal. The rules link opens a fixed
 * page through the ARouter web route.
 */
package com.nordevan.lgd.quan.userexception;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.quan.R;

public class UserExceptionActivity extends BaseBackActivity {
    @BindView(R.id.tv_rule_qq)
    TextView tvRuleQQ;

    /**
     * Filled from the quan_blue resource by the view binding and used as the span colour in
     * onCreate.
     */
    @BindColor(R.color.quan_blue)
    int blue;

    @Override
    protected int getLayoutId() {
        return R.layout.quan_activity_user_exception;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserExceptionActivity.class));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarView(R.id.statusbar).init();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String text = "您好，由于您的账号涉嫌违反英雄说社区规范，现已被管理员拉入黑名单。您将不能使用英雄说的正常功能。" +
                "如果您有任何的疑问或者被错误屏蔽，可以联系QQ客服：100000001";
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(text);
        // Highlight the customer service contact at the end
        ssb.setSpan(new ForegroundColorSpan(blue), text.length() - "联系QQ客服：100000001".length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRuleQQ.setText(ssb);
    }

    @OnClick(R.id.btn_ok)
    public void clickOk() {
        // This screen stays open beneath the complaint screen.
        ComplainActivity.start(this);
    }

    @OnClick(R.id.tv_block_rule)
    public void clickBlockRule() {
        // The page address is passed as the url string extra of the web route.
        ARouter.getInstance().build("/app/WebActivity")
                .withString("url", "https://cdn.example/app_pages/blog_notice.html")
                .navigation();
    }
}
