/*
 * Runs a batch of independent config fetches at start-up and then starts AdvVideoService. Each
 * fetch runs on an io thread and is retried up to three more times. A map stage writes the body,
 * or data derived from it, to SpHelper. onErrorResumeNext then turns any failure into a single
 * empty string, so one failing source does not end the others. merge subscribes to every source at
 * once. SpHelper is the only state the fetches share, and the order in which they finish is not
 * fixed.
 */
package com.nordevan.lgd.splash.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.nordevan.lgd.bean.AppConfig;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.splash.api.SplashApi;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Fires a batch of independent config fetches at start-up and stores each result in SpHelper under
 * its own key; nothing is returned to the caller.
 */
public class StartupConfigLoader {

    /**
     * fetchConfigs only subscribes and returns, so the service starts without waiting for any
     * config to be stored.
     */
    public static void start() {
        new StartupConfigLoader().fetchConfigs();
        Context app = AppContext.getInstance().getApplication();
        app.startService(new Intent(app, AdvVideoService.class));
    }
    private static final String TAG = "a";

    private void fetchConfigs() {
        Log.i(TAG, "appConfig -> handlePullServer: ");
        // A new API proxy is created on each call.
        SplashApi spa = RetrofitClient.getInstance().create(SplashApi.class);
        List<Observable<String>> sources = new ArrayList<>();
        if (true) {
            // The raw body is stored only when it is not blank.
            Observable<String> source = spa.fetchRaw("https://cdn.app.example/json/weibo/settings.json")
                    .subscribeOn(Schedulers.io())
                    .retry(3)
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(@NonNull String s) throws Exception {
                            if (StringUtils.isNotBlank(s)) {
                                SpHelper.getInstance().putString("weiboSettingKey", s);
                            }
                            return s;
                        }
                    })
                    .onErrorResumeNext(new Function<Throwable, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(@NonNull Throwable throwable) throws Exception {
                            Logger.e(throwable, "拉取微博设置出错");
                            return Observable.just("");
                        }
                    });
            sources.add(source);
        }
        if (true) {
            String socketSetUrl = "";
            // Both operands are fixed strings that differ, so the comparison is false and the
            // second URL is used.
            if ("debugTest".equals("release")) {
                socketSetUrl = "http://storage.app.example/server_tests.js";
            } else {
                socketSetUrl = "https://server.app.example/server.js";
            }
            Observable<String> source = spa.fetchRaw(socketSetUrl)
                    .subscribeOn(Schedulers.io())
                    .retry(3)
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            // drop server entries that have no ip
                            if (StringUtils.isNotEmpty(s)) {
                                // Invalid JSON makes parseObject throw, and the error handler then
                                // stores nothing.
                                JSONObject json = JSON.parseObject(s);
                                Set<String> keys = json.keySet();
                                for (String k : keys) {
                                    Object value = json.get(k);
                                    if (value instanceof JSONArray) {
                                        JSONArray arrayValue = (JSONArray) value;
                                        ListIterator<Object> iterator = arrayValue.listIterator();
                                        while (iterator.hasNext()) {
                                            Object item = iterator.next();
                                            if (item instanceof JSONObject) {
                                                JSONObject obj = (JSONObject) item;
                                                if (!obj.containsKey("ip") || StringUtils.isEmpty(obj.getString("ip"))) {
                                                    // Removing through the iterator lets the array
                                                    // shrink during the walk without a
                                                    // ConcurrentModificationException.
                                                    iterator.remove();
                                                }
                                            }
                                        }
                                    }
                                }
                                // The filtered object is re-serialized, and that is what the next
                                // map stores.
                                s = json.toJSONString();
                            }
                            return s;
                        }
                    })
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(@NonNull String s) throws Exception {
                            if (StringUtils.isNotBlank(s)) {
                                // Stores the filtered form, not the raw body.
                                SpHelper.getInstance().putString("socketServer", s);
                            }
                            return s;
                        }
                    })
                    .onErrorResumeNext(new Function<Throwable, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(@NonNull Throwable throwable) throws Exception {
                            Logger.e(throwable, "拉取socket服务器配置信息出错");
                            return Observable.just("");
                        }
                    });
            sources.add(source);
        }
        if (true) {
            Observable<String> source = spa.fetchRaw("https://api.app.example/js/hero-wb.js")
                    .subscribeOn(Schedulers.io())
                    .retry(3)
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            // The list is stored as a JSON array string, and only when at least
                            // one address was found.
                            List<String> urls = extractUrls(s);
                            if (urls != null && urls.size() != 0) {
                                SpHelper.getInstance().putString("curHeroSayHttpList", JSON.toJSONString(urls));
                            }
                            return s;
                        }
                    })
                    .onErrorResumeNext(new Function<Throwable, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(@NonNull Throwable throwable) throws Exception {
                            Logger.e(throwable, "拉取微博服务器list信息出错");
                            return Observable.just("");
                        }
                    });
            sources.add(source);
        }
        if (true) {
            String url;
            // A debuggable build reads the test file. The appended current time gives each request
            // a different query string, so a cached response for an earlier URL cannot be reused.
            if (AppContext.isDebuggable((Context) AppContext.getInstance().getApplication())) {
                url = "https://cdn.app.example/app-configs-test.json?" + System.currentTimeMillis();
            } else {
                url = "https://cdn.app.example/app-configs.json?" + System.currentTimeMillis();
            }
            Observable<String> source = spa.fetchRaw(url)
                    .subscribeOn(Schedulers.io())
                    .retry(3)
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            if (StringUtils.isNotEmpty(s)) {
                                Log.i(TAG, "appConfig -> apply: " + s);
                                // The raw config is stored before Gson parses it. A parse failure
                                // therefore still leaves this key updated, but leaves the privacy
                                // fields untouched.
                                SpHelper.getInstance().putString("appConfig", s);
                                final int preVer = SpHelper.getInstance().getInt("splash_privacy_version", 0);
                                // update new privacy value. we will show privacy again if privacy data has been updated
                                AppConfig appConfig = new Gson().fromJson(s, AppConfig.class);
                                if (appConfig != null) {
                                    // Example: stored 3 and fetched 4 sets the show-privacy flag,
                                    // then stores 4. A stored 0 or an equal version only stores
                                    // the version. This code only ever sets the flag to true.
                                    if (preVer != 0 && preVer != appConfig.getPrivacy_ver()) {
                                        SpHelper.getInstance().putBoolean("splash_can_show_privacy", true);
                                    }
                                    SpHelper.getInstance().putInt("splash_privacy_version", appConfig.getPrivacy_ver());
                                }
                            }
                            return s;
                        }
                    })
                    .onErrorResumeNext(new Function<Throwable, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(@NonNull Throwable throwable) throws Exception {
                            Logger.e(throwable, "拉取appConfig信息出错");
                            return Observable.just("");
                        }
                    });;
            sources.add(source);
        }
        if (true) {
            Observable<String> source = spa.fetchRaw("https://api.app.example/js/hero-wb.js")
                    .subscribeOn(Schedulers.io())
                    .retry(3)
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            List<String> urls = extractUrls(s);
                            if (urls != null && urls.size() != 0) {
                                SpHelper.getInstance().putString("curHeroSayHttpList", JSON.toJSONString(urls));
                            }
                            return s;
                        }
                    })
                    .onErrorResumeNext(new Function<Throwable, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(@NonNull Throwable throwable) throws Exception {
                            Logger.e(throwable, "拉取微博服务器list信息出错");
                            return Observable.just("");
                        }
                    });;
            sources.add(source);
        }
        if (true) {
            // http bridge 地址
            Observable<String> source = spa.fetchRaw("https://api.app.example/js/bridge.js")
                    .subscribeOn(Schedulers.io())
                    .retry(3)
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            List<String> urls = extractUrls(s);
                            if (urls != null && urls.size() != 0) {
                                // The extracted address list is stored as a JSON array string;
                                // failures here are swallowed without a log.
                                SpHelper.getInstance().putString("http_server_list", JSON.toJSONString(urls));
                            }
                            return s;
                        }
                    })
                    .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                        @Override
                        public ObservableSource<? extends String> apply(Throwable throwable) throws Exception {
                            return Observable.just("");
                        }
                    });;
            sources.add(source);
        }
        if (true) {
            String url = "https://cdn.app.example/app-tc-configs.json";
            Observable<String> source = spa.fetchRaw(url)
                    .subscribeOn(Schedulers.io())
                    .retry(3)
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            if (StringUtils.isNotEmpty(s)) {
                                // Stored raw when non-empty; errors are swallowed without a log.
                                SpHelper.getInstance().putString("tc_config", s);
                            }
                            return s;
                        }
                    })
                    .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                        @Override
                        public ObservableSource<? extends String> apply(Throwable throwable) throws Exception {
                            return Observable.just("");
                        }
                    });;
            sources.add(source);
        }
        if (true) {
            // With a single argument, isNoneEmpty is the same as isNotEmpty on that string.
            Observable<String> source = spa.fetchOssJson("https://cdn.app.example/json/index/all_topics.json")
                    .subscribeOn(Schedulers.io())
                    .retry(3)
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(@NonNull String s) throws Exception {
                            if (StringUtils.isNoneEmpty(new CharSequence[]{s})) {
                                SpHelper.getInstance().putString("sp_url_cdn_all_topics", s);
                            }
                            return s;
                        }
                    })
                    .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                        @Override
                        public ObservableSource<? extends String> apply(@NonNull Throwable throwable) throws Exception {
                            return Observable.just("");
                        }
                    });;
            sources.add(source);
        }
        if (true) {
            Observable<String> source = spa.fetchOssJson("https://cdn.app.example/json/index/video_columns.json")
                    .subscribeOn(Schedulers.io())
                    .retry(3)
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(@NonNull String s) throws Exception {
                            if (StringUtils.isNoneEmpty(new CharSequence[]{s})) {
                                // Same handling as the topics fetch, under its own key.
                                SpHelper.getInstance().putString("sp_url_cdn_all_topics_video", s);
                            }
                            return s;
                        }
                    })
                    .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                        @Override
                        public ObservableSource<? extends String> apply(@NonNull Throwable throwable) throws Exception {
                            return Observable.just("");
                        }
                    });
            sources.add(source);
        }
        // Each source already converts its errors to an empty string, so the subscription without
        // an error consumer receives none. The subscription is not kept, so nothing can cancel
        // these fetches.
        Observable.merge(sources)
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                })
                .subscribe();
    }

    /**
     * Returns null for null or empty text, otherwise a list that may be empty; callers check both
     * cases.
     */
    public List<String> extractUrls(String text) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        // Inside the character class the bracketed parts are unions, so it matches digits, letters
        // and : / - _ # ? = . &. A match runs from the scheme to the first other character, such
        // as a quote, space or comma, so a quoted list yields one entry per address.
        String re = "(https?://[0-9A-Za-z:/[-]_#[?][=][.][&]]*)";
        Pattern pt = Pattern.compile(re);
        Matcher mc = pt.matcher(text);
        List<String> urls = new ArrayList<>();
        // find continues after the previous match, so addresses are collected in text order and
        // repeats are kept.
        while (mc.find()) {
            urls.add(mc.group());
        }
        return urls;
    }
}
