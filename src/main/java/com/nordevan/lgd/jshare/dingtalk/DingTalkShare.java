/*
 * Sends images, web links and text to DingTalk and reports the outcome through a ShareCallback.
 * The calls must come in order: onPlatformShare stores a weak activity reference, the DingTalk
 * config and a new SDK client. onMediaShare then keeps the callback, builds the message that
 * matches the media type and sends it. The result arrives later through DingTalkCallbackActivity,
 * which calls onResponse; onResponse shows a toast on success and maps the error code to one
 * callback method. Media of any other type sends nothing, so no callback fires.
 */
package com.nordevan.lgd.jshare.dingtalk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.nordevan.lgd.jshare.PlatformConfig;
import com.nordevan.lgd.jshare.R;
import com.nordevan.lgd.jshare.ShareListener;
import com.nordevan.lgd.jshare.callback.ShareCallback;
import com.nordevan.lgd.jshare.media.IMedia;
import com.nordevan.lgd.jshare.media.ImageMedia;
import com.nordevan.lgd.jshare.media.TextMedia;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.jshare.util.BitmapUtils;
import com.nordevan.lgd.jshare.util.FileUtils;
import com.nordevan.lgd.jshare.util.ToastUtils;
import com.nordevan.lgd.jshare.wechat.WechatShareHandler;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 钉钉处理类
 */

public class DingTalkShare implements ShareListener {
    /**
     * 钉钉分享API
     */
    private IDDShareApi api;

    /**
     * 分享监听回调
     */
    private ShareCallback listener;

    /**
     * 钉钉平台配置信息
     */
    private PlatformConfig.DingTalk config;

    /**
     * Weak, so a handler that is kept around does not keep a finished activity alive. It supplies
     * the context for the logo and the success toast.
     */
    private WeakReference<Activity> activityRef;

    @Override
    public void onPlatformShare(Activity activity, PlatformConfig.Platform platform) {
        activityRef = new WeakReference<>(activity);
        config = (PlatformConfig.DingTalk) platform;
        api = DDShareApiFactory.createDDShareApi(activity, config.appId, true);
    }

    @Override
    public void onMediaShare(IMedia media, ShareCallback listener) {
        // The callback is kept for onResponse, which runs after the DingTalk app returns; a later
        // share replaces it.
        this.listener = listener;
        // 分享图片
        if (media instanceof ImageMedia) {
            final ImageMedia imageMedia = (ImageMedia) media;

            final DDImageMessage imageMessage = new DDImageMessage();
            // Below API level 30 the image is sent as a file path. From 30 on, the file's bytes
            // are sent, and FileUtils.readBytes yields null if the file cannot be opened.
            if (Build.VERSION.SDK_INT < 30) {
                imageMessage.mImagePath = imageMedia.getPath();
            } else {
                imageMessage.mImageData = FileUtils.readBytes(new File(imageMedia.getPath()));
            }

            DDMediaMessage mediaMessage = new DDMediaMessage();
            mediaMessage.mMediaObject = imageMessage;

            SendMessageToDD.Req req = new SendMessageToDD.Req();
            req.mMediaMessage = mediaMessage;

            api.sendReq(req);

        }
        // 分享web
        else if (media instanceof WebMedia) {
            final WebMedia webMedia = (WebMedia) media;

            DDWebpageMessage webpageMessage = new DDWebpageMessage();
            webpageMessage.mUrl = webMedia.getLink();

            DDMediaMessage mediaMessage = new DDMediaMessage();
            mediaMessage.mMediaObject = webpageMessage;
            mediaMessage.mTitle = webMedia.getTitle();
            // The description becomes the body only when it is non-empty and differs from the
            // title; otherwise the title is used. For the title "News" with the description "News"
            // or "", the body is "News".
            if (!TextUtils.isEmpty(webMedia.getDescription()) && (webMedia.getTitle() == null || !webMedia.getTitle().equals(webMedia.getDescription())))
                mediaMessage.mContent = webMedia.getDescription();
            else
                mediaMessage.mContent = webMedia.getTitle();

            Bitmap thumbBmp = webMedia.getThumb();
            // Without a thumbnail, the app logo is decoded at its own density. A supplied
            // thumbnail is first cropped to a square, so the scaling below keeps its proportions.
            if (thumbBmp==null){
                thumbBmp= BitmapUtils.loadResourceBitmap(activityRef.get(),getLogoResId());
            }else{
                thumbBmp= WechatShareHandler.cropToSquare(thumbBmp);
            }
            // Every thumbnail ends up 100 by 100 pixels.
            thumbBmp =  Bitmap.createScaledBitmap(thumbBmp, 100, 100, true);
            mediaMessage.setThumbImage(thumbBmp);

            SendMessageToDD.Req req = new SendMessageToDD.Req();
            req.mMediaMessage = mediaMessage;

            api.sendReq(req);
        }
        // 分享文本
        else if (media instanceof TextMedia) {
            final TextMedia textMedia = (TextMedia) media;

            DDTextMessage textMessage = new DDTextMessage();
            textMessage.mText = textMedia.getText();

            DDMediaMessage mediaMessage = new DDMediaMessage();
            mediaMessage.mMediaObject = textMessage;

            SendMessageToDD.Req req = new SendMessageToDD.Req();
            req.mMediaMessage = mediaMessage;

            api.sendReq(req);
        }
    }

    /**
     * 钉钉分享结果回调
     *
     * @param resp 结果
     */
    public void onResponse(BaseResp resp) {
        int errorCode = resp.mErrCode;
        // A response of type 100 that is a SendAuth.Resp is an authorization result and is not
        // acted on. Every other response is treated as a share result.
        if (resp.getType() == 100 && resp instanceof SendAuth.Resp) {
            // 授权
        } else {
            // Code 0 counts as success, −2 as cancel and anything else as error. The platform
            // passed to the callback comes from the config saved by onPlatformShare.
            switch (errorCode) {
                case 0:
                    // The toast is skipped if the activity has already been collected.
                    if (activityRef.get()!=null){
                        ToastUtils.showToast(activityRef.get(),"分享成功");
                    }
                    if (listener != null) {
                        listener.onSuccess(config.getType());
                    }
                    break;
                case -2:
                    if (listener != null) {
                        listener.onCancel(config.getType());
                    }
                    break;
                default:
                    if (listener != null) {
                        listener.onError(config.getType());
                    }
                    break;
            }
        }
    }

    private int getLogoResId() {
        // A host with one particular package name gets the alternate logo; any other package gets
        // the default one.
        if (activityRef.get().getPackageName().equals("com.nordevan.pro")) {
            return R.drawable.jshare_ic_jinshi_pro_logo_big;
        }
        return R.drawable.jshare_ic_jinshi_logo_big;
    }
}
