/*
 * Loads ads through an AdContract.Source and hands each result to an AdContract.View2, logging
 * errors rather than showing them. Most single-ad loaders stamp the requested display and tabName
 * onto the result, so the view can tell which slot it belongs to. The splash loader works
 * differently. It compares the fetched ad with a copy cached as JSON in SharedPreferences and,
 * when the two differ, uses OkGo to download the matching image or video to app-specific external
 * storage. The local path is recorded only after that download succeeds. Each subscription goes
 * into the inherited disposables collection.
 */
package com.nordevan.lgd.biz.ad;

import com.google.gson.Gson;
import com.nordevan.lgd.biz.util.FlashSettingsUtil;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;

import java.io.File;

public class AdPresenter extends DisposableHost implements AdContract.Presenter {
    private static final String TAG = "c";
    /**
     * OkGo tag shared by every splash download, so a new fetch can cancel the previous download by
     * this tag.
     */
    private final String splashDownTag = "splash_ad_down";
    private AdContract.Source repository;
    private AdContract.View2 view;

    public AdPresenter(AdContract.View2 view) {
        this.repository = new AdRepository();
        this.view = view;
    }

    public void loadHasAd(String display, String tabName, String deviceType) {
        Disposable disposable = repository.fetchHasAd(display, tabName, deviceType)
                .subscribe(hasAd -> {
                    view.showHasAd(hasAd);
                }, throwable -> {
                    Logger.e(throwable, "获取广告信息失败");
                });
        disposables.add(disposable);
    }

    /**
     * Copies display and tabName onto the returned ad before handing it to showSingleAd.
     */
    public void loadTabAd(String display, String tabName, String deviceType) {
        Disposable disposable = repository.fetchUnreadAd(display, tabName, deviceType)
                .subscribe(hasAd -> {
                    hasAd.setDisplay(display);
                    hasAd.setTabName(tabName);
                    view.showSingleAd(hasAd);
                }, throwable -> {
                    Logger.e(throwable, "获取广告信息失败");
                });
        disposables.add(disposable);
    }

    /**
     * Fetches through fetchLives but shows the result with showSingleAd, the same callback
     * loadTabAd uses.
     */
    public void loadQuickAd(String display, String tabName, String deviceType) {
        Disposable disposable = repository.fetchLives(display, tabName, deviceType)
                .subscribe(hasAd -> {
                    hasAd.setDisplay(display);
                    hasAd.setTabName(tabName);
                    view.showSingleAd(hasAd);
                }, throwable -> {
                    Logger.e(throwable, "获取广告信息失败");
                });
        disposables.add(disposable);
    }

    public void loadSingleAd(String display, String tabName, String page, String pagesize, String deviceType) {
        // page and pagesize are passed as the source's lastID and limit arguments.
        Disposable disposable = repository.fetchStream(display, tabName, page, pagesize, deviceType)
                .subscribe(hasAd -> {
                    hasAd.setDisplay(display);
                    hasAd.setTabName(tabName);
                    view.showStreamAd(hasAd);
                }, throwable -> {
                    Logger.e(throwable, "获取广告信息失败");
                });
        disposables.add(disposable);
    }

    /**
     * Uses the same fetchUnreadAd request as loadTabAd; only the view callback differs
     * (showQuickAd).
     */
    public void loadQuickNews(String display, String tabName, String deviceType) {
        Disposable disposable = repository.fetchUnreadAd(display, tabName, deviceType)
                .subscribe(hasAd -> {
                    hasAd.setDisplay(display);
                    hasAd.setTabName(tabName);
                    view.showQuickAd(hasAd);
                }, throwable -> {
                    Logger.e(throwable, "获取快讯列表广告信息失败");
                });
        disposables.add(disposable);
    }

    public void loadSplashAd() {
        Disposable disposable = repository.fetchSplashAd()
                .subscribe(splashAdBean -> {
                    // Stops any splash download still running from an earlier call before handling
                    // this response.
                    OkGo.getInstance().cancelTag(splashDownTag);
                    //判断是否更新广告
                    final String oldAdBean = SpHelper.getInstance().getString("new_splash_ad_beam", "");
                    final String nowAdBean = new Gson().toJson(splashAdBean);
                    // Identical serialized JSON means the cached file already matches this ad, so
                    // nothing is downloaded.
                    if (oldAdBean.equals(nowAdBean)) {
                        return;
                    }
                    //广告需要更新，先清空已保存的广告信息
                    SpHelper.getInstance().putString("new_splash_ad_beam", "");
                    if (splashAdBean.getData() == null || splashAdBean.getData().getExtras() == null) {
                        return;
                    }
                    // Chooses one of four URLs: the ad type picks video or image, and the
                    // aspect-ratio check picks the 4:3 or 16:9 variant.
                    final boolean is4To3 = FlashSettingsUtil.is4To3(AppContext.getInstance().getTopActivity());
                    String url;
                    if ("opening_video".equals(splashAdBean.getData().getType())) {
                        if (is4To3) url = splashAdBean.getData().getExtras().getVideo_4_3();
                        else url = splashAdBean.getData().getExtras().getVideo_16_9();
                    } else {
                        if (is4To3) url = splashAdBean.getData().getExtras().getImg_4_3();
                        else url = splashAdBean.getData().getExtras().getImg_16_9();
                    }
                    //获取文件名称
                    String[] s = url.split("\\.");
                    // Names the file after the current millisecond count plus the URL's last
                    // dot-separated segment; for example, a URL ending in "ad.mp4" gives the
                    // millisecond count followed by ".mp4", so the new file does not replace the
                    // old one on disk.
                    final String fileName = System.currentTimeMillis() + "." + s[s.length - 1];
                    // Read before the download starts so that the file it names can be deleted
                    // once the new one is saved.
                    final String oldLocalUrl = SpHelper.getInstance().getString("new_splash_local_ad_url", "");

                    String path = AppContext.getInstance().getApplication().getExternalFilesDir("splashAd").getAbsolutePath();
                    GetRequest<File> request = (GetRequest<File>) OkGo.get(url).tag(splashDownTag);
                    request.execute(new FileCallback(path, fileName) {
                        @Override
                        public void onSuccess(Response<File> response) {
                            // The JSON and the local path are stored only here, so the stored path
                            // changes only after a complete download.
                            SpHelper.getInstance().putString("new_splash_ad_beam", nowAdBean);
                            SpHelper.getInstance().putString("new_splash_local_ad_url", response.body().getAbsolutePath());
                            // Deletes the previous splash file, if one was recorded, now that the
                            // new path has replaced it.
                            if (!StringUtils.isEmpty(oldLocalUrl)) {
                                File file = new File(oldLocalUrl);
                                if (file.isFile() && file.exists()) {
                                    file.delete();
                                }
                            }
                            Logger.d("广告下载成功" + fileName);
                        }

                        @Override
                        public void onError(Response<File> response) {
                            super.onError(response);
                            // Leaves the cached JSON empty so that the next loadSplashAd tries the
                            // download again.
                            SpHelper.getInstance().putString("new_splash_ad_beam", "");
                            Logger.e("广告下载失败");
                        }
                    });
                }, throwable -> {
                    Logger.e(throwable, "获取广告信息失败");
                });
        disposables.add(disposable);
    }
}
