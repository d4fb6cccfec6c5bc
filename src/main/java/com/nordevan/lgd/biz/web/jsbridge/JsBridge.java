/*
 * Exposes native app functions to page scripts in a JinWebView. Each @JavascriptInterface method
 * takes the page's argument and checks whether it is a JSONObject or String where needed. It then
 * routes to another screen through ARouter, forwards to the hosting Context when that host
 * implements a callback interface, or returns a JSON or string answer. State set by the host
 * (referer, statisticPath, statisticFrom, newsDetail, titleHost) is read by the routing and
 * reporting methods, and uploadAppStatics fills moduleNames so openUrl can extend the statistics
 * path. The WeChat flow runs loginAppWX or bindAppWX, then a WXMsgEvent through EventBus, then a
 * token exchange and a backend login or bind call held until unregister, which must follow the
 * two-argument constructor.
 */
package com.nordevan.lgd.biz.web.jsbridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.nordevan.lgd.bean.DeviceUid;
import com.nordevan.lgd.bean.PayVip;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.bean.WXMsgEvent;
import com.nordevan.lgd.biz.news.bean.NewsDetail;
import com.nordevan.lgd.biz.util.PayUtils;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.web.JinWebView;
import com.nordevan.lgd.biz.web.WebActivity;
import com.nordevan.lgd.biz.web.bean.WebReloadEvent;
import com.nordevan.lgd.biz.web.callback.DismissListener;
import com.nordevan.lgd.biz.web.callback.PageListener;
import com.nordevan.lgd.biz.web.callback.Reloadable;
import com.nordevan.lgd.biz.web.callback.RefreshListener;
import com.nordevan.lgd.biz.web.callback.ScrollListener;
import com.nordevan.lgd.biz.web.callback.TickListener;
import com.nordevan.lgd.biz.web.callback.TitleCallback;
import com.nordevan.lgd.biz.web.callback.VisibilityListener;
import com.nordevan.lgd.biz.web.callback.WebCallback;
import com.nordevan.lgd.biz.web.callback.WebViewBridge;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.util.DeviceUtil;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.login.bean.LoginBean;
import com.nordevan.lgd.login.bean.RequestBody;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.login.onekey.DeviceInfo2;
import com.nordevan.lgd.login.onekey.LoginHelper;
import com.nordevan.lgd.login.onekey.LoginInfoStore;
import com.nordevan.lgd.login.response.ApiResponse;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.support.util.ToastUtils;
import com.nordevan.lgd.view.imagegallery.ImageGallery;
import com.nordevan.lgd.vsplay.TikTokLauncher;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.nordevan.lgd.biz.view.textview.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * js和java的桥接类
 */
public class JsBridge {

    /**
     * Log tag taken from the runtime class name, used only by the WeChat entry points.
     */
    private final String tag = getClass().getSimpleName();
    /**
     * The host screen; many methods act only when it implements a given callback interface, and
     * openImage, openImages and copyTextToPasteboard cast it to Activity, so a non-Activity
     * context makes them throw ClassCastException.
     */
    private Context context;
    private JinWebView webView;
    /**
     * Stored through SessionUtil.setEBREFERER before most page-opening routes, and passed as the
     * ReferTrack.REFERER_KEY extra by openAppRefer.
     */
    private String referer;
    /**
     * Forwarded as the "JStatisticPath" extra on every ARouter route and used in content-block
     * reports; openUrl may extend it with a block title.
     */
    private String statisticPath;
    private String statisticFrom;
    /**
     * Supplies the vip flag for the image gallery; when it is null, images open as non-vip.
     */
    private NewsDetail.DataBean newsDetail;

    /**
     * Receives setAppTitle text; until setTitleHost supplies one, titles from the page are
     * dropped.
     */
    private TitleCallback titleHost;
    /**
     * Returned by getAppHaveTitle as "1" or "0"; openAppWebView clears it, openUrl sets it, and
     * the host can set it through setTitleVisible.
     */
    private boolean haveTitle = true;


    /**
     * Maps a content-block url to its moduleName, filled by uploadAppStatics and read by openUrl;
     * a repeated url overwrites its entry and entries are never removed.
     */
    private HashMap<String, String> moduleNames = new HashMap<>();

    /**
     * Leaves context and webView null and does not register with EventBus, so only methods that
     * use neither field work on such an instance.
     */
    public JsBridge() {

    }

    public JsBridge(Context context, JinWebView webView) {
        this.context = context;
        this.webView = webView;
        // Registration lets onMessageEvent receive WeChat auth results; unregister must be called
        // to end delivery to this object.
        EventBus.getDefault().register(this);
    }

    /**
     * 设置从Activity中传过来的上报字段
     *
     * @param path
     * @param from
     */
    public void setStatisticParams(String path, String from) {
        statisticPath = path;
        statisticFrom = from;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setNewsDetail(NewsDetail.DataBean detail) {
        newsDetail = detail;
    }

    @JavascriptInterface
    public void appShare(Object params) {
        // Only hides the host's loading indicator; the share data in params is not read.
        if (context instanceof WebViewBridge) {
            ((WebViewBridge) context).hideLoading();
        }
    }

    @JavascriptInterface
    public void sharePic(Object params) {
        if (context instanceof WebViewBridge)
            try {
                // A non-JSONObject argument throws ClassCastException here, and the broad catch
                // swallows that as well as a missing "src".
                JSONObject objects = (JSONObject) params;
                ((WebViewBridge) context).loadUrl(objects.getString("src"));
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * 把pdf文件加入缓存下载队列
     *
     * @param params
     */
    @JavascriptInterface
    public void downPdf(Object params) {
        if (params instanceof JSONObject) {
            try {
                JSONObject paramsJson = (JSONObject) params;
                // OkDownload keys tasks by url, so the same url is not queued twice; an existing
                // task gets a toast and is restarted unless its progress status equals 5.
                DownloadTask task = OkDownload.getInstance().getTask(paramsJson.getString("url"));
                if (task != null) {//该任务已经存在
                    Toast.makeText(context, "该文档已存在缓存列表", Toast.LENGTH_SHORT).show();
                    if (task.progress.status != 5) {
                        task.start();
                    }
                } else {//添加任务到下载队列中
                    Toast.makeText(context, "成功加入缓存队列", Toast.LENGTH_SHORT).show();
                    // title and display_datetime are read with getString after the success toast
                    // has already shown, so a missing one throws and the catch skips queueing;
                    // thumb uses optString and becomes an empty string when absent.
                    GetRequest<File> request = OkGo.get(paramsJson.getString("url"));

                    OkDownload.getInstance();
                    OkDownload.request(paramsJson.getString("url"), request)
                            .extra1((Serializable) paramsJson.getString("title"))
                            .extra2(paramsJson.optString("thumb"))
                            .extra3(paramsJson.getString("display_datetime"))
                            .save()
                            .start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void openHeroUser(Object object) {
        try {
            // The argument is used as uid through toString, so any type is accepted; a null
            // argument throws NullPointerException, which the catch swallows.
            ARouter.getInstance().build("/quan/UserInfoActivity").withString("uid", object.toString()).withString("JStatisticPath", statisticPath).navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void appLogOut(Object logType) {

        // A JSONObject's confirm value is passed on, while a missing or non-integer confirm, or a
        // non-JSON argument, falls back to 1; for example {"confirm":0} gives onPageChanged(0) and
        // the string "x" gives onPageChanged(1).
        if (webView instanceof PageListener) {
            PageListener listener = (PageListener) webView;
            if (logType instanceof JSONObject) {
                JSONObject json = (JSONObject) logType;
                try {
                    listener.onPageChanged(json.getInt("confirm"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onPageChanged(1);
                }
            } else {
                listener.onPageChanged(1);
            }
        }
    }

    @JavascriptInterface
    public void resize(Object height) {

        // The height is passed through unchanged, in whatever type the page sent.
        if (context instanceof ScrollListener) {
            ((ScrollListener) context).onChanged(height);
        }
    }

    @JavascriptInterface
    public void copyTextToPasteboard(Object objects) {
        if (objects instanceof JSONObject) {
            JSONObject obj = (JSONObject) objects;
            try {
                String wxcode = obj.getString("wxcode");
                ClipboardManager myClipboard;
                // Copies only the wxcode field as plain text with no label; a missing wxcode
                // throws JSONException before the clipboard is touched.
                myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                assert myClipboard != null;
                myClipboard.setPrimaryClip(ClipData.newPlainText(null, wxcode));
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is posted through runOnUiThread because JavascriptInterface
                        // calls arrive on a WebView background thread, not the main thread.
                        Toast.makeText(context, "已经为你复制粘贴板", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void openAppWebViewWithConfig(Object objects) {
        if (objects instanceof JSONObject) {
            JSONObject params = (JSONObject) objects;
            try {
                String url = params.getString("url");
                // Routes only when url is non-empty; this variant adds noTitle=true, while
                // openAppWebViewWithNav sends the same route without that extra.
                if (StringUtils.isNotEmpty((CharSequence) url)) {
                    Map<String, String> params2 = new HashMap<>();
                    // The referer is stored before navigation, as in the other WebActivity routes.
                    SessionUtil.setEBREFERER(referer);
                    ARouter.getInstance()
                            .build("/app/WebActivity")
                            .withString("url", url)
                            .withBoolean("noTitle", true)
                            .withString("JStatisticPath", statisticPath)
                            .navigation();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void openAppWebViewWithNav(Object objects) {
        if (objects instanceof JSONObject) {
            JSONObject params = (JSONObject) objects;
            try {
                String url = params.getString("url");
                if (StringUtils.isNotEmpty((CharSequence) url)) {
                    SessionUtil.setEBREFERER(referer);
                    ARouter.getInstance()
                            .build("/app/WebActivity")
                            .withString("url", url)
                            .withString("JStatisticPath", statisticPath)
                            .navigation();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void sendPaymentResultsToApp(Object o) {
        Logger.d("支付成功了");
        try {
            // Calls back into the page first; the finally block posts PayVip(true) even when
            // callHandler throws, so app-side subscribers get the payment event either way.
            webView.callHandler("getPaymentResultsCallback");
        } catch (Exception e) {
            Logger.e(e, "webview调用函数失败");
        } finally {
            EventBus.getDefault().post(new PayVip(true));
        }
    }

    @JavascriptInterface
    public void openAppLoginView(Object o) {
        if (webView instanceof PageListener) {
            // The PageListener check guards the call, and onPageReset is invoked on webView
            // itself.
            webView.onPageReset();
        }
    }

    @JavascriptInterface
    public void isRenewFromApp(Object o) {

        // Answers by running the page's isRenewFromAppCallback with '1', so the page must define
        // that function; isBaseWeb follows the same pattern with isBaseWebCallback.
        webView.loadUrl("javascript:isRenewFromAppCallback('1')");
    }

    @JavascriptInterface
    public void isBaseWeb(Object o) {

        webView.loadUrl("javascript:isBaseWebCallback('1')");
    }

    @JavascriptInterface
    public void goBackApp(Object o) {

        // Like launchMain and openAppFeedback, this does nothing unless the host implements the
        // matching interface.
        if (context instanceof Reloadable) {
            ((Reloadable) context).reload();
        }
    }

    @JavascriptInterface
    public void launchMain(Object o) {
        if (context instanceof DismissListener) {
            ((DismissListener) context).dismiss();
        }
    }

    @JavascriptInterface
    public void openAppFeedback(Object o) {
        if (context instanceof TickListener) {
            ((TickListener) context).tick();
        }
    }

    @JavascriptInterface
    public void openKline(Object object) {

        if (object instanceof JSONObject) {
            JSONObject params = (JSONObject) object;
            try {
                // Both code and ex are required; if either is missing the JSONException stops
                // navigation. The ex value travels under the "exchange" key.
                String code = params.getString("code");
                String exchange = params.getString("ex");
                ARouter.getInstance().build("/kline/MarketDetailActivity")
                        .withString("code", code)
                        .withString("exchange", exchange)
                        .withString("JStatisticPath", statisticPath)
                        .navigation();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提供设备id、版本号和登录token
     *
     * @param object
     * @return
     */
    @JavascriptInterface
    public String getAppUserInfos(Object object) {
        // Builds a flat JSON object of device id, version name and the saved loginToken; token is
        // an empty string when nothing has been saved.
        Map<String, String> params = new HashMap<>();
        params.put("udid", DeviceUid.getId(AppContext.getInstance().getContext()));
        params.put("appVer", AppContext.getInstance().getVersionName());
        params.put("token", SpHelper.getInstance().getString("loginToken", ""));
        return JSON.toJSONString(params);
    }

    /**
     * 把当前主题传到web
     *
     * @param params
     * @return
     */
    @JavascriptInterface
    public String getAppWebTheme(Object params) {
        // Returns the stored theme int as text, or "0" when no theme was saved.
        return String.valueOf(SpHelper.getInstance().getInt("sp_skin_theme", 0));
    }

    /**
     * 设置状态栏颜色
     *
     * @param params
     */
    @JavascriptInterface
    public void setAppStatusBarColor(Object params) {
        // Only a String argument is accepted; "0" asks for dark status-bar font and any other
        // non-empty string asks for non-dark font, and only a WebActivity host is affected.
        if (!(params instanceof String))
            return;
        String paramstr = (String) params;
        try {
            if (StringUtils.isNotEmpty((CharSequence) paramstr) && context instanceof WebActivity) {
                ((WebActivity) context).setStatusBarDarkFont("0".equals(paramstr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setAudioPause(Object option) {
        // The call goes to a WebCallback host and to the webView's audio listener, so both can
        // react to one call; setAudioPlay, setAudioCurrentTime and setAudioCurrentTimeWithStatus
        // use the same fan-out.
        if (context instanceof WebCallback) {
            ((WebCallback) context).onFinish();
        }
        if (webView != null && webView.getAudioListener() != null) {
            webView.getAudioListener().onFinish();
        }
    }

    @JavascriptInterface
    public void modifyAppShareUrl(Object params) {
        //将Web发送的分享信息交给页面
        if (context instanceof WebViewBridge) {
            try {
                // url, icon, title and subTitle must all exist; a missing one aborts the share
                // update via JSONException, and a non-JSON argument is ignored.
                if (params instanceof JSONObject) {
                    JSONObject paramsObj = (JSONObject) params;
                    ((WebViewBridge) context).share(paramsObj.getString("url"), paramsObj.getString("icon"), paramsObj.getString("title"), paramsObj.getString("subTitle"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void setAudioPlay(Object option) {
        // The page's option object is passed unchanged to both receivers.
        if (context instanceof WebCallback) {
            ((WebCallback) context).onData(option);
        }
        if (webView != null && webView.getAudioListener() != null) {
            webView.getAudioListener().onData(option);
        }
    }

    /**
     * Created lazily on the first uploadAppStatics call and then reused.
     */
    private Gson gson;

    @JavascriptInterface
    public void uploadAppStatics(Object params) {

        // params.toString() is called outside the try, so a null argument throws
        // NullPointerException here.
        Logger.d("网页埋点", params.toString());
        if (gson == null)
            gson = new Gson();
        try {
            Map<String, String> map = new HashMap<>();
            String referer = null;
            // Parsing params.toString() accepts either a JSONObject or a JSON string; non-JSON
            // text throws JSONException, which the outer catch logs, and nothing is reported.
            JSONObject json = new JSONObject(params.toString());
            for (Iterator iter = json.keys(); iter.hasNext(); ) {
                String ele = (String) iter.next();
                // Every key except "referer" goes into the log map as a string; "referer" is
                // pulled out and sent as a one-item list, which holds null when the key is absent.
                // For example, {"id":5,"referer":"a"} gives map {id="5"} and list ["a"].
                if ("referer".equals(ele)) {
                    referer = json.get(ele).toString();
                } else {

                    map.put(ele, json.get(ele).toString());
                }
            }
            SessionModule.instance().sendLog(map, (byte) 3, Collections.singletonList(referer));

            // The same referer, possibly null, is also stored through SessionUtil.setImgSave.
            SessionUtil.setImgSave(referer);
            // Absent keys become empty strings, so the report call always gets non-null text.
            String moduleName = json.has("moduleName") ? json.getString("moduleName") : "";
            String url = json.has("url") ? json.getString("url") : "";
            String isVip = json.has("is_vip") ? json.getString("is_vip") : "";
            String sourceType = json.has("source_type") ? json.getString("source_type") : "";
            String operateType = json.has("operateType") ? json.getString("operateType") : "";
            String id = json.has("id") ? json.getString("id") : "";
            //作为标题
            if (!StringUtils.isEmpty(moduleName) && !StringUtils.isEmpty(url)) {
                // Recording the title per url lets a later openUrl for the same url append it to
                // the statistics path.
                moduleNames.put(url, moduleName);
            }
            StatisticsReporter.reportContentBlockEventOptional(statisticPath, statisticFrom, moduleName, sourceType, id, isVip, url, operateType);

        } catch (Exception e) {
            Logger.e(e.getMessage(), "网页行为上报错误");

        }
    }

    @JavascriptInterface
    public String getAudioInfo(Object o) {
        // A WebCallback host takes precedence; the webView audio listener answers only when the
        // host is not a WebCallback, and null is returned when neither exists.
        if (context instanceof WebCallback) {
            return ((WebCallback) context).toJson(o);
        }
        if (webView != null && webView.getAudioListener() != null) {
            return webView.getAudioListener().toJson(o);
        }
        return null;
    }


    @JavascriptInterface
    public void setAudioCurrentTime(Object currentTime) {
        // The time must be integer text; Integer.parseInt throws NumberFormatException for a value
        // such as "12.5", and nothing here catches it.
        if (context instanceof WebCallback) {
            ((WebCallback) context).onStatus(Integer.parseInt(currentTime.toString()));
        }
        if (webView != null && webView.getAudioListener() != null) {
            webView.getAudioListener().onStatus(Integer.parseInt(currentTime.toString()));
        }
    }

    @JavascriptInterface
    public void setAudioCurrentTimeWithStatus(Object object) {
        // The object is delivered unchanged through onError on both receivers.
        if (context instanceof WebCallback) {
            ((WebCallback) context).onError(object);
        }
        if (webView != null && webView.getAudioListener() != null) {
            webView.getAudioListener().onError(object);
        }
    }


    @JavascriptInterface
    public void longpressImage(Object params) {

    }

    @JavascriptInterface
    public void openImage(Object params) {
        // Images open in vip mode only when the bound news detail reports getVip() == 1.
        boolean isVip = newsDetail != null && newsDetail.getVip() == 1;
        java.util.List<String> imageList = new ArrayList<>();
        // The argument, taken through toString, is the only image url in the list.
        imageList.add(params.toString());
        // Clears the image-save referrer before the gallery opens, while uploadAppStatics sets it.
        SessionUtil.setImgSave("");

        ImageGallery.start((Activity) context, imageList, isVip);
    }

    /**
     * 打开图片浏览
     *
     * @param params
     */
    @JavascriptInterface
    public void openImages(Object params) {
        boolean isVip = newsDetail != null && newsDetail.getVip() == 1;
        if (params instanceof JSONObject) {
            JSONObject object = (JSONObject) params;
            try {
                // imgs and index are both required; every array entry is copied as a string.
                JSONArray array = object.getJSONArray("imgs");
                int currentIndex = object.getInt("index");
                java.util.List<String> imageList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    imageList.add(array.getString(i));
                }

                // The click log is sent only when index lies inside the list; with 3 images,
                // indices 0 to 2 are logged and 3 is not. The gallery is opened either way with
                // the given index.
                if (imageList.size() - 1 >= currentIndex) {//判断index是否越界
                    SessionModule.instance().sendLogSelectFunc("点击图片", imageList.get(currentIndex), new ArrayList<>());
                }
                SessionUtil.setImgSave("");

                ImageGallery.start((Activity) context, currentIndex, imageList, isVip);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void openAppVideoPlayer(Object params) {
        if (params instanceof JSONObject) {
            JSONObject object = (JSONObject) params;
            try {
                String id = object.getString("id");
                int playType = object.getInt("play_type");
                // play_type 1 starts the short-video player with id parsed as a long, so that path
                // needs a numeric id; any other play_type stores the referer and opens the video
                // detail screen with id as text.
                if (playType == 1) {
                    TikTokLauncher.start(AppContext.getInstance().getContext(), Long.parseLong(id), "", statisticPath);
                } else {
                    SessionUtil.setEBREFERER(referer);
                    ARouter.getInstance().
                            build("/app/VideoDetailActivity")
                            .withString("id", id)
                            .withString("group", "vip renew")
                            .withString("JStatisticPath", statisticPath)
                            .navigation();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void openAppRefer(Object params) {
        if (params instanceof JSONObject) {
            JSONObject object = (JSONObject) params;
            try {
                String type = object.getString("type");
                String id = object.getString("id");
                // Only the exact type "audio" goes to the voice detail screen; every other type is
                // passed on as "type" to the news detail screen, and both routes carry referer and
                // the statistics path.
                if (type.equals("audio")) {
                    ARouter.getInstance().build("/voice/detail")
                            .withString("id", id)
                            .withString("type", "audio")
                            .withString(ReferTrack.REFERER_KEY, referer)
                            .withString("JStatisticPath", statisticPath)
                            .navigation();
                } else {
                    ARouter.getInstance().
                            build("/app/NewsDetailActivity")
                            .withString("id", id)
                            .withString("type", type)
                            .withString("group", "vip renew")
                            .withString(ReferTrack.REFERER_KEY, referer)
                            .withString("JStatisticPath", statisticPath)
                            .navigation();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭语音播放（FM播放器）
     *
     * @param params
     */
    @JavascriptInterface
    public void pauseAudio(Object params) {
        FmPlayerService.sendPause(context);
    }

    /**
     * The page's alert call is accepted and ignored.
     */
    @JavascriptInterface
    public void alert(Object params) {

    }

    /**
     * 打开web页面
     *
     * @param params
     */
    @JavascriptInterface
    public void openAppWebView(Object params) {
        // Clearing the flag makes later getAppHaveTitle calls answer "0"; the argument's text is
        // then opened as the url of a title-less WebActivity.
        haveTitle = false;
        SessionUtil.setEBREFERER(referer);
        ARouter
                .getInstance()
                .build("/app/WebActivity")
                .withString("url", params.toString())
                .withBoolean("noTitle", true)
                .withString("JStatisticPath", statisticPath)
                .navigation();
    }

    /**
     * 返回固定的应用名
     *
     * @param params
     * @return
     */
    @JavascriptInterface
    public String getAppName(Object params) {
        Map<String, String> result = new HashMap<>();
        // The fixed values are returned for any argument and serialized with a new Gson on each
        // call.
        result.put("name", "sampleApp");
        result.put("title", "示例APP");
        return new Gson().toJson(result);
    }

    @JavascriptInterface
    public boolean showAudio(Object params) {
        // showAudio, isJin10 and isAndroid ignore their argument and always answer true.
        return true;
    }

    @JavascriptInterface
    public Boolean isJin10(Object params) {
        return true;
    }

    @JavascriptInterface
    public Boolean isAndroid(Object params) {
        return true;
    }

    /**
     * 设置标题
     *
     * @param params
     */
    @JavascriptInterface
    public void setAppTitle(Object params) {
        // The argument's toString is used as the title; nothing happens until setTitleHost has
        // supplied a callback.
        if (titleHost != null) {
            titleHost.setTitle(params.toString());
        }
    }

    /**
     * 显示导航栏
     */

    @JavascriptInterface
    public void showAppNavbar(Object params) {
        if (params instanceof JSONObject) {
            JSONObject obj = (JSONObject) params;
            try {
                // isOnlyGoBackWeb is required, and only "1" makes the second flag true, so "0" or
                // "true" give false; hideAppNavbar reads the same field and passes false for
                // visibility.
                String isOnlyGoBackWeb = obj.getString("isOnlyGoBackWeb");
                if (context instanceof VisibilityListener) {
                    ((VisibilityListener) context).onVisibilityChanged(true, "1".equals(isOnlyGoBackWeb));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏导航栏
     */

    @JavascriptInterface
    public void hideAppNavbar(Object params) {
        if (params instanceof JSONObject) {
            JSONObject obj = (JSONObject) params;
            try {
                String isOnlyGoBackWeb = obj.getString("isOnlyGoBackWeb");
                if (context instanceof VisibilityListener) {
                    ((VisibilityListener) context).onVisibilityChanged(false, "1".equals(isOnlyGoBackWeb));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setTitleVisible(boolean value) {
        haveTitle = value;
    }

    /**
     * 设置titleHost
     *
     * @param callback
     */
    public void setTitleHost(TitleCallback callback) {
        titleHost = callback;
    }

    @JavascriptInterface
    public void openNews(Object params) {

    }

    /**
     * 打开URL
     *
     * @param params
     */
    @JavascriptInterface
    public void openUrl(Object params) {

        // A null url is ignored before any state changes.
        if (params == null) return;

        haveTitle = true;
        SessionUtil.setEBREFERER(referer);
        // The lookup needs the exact url text that uploadAppStatics recorded.
        String title = moduleNames.get(params.toString());
        // 路径中追加内容块标题
        String path = statisticPath;
        // Appends the block title once: with path "首页" and title "快讯", the extra becomes
        // "首页|内容块|快讯", while a path already ending in "快讯" is left as it is. A null path or no
        // recorded title also leaves it unchanged.
        if (title != null && path != null && !path.endsWith(title))
            path = path + "|内容块|" + title;
        ARouter
                .getInstance()
                .build("/app/WebActivity")
                .withString("url", params.toString())
                .withString("JStatisticPath", path)
                .navigation();
    }

    @JavascriptInterface
    public int getAppFanti(Object params) {
        // Returns the font type int that FontSettings reports for the application context.
        return uk.co.chrisjenx.calligraphy.font.FontSettings.fontType(AppContext.getInstance().getContext());

    }

    @JavascriptInterface
    public String getAppPayInfo(Object params) {
        Map<String, Object> map = new HashMap<>();
        // p_w and p_a are 1 or 0 flags, and p_ver is passed on as DeviceUtil.getPayVersion returns
        // it.
        map.put("p_w", PayUtils.isAppInstalled(context, "com.tencent.mm") ? 1 : 0);//1:已安装微信,0:未安装
        map.put("p_a", PayUtils.isPayAvailable(context) ? 1 : 0);
        map.put("p_ver", DeviceUtil.getPayVersion());
        return JSON.toJSONString(map);
    }

    @JavascriptInterface
    public String getAppHaveTitle(Object params) {
        return haveTitle ? "1" : "0";
    }

    @JavascriptInterface
    public void scrollOnTop(Object params) {

        if (params == null || !(context instanceof RefreshListener)) {
            return;
        }

        // Only the exact text "true" requests onRefresh(true); anything else, including "TRUE" or
        // a JSON object, gives false.
        if ("true".equals(params.toString())) {
            ((RefreshListener) context).onRefresh(true);
        } else {
            ((RefreshListener) context).onRefresh(false);
        }
    }

    @JavascriptInterface
    public double getWebviewScrollHeight(Object params) {

        // Returns the host's progress value, or 0 when the host is not a ScrollListener.
        if (context instanceof ScrollListener) {
            return ((ScrollListener) context).getProgress();
        }
        return 0D;
    }


    /**
     * --------------------------------------授权登录分割线---------------------------
     */
    private IWXAPI wxApi;

    /**
     * 0:授权登录  1:授权绑定
     */
    private int loginType = -1;
    /**
     * Holds the backend login and bind subscriptions so unregister can dispose them.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * 微信授权登录
     *
     * @param params
     */
    @JavascriptInterface
    public void loginAppWX(Object params) {
        Log.i(tag, "loginAppWX: ");
        // Sets the mode read later by onMessageEvent and requestAccessToken: 0 for login, 1 from
        // bindAppWX, and -1 while no request is pending.
        loginType = 0;
        requestWxAuth();
    }

    /**
     * 微信授权绑定
     *
     * @param params
     */
    @JavascriptInterface
    public void bindAppWX(Object params) {
        Log.i(tag, "bindAppWX: ");
        loginType = 1;
        requestWxAuth();
    }

    /**
     * 请求微信授权
     */
    private void requestWxAuth() {
        // Each request creates and registers a fresh IWXAPI with DeviceInfo2.getDeviceModel() as
        // app id, replacing any earlier one.
        wxApi = WXAPIFactory.createWXAPI(AppContext.getInstance().getContext(), DeviceInfo2.getDeviceModel(), true);
        wxApi.registerApp(DeviceInfo2.getDeviceModel());
        // When the package is missing only a toast is shown and loginType stays set, so a later
        // successful WXMsgEvent is still handled in that mode.
        if (isAppInstalled(AppContext.getInstance().getContext(), "com.tencent.mm")) {
            SendAuth.Req req = new SendAuth.Req();
            // Asks for the snsapi_userinfo scope and sends the fixed state string with the
            // request.
            req.scope = "snsapi_userinfo";
            req.state = "com.nordevan.lgd.login";
            wxApi.sendReq(req);
        } else {
            ToastUtils.showToastCompat("请先安装微信客户端");
        }
    }

    /**
     * 反注册EventBus
     */
    public void unregister() {
        // Stops EventBus delivery and disposes pending backend calls; clear leaves the container
        // usable for later additions.
        EventBus.getDefault().unregister(this);
        disposables.clear();
    }

    /**
     * 判断微信是否安装
     *
     * @param context 上下文对象
     * @param appName 微信包名
     * @return true: 已安装    false: 未安装
     */
    private boolean isAppInstalled(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        try {
            // getApplicationInfo throws NameNotFoundException for an absent package, which turns
            // into false; flag 0 requests no extra data.
            ApplicationInfo info = pm.getApplicationInfo(appName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WXMsgEvent eventMsg) {
        // Results are ignored unless a login or bind was started from this bridge, and a failed
        // errCode leaves loginType set.
        if (eventMsg.getErrCode() == 0 && loginType != -1) {// 授权成功
            //请求登录接口
            requestAccessToken(eventMsg.getCode());
        }
    }

    /**
     * 用授权码换取access_token
     *
     * @param code 授权码
     */
    private void requestAccessToken(String code) {
        // The mode is copied and reset before the network call, so onMessageEvent ignores a
        // repeated WXMsgEvent instead of exchanging the code again.
        final int type = loginType;
        loginType = -1;
        OkHttpClient mOkHttpClient = RetrofitClient.getInstance().getOkHttpClient();
        // Builds the WeChat OAuth access_token request from the auth code, with the two
        // DeviceInfo2 values in the appid and secret parameters.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + DeviceInfo2.getDeviceModel() + "&secret=" + DeviceInfo2.getAppVersion() + "&code=" + code + "&grant_type=authorization_code";
        Request request = new Request.Builder().url(url).build();

        Call call = mOkHttpClient.newCall(request);
        // enqueue runs the callbacks on OkHttp worker threads, so onResponse parses off the main
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                ToastUtils.showToastCompat("请求失败，请检查网络");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The whole body is read once; a non-JSON body lands in the JSONException catch
                // and nothing further happens.
                final String result = response.body().string();
                try {
                    JSONObject object = new JSONObject(result);

                    // An errcode key marks a failed exchange; only errmsg is logged, and neither
                    // login nor bind follows.
                    if (object.has("errcode")) {
                        Log.d("LoginModel", object.getString("errmsg"));
                    } else {
                        final String accessToken = object.getString("access_token");
                        final String openId = object.getString("openid");
                        // type 0 logs in through loginThirdParty and type 1 binds through
                        // bindThirdParty; both build the body from access_token and openid.
                        if (type == 0) {
                            RequestBody body = new RequestBody();
                            body.setType(0);
                            body.setAccessToken(accessToken);
                            body.setOpenId(openId);
                            // The request runs on the io scheduler and its result is handled on
                            // the main thread.
                            Disposable disposable = LoginHelper.getInstance().getApi().loginThirdParty(body)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<ResultBean>() {
                                                   @Override
                                                   public void accept(ResultBean o) throws Exception {
                                                       handleResult(o);
                                                   }

                                                   private void handleResult(ResultBean resultBean) throws Exception {
                                                       // On status 200 the login data is saved first, then
                                                       // WebReloadEvent and LoginBean are posted; any other
                                                       // status only shows a toast when the message is not
                                                       // blank.
                                                       if (resultBean.getStatus() == 200) {
                                                           //保存授权信息
                                                           LoginInfoStore.saveLoginInfo(AppContext.getInstance().getContext(), resultBean.getData());
                                                           //通知web页进行刷新
                                                           EventBus.getDefault().post(new WebReloadEvent());
                                                           //用户信息
                                                           EventBus.getDefault().post(new LoginBean(0, accessToken, openId));
                                                       } else if (StringUtils.isNotBlank(resultBean.getMessage())) {//提示错误
                                                           ToastUtils.showToastCompat(resultBean.getMessage());
                                                       }
                                                   }
                                               }
                                            , new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable o) throws Exception {
                                                    handleError(o);
                                                }

                                                private void handleError(Throwable throwable) throws Exception {
                                                    // Errors from the login call are only printed.
                                                    throwable.printStackTrace();
                                                }
                                            });
                            // Added so unregister can dispose the request if the page closes
                            // first.
                            disposables.add(disposable);
                        } else if (type == 1) {
                            RequestBody body = new RequestBody();
                            body.setType(0);
                            body.setAccessToken(accessToken);
                            body.setOpenId(openId);
                            Disposable disposable = LoginHelper.getInstance().getApi().bindThirdParty(body)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<ApiResponse>() {
                                                   @Override
                                                   public void accept(ApiResponse o) throws Exception {
                                                       handleResponse(o);
                                                   }

                                                   private void handleResponse(ApiResponse apiResponse) throws Exception {
                                                       // A successful bind only posts WebReloadEvent; no
                                                       // login info is saved on this path.
                                                       if (apiResponse.getStatus() == 200) {
                                                           // 绑定成功，通知web页刷新
                                                           EventBus.getDefault().post(new WebReloadEvent());
                                                       } else if (StringUtils.isNotBlank(apiResponse.getMessage())) {//提示错误
                                                           ToastUtils.showToastCompat(apiResponse.getMessage());
                                                       }
                                                   }
                                               }
                                            , new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable o) throws Exception {
                                                    handleError(o);
                                                }

                                                private void handleError(Throwable throwable) throws Exception {
                                                    throwable.printStackTrace();
                                                }
                                            });
                            disposables.add(disposable);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
