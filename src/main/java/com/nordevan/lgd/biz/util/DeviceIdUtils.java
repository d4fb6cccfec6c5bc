package com.nordevan.lgd.biz.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nordevan.lgd.bean.DeviceUid;
import com.orhanobut.logger.Logger;

/**
 * 设备id生成工具
 *
 */

public class DeviceIdUtils {

    /**
     * 获取手机唯一标识码，取不到时使用 DeviceUid
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        String rt = "000000000000000";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // If this throws, rt is cleared so the DeviceUid fallback runs. The fallback also
            // runs when getDeviceId returns null or empty.
            rt = tm.getDeviceId();
        } catch (Exception e) {
            Logger.e(e, "上传腾讯广告激活设备接口失败");
            rt = null;
        } finally {
            if (TextUtils.isEmpty(rt)) {
                rt = DeviceUid.getId((Application) (context.getApplicationContext()));
            }
        }
        return rt;
    }

}
