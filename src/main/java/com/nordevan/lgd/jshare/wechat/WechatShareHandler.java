/*
 * Turns image, web page or text media into a WeChat share request, sends it through the WeChat
 * SDK, and maps the SDK's reply to success, cancel or error callbacks. onPlatformShare must run
 * first: it stores the activity weakly, stores the platform config, and creates the IWXAPI that
 * onMediaShare sends through. onMediaShare keeps the callback for onResponse, which
 * WechatCallbackActivity calls when WeChat replies. onResponse then drops the api, so the next
 * share needs a fresh onPlatformShare. Static helpers crop web thumbnails to a centered square.
 */
package com.nordevan.lgd.jshare.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.nordevan.lgd.jshare.PlatformConfig;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.R;
import com.nordevan.lgd.jshare.ShareListener;
import com.nordevan.lgd.jshare.callback.ShareCallback;
import com.nordevan.lgd.jshare.media.IMedia;
import com.nordevan.lgd.jshare.media.ImageMedia;
import com.nordevan.lgd.jshare.media.TextMedia;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.jshare.util.BitmapUtils;
import com.nordevan.lgd.jshare.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.ref.WeakReference;

public class WechatShareHandler implements ShareListener {
    /**
     * Held weakly so the handler does not keep the sharing activity alive, which means get() can
     * return null once that activity is gone.
     */
    private WeakReference<Activity> activityRef;
    private PlatformConfig.Wechat config;
    private IWXAPI api;
    private ShareCallback callback;
    private final String tag = this.getClass().getSimpleName();

    @Override
    public void onPlatformShare(Activity activity, PlatformConfig.Platform platform) {
        this.activityRef = new WeakReference<>(activity);
        this.config = (PlatformConfig.Wechat) platform;
        api = WXAPIFactory.createWXAPI(activity, config.appId, false);
    }

    @Override
    public void onMediaShare(IMedia media, ShareCallback callback) {
        // Each share replaces this field, so only the most recent share's callback receives the
        // response.
        this.callback = callback;
        WXMediaMessage message = null;
        // The type becomes the prefix of the transaction id. It stays empty if the media matches
        // none of the three branches.
        String type = "";
        if (media instanceof ImageMedia) {
            ImageMedia img = (ImageMedia) media;
            WXImageObject obj = new WXImageObject();
            // The form of the path depends on the Android version; see getSharePath.
            obj.imagePath = getSharePath(activityRef.get(), new File(img.getPath()));
            message = new WXMediaMessage();
            message.mediaObject = obj;
            type = "img";
        } else if (media instanceof WebMedia) {
            WebMedia web = (WebMedia) media;
            WXWebpageObject obj = new WXWebpageObject();
            obj.webpageUrl = web.getLink();
            message = new WXMediaMessage(obj);
            message.title = web.getTitle();
            // A description is sent only when the title is non-empty and the description differs
            // from it, so the same text is never repeated twice.
            if (!TextUtils.isEmpty(web.getTitle()) && !web.getTitle().equals(web.getDescription())) {
                message.description = web.getDescription();
            }
            Bitmap bitmap = web.getThumb();
            // Without a supplied thumb, the logo from getLogoResId is scaled as it is. A supplied
            // thumb is first cropped to a centered square, so scaling it to 150x150 keeps its
            // proportions.
            if (bitmap == null) {
                bitmap = BitmapUtils.loadResourceBitmap(activityRef.get(), getLogoResId());
            } else {
                bitmap = cropToSquare(bitmap);
            }
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            message.thumbData = BitmapUtils.compressToJpeg(thumb, true);
            type = "webpage";
        } else if (media instanceof TextMedia) {
            TextMedia txt = (TextMedia) media;
            WXTextObject obj = new WXTextObject();
            obj.text = txt.getText();
            message = new WXMediaMessage();
            message.mediaObject = obj;
            type = "text";
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransaction(type);
        req.message = message;

        // A WECHAT config sends to a chat session; any other platform type posts to the timeline
        // scene.
        int scence = config.getType() == PlatformType.WECHAT
                ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        req.scene = scence;

        api.sendReq(req);
    }

    /**
     * 生成 分享的图的路径
     */
    public String getSharePath(Context context, File file) {
        //适配Android11
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {//11
            // Below API 30 (Android 11), WeChat receives the plain absolute file path.
            final String path = file.getAbsolutePath();
            return path;
        } else {
            // From Android 11 on, a FileProvider content URI is returned, under the authority
            // packageName + ".sharefileprovider". Read access is granted to the WeChat package so
            // it can open the file.
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".sharefileprovider", file);
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        }
    }

    /**
     * Returns a square {@link Bitmap}, sized by the shorter side of the provided {@link Bitmap},
     * with the provided {@link Bitmap} drawn centered on it.
     *
     * @param bitmap The {@link Bitmap} to crop
     * @return A {@link Bitmap}
     */
    public static Bitmap cropToSquare(Bitmap bitmap) {
        // Uses the shorter side for the canvas. For example, a 300x200 bitmap takes the first
        // branch and becomes drawCentered(bitmap, 200, 200).
        return (bitmap.getWidth() > bitmap.getHeight()) ?
                drawCentered(bitmap, bitmap.getHeight(), bitmap.getHeight()) :
                drawCentered(bitmap, bitmap.getWidth(), bitmap.getWidth());
    }


    /**
     * Draws the provided {@link Bitmap} centered on a {@link Canvas} of the given width and
     * height
     *
     * @param bitmap The {@link Bitmap} to paint centered
     * @param width  The width of the final {@link Bitmap}
     * @param height The height of the final {@link Bitmap}
     * @return A new {@link Bitmap}
     */
    public static Bitmap drawCentered(Bitmap bitmap, int width, int height) {
        // Create a new Bitmap and define its size
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Create the Canvas that will draw onto the new Bitmap
        Canvas canvas = new Canvas(output);

        // Draw the Bitmap onto the new Bitmap
        Paint paint = new Paint();
        // Negative offsets crop the source. A 300x200 source on a 200x200 canvas is drawn at left
        // (200-300)/2 = -50 and top 0, so 50 px are lost from each side.
        canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2f, (height - bitmap.getHeight()) / 2f, paint);

        canvas.save();
        canvas.restore();

        return output;
    }

    private String makeTransaction(String type) {
        // The only caller passes a non-null type, so the result is the type plus the current
        // milliseconds, such as "img" followed by the timestamp.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Called from WechatCallbackActivity. It does nothing before onPlatformShare runs, or after
     * onResponse has cleared api.
     */
    public void handleIntent(Activity activity, IWXAPIEventHandler handler) {
        if (api != null) {
            api.handleIntent(activity.getIntent(), handler);
        }
    }

    public void onResponse(BaseResp baseResp) {
        int errCode = baseResp.errCode;
        // Login (SendAuth) responses reach no callback here, but the api is still cleared below.
        if (baseResp instanceof SendAuth.Resp) {
        } else {
            // Error codes other than OK and USER_CANCEL are reported through onError.
            switch (errCode) {
                // A toast is shown only while the activity is still reachable. The callback is
                // told the configured platform type.
                case BaseResp.ErrCode.ERR_OK: {
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        ToastUtils.showToast(activityRef.get(), "分享成功");
                    }

                    if (callback != null) {
                        callback.onSuccess(config.getType());
                    }
                    break;
                }
                // A denied authorization is reported as an error, the same way the default case
                // is.
                case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                    if (callback != null) {
                        callback.onError(config.getType());
                    }
                    break;
                }
                case BaseResp.ErrCode.ERR_USER_CANCEL: {
                    if (callback != null) {
                        callback.onCancel(config.getType());
                    }
                    break;
                }
                default: {
                    if (callback != null) {
                        callback.onError(config.getType());
                    }
                    break;
                }
            }
        }

        // Dropping the api makes later handleIntent calls do nothing. The next share must go
        // through onPlatformShare, which creates a new api.
        if (api != null) {
            api = null;
        }
    }

    /*------------------------------private------------------------*/
    private int getLogoResId() {
        // The big pro logo is chosen only for the exact package name checked here; every other
        // host package gets the standard logo.
        String pkg = activityRef.get().getPackageName();
        if (pkg.equals("com.nordevan.pro")) {
            return R.drawable.jshare_ic_jinshi_pro_logo_big;
        } else {
            return R.drawable.jshare_ic_jinshi_logo_big;
        }
    }
}
