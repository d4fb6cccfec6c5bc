/*
 * Holds the string keys under which settings and session data are kept in SharedPreferences,
 * grouped roughly into login fields, reminder switches and other app settings.
 */
package com.nordevan.lgd.bean;

public class GlobalPrefKeys {
    /**
     * Unlike the other keys this one is not final and can be reassigned at runtime. DeviceUid
     * reads and writes the device id under it, so a changed key finds no stored id and getId falls
     * back to the file.
     */
    public static String deviceNewUidKey = "DeviceNewUidV2";
    /**
     * Changing any of these string values makes values stored under the old string unreachable,
     * because readers look up only the new key.
     */
    public static final String skinTheme = "sp_skin_theme";
    public static final String shake = "shake_open";
    public static final String socketServerList = "socketServer";

    // login
    public static final String loginUid = "loginUid";
    public static final String loginBindMobile = "loginBindMobile";
    public static final String loginSid = "loginSid";
    public static final String loginToken = "loginToken";
    public static final String loginInfo = "loginInfo";
    // 昵称
    public static final String loginNick = "loginNick";
    // 手机号脱敏
    public static final String loginMobileMasked = "loginMobileMasked";
    // 用户头像
    public static final String loginAvatar = "loginAvatar";
    public static final String userVipStatus = "userVipStatus";
    public static final String userVipLiteStatus = "userVipLiteStatus";
    public static final String userIsBlocked = "userIsBlocked";//用户状态，违规限制
    public static final String fontSize = "fontSize";

    public static final String remindSound = "remindSound";//是否开启提醒声音
    public static final String remindVibrate = "remindVibrate";//是否开启提醒震动
    public static final String remindSoundSwitch = "remindSoundSwitch";//是否开启提醒声音总开关
    public static final String affectTarget = "affectTarget";//是否开启社区的影响目标提醒
    public static final String marketWarnVibrate = "marketWarnVibrate";//是否开启社区异动提醒震动
    public static final String marketWarnSoundSwitch = "marketWarnSoundSwitch";//是否开启社区异动提醒声音
    public static final String keepLight = "keepLight";//保持设备常亮
    public static final String quanUserId = "quanUserId";
    public static final String weiboSettingKey="weiboSettingKey";
    public static final String curHeroSayHttpListKey="curHeroSayHttpList";
    public static final String heroTest = "heroTest";
    public static final String vipExpiration = "vipExpiration";
    public static final String appConfig = "appConfig";// app配置

}
