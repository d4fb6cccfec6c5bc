/*
 * Fetches the splash ad list, records it in SpHelper, downloads changed ad images to app storage,
 * and stops the service. onStartCommand reads the previously stored splash list into
 * cachedSplashJson and sets use43Size. It then parses the fetched array into splashAds. When the
 * list differs from the stored copy, it builds one downloadAd stream per image and joins them with
 * combineLatest. That stream's doFinally runs deleteCachedAds and stopSelf. cachedSplashJson,
 * splashAds and use43Size are shared by these steps and are set on each start command, before the
 * other steps read them. onDestroy disposes every subscription and unregisters the connectivity
 * receiver if one was registered.
 */
package com.nordevan.lgd.splash.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.nordevan.lgd.bean.AdSplashBean;
import com.nordevan.lgd.bean.AllAdBean;
import com.nordevan.lgd.bean.BaseAdBean;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.splash.api.SplashApi;
import com.nordevan.lgd.splash.bean.ReqBean;
import com.nordevan.lgd.splash.receiver.ConnectionChangeReceiver;
import com.nordevan.lgd.splash.util.NetworkUtil;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Started service that fetches the splash ad list and stores it. When the list differs from the
 * stored copy, it downloads each ad image. It then stops itself. All results go to SpHelper, and
 * binding is not supported.
 */
public class AdvVideoService extends Service {
    private SplashApi apiService;
    /**
     * Chooses the size43 path over the size169 path, both for downloads and for the names compared
     * in deleteCachedAds.
     */
    private boolean use43Size = false;
    /**
     * Replaced on every start command with a fresh request for the fixed ad list URL.
     */
    private Observable<String> adRequest = null;
    /**
     * Cleared and refilled by each parsed response; deleteCachedAds reads it to know which file
     * names are still current.
     */
    private List<AdSplashBean> splashAds = new ArrayList<>();
    /**
     * Holds the splash list stored by the previous run, so a change can be detected and old images
     * found after the new list overwrites the stored key.
     */
    private String cachedSplashJson = "";
    /**
     * Holds the list fetch and the combined download stream; clearing it in onDestroy disposes
     * both.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private List<AllAdBean> allAds = new ArrayList<>();
    /**
     * Non-null only when onCreate registered it, which is how onDestroy knows whether to
     * unregister.
     */
    private ConnectionChangeReceiver connectionReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // One API proxy per service instance, used by the list fetch and every downloadAd call.
        apiService = RetrofitClient.getInstance().create(SplashApi.class);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // On API 26 and above the service runs in the foreground under notification id 1; the
        // channel is created before the notification that names it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("jin10_ad", "示例应用", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), "jin10_ad").build();
            startForeground(1, notification);
        }
        // without a connection, wait for connectivity changes
        if (!NetworkUtil.isNetworkConnected(getApplication())) {
            Logger.d("receiver注册");
            // Registered at most once per service creation, and kept in the field so it can be
            // unregistered.
            connectionReceiver = new ConnectionChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectionReceiver, filter);

        }


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read before handleAds rewrites the same key, so this is the previous run's list, or the
        // default when nothing was stored yet.
        cachedSplashJson = SpHelper.getInstance().getString("ad_bean_splash", "");
        // The intent may be null, and then the 16:9 sizes are used.
        use43Size = intent != null && intent.getBooleanExtra("is43", false);
        Logger.d("AdvVideoService启动");
        adRequest = apiService.fetchOssText("https://cdn.app.example/board/json/app-ads.json");
        // The fetch runs on an io thread, and retry(2) resubscribes after up to two errors, so
        // three attempts in all. The result is handled on the main thread.
        disposables.add(adRequest
                .subscribeOn(Schedulers.io())
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleAds((String) o);
                    }

                    public void handleAds(String json) throws Exception {
                        // The body must be a JSON array; if parsing throws, RxJava routes the
                        // exception to the error consumer below, which logs and stops the service.
                        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
                        Gson gson = new Gson();
                        splashAds.clear();
                        // Each element is parsed twice: as a splash entry, kept only when its
                        // appindex001 list is present, and as a flash/video entry whose raw JSON
                        // is stored. If several elements carry flash or video, the last one wins.
                        for (JsonElement element : array) {
                            AdSplashBean ad = gson.fromJson(element, AdSplashBean.class);
                            if (ad != null && ad.getAppindex001() != null) {
                                splashAds.add(ad);
                            }
                            AllAdBean ads = gson.fromJson(element, AllAdBean.class);
                            if (ads != null && ads.getFlash() != null) {
                                SpHelper.getInstance().putString("ad_bean_flash", String.valueOf(element));
                            }
                            if (ads != null && ads.getVideo() != null) {
                                SpHelper.getInstance().putString("ad_bean_video", String.valueOf(element));
                            }
                        }
                        // The stored value is the filtered splash list re-serialized by Gson, not
                        // the raw response; the next run compares against this form.
                        SpHelper.getInstance().putString("ad_bean_splash", new Gson().toJson(splashAds));
                        // download only when the ad list changed and a connection is available
                        if (!cachedSplashJson.equals(gson.toJson(splashAds)) && NetworkUtil.isNetworkConnected(getApplication())) {
                            List<Observable<Object>> images = new ArrayList<Observable<Object>>();
                            for (AdSplashBean splashAd : splashAds) {
                                for (BaseAdBean adBean : splashAd.getAppindex001()) {
                                    images.add(downloadAd(adBean));
                                }
                            }
                            // combineLatest takes an array. With no images the array is empty, and
                            // RxJava completes at once, so doFinally still runs the cleanup and
                            // stop.
                            Observable[] source = new Observable[images.size()];
                            for (int j = 0; j < images.size(); j++) {
                                source[j] = images.get(j);
                            }
                            // combineLatest emits only after every image stream has emitted at
                            // least once, and an error in any one ends the combined stream and
                            // disposes the rest.
                            Disposable disposable = Observable.combineLatest(source, new Function<Object[], Object>() {
                                @Override
                                public Object apply(Object[] o) throws Exception {
                                    // The emitted values are not used; only the termination
                                    // matters.
                                    return o;
                                }
                            }).observeOn(AndroidSchedulers.mainThread())
                                    .doFinally(new Action() {
                                @Override
                                public void run() throws Exception {
                                    Logger.d("测试执行完成");
                                    deleteCachedAds();
                                    stopSelf();
                                }
                            }).subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Logger.e(throwable, "开屏广告图片下载错误");
                                }
                            });
                            disposables.add(disposable);
                        } else {
                            // The list is unchanged or there is no connection, so nothing is
                            // downloaded or deleted.
                            stopSelf();
                        }
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    // Any fetch or parse failure ends the run, leaving stored values as they were
                    // before the failure.
                    public void handleError(Throwable e) throws Exception {
                        Logger.e(e, "开屏广告拉取错误");
                        stopSelf();
                    }
                }));
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns a cold observable for one image: download, write to the external files directory,
     * then record the path in SpHelper. req carries the name, body and path between stages, so each
     * call needs its own instance.
     */
    public Observable<Object> downloadAd(BaseAdBean ad) {
        final ReqBean req = new ReqBean();
        String path0 = "";
        String[] path1 = new String[]{};
        if (use43Size) {
            // The chosen path is used as is by downloadFile, and its segments give the file name.
            path0 = ad.getSize43();
            path1 = ad.getSize43().split("/");
        } else {
            path0 = ad.getSize169();
            path1 = ad.getSize169().split("/");
        }
        // The last path segment names the file, e.g. "ads/img/a1.jpg" gives "a1.jpg". It is both
        // the file name on disk and the SpHelper key for its path.
        req.setFileName(path1[path1.length - 1]);


        // retry sits before the other operators, so only the HTTP download is retried, up to three
        // attempts. The body is handed to req on the main thread.
        return apiService.downloadFile(path0)
                .retry(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ResponseBody>() {
                              @Override
                              public void accept(ResponseBody o) throws Exception {
                                  onBodyReceived(o);
                              }

                              public void onBodyReceived(ResponseBody body) throws Exception {
                                  Logger.d("测试下载成功" + req.getFileName());
                                  req.setBody(body);
                              }
                          }
                )
                .doOnError(new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable o) throws Exception {
                                   logDownloadError(o);
                               }

                               public void logDownloadError(Throwable throwable) throws Exception {
                                   Logger.d("测试下载错误" + throwable.getMessage() + req.getFileName());
                               }
                           }
                )
                .observeOn(Schedulers.io())
                .flatMap(new Function<Object, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Object o) throws Exception {
                        return download(o);
                    }

                    public ObservableSource<?> download(Object body) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Object>() {
                            // writes the response body to the app's external files directory
                            @Override
                            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                InputStream is = null;
                                byte[] buf = new byte[4096];
                                int len = 0;
                                FileOutputStream fos = null;
                                // Files live directly in the external files directory, so two ads
                                // whose paths end in the same name share one file.
                                File file = new File(getExternalFilesDir(null) + File.separator + req.getFileName());
                                try {
                                    // contentLength is only used in the progress log and can be -1
                                    // when the size is unknown.
                                    long total = req.getBody().contentLength();
                                    long sum = 0;
                                    is = req.getBody().byteStream();
                                    fos = new FileOutputStream(file);
                                    while ((len = is.read(buf)) != -1) {
                                        fos.write(buf, 0, len);
                                        sum += len;
                                        Logger.d("file download: " + sum + " of " + total);
                                    }
                                    fos.flush();
                                    req.setFilePath(file.getAbsolutePath());
                                    // One value is emitted, only after the whole body is written,
                                    // and it carries the bytes written and the declared length.
                                    // The path is set first so the next stage can store it.
                                    e.onNext(sum + " of " + total);
                                } catch (IOException ex) {
                                    // A read or write failure ends this image's stream with an
                                    // error, which also ends the combined stream.
                                    e.onError(ex);
                                } finally {
                                    if (is != null) {
                                        is.close();
                                    }
                                    if (fos != null) {
                                        fos.close();
                                    }
                                }
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Logger.d("测试", new Gson().toJson(req));
                        // Stores the absolute path under the file name, on the main thread;
                        // deleteCachedAds looks paths up by this key.
                        SpHelper.getInstance().putString(req.getFileName(), req.getFilePath());
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable o) throws Exception {
                        logSaveError(o);
                    }

                    // Also sees download errors from upstream, so a failed download is logged by
                    // both error hooks.
                    public void logSaveError(Throwable throwable) throws Exception {
                        Logger.e("保存失败" + throwable.getMessage(), new Object[0]);
                    }
                });
    }

    /**
     * Deletes the image files listed in the previously stored splash list and not in the current
     * one, looking each one up by
     * its file-name key. Any exception, such as a malformed stored list, is caught and logged so
     * the stop path still runs.
     */
    public void deleteCachedAds() {
        // Nothing was stored before, so no old file can be stale.
        if ("".equals(cachedSplashJson)) {
            return;
        }
        try {
            // 解析开屏广告图片json
            JsonParser parser = new JsonParser();
            JsonArray jsonArray = parser.parse(cachedSplashJson).getAsJsonArray();
            Gson gson = new Gson();
            // Built with the same size choice and last-segment rule as downloadAd, so names match
            // what was saved.
            List<String> currentNames = new ArrayList<>();
            for (AdSplashBean ad : splashAds) {
                for (BaseAdBean b : ad.getAppindex001()) {
                    String[] parts = use43Size ? b.getSize43().split("/") : b.getSize169().split("/");
                    currentNames.add(parts[parts.length - 1]);
                }
            }

            // Example: old entries name a1.jpg and b2.jpg, and current entries name a1.jpg and
            // c3.jpg; only the file stored under b2.jpg is deleted. Its SpHelper key is left in
            // place.
            for (JsonElement obj : jsonArray) {
                AdSplashBean jb = gson.fromJson(obj, AdSplashBean.class);
                for (BaseAdBean b : jb.getAppindex001()) {
                    String[] names;
                    if (use43Size) {
                        names = b.getSize43().split("/");
                    } else {
                        names = b.getSize169().split("/");
                    }
                    File file = new File(SpHelper.getInstance().getString(names[names.length - 1], ""));
                    // A file is removed only when its name is no longer current and the stored
                    // path is an existing regular file.
                    if (!currentNames.contains(names[names.length - 1]) && file.isFile() && file.exists()) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e.getMessage(), "删除本地广告缓存异常");
        }
    }


    @Override
    public void onDestroy() {
        // Disposing here prevents the fetch and download callbacks from running against a
        // destroyed service.
        disposables.clear();
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
            Logger.d("receiver销毁");
        }
        super.onDestroy();

        Logger.d("AdvVideoService销毁");
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
