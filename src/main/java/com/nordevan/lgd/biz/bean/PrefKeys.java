/*
 * Shared key strings for saved preferences; each value equals its field name.
 */
package com.nordevan.lgd.biz.bean;

/**
 * shared_preferences 保存的key
 */
public class PrefKeys {
    /**
     * Changing a value here leaves entries saved under the old string unreachable.
     */
    public static String newsNavBar = "newsNavBar";//新闻tab中的菜单项缓存
    public static String newsVipNavBar = "newsVipNavBar";//新闻tab中的vip菜单项缓存
    public static String userVipNavBar = "userVipNavBar";//个人中心vip菜单项缓存
    public static String jpushRegIdKey = "jpushRegId";//jpush registrationId
    public static String flashChannel = "flashChannel";//实时快讯的id
    public static String marketVisibleSubList = "marketVisibleSubList";
}
