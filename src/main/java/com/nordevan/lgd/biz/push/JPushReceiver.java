/*
 * Handles JPush callbacks. When the user taps a notification, it logs the tap and routes to the
 * main screen through ARouter, passing the notification's extras, content and title along as
 * string extras. On registration and on each connection callback, it stores the current
 * registration ID in shared preferences.
 */
package com.nordevan.lgd.biz.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.bean.PrefKeys;
import com.nordevan.lgd.biz.util.NoopLogger;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.JsonUtils;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class JPushReceiver extends JPushMessageReceiver {
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        NoopLogger.reportEvent("极光推送", DateUtils.today(), DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + ", " + JsonUtils.toJson(notificationMessage));
        // Each field is added under its own key only when it is non-empty; null or empty fields
        // are left out, so the receiving screen must treat every key as optional.
        Postcard postcard = ARouter.getInstance().build("/app/MainActivity");
        if (StringUtils.isNotEmpty(notificationMessage.notificationExtras)) {
            postcard.withString("jpush_extra", notificationMessage.notificationExtras);
        }
        if (StringUtils.isNotEmpty(notificationMessage.notificationContent)) {
            postcard.withString("jpush_content", notificationMessage.notificationContent);
        }
        if (StringUtils.isNotEmpty(notificationMessage.notificationTitle)) {
            postcard.withString("jpush_title", notificationMessage.notificationTitle);
        }
        SessionModule.instance().sendLogCustom("点击推送消息", Arrays.asList("系统通知栏"));
        postcard.navigation();
    }

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
        // The ID is read back from JPushInterface rather than taken from the callback argument.
        SpHelper.getInstance().put(PrefKeys.jpushRegIdKey, JPushInterface.getRegistrationID(context));
    }

    @Override
    public void onConnected(Context context, boolean b) {
        super.onConnected(context, b);
        // Stores the ID again whether b reports connected or not, so the saved key is refreshed on
        // every connection callback.
        SpHelper.getInstance().put(PrefKeys.jpushRegIdKey, JPushInterface.getRegistrationID(context));
    }
}
