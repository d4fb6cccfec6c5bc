/*
 * Holds the single statistics runtime: configuration, the page path stack, a time synchronizer and
 * the push scheduler, all read by other statistics classes through getInstance. init must run in
 * the app's main process first; until then getters fall back to defaults and getApplication
 * throws. After init, foreground and background changes start or pause the scheduler and report
 * app start and end. refreshConfig pulls user and filter values from the host callback on every
 * send, and applyFilterJson may reset intervals and the session timeout and restart the scheduler.
 */
package com.nordevan.statistics;

import android.app.Application;
import android.text.TextUtils;

import com.nordevan.statistics.bean.PathBean;
import com.nordevan.statistics.push.PushScheduler;
import com.nordevan.statistics.push.StatisticUploader;
import com.nordevan.statistics.time.TimeSyncManager;
import com.nordevan.statistics.storage.EventStore;
import com.nordevan.statistics.utils.ActivityLifecycleTracker;
import com.nordevan.statistics.utils.JsonUtils;
import com.nordevan.statistics.utils.LogUtils;
import com.nordevan.statistics.utils.SystemUtils;

import java.util.HashMap;
import java.util.Stack;

public class StatisticManager {

    private PushScheduler sessionTracker;
    private TimeSyncManager timeSync;
    private boolean initialized;
    private StatisticConfig config;

    private Application application;
    private ActivityLifecycleTracker networkMonitor;
    private static volatile StatisticManager instance;
    /**
     * Static, yet created by the private constructor, which runs once through getInstance; page
     * start pushes entries and page end removes them.
     */
    private static Stack<PathBean> pathStack;
    /** 手动指定的设备ID */
    private String deviceIdOverride;

    /**
     * Double-checked locking on the volatile field yields one instance even when first called from
     * several threads.
     */
    public static StatisticManager getInstance() {
        if (instance == null) {
            synchronized (StatisticManager.class) {
                if (instance == null) {
                    instance = new StatisticManager();
                }
            }
        }
        return instance;
    }

    private StatisticManager() {
        pathStack = new Stack<>();
    }

    public Application getApplication(){
        if (application == null) {
            throw new IllegalArgumentException("Please init JStatistic in application first!!");
        }
        return application;
    }

    public void init(Application application, StatisticConfig config) {
        if (application == null) {
            LogUtils.error("JStatisticManager init fail, application can't be null!!");
            return;
        }

        String processName = SystemUtils.getProcessName(application, android.os.Process.myPid());
        // Continues only in the process whose name equals the package name; other processes return
        // without setting initialized.
        if(processName != null && processName.equals(""+application.getPackageName())){

        } else {
            return;
        }

        // Checked after the process test, so a second init in the main process is rejected and
        // logged.
        if (initialized) {
            LogUtils.error("JStatisticManager has init, don't repeat init!!");
            return;
        }
        initialized = true;
        this.application = application;
        this.config = config;

        //初始化事件存储器
        EventStore.getInstance().open(this.application);

        //创建会话追踪器
        if (sessionTracker == null) {
            sessionTracker = new PushScheduler();
        }

        //时间同步器
        if (timeSync == null) {
            timeSync = new TimeSyncManager();
        }
        // Until server time arrives, getTimestamp falls back to local seconds.
        timeSync.requestTimestamp();

        if (networkMonitor == null) {
            networkMonitor = new ActivityLifecycleTracker();
        }

        //监听应用前后台状态
        networkMonitor.registerCallbacks(application, new ActivityLifecycleTracker.ForegroundListener() {
            @Override
            public void onForegroundChanged(boolean foreground, boolean firstTime) {
                if (foreground) {
                    startTracker();

                    // The first foreground change sends no app start event; later returns to the
                    // foreground do.
                    if (!firstTime) {
                        EventReporter.reportAppStart();
                    }

                } else {
                    pauseTracker();
                    EventReporter.reportAppEnd();
                }
            }

        });
        StatisticUploader.push(true);

        LogUtils.debug("JStatisticManager init success");
    }


    public boolean isEnabled() {
        // Reads the debug flag, so enabled here means debug mode is on.
        return config!=null && config.debug;
    }

    public long getSessionTimeout() {
        // Without config the session timeout defaults to 600000 and both intervals to 20.
        return config == null ? 600000L : config.sessionTimeout;
    }

    public long getMinInterval(){
        return config == null ? 20L : config.minInterval;
    }

    public long getInterval(){
        return config == null ? 20L : config.interval;
    }

    /**
     * Reset sets interval to minInterval and each extendInterval adds minInterval again, so with
     * 20 the values go 20, 40, 60 until the next reset.
     */
    public synchronized void resetInterval() {
        if (config != null) {
            config.interval = getMinInterval();
        }
    }

    public synchronized void extendInterval() {
        if (config != null) {
            config.interval += getMinInterval();
        }
    }

    public String getHost(){
        return config == null ? "" : config.host;
    }

    public String getChannel(){
        return config == null ? "" : config.channel;
    }

    public String getDeviceId(){
        // A non-empty override wins over both the configured ID and any "did" value from
        // refreshConfig.
        if(!TextUtils.isEmpty(deviceIdOverride)){
            return deviceIdOverride;
        }
        return config == null ? "" : config.deviceId;
    }

    /**
     * 设置设备ID
     * @param deviceId 设备ID
     */
    public void setDeviceIdOverride(String deviceId){
        this.deviceIdOverride = deviceId;
    }

    public String getAppId(){
        return config == null ? "" : config.appId;
    }

    public String getToken(){
        return config == null ? "" : config.token;
    }

    public String getSignKey(){
        return config == null ? "" : config.signKey;
    }

    public String getSecret(){
        return config == null ? "" : config.secret;
    }

    public String getAppName() {
        return config == null ? "" : config.appName;
    }

    public long getTimestamp() {
        // Prefers synced time when positive; otherwise local milliseconds divided by 1000, so
        // 12345 becomes 12.
        return (timeSync != null && timeSync.getTime() > 0) ?
                timeSync.getTime() : System.currentTimeMillis() / 1000;
    }

    /**
     * 设置用于校准本地时间的时间戳
     */
    public void syncTime(long ts){
        if (timeSync != null) {
            timeSync.setTime(ts);
        }
    }

    public int getUserId(){
        return config == null ? 0 : config.userId;
    }
    public int getUserVip(){
        return config == null ? 0 : config.userVip;
    }
    public int getUserLevel(){
        return config == null ? 0 : config.userLevel;
    }

    public HashMap<String, Object> getExtras() {
        return (config == null || config.extras == null) ? new HashMap<>() : config.extras;
    }

    public boolean isFilterEnabled() {
        return config == null ? false : config.filterEnabled;
    }

    /**
     * Joins each entry's generatePath from bottom to top with "/", so pages A then B give A's
     * path, "/", B's path; an empty stack gives "".
     */
    public String getCurrentPath() {
        if (pathStack == null || pathStack.isEmpty()) return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < pathStack.size(); i++) {
            builder.append(pathStack.get(i).generatePath());
            if (i != pathStack.size() - 1) {
                builder.append("/");
            }
        }
        return builder.toString();
    }

    public void onPageEnd(String pageName) {
        if (TextUtils.isEmpty(pageName)) return;
        if (pathStack == null) {
            pathStack = new Stack<>();
        }
        int index = -1;
        // Matches by substring and keeps the last hit, so the newest entry whose name contains
        // pageName is removed; with no hit the stack is unchanged.
        for (int i = 0; i < pathStack.size(); i++) {
            if (pathStack.get(i).getPageName().contains(pageName)){
                index = i;
            }
        }
        if (index == -1) return;
        pathStack.remove(index);
        LogUtils.debug("onPageEnd----->" + pageName);
    }

    public void onPageStart(String pageName) {
        if (TextUtils.isEmpty(pageName)) return;
        if (pathStack == null) {
            pathStack = new Stack<>();
        }
        // Only a repeat of the top entry is ignored; a page lower in the stack can still be pushed
        // again.
        if (!pathStack.isEmpty() && TextUtils.equals(pathStack.lastElement().getPageName(), pageName)) {
            return;
        }
        pathStack.push(PathBean.generatePageItem(pageName));
        LogUtils.debug("onPageStart----->" + pageName);
    }

            public void logEvent(String logText) {
                // Without a callback nothing happens, not even the upload; with one, text is
                // uploaded only when debug and reporting are both on and is always passed to
                // onLog.
                if (config != null && config.callback != null) {
                    if(config.debug && config.reportEnabled){
                        StatisticUploader.uploadLog(logText);
                    }
        
                    config.callback.onLog(logText);
                }
            }

    /**
     *前台运行
     */
    public void startTracker(){
        if (sessionTracker != null) {
            sessionTracker.start();
        }
    }
    /**
     *停止会话追踪
     */
    public void resumeTracker(){
        // Stops the scheduler; applyFilterJson calls this and then startTracker to run it again
        // with new settings.
        if (sessionTracker != null) {
            sessionTracker.stop();
        }
    }
    /**
     *切换后台运行
     */
    public void pauseTracker(){
        if (sessionTracker != null) {
            sessionTracker.pause();
        }
    }


    public void refreshConfig() {
        // Runs before every event send; a parse error is logged, values after it are skipped, and
        // those already applied stay.
        try {
            if (config != null && config.callback != null) {
                HashMap<String, String> configMap = config.callback.loadConfig();
                if (configMap != null) {
                    if (!TextUtils.isEmpty(configMap.get("ci"))) config.userId = Integer.parseInt(configMap.get("ci"));
                    if (!TextUtils.isEmpty(configMap.get("cv"))) config.userVip = Integer.parseInt(configMap.get("cv"));
                    if (!TextUtils.isEmpty(configMap.get("cl"))) config.userLevel = Integer.parseInt(configMap.get("cl"));
                                if (!TextUtils.isEmpty(configMap.get("did"))) config.deviceId = configMap.get("did");
                    // Overwritten on each refresh, with null when the map has no "token".
                    config.token = configMap.get("token");
                    if (!TextUtils.isEmpty(configMap.get("filter_json")))
                        config.applyFilterJson(configMap.get("filter_json"));
                }
            }
        } catch (Exception ex){
            LogUtils.error("refresh config error: " + ex.toString());
        }
    }

    public interface StatisticCallback{
        HashMap<String, String> loadConfig();
        void onLog(String log);
    }

    /**
     * Read through the StatisticManager getters; user fields, device ID, token, extras and
     * intervals also change at run time through refreshConfig.
     */
    public static class StatisticConfig{
        private String appId;
        private String host;
                private String channel;
                private String deviceId;
        private String token;
        private String signKey;
        private String secret;
        private String appName;
        private int userId;
        private int userVip;
        private int userLevel;
        /** 过滤配置 */
        private HashMap<String, Object> extras;

        private boolean debug;
        private boolean reportEnabled;
        private long sessionTimeout;
        private long minInterval;
        /**
         * Current send interval, moved by resetInterval and extendInterval, with minInterval as
         * the step.
         */
        private long interval;
        private boolean filterEnabled;

        private StatisticCallback callback;

        public StatisticConfig setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public StatisticConfig setReportEnabled(boolean reportEnabled) {
            this.reportEnabled = reportEnabled;
            return this;
        }

        public StatisticConfig setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public StatisticConfig setSessionTimeout(long sessionTimeout) {
            this.sessionTimeout = sessionTimeout;
            return this;
        }

        public StatisticConfig setInterval(long interval) {
            // Sets both the step and the current interval to the same value.
            this.minInterval = interval;
            this.interval = interval;
            return this;
        }


        public StatisticConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public StatisticConfig setHost(String host) {
            this.host = host;
            return this;
        }

        public StatisticConfig setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public StatisticConfig setSignKey(String signKey) {
            this.signKey = signKey;
            return this;
        }

        public StatisticConfig setSecret(String secret) {
            this.secret = secret;
            return this;
        }

        public StatisticConfig setCallback(StatisticCallback callback) {
            this.callback = callback;
            return this;
        }

        private void applyFilterJson(String json) {
            // Once extras holds entries, later filter JSON is ignored, so the first non-empty
            // parse wins.
            if (this.extras != null && !this.extras.isEmpty()) {
                return;
            }
            this.extras = JsonUtils.parseMap(json);
            try {
                if (this.extras.containsKey("enable")) {
                    // Filtering turns on only when "enable" prints as exactly "1".
                    this.filterEnabled = TextUtils.equals("1", String.valueOf(this.extras.get("enable")));
                }
                if (this.extras.containsKey("num")) {
                    setInterval(Integer.parseInt(""+this.extras.get("num")));
                }
                if (this.extras.containsKey("time")) {
                    // "time" is in seconds: "300" becomes a session timeout of 300000.
                    setSessionTimeout(Integer.parseInt(""+this.extras.get("time")) * 1000);

                    // Happens only when "time" is present, restarting the scheduler after the new
                    // timeout is set.
                    StatisticManager.getInstance().resumeTracker();
                    StatisticManager.getInstance().startTracker();
                }

            } catch (Exception ex) {
                LogUtils.error("parse filter json error: " + ex.toString());
            }
        }
    }

}
