/*
 * Shows the account-security screen. start() packs a user data bean into the intent, and onCreate
 * reads it back along with an optional referer and sends a visit log. onClick handles the two rows
 * that SecurityActivity_ViewBinding wires to it. getReferer extends the caller's referer path with
 * this screen's name. The password-change row opens only when the bean carries a masked mobile
 * number, while account closing opens a web page and stores a referer value in shared preferences.
 */
package com.nordevan.lgd.login.person.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

public class SecurityActivity extends BaseBackActivity {


    /**
     * Read from the "dataBean" extra in onCreate and dereferenced by onClick, so the screen is
     * meant to be opened through start().
     */
    private ResultBean.DataBean dataBean;
    private String referer;
    public static void start(Context context, ResultBean.DataBean dataBean) {
        Intent intent = new Intent(context, SecurityActivity.class);
        intent.putExtra("dataBean", dataBean);
        context.startActivity(intent);
    }

    @Override
    protected String getReferer() {
        // Appends this screen's name to a non-blank referer, e.g. "我的" becomes "我的/账户安全"; a null
        // or blank referer yields the name alone.
        if(StringUtils.isNotBlank(referer)){
            return referer+"/账户安全";
        }else{
            return "账户安全";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so getReferer already sees the value if the base class calls
        // it while creating.
        referer=getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        if(StringUtils.isNotBlank(referer)){
            // When a referer exists it is the log's single extra item; otherwise an empty list is
            // sent.
            SessionModule.instance().sendLog("账户与安全",(byte)27, Collections.singletonList(referer));
        }
        else{
            SessionModule.instance().sendLog("账户与安全",(byte)27, new ArrayList<>());
        }
        super.onCreate(savedInstanceState);
        dataBean = (ResultBean.DataBean) getIntent().getSerializableExtra("dataBean");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_security;
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    @OnClick
    public void onClick(View view) {
        if (view.getId() == R.id.vg_modify_password) {
            // Both null and the empty string count as no bound phone, and the user only gets a
            // toast.
            if (dataBean.getMobile_masked() == null || "".equals(dataBean.getMobile_masked())) {
                ToastUtil.show("请先绑定手机!");
            } else {
                ARouter.getInstance().build("/login/ModPasswordActivity").navigation();
            }

        } else if (view.getId() == R.id.vg_destroy_account) {
            ARouter.getInstance().build("/app/WebActivity")
                    .withString("url", "https://cdn.app.example/app_pages/close_account/index.html")
                    .navigation();
            // Logs the tap and then stores a referer under the "web_referer" key after navigation
            // has been requested.
            SessionModule.instance().sendLog("注销账户",(byte)27, new ArrayList<>());
            SpHelper.getInstance().putString("web_referer","注销账号");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
