/*
 * Shares text, web links and local images to Sina Weibo through the Weibo SDK, using a relay
 * screen as the QQ share does. onPlatformShare stores the activity and config. onMediaShare stores
 * the media and callback and opens SinaCallbackActivity, whose onCreate calls shareToWeibo. That
 * screen's onActivityResult then calls onResult, which reports the outcome to the callback.
 * compressImage scales images down before sending.
 */
package com.nordevan.lgd.jshare.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.nordevan.lgd.jshare.PlatformConfig;
import com.nordevan.lgd.jshare.R;
import com.nordevan.lgd.jshare.ShareListener;
import com.nordevan.lgd.jshare.callback.ShareCallback;
import com.nordevan.lgd.jshare.media.IMedia;
import com.nordevan.lgd.jshare.media.ImageMedia;
import com.nordevan.lgd.jshare.media.TextMedia;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.jshare.util.BitmapUtils;
import com.nordevan.lgd.jshare.util.ToastUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.lang.ref.WeakReference;

/**
 * @description: 新浪微博分享
 */

public class SinaPlatform implements ShareListener {

    private final String tag = getClass().getSimpleName();
    private WeakReference<Activity> activity;
    private WbShareHandler shareHandler;
    private IMedia media;
    private ShareCallback callback;
    private final int maxImageBytes = 8 * 1024 * 1024; // 图片压缩阈值 8M
    private PlatformConfig.Sina config;

    @Override
    public void onPlatformShare(Activity activity, PlatformConfig.Platform platform) {
        this.activity = new WeakReference<>(activity);
        this.config = (PlatformConfig.Sina) platform;

    }

    @Override
    public void onMediaShare(IMedia media, ShareCallback callback) {
        this.media = media;
        this.callback = callback;

        SinaCallbackActivity.launch(activity.get());
    }


    /**
     * Registers the app with the SDK, builds one multi-message from the stored media and sends it.
     * Media of any other type sends a message with no objects. On an exception, the activity
     * passed in is finished rather than the stored one.
     */
    public void shareToWeibo(Activity activity) {
        try {
            WbSdk.install(activity, new AuthInfo(activity, config.appKey, config.redirectUrl, config.scope));

            shareHandler = new WbShareHandler(activity);
            shareHandler.registerApp();

            WeiboMultiMessage multiMessage = new WeiboMultiMessage();
            if (media instanceof TextMedia) {
                TextMedia textMedia = (TextMedia) media;
                TextObject textObject = new TextObject();
                textObject.text = textMedia.getText();
                multiMessage.textObject = textObject;
            } else if (media instanceof WebMedia) {
                TextObject textObject = new TextObject();
                WebMedia webMedia = (WebMedia) media;
                String title = webMedia.getTitle();
                String desc = webMedia.getDescription();
                // With no distinct description, the generated text is the bracketed title and the
                // link plus a fixed source suffix. Otherwise the description goes between title
                // and link. A non-empty getText() replaces the generated text in both cases.
                if (title.equals(desc) || TextUtils.isEmpty(desc)) { //无详细描述
                    textObject.text = TextUtils.isEmpty(webMedia.getText())
                            ? String.format("【%s】%s (来自：示例应用 https://app.example)"
                            , title, webMedia.getLink())
                            : webMedia.getText();
                    multiMessage.textObject = textObject;
                } else {
                    textObject.text = TextUtils.isEmpty(webMedia.getText())
                            ? String.format("【%s】%s %s (来自：示例应用 https://app.example)"
                            , title, desc, webMedia.getLink())
                            : webMedia.getText();
                    multiMessage.textObject = textObject;
                }
                ImageObject imageObject = new ImageObject();
                // Web shares always carry an image: the media's thumbnail, or the bundled logo
                // when there is none.
                Bitmap bitmap = webMedia.getThumb();
                if (bitmap == null) {
                    bitmap = BitmapUtils.loadResourceBitmap(this.activity.get(), logoResId());
                }

                imageObject.setImageObject(compressImage(bitmap));
                multiMessage.imageObject = imageObject;
            } else if (media instanceof ImageMedia) {
                ImageMedia imageMedia = (ImageMedia) media;
                ImageObject imageObject = new ImageObject();
                // The file is decoded at full size and only then scaled by compressImage.
                imageObject.setImageObject(compressImage(BitmapFactory.decodeFile(imageMedia.getPath())));
                multiMessage.imageObject = imageObject;
            }
            shareHandler.shareMessage(multiMessage, false);
        } catch (Exception e) {
            // Failures are printed, reported to the callback, and the relay screen is closed.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(config.getType());
            }
            activity.finish();
        }

    }

    /**
     * Scales by the square root of the size ratio because byte count grows with area. Example: a
     * 4096x2048 bitmap at 4 bytes per pixel is 33,554,432 bytes, four times 8,388,608, so scale is
     * 2 and the result is 2048x1024, exactly 8,388,608 bytes. Truncating to int can only make the
     * result smaller. Bitmaps at or under the threshold are returned unchanged.
     */
    private Bitmap compressImage(Bitmap bitmap) {
        Log.i(tag, "微博压缩前体积: " + Formatter.formatFileSize(activity.get(), bitmap.getByteCount()));

        // 超过阈值时按面积比例等比缩小
        if (bitmap.getByteCount() > maxImageBytes) {

            double scale = Math.sqrt(bitmap.getByteCount() * 1.0 / maxImageBytes);

            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale), (int) (bitmap.getHeight() / scale), true);
        }

        Log.i(tag, "微博压缩后体积: " + Formatter.formatFileSize(activity.get(), bitmap.getByteCount()));

        return bitmap;
    }

    /**
     * Chooses between two bundled logos by the host app's package name.
     */
    private int logoResId() {
        if (activity.get().getPackageName().equals("com.nordevan.pro")) {
            return R.drawable.jshare_ic_jinshi_pro_logo_big;
        } else {
            return R.drawable.jshare_ic_jinshi_logo_big;
        }
    }

    /**
     * Ignored when no share is pending. The handler is cleared after dispatch, so a repeated
     * result returns early and is not reported twice.
     */
    public void onResult(Intent intent) {
        if (shareHandler == null) return;
        shareHandler.doResultIntent(intent, new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                // Only success shows a toast; cancel and failure just notify the callback.
                ToastUtils.showToast(activity.get(), "分享成功");
                if (callback != null) {
                    callback.onSuccess(config.getType());
                }
            }

            @Override
            public void onWbShareCancel() {
                if (callback != null) {
                    callback.onCancel(config.getType());
                }
            }

            @Override
            public void onWbShareFail() {
                if (callback != null) {
                    callback.onError(config.getType());
                }
            }
        });
        shareHandler = null;
    }


}
