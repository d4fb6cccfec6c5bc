package com.nordevan.lgd.quan;

import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.splash.service.StartupConfigLoader;

import host.Host;

/** What the splash and the sign-in leave behind for the community: the server list, and user 10001 signed in by sid. */
public final class QuanStart {
    public static final String SID = "standin-sid-10001";

    private QuanStart() {
    }

    public static void signedIn() throws Exception {
        SpHelper.getInstance().putInt("loginUid", 10001);
        SpHelper.getInstance().putString("quanUserId", "10001");
        SpHelper.getInstance().putString("loginSid", SID);
        SpHelper.getInstance().putString("loginToken", SID);
        StartupConfigLoader.start();
        Host.settle(2500);
        ServerPicker.selectDefaultServer();
        Host.settle(500);
    }
}
