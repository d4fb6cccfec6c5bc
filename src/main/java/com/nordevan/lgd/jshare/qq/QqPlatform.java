/*
 * Shares text, web links and local images to QQ through the Tencent SDK, using a relay screen that
 * the SDK can return to. Calls come in order: onPlatformShare stores the starting activity and
 * config, then onMediaShare stores the media and callback and opens QQCallbackActivity, whose
 * onCreate calls shareToQq. For text and web media, loadThumb first downloads a thumbnail off the
 * main thread, and the share then starts on the main thread. The single uiListener reports the
 * outcome, stops any pending download and closes the relay screen.
 */
package com.nordevan.lgd.jshare.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.nordevan.lgd.jshare.PlatformConfig;
import com.nordevan.lgd.jshare.ShareListener;
import com.nordevan.lgd.jshare.callback.ShareCallback;
import com.nordevan.lgd.jshare.media.IMedia;
import com.nordevan.lgd.jshare.media.ImageMedia;
import com.nordevan.lgd.jshare.media.TextMedia;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.jshare.util.AppInstallUtil;
import com.nordevan.lgd.jshare.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * @description: QQ 分享
 */

public class QqPlatform implements ShareListener {

    private final String tag = getClass().getSimpleName();
    /**
     * Held weakly so this handler does not keep the starting screen alive. The toast, the
     * thumbnail download and the logo choice all read it.
     */
    private WeakReference<Activity> activity;
    private Tencent tencent;
    private IMedia media;
    private ShareCallback callback;
    private PlatformConfig.QQ config;
    /**
     * Pending thumbnail download. Every uiListener outcome disposes it, so a download that
     * finishes late no longer reaches onLoaded.
     */
    private Disposable shareDisposable;
    /**
     * Assigned in shareToQq and onResult. The listener finishes this screen after a result, so it stays
     * open until then.
     */
    private QQCallbackActivity callbackActivity;

    @Override
    public void onPlatformShare(Activity activity, PlatformConfig.Platform platform) {
        this.activity = new WeakReference<>(activity);
        this.config = (PlatformConfig.QQ) platform;
    }

    @Override
    public void onMediaShare(IMedia media, ShareCallback callback) {
        this.media = media;
        this.callback = callback;

        // Requires onPlatformShare to have run first, since activity is only set there.
        QQCallbackActivity.launch(activity.get());
    }

    /**
     * Used by every share and by onResult. Each of the three outcomes does the same steps in
     * order: stop the download, notify the callback with the platform type, then close the relay
     * screen.
     */
    private IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (shareDisposable != null) shareDisposable.dispose();
            ToastUtils.showToast(activity.get(), "分享成功");
            if (callback != null) {
                callback.onSuccess(config.getType());
            }
            if (callbackActivity != null) callbackActivity.finish();
        }

        @Override
        public void onError(UiError uiError) {
            if (shareDisposable != null) shareDisposable.dispose();
            if (callback != null) {
                callback.onError(config.getType());
            }
            if (callbackActivity != null) callbackActivity.finish();
        }

        @Override
        public void onCancel() {
            if (shareDisposable != null) shareDisposable.dispose();
            if (callback != null) {
                callback.onCancel(config.getType());
            }
            if (callbackActivity != null) callbackActivity.finish();
        }

        @Override
        public void onWarning(int i) {

        }
    };

    /**
     * Builds the QQ share parameters for the stored media and hands them to the SDK. For text and
     * web media this happens later, once loadThumb delivers a local file path. Media of any other
     * type sends nothing and leaves the relay screen open. Exceptions thrown here are only
     * printed, and the callback is not told.
     */
    public void shareToQq(final Activity activity) {
        try {
            if (activity instanceof QQCallbackActivity) callbackActivity = (QQCallbackActivity) activity;
            tencent = Tencent.createInstance(config.appId, activity, activity.getPackageName() + ".sharefileprovider");

            final Bundle params = new Bundle();
            // A local image already has a path, so it is shared at once without a download.
            if (media instanceof ImageMedia) {
                params.putString("imageLocalUrl", ((ImageMedia) media).getPath());
                params.putInt("req_type", 5);
                params.putInt("cflag", 2);
                params.putString("appName", AppInstallUtil.getAppName(activity));
                tencent.shareToQQ(activity, params, uiListener);
            } else if (media instanceof TextMedia) {
                final TextMedia textMedia = (TextMedia) media;
                // Text media has no thumbnail of its own, so the default logo is downloaded and
                // used as the image.
                loadThumb(defaultLogoUrl(), new Consumer<String>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull String path) throws Exception {
                        params.putString("title", textMedia.getText());
                        params.putString("imageLocalUrl", path);
                        params.putString("targetUrl", textMedia.getLink());
                        params.putInt("req_type", 1);
                        params.putInt("cflag", 2);
                        params.putString("appName", AppInstallUtil.getAppName(activity));
                        tencent.shareToQQ(activity, params, uiListener);
                    }
                });
            } else if (media instanceof WebMedia) {
                final WebMedia webMedia = (WebMedia) media;
                loadThumb(thumbUrlOf(webMedia), new Consumer<String>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull String path) throws Exception {
                        params.putString("title", webMedia.getTitle());
                        // 描述与标题相同时不单独设置摘要
                        if (!TextUtils.isEmpty(webMedia.getTitle()) && !webMedia.getTitle().equals(webMedia.getDescription())) {
                            params.putString("summary", webMedia.getDescription());
                        }
                        params.putString("imageLocalUrl", path);
                        params.putString("targetUrl", webMedia.getLink());
                        params.putInt("req_type", 1);
                        params.putInt("cflag", 2);
                        params.putString("appName", AppInstallUtil.getAppName(activity));
                        tencent.shareToQQ(activity, params, uiListener);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Downloads url to a local file with Glide on an io thread and passes its absolute path to
     * onLoaded on the main thread. The Disposable goes into shareDisposable so that a share
     * outcome can stop it. A failed download goes to uiListener.onError, so the callback still
     * hears of it and the relay screen closes. If the activity reference has been cleared, nothing
     * is emitted and neither consumer runs.
     */
    public void loadThumb(final String url, final Consumer<String> onLoaded) {
        shareDisposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    if (activity != null && activity.get() != null) {
                        // In Glide, Integer.MIN_VALUE for both sizes marks the original size, so
                        // the file is downloaded unscaled. get() blocks, which is why this runs on
                        // an io thread.
                        File file = com.bumptech.glide.Glide.with(activity.get()).download(url)
                                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                        emitter.onNext(file.getAbsolutePath());
                        emitter.onComplete();
                    }
                } catch (Exception ex) {
                    // Passed on to the error consumer below, so onLoaded is skipped.
                    ex.printStackTrace();
                    if (!emitter.isDisposed()) emitter.onError(ex);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull String path) throws Exception {
                if (onLoaded != null) onLoaded.accept(path);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                uiListener.onError(new UiError(-1, throwable.getMessage(), null));
            }
        });
    }

    /**
     * Only request code 10103 goes to the SDK for dispatch to uiListener. Results with any other
     * code are dropped, and the relay screen then stays open.
     */
    public void onResult(QQCallbackActivity activity, int requestCode, int resultCode, Intent data) {
        callbackActivity = activity;
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
    }

    public void release() {
        if (tencent != null) {
            tencent.releaseResource();
            Log.i(tag, "release: ");
        }
    }

    /**
     * A null or empty thumbnail URL falls back to the default logo.
     */
    private String thumbUrlOf(WebMedia media) {
        if (!TextUtils.isEmpty(media.getThumbUrl())) {
            return media.getThumbUrl();
        } else {
            return defaultLogoUrl();
        }
    }

    /**
     * Picks one of two fixed logo URLs by the host app's package name. It needs the activity
     * reference to still be live.
     */
    private String defaultLogoUrl() {
        if (activity.get().getPackageName().equals("com.nordevan.pro")) {
            return "https://cdn.example/app-logo-234.png";
        } else {
            return "https://cdn.example/app-normal-234.png";
        }

    }

}
