/*
 * Holds app-wide configuration as fields filled from JSON: URLs, int settings, menu lists and
 * nested beans. It is Serializable, so a whole config can be stored or passed as one object.
 * Almost every member is a plain getter or setter that stores or returns the field as given, with
 * no checks. The one computed result is getValidNewApps. It reads the running app's version code
 * and package name from PackageManager, then keeps only the newApps entries whose version
 * threshold that code meets.
 */
package com.nordevan.lgd.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Java serialization of an instance succeeds only if every non-transient field value is itself
 * serializable, including the nested beans and list elements.
 */
public class AppConfig implements Serializable {


    /**
     * Four image URL strings in light and night pairs; they are stored and returned unchanged with
     * no URL checks.
     */
    private String vipExpired5IntImageUrl_light;
    private String vipExpired5IntImageUrl_night;
    private String vipExpired5OutImageUrl_light;
    private String vipExpired5OutImageUrl_night;

    public String getChatMoneyTips() {
        return chatMoneyTips;
    }

    public void setChatMoneyTips(String chatMoneyTips) {
        this.chatMoneyTips = chatMoneyTips;
    }

    private String chatMoneyTips;

    public String getVipExpired5IntImageUrl_light() {
        return vipExpired5IntImageUrl_light;
    }

    public void setVipExpired5IntImageUrl_light(String vipExpired5IntImageUrl_light) {
        this.vipExpired5IntImageUrl_light = vipExpired5IntImageUrl_light;
    }

    public String getVipExpired5IntImageUrl_night() {
        return vipExpired5IntImageUrl_night;
    }

    public void setVipExpired5IntImageUrl_night(String vipExpired5IntImageUrl_night) {
        this.vipExpired5IntImageUrl_night = vipExpired5IntImageUrl_night;
    }

    public String getVipExpired5OutImageUrl_light() {
        return vipExpired5OutImageUrl_light;
    }

    public void setVipExpired5OutImageUrl_light(String vipExpired5OutImageUrl_light) {
        this.vipExpired5OutImageUrl_light = vipExpired5OutImageUrl_light;
    }

    public String getVipExpired5OutImageUrl_night() {
        return vipExpired5OutImageUrl_night;
    }

    public void setVipExpired5OutImageUrl_night(String vipExpired5OutImageUrl_night) {
        this.vipExpired5OutImageUrl_night = vipExpired5OutImageUrl_night;
    }

    /**
     * Stored as an int and copied through unchanged; nothing in this class interprets its value.
     */
    private int spring_tab_2021;

    public int getSpring_tab_2021() {
        return spring_tab_2021;
    }

    public void setSpring_tab_2021(int spring_tab_2021) {
        this.spring_tab_2021 = spring_tab_2021;
    }

    /**
     * flash_menu, apps and newApps all hold AppMenu lists; only newApps is filtered, in
     * getValidNewApps, and the other two are returned as stored.
     */
    private List<AppMenu> flash_menu;

    public List<AppMenu> getFlash_menu() {
        return flash_menu;
    }

    public void setFlash_menu(List<AppMenu> flash_menu) {
        this.flash_menu = flash_menu;
    }

    /**
     * desc : 隐私版本
     */

    private int privacy_ver;

    public int getPrivacy_ver() {
        return privacy_ver;
    }

    public void setPrivacy_ver(int privacy_ver) {
        this.privacy_ver = privacy_ver;
    }

    private String eliteVipUrl;
    private String investmentLogo;
    private VipRecommendAward vipRecommendAward;
    private StatisticsBean statistic_android;
    private int canDownloadVipVideo;
    private List<AppMenu> apps;
    /**
     * fastjson reads and writes this field under the key apps_3.2.0, which cannot be a Java name;
     * without the annotation it would use newApps as the key.
     */
    @JSONField(name = "apps_3.2.0")
    private List<AppMenu> newApps;
    private String userAgreement;
    private String privacy;
    /**
     * List of UrlReplace entries, kept exactly as received.
     */
    private List<UrlReplace> url_replace;

    /**
     * Primitive int settings that are only stored and returned; when a key is missing from the
     * JSON the field keeps Java's default of 0.
     */
    private int spring_shake_icon_ids_second;
    private int spring_shake_icon_every_time;
    private int spring_tab;
    private int spring_icon;
    private int spring_icon_second;
    private int spring_icon_click_hidden_times;
    private int spring_icon_max_time;
    private int spring_icon_interval;

    public int getSpring_shake_icon_ids_second() {
        return spring_shake_icon_ids_second;
    }

    public void setSpring_shake_icon_ids_second(int spring_shake_icon_ids_second) {
        this.spring_shake_icon_ids_second = spring_shake_icon_ids_second;
    }

    public int getSpring_shake_icon_every_time() {
        return spring_shake_icon_every_time;
    }

    public void setSpring_shake_icon_every_time(int spring_shake_icon_every_time) {
        this.spring_shake_icon_every_time = spring_shake_icon_every_time;
    }

    public int getSpring_tab() {
        return spring_tab;
    }

    public void setSpring_tab(int spring_tab) {
        this.spring_tab = spring_tab;
    }

    public int getSpring_icon() {
        return spring_icon;
    }

    public void setSpring_icon(int spring_icon) {
        this.spring_icon = spring_icon;
    }

    public int getSpring_icon_second() {
        return spring_icon_second;
    }

    public void setSpring_icon_second(int spring_icon_second) {
        this.spring_icon_second = spring_icon_second;
    }

    public int getSpring_icon_click_hidden_times() {
        return spring_icon_click_hidden_times;
    }

    public void setSpring_icon_click_hidden_times(int spring_icon_click_hidden_times) {
        this.spring_icon_click_hidden_times = spring_icon_click_hidden_times;
    }

    public int getSpring_icon_interval() {
        return spring_icon_interval;
    }

    public void setSpring_icon_interval(int spring_icon_interval) {
        this.spring_icon_interval = spring_icon_interval;
    }

    public int getSpring_icon_max_time() {
        return spring_icon_max_time;
    }

    public void setSpring_icon_max_time(int spring_icon_max_time) {
        this.spring_icon_max_time = spring_icon_max_time;
    }

    /**
     * Boxed Integer list, so the list itself can be null when absent and its entries can be null
     * too.
     */
    private List<Integer> spring_shake_icon_ids;

    public List<Integer> getSpring_shake_icon_ids() {
        return spring_shake_icon_ids;
    }

    public void setSpring_shake_icon_ids(List<Integer> spring_shake_icon_ids) {
        this.spring_shake_icon_ids = spring_shake_icon_ids;
    }

    private String vipExpiredImageUrl_light;
    private String vipExpiredImageUrl_night;

    /**
     * Each entry is a string-to-string map, so its keys are whatever the source JSON carries; no
     * fixed set of keys is checked here.
     */
    private List<Map<String, String>> question;

    private List<MarketChooseBean> marketChoose;

    /**
     * Plain int copied through unchanged; no unit or range is enforced in this class.
     */
    private int flashSearchInterval;

    public List<Map<String, String>> getQuestion() {
        return question;
    }

    public void setQuestion(List<Map<String, String>> question) {
        this.question = question;
    }

    public String getUserAgreement() {
        return userAgreement;
    }

    public void setUserAgreement(String userAgreement) {
        this.userAgreement = userAgreement;
    }

    public List<AppMenu> getNewApps() {
        return newApps;
    }

    public void setNewApps(List<AppMenu> newApps) {
        this.newApps = newApps;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public List<AppMenu> getApps() {
        return apps;
    }

    public void setApps(List<AppMenu> apps) {
        this.apps = apps;
    }

    public List<UrlReplace> getUrl_replace() {
        return url_replace;
    }

    public void setUrl_replace(List<UrlReplace> url_replace) {
        this.url_replace = url_replace;
    }

    public String getVipExpiredImageUrl_light() {
        return vipExpiredImageUrl_light;
    }

    public void setVipExpiredImageUrl_light(String vipExpiredImageUrl_light) {
        this.vipExpiredImageUrl_light = vipExpiredImageUrl_light;
    }

    public String getVipExpiredImageUrl_night() {
        return vipExpiredImageUrl_night;
    }

    public void setVipExpiredImageUrl_night(String vipExpiredImageUrl_night) {
        this.vipExpiredImageUrl_night = vipExpiredImageUrl_night;
    }

    public List<MarketChooseBean> getMarketChoose() {
        return marketChoose;
    }

    public void setMarketChoose(List<MarketChooseBean> marketChoose) {
        this.marketChoose = marketChoose;
    }

    public int getFlashSearchInterval() {
        return flashSearchInterval;
    }

    public void setFlashSearchInterval(int flashSearchInterval) {
        this.flashSearchInterval = flashSearchInterval;
    }

    /**
     * Static nested so a parser can create it without an enclosing AppConfig; it is Serializable
     * so marketChoose entries survive serialization of the outer config.
     */
    public static class MarketChooseBean implements Serializable {

        private String name;
        private String code;
        private String exchangeCode;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getExchangeCode() {
            return exchangeCode;
        }

        public void setExchangeCode(String exchangeCode) {
            this.exchangeCode = exchangeCode;
        }
    }

    public int getCanDownloadVipVideo() {
        return canDownloadVipVideo;
    }

    public void setCanDownloadVipVideo(int canDownloadVipVideo) {
        this.canDownloadVipVideo = canDownloadVipVideo;
    }

    public StatisticsBean getStatistic_android() {
        return statistic_android;
    }

    public void setStatistic_android(StatisticsBean statistic_android) {
        this.statistic_android = statistic_android;
    }

    public VipRecommendAward getVipRecommendAward() {
        return vipRecommendAward;
    }

    public void setVipRecommendAward(VipRecommendAward vipRecommendAward) {
        this.vipRecommendAward = vipRecommendAward;
    }

    public String getEliteVipUrl() {
        return eliteVipUrl;
    }

    public void setEliteVipUrl(String eliteVipUrl) {
        this.eliteVipUrl = eliteVipUrl;
    }

    public String getInvestmentLogo() {
        return investmentLogo;
    }

    public void setInvestmentLogo(String investmentLogo) {
        this.investmentLogo = investmentLogo;
    }


    // Filters the app menus by the installed version code and package flavour
    public List<AppMenu> getValidNewApps(Context context) {
        // A new list is built on every call, so callers can change it without touching newApps,
        // though the AppMenu objects are shared with it.
        List<AppMenu> filteredNewApps = new ArrayList<>();
        // A null newApps gives an empty list rather than null.
        if (newApps == null) {
            return filteredNewApps;
        }

        // Fallbacks used when the package lookup fails or returns null: version 45 and a name
        // containing pro, so a failed lookup applies the version_android thresholds.
        int versionCode = 45;
        String packageName = "com.nordevan.pro";
        try {
            PackageManager manager = context.getPackageManager();
            if (manager != null) {
                // Looks up this app's own package; flags 0 asks only for basic info, which
                // includes versionCode and packageName.
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                if (info != null) {
                    versionCode = info.versionCode;
                    packageName = info.packageName;
                }
            }
        } catch (PackageManager.NameNotFoundException ignore) {

        }

        // Entries are checked in list order, and the result keeps that order.
        for (AppMenu app : newApps) {
            // A substring test on the whole package name, so any name with pro anywhere, such as
            // com.example.improve, takes this branch.
            if (packageName.contains("pro")) {
                // Inclusive check: with versionCode 45, an app requiring 45 is kept and one
                // requiring 46 is dropped.
                if (versionCode >= app.getVersion_android()) {
                    filteredNewApps.add(app);
                }
            } else {
                // Other package names use the version_android_comm threshold instead, with the
                // same inclusive rule.
                if (versionCode >= app.getVersion_android_comm()) {
                    filteredNewApps.add(app);
                }
            }
        }
        return filteredNewApps;
    }


}
