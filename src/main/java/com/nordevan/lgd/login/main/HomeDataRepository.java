/*
 * Supplies the home screen's data as RxJava Observables. User info, message statistics and unread
 * count come straight from the UserApi service. Ad slots and common-function entries are fetched
 * as raw text with a blocking OkHttp call and turned into beans by a map step. Every returned
 * Observable does its work on the io scheduler and delivers on the Android main thread, so
 * subscribers may touch views. Empty or unparsable text becomes a bean with status -1 and a
 * message rather than a stream error, and status 200 marks success.
 */
package com.nordevan.lgd.login.main;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.nordevan.lgd.bean.Router;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.login.api.UserApi;
import com.nordevan.lgd.login.bean.AdBean;
import com.nordevan.lgd.login.bean.CommFunBean;
import com.nordevan.lgd.login.bean.MsgStatisticsData;
import com.nordevan.lgd.login.bean.MsgUnreadCount;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.login.onekey.LoginHelper;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDataRepository {

    private final String tag = getClass().getSimpleName();

    /**
     * Taken once from the LoginHelper singleton in the constructor and shared by the three
     * Retrofit-backed fetches.
     */
    private UserApi apiService;

    public HomeDataRepository() {
        apiService = LoginHelper.getInstance().getApi();
    }

    /**
     * Nothing is sent until someone subscribes; the request then runs on an io thread and the
     * ResultBean arrives on the main thread.
     */
    public Observable<ResultBean> fetchUserInfo() {
        return apiService.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<AdBean> fetchAds() {
        // The subscribe body runs on the io thread chosen by the subscribeOn below, so the
        // blocking execute() call never lands on the main thread.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws IOException {
                Request request = new Request.Builder().url("https://cdn.app.example/board/json/app-android.js").build();
                final Call call = RetrofitClient.getInstance().getOkHttpClient().newCall(request);
                // on cancel an empty payload is emitted, which the mapper reports as empty data
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        call.cancel();
                        emitter.onNext("");
                    }
                });
                // execute() blocks until the response arrives; an IOException thrown here leaves
                // subscribe, and Observable.create passes it to onError.
                Response response = call.execute();
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    String result = responseBody.string();
                    emitter.onNext(result);
                } else {
                    emitter.onError(new Throwable("蓝海独家ResponseBody为空"));
                }
                // Reached only when no exception was thrown above, after the body has been read
                // into a String.
                response.close();
            }
        }).map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return parseAdBean((String) o);
            }

            public AdBean parseAdBean(String data) {
                AdBean adBean = new AdBean(null);
                if ("".equals(data)) {
                    adBean.setStatus(-1);
                    adBean.setMessage("数据为空");
                    return adBean;
                }
                // Drops any text before the first brace, e.g. "data = {...}" becomes "{...}"; with
                // no brace at all, indexOf gives -1, Math.max turns it into 0, and the whole text
                // goes to the parser.
                String jsonString = data.substring(Math.max(0, data.indexOf('{')), data.length());
                List<AdBean.DataBean> dataBeans = new ArrayList<>();
                // The list is attached before parsing, so on a JSON error the returned bean still
                // carries whatever entries were added before the failure.
                adBean.setDataBeans(dataBeans);
                try {
                    JSONObject adJsonObject = new JSONObject(jsonString);
                    // ad slots are numbered from 100 upwards until the first missing key
                    int i = 100;
                    String key = "APP-ANDROID-" + i;
                    // With keys APP-ANDROID-100 and APP-ANDROID-101 present and APP-ANDROID-102
                    // absent, two arrays are read and the loop stops; a later key such as
                    // APP-ANDROID-103 is never looked at.
                    while (adJsonObject.has(key)) {
                        JSONArray jsonArray = adJsonObject.getJSONArray(key);
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject object = jsonArray.getJSONObject(j);
                            // Only "https:" is prefixed, so link and image values are expected in
                            // protocol-relative form such as "//host/path".
                            dataBeans.add(new AdBean.DataBean("https:" + object.getString("link"), "https:" + object.getString("image")));
                        }
                        key = "APP-ANDROID-" + ++i;
                    }
                    // HomePresenter treats 200 as the only success status and shows the message of
                    // any other status as a toast.
                    adBean.setStatus(200);
                    adBean.setMessage("OK");
                } catch (JSONException e) {
                    e.printStackTrace();
                    adBean.setStatus(-1);
                    adBean.setMessage("数据解析出错");
                }
                return adBean;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Follows the same fetch-then-map pattern as fetchAds, but the body is parsed as-is with no
     * leading text stripped.
     */
    public Observable<CommFunBean> fetchCommonFunctions() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws IOException {
                Request request = new Request.Builder().url("http://cdn.app.example/app-configs.json").build();
                final Call call = RetrofitClient.getInstance().getOkHttpClient().newCall(request);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        call.cancel();
                        emitter.onNext("");
                    }
                });
                Response response = call.execute();
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    String result = responseBody.string();
                    emitter.onNext(result);
                } else {
                    emitter.onError(new Throwable("常用功能ResponseBody为空"));
                }
                response.close();
            }
        }).map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return parseCommFunBean((String) o);
            }

            public CommFunBean parseCommFunBean(String data) {
                CommFunBean commFunBean = new CommFunBean(null);
                if ("".equals(data)) {
                    commFunBean.setStatus(-1);
                    commFunBean.setMessage("数据为空");
                    return commFunBean;
                }
                List<CommFunBean.DataBean> dataBeans = new ArrayList<>();
                commFunBean.setDataBeans(dataBeans);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Only the array under this exact key is read; if the key is missing,
                    // getJSONArray throws and the whole result gets status -1.
                    JSONArray jsonArray = jsonObject.getJSONArray("apps_3.2.0");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String name = object.getString("name");
                        String img = object.getString("img");
                        String url = object.getString("url");
                        if (url.contains("jinapp:")) {
                            // point in-app links at this build's router host
                            String[] strings = url.split("//", 2);
                            String s = strings[0] + "//" + Router.getHost(AppContext.getInstance().getApplication()) + "/" + strings[1];
                            url = s;
                        }
                        // entries require a minimum Android version code
                        int androidVersion = parseAndroidVersion(object);
                        // The installed version code is looked up again for each entry; it is 0 if
                        // the lookup fails.
                        int versionCode = getAppVersionCode();
                        // For example, an installed version code of 320 keeps an entry whose
                        // version_android is 300 and skips one whose value is 330.
                        if (versionCode >= androidVersion) {
                            dataBeans.add(new CommFunBean.DataBean(img, name, url));
                        }
                    }
                    commFunBean.setStatus(200);
                    commFunBean.setMessage("OK");
                } catch (JSONException e) {
                    Logger.e(e, "数据解析出错");
                    commFunBean.setStatus(-1);
                    commFunBean.setMessage("数据解析出错");
                }
                return commFunBean;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Any exception, including a missing key or a non-numeric value, yields -1.
     */
    private int parseAndroidVersion(JSONObject jsonObject) {
        try {
            return jsonObject.getInt("version_android");
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Passes the fixed "statistics" argument together with the caller's token to the service.
     */
    public Observable<MsgStatisticsData> fetchMsgStatistics(String token) {
        return apiService.getMessageStatistics("statistics", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<MsgUnreadCount> fetchUnreadCount() {
        return apiService.getUnreadCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads versionCode for this app's own package from the PackageManager, using the application
     * context from AppContext; on any exception it logs the stack trace and returns 0.
     */
    private static int getAppVersionCode() {
        try {
            Context context = AppContext.getInstance().getApplication();
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
