/*
 * Shows a member help page in a fragment inside an activity with a back button. start() opens it,
 * and onCreate logs the visit and then loads the fragment into the layout container.
 */
package com.nordevan.lgd.biz.drawer.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.vip.VipGroupFragment;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.net.socket.SessionModule;

/**
 * @desc: 会员客服
 */

public class UserServiceActivity extends BaseBackActivity {

    @Override
    protected boolean isStatusBarDark() {
        // Under the night theme the base class's choice is inverted; under the day theme it is
        // kept as is.
        if (isNightTheme()) {//深色按照之前的逻辑颠倒过来
            return !super.isStatusBarDark();
        } else {//浅色保持之前的逻辑
            return super.isStatusBarDark();
        }
    }

    /**
     * Launches with a bare Intent and no extras, because nothing is read from the Intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserServiceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_service;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The log call does not depend on the layout, so it can run before super.onCreate.
        SessionModule.instance().sendLogSelectFunc("点击客服");
        super.onCreate(savedInstanceState);
        VipGroupFragment fragment = VipGroupFragment.newInstanceWithUrl("https://www.app.example/vip/help/group.html");
        // R.id.layout_container must exist in activity_user_service for the fragment to be placed.
        loadRootFragment(R.id.layout_container, fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getReferer() {
        return "会员客服页";
    }
}
