/*
 * Shows one web page in a JinWebView and connects its load progress, titles, errors and
 * pull-to-refresh to the native title bar, progress bar and loading layout. Routed fields are
 * injected first, then onCreate may rewrite the address (data-center index, night-mode suffix) or
 * download a document instead of loading it, and hands the final URL to a WebViewController. The
 * share fields and defaultTitle are filled by callbacks and page events, and later read when a
 * share dialog is built. Audio state (audioBean, audioDetail, wealthStoryDetail, playedSeconds,
 * lastPlayPosition) is updated by player listeners and callbacks, and is reported as JSON by
 * toJson. Async work goes into one CompositeDisposable and an OkGo tag, and onDestroy cancels both
 * and restores the refer stack saved in onCreate.
 */
package com.nordevan.lgd.biz.web;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.nordevan.lgd.R;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.AudioBean;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.drawer.shortcut.AddShortcutActivity;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.biz.view.ActionSheetDialog;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.biz.view.progress.WebProgress;
import com.nordevan.lgd.biz.web.bean.WebReloadEvent;
import com.nordevan.lgd.biz.web.callback.Reloadable;
import com.nordevan.lgd.biz.web.callback.TickListener;
import com.nordevan.lgd.biz.web.callback.RefreshListener;
import com.nordevan.lgd.biz.web.callback.WebCallback;
import com.nordevan.lgd.biz.web.callback.WebViewBridge;
import com.nordevan.lgd.biz.web.callback.VisibilityListener;
import com.nordevan.lgd.biz.web.rx.RxSchedulers;
import com.nordevan.lgd.biz.web.rx.WebCacheDir;
import com.nordevan.lgd.biz.web.rx.WebFileOpener;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.dcpreload.DcPreloader;
import com.nordevan.lgd.feedback.FeedbackActivity;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.guide.GuideDisplay;
import com.nordevan.lgd.guide.GuideUtil;
import com.nordevan.lgd.jshare.JShareDialog;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.callback.ShareCallback;
import com.nordevan.lgd.jshare.dialog.JShareDialogListener;
import com.nordevan.lgd.jshare.media.ImageMedia;
import com.nordevan.lgd.jshare.media.WebMedia;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.shake.ShakeDetector;
import com.nordevan.lgd.support.util.ToastUtils;
import com.nordevan.lgd.view.dialog.PromptDialog;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.nordevan.lgd.wealthstory.entity.WealthStoryDetail;
import com.nordevan.statistics.EventReporter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity implements all of its callback interfaces itself, so this instance is passed as the
 * host to WebViewController and AudioProgressLoader.
 */
@Route(path = "/app/WebActivity")
public class WebActivity extends BaseBackActivity implements
        WebListeners.ProgressListener,
        WebCallback,
        Reloadable,
        TickListener,
        RefreshListener,
        WebViewBridge,
        VisibilityListener {
    /**
     * The tag is taken from the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.wv_web)
    JinWebView wvWeb;

    /**
     * This is the address as routed, or the story's detail URL. It stays unrewritten and is what
     * getUrl returns for sharing, shortcuts and statistics, while onCreate loads a possibly
     * rewritten local copy.
     */
    @Autowired
    String url;
    /**
     * onCreate forces this to true for the pay and renew URLs. When true it hides the title and
     * status bars and tells the controller there is no title.
     */
    @Autowired
    protected boolean noTitle = false;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.wp_progress)
    WebProgress wpProgress;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    /**
     * The four share fields stay null until share(String, String, String, String) sets them.
     * shareBitmap then falls back to getUrl() and defaultTitle for a missing link or blank title.
     */
    private String shareUrl = null;
    private String shareThumbUrl = null;
    private String shareTitle = null;
    private String shareDesc = null;
    /**
     * This is the fallback share title and shortcut label. Every received or changed page title
     * overwrites it, an empty one included.
     */
    private String defaultTitle = "示例资讯";

    private JShareDialog shareDialog;

    private ShakeDetector shakeDetector;

    private String pageTitle;

    private ValueCallback<Uri> fileUploadCallback;
    /**
     * This holds the WebView's chooser callback between openFileChooser and onActivityResult. It
     * is answered once and then cleared, so a later chooser starts clean.
     */
    private ValueCallback<Uri[]> fileUploadCallbacks;
    /**
     * Every Rx subscription in this class is added here and disposed in onDestroy, so no consumer
     * touches views afterwards. RxJava disposes anything added after that at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * This is set by downloadAndOpen to the last path segment of the document URL.
     */
    private String fileName = "";
    @BindView(R.id.refreshLayout)
    Jin10RefreshLayout refreshLayout;
    /**
     * This is a snapshot of ReferTrack taken at the end of onCreate and sent with the onDestroy
     * log. It stays empty when onCreate returns early.
     */
    private List<String> referTracks = new ArrayList<>();
    private String unusedText = "";
    @BindView(R.id.status_bar)
    View statusBar;


    /**
     * This is parsed from the JSON text of the data passed to playAudio or toJson. A null argument
     * keeps the previous value.
     */
    private AudioBean audioBean = null;
    private AudioDetail audioDetail = null;
    private Gson gson = new Gson();
    /**
     * This is the current source duration in seconds, as recorded by playProgressListener for
     * AudioBean and AudioDetail sources.
     */
    private long lastPlayPosition = 0;

    /**
     * The same map is reused across toJson calls. The default values are filled on first use and
     * overwritten on each later call.
     */
    private Map<String, Object> audioInfoMap = new HashMap<>();


    public String getUrl() {
        return url;
    }

    @Override
    protected boolean isStatusBarDark() {
        // In night theme the base class's choice is inverted; otherwise it is kept.
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }

    private boolean isRootReferer;//是否应该重置refer栈
    private List<String> originalReferTracks;//初始refer栈

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // keyboardEnable lets the immersion bar adjust the layout when the soft keyboard opens
        // over page inputs.
        immersionBar
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected String getReferer() {
        // The page label is appended to the session referer. For example, a referer of "A" yields
        // "A/网页详情页", and an empty one yields the label alone.
        if (TextUtils.isEmpty(SessionUtil.getEBREFERER())) {
            return "网页详情页";
        }
        return SessionUtil.getEBREFERER() + "/网页详情页";
    }

    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    private void openFileChooser() {
        // Request code 111 must match the checks in onActivityResult and handleChooserResult, or
        // the picked file is never handed back to the page.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "上传文件"), 111);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Injection runs before super.onCreate so url, noTitle and wealthStoryDetail are set
        // before anything below reads them.
        ARouter.getInstance().inject(this);
        Logger.d("运行web" + System.currentTimeMillis());
        isRootReferer = getIntent().getBooleanExtra("isRootReferer", false);
        // A root page saves a copy of the global refer stack and empties it. onDestroy clears it
        // again and pushes the saved entries back in their original order.
        if (isRootReferer) {
            originalReferTracks = new ArrayList<>(ReferTrack.get());
            ReferTrack.clear();
        }
        super.onCreate(savedInstanceState);
        // Both player listeners are removed in onDestroy. Without that, the singleton player would
        // keep calling into a destroyed activity.
        FmPlayerManager.getInstance().addSourceListener(playProgressListener);
        FmPlayerManager.getInstance().addErrorListener(playStateListener);


        audioPlayHelper = new AudioProgressLoader(this);
        // A story detail loads its saved audio progress and replaces the routed url with its own
        // detail page.
        if (wealthStoryDetail != null) {
            audioPlayHelper.loadProgress(wealthStoryDetail, wealthStoryDetail.getAudio_duration());
            url = wealthStoryDetail.getDetail_url();
        }
        // This check must come before the noTitle branch below so that pay and renew pages open
        // without bars.
        if (GlobalUrl.getPayUrl().equals(getUrl()) || GlobalUrl.getRenewUrl().equals(getUrl())) {
            noTitle = true;
        }
        if (noTitle) {
            titleBar.setVisibility(View.GONE);
            statusBar.setVisibility(View.GONE);

        } else {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
                @Override
                public void onClick() {
                    share();
                }
            });
            titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });
        }
        // The shake detector and the controller are both created before any early return, so
        // onPause, onResume and onDestroy can always use them.
        shakeDetector = new ShakeDetector(this);
        shakeDetector.setOnShakeListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                HashMap extrasData = new HashMap<>();
                extrasData.put("url", getUrl());
                //摇一摇的时候建立类型为8的网页快捷方式
                AddShortcutActivity.start(WebActivity.this, "web" + getUrl(), 8, extrasData, defaultTitle);
            }
        });
        // The controller is built around the bound wvWeb, and all later loading, reloading and
        // navigation goes through it.
        webViewController = new WebViewController(this, wvWeb);

        wvWeb.callJs(getStatisticPath(), getPageName());

        wvWeb.setOnOpenFileListener(new JinWebView.OpenFileListener() {
            @Override
            public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> files, WebChromeClient.FileChooserParams fileChooserParams) {
                fileUploadCallbacks = files;
                openFileChooser();
            }
        });
        webViewController.setHasTitle(!noTitle);
        webViewController.setLoadListener(new JinWebView.LoadListenerAdapter() {
            @Override
            public void onProgressChanged(int progress) {
                // The progress bar becomes visible on the first progress tick. onPageStarted and
                // onLoadStateChanged hide it again.
                super.onProgressChanged(progress);
                wpProgress.setVisibility(View.VISIBLE);
                wpProgress.setProgress(progress);
            }

            @Override
            public void onReceivedTitle(String title) {
                super.onReceivedTitle(title);
                Log.i(TAG, "onReceivedTitle: " + title);
                if (com.blankj.utilcode.util.StringUtils.isEmpty(title)) {
                    titleBar.setCenterTitle("");
                } else {
                    titleBar.setCenterTitle(title);
                }
                defaultTitle = title;
            }

            @Override
            public void onPageStarted(String url) {
                super.onPageStarted(url);
                wpProgress.setVisibility(View.GONE);
                loadingLayout.showContent();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(true);
                }
            }

            @Override
            public void onPageStartedWithIcon(String url, Bitmap icon) {
                super.onPageStartedWithIcon(url, icon);
                loadingLayout.showLoading();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(false);
                }
            }

            @Override
            public void onLoadStateChanged(int state) {
                super.onLoadStateChanged(state);
                wpProgress.setVisibility(View.GONE);
                loadingLayout.showError();
            }

            @Override
            public void onTitleChanged(String title) {
                super.onTitleChanged(title);
                pageTitle = title;
                defaultTitle = title;
            }
        });
        // Retry reloads through the controller, the same path that pull-to-refresh uses.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webViewController.reload();
            }
        });
        // This local variable shadows the field. Only this copy gets the rewrites below and is
        // passed to loadUrl; the field keeps the routed address.
        String url = getUrl();

        // An empty URL leaves a blank page. The listeners above stay attached, but refresh,
        // statistics, EventBus registration and the referTracks snapshot are all skipped.
        if (StringUtils.isEmpty((CharSequence) url)) {
            return;
        }
        SessionModule.instance().sendLogSelectFuncUp("打开网页", url, null);

        if (getUrl().contains("//dc.newsapp.example/app/index.html")) {
            String dataCenterUrl = DcPreloader.getIndexUrl(this);
            String temp = getUrl().replaceFirst("https?://dc.newsapp.example/app/index.html", dataCenterUrl);
            url = JumpRouter.appendNightMode(temp);
        } else if (isJin10Url(getUrl())) {
            url = JumpRouter.appendNightMode(getUrl());
        } else {
            // This check uses the routed field. A document URL is downloaded and opened outside
            // the WebView, and onCreate stops here.
            if (WebFileOpener.isDocumentUrl(this.url)) {
                downloadAndOpen();
                return;
            }
            // Only external pages get the forced white background.
            wvWeb.setBackgroundColor(Color.WHITE);
        }
        // Pull-to-refresh starts disabled and is switched by onRefresh(boolean).
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                webViewController.reload();
            }
        });
        StatisticsReporter.reportContentBlockEventFull(
                getStatisticPath(), getPageName(), null,
                "", null, null, null,
                null, getUrl());

        webViewController.loadUrl(url);
        Pattern pattern = Pattern.compile(".*?(gif|jpeg|png|jpg|bmp)");
        if (!TextUtils.isEmpty(url) && pattern.matcher(this.url).matches()) {
            wvWeb.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final List<String> strings = new ArrayList<>();
                    strings.add("保存本地");
                    strings.add("取消");
                    // The sheet has two items: index 0 saves and index 1, the last, cancels.
                    final ActionSheetDialog actionSheet = new ActionSheetDialog(WebActivity.this, R.style.ActionSheetDialogStyle, WebActivity.this, strings);
                    actionSheet.setActionSheetListener(new ActionSheetDialog.ActionSheetListener() {
                        @Override
                        public void onItemClick(int id) {
                            if (id == strings.size() - 1) {
                                actionSheet.dismiss();
                            } else {
                                // The image is saved from the routed address, not from the
                                // possibly rewritten local copy.
                                saveImage(getUrl());
                                actionSheet.dismiss();
                            }
                        }
                    });
                    actionSheet.show();
                    // Returning false leaves the long press unconsumed, so the WebView's own
                    // handling still runs.
                    return false;
                }
            });
        }

        referTracks = new ArrayList<>(ReferTrack.get());
        // Registration is what makes onReload receive WebReloadEvent posts. onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
    }

    private boolean isJin10Url(String url) {
        // Null or empty input gives false. Otherwise the test is a plain substring search, so any
        // URL containing "newsapp.example" counts.
        if (StringUtils.isEmpty((CharSequence) url)) {
            return false;
        }
        return url.contains("newsapp.example");
    }

    @Override
    protected void onPause() {
        // The page and the shake sensor pause before the base class, and they resume after it in
        // onResume.
        webViewController.onPause();
        shakeDetector.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webViewController.onResume();
        shakeDetector.start();

        // 摇一摇功能引导
        if (shouldShowGuide()) {
            // shouldShowGuide returns true here, so the shake guide is requested on every resume
            // unless a subclass overrides it.
            GuideDisplay.showShake(
                    this, 0,
                    GuideUtil.dpToPx(-30.0F),
                    false
            );
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReload(WebReloadEvent event) {
        Log.i(TAG, "网页重新加载");
        wvWeb.reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser's request code is handled; any other result is left to the base class.
        if (requestCode == 111) {
            if (fileUploadCallback == null && fileUploadCallbacks == null) {
                return;
            }

            // A cancelled pick or missing data produces null, which still has to be delivered so
            // the page's chooser can finish.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // The array callback takes priority. The single-Uri callback is used only when no
            // array callback is pending.
            if (fileUploadCallbacks != null) {
                handleChooserResult(requestCode, resultCode, data);
            } else if (fileUploadCallback != null) {
                fileUploadCallback.onReceiveValue(result);
                fileUploadCallback = null;
            }
            return;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleChooserResult(int requestCode, int resultCode, Intent data) {
        // The guard makes the method a no-op for other request codes or when there is no pending
        // callback.
        if (requestCode != 111 || fileUploadCallbacks == null) {
            return;
        }

        Uri[] result = null;
        if (resultCode == RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();

            // A multi-select result fills one Uri per ClipData item.
            if (clipData != null) {
                result = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    result[i] = item.getUri();
                }
            }
            // When both ClipData and a data string are present, the single data string replaces
            // the ClipData list.
            if (dataString != null) {
                result = new Uri[]{Uri.parse(dataString)};
            }
        }

        // The callback is always answered, possibly with null, then cleared so the next chooser
        // can be used.
        fileUploadCallbacks.onReceiveValue(result);
        fileUploadCallbacks = null;
    }

    @Override
    protected void onDestroy() {
        // Pending Rx work is disposed first, so share, save or dialog consumers cannot run against
        // views being torn down.
        disposables.dispose();
        SessionModule.instance().sendLogSelectFuncOne("点击返回按钮", null, referTracks);
        super.onDestroy();
        // The session referer is reset so the next page does not extend this page's referer path.
        SessionUtil.setEBREFERER("");
        FmPlayerManager.getInstance().removeSourceListener(playProgressListener);
        FmPlayerManager.getInstance().removeErrorListener(playStateListener);
        // This cancels the document download started with tag(this) in downloadAndOpen.
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        webViewController.destroy();

        // originalReferTracks is set only when isRootReferer is true, which is exactly when it is
        // read here.
        if (isRootReferer) {
            ReferTrack.clear();
            for (String referTrack : originalReferTracks) {
                ReferTrack.push(referTrack);
            }
        }
    }

    @Override
    public void reload() {
        Disposable disposable = Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable, "返回失败");
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void onError(Object data) {
    }

    @Override
    public void hideLoading() {
        Disposable disposable = Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                share();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable, "分享失败");
            }
        });
        disposables.add(disposable);
    }

    /**
     * 保存Base64图片
     */
    public static void saveBase64ToFile(String src, String filePath) throws Exception {
        // The input must have the form "prefix,payload". Only the part after the first comma is
        // decoded, and input with no comma throws ArrayIndexOutOfBoundsException.
        String[] data = src.split(",");
        String base64 = data[1];
        File f = new File(filePath);
        // An existing file at the path is deleted, and the new bytes are then written there.
        if (f.isFile() && f.exists()) {
            f.delete();
        }
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        FileOutputStream out = new FileOutputStream(filePath);
        out.write(bytes);
        out.close();
    }

    @Override
    public void loadUrl(final String dataUrl) {
        // A null payload does nothing and reports nothing.
        if (dataUrl == null) {
            return;
        }
        StatisticsReporter.reportFeatureBlockEvent(
                getStatisticPath(),
                getPageName(),
                "分享", null,
                null, null, getUrl(), null
        );

        // The timestamp makes each saved share image a new file in the image cache directory.
        String imageName = "web_share_img_" + System.currentTimeMillis() + ".jpeg";
        final String filePath = AppContext.getInstance().getImageCachePath() + File.separatorChar + imageName;
        String resultStr = dataUrl.replaceAll("[\\t\\n\\r]", "");


        // The file is written on the IO scheduler and the dialog is built back on the main thread.
        // Any decode or write error goes to the error consumer and is logged.
        Disposable disposable = Observable.just(dataUrl)
                .observeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        saveBase64ToFile(dataUrl, filePath);
                        return filePath;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        ImageMedia imageMedia = new ImageMedia();
                        imageMedia.setPath(filePath);
                        shareDialog = new JShareDialog.ShareBuilder(WebActivity.this)
                                .setMedia(imageMedia)
                                .setShowOpenBrowser(true)
                                .setDialogListener(new JShareDialogListener() {
                                    @Override
                                    public void onShow(JShareDialog dialog) {
                                        // Showing the dialog toasts the clipboard message and
                                        // notifies the page through the appCopyLinkCallback
                                        // handler.
                                        ToastUtils.showToastCompat("已复制到剪切板");
                                        wvWeb.callHandler("appCopyLinkCallback", (Object[]) null);
                                    }

                                    @Override
                                    public void onPlatformClick(JShareDialog dialog, PlatformType platformType) {

                                    }

                                    @Override
                                    public void onDismiss(JShareDialog dialog) {

                                    }
                                })
                                .setCallback(new ShareCallback() {
                                    @Override
                                    public void onSuccess(PlatformType platformType) {
                                        wvWeb.callHandler("appWXShareCallback", (Object[]) null);
                                        reportShareResult(platformType, "成功", "分享", 1, "分享", null);
                                    }

                                    @Override
                                    public void onError(PlatformType platformType) {
                                        reportShareResult(platformType, "失败", "分享", 1, "分享", null);
                                    }

                                    @Override
                                    public void onCancel(PlatformType platformType) {
                                        reportShareResult(platformType, "取消", "分享", 1, "分享", null);
                                    }
                                })
                                .build();
                        shareDialog.shareNow();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "分享失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void share(String url, String img, String title, String desc) {
        // This only stores the values. Nothing is shown until share() builds the dialog from them.
        this.shareUrl = url;
        this.shareThumbUrl = img;
        this.shareTitle = title;
        this.shareDesc = desc;
    }

    private void share() {
        StatisticsReporter.reportFeatureBlockEvent(
                getStatisticPath(),
                getPageName(),
                "分享", null,
                null, null, getUrl(), null
        );
        SessionModule.instance().sendLogSelectFunc("点击分享");
        SessionUtil.setSHARE("");
        // With a thumbnail URL, the bitmap is loaded synchronously on the IO scheduler before the
        // dialog opens. Without one, the dialog opens at once.
        if (StringUtils.isNotEmpty((CharSequence) this.shareThumbUrl)) {
            Disposable disposable = Observable.just(this.shareThumbUrl).observeOn(Schedulers.io())
                    .map(new Function<String, Bitmap>() {


                        @Override
                        public Bitmap apply(String url) throws Exception {
                            return ImageLoader.getInstance().loadImageSync(url);
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            shareBitmap(bitmap);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed thumbnail load still opens the share dialog, just without
                            // an image.
                            shareBitmap((Bitmap) null);
                        }
                    });
            disposables.add(disposable);
        } else {
            shareBitmap((Bitmap) null);
        }

    }

    private void shareBitmap(Bitmap bitmap) {
        WebMedia media = new WebMedia();
        // The page-supplied link wins over the page's own URL.
        if (StringUtils.isNotEmpty((CharSequence) shareUrl)) {
            media.setLink(shareUrl);
        } else {
            media.setLink(getUrl());
        }
        media.setThumb(bitmap);
        // A blank share title, for example "  ", falls back to the last page title.
        media.setTitle(StringUtils.isNotBlank(shareTitle) ? this.shareTitle : defaultTitle);
        media.setDescription(this.shareDesc);
        media.setThumbUrl(shareThumbUrl);

        shareDialog = new JShareDialog.ShareBuilder(this)
                .setMedia(media)
                .setShowOpenBrowser(true)
                .setDialogListener(new JShareDialogListener() {
                    @Override
                    public void onShow(JShareDialog dialog) {
                        ToastUtils.showToastCompat("已复制到剪切板");
                        wvWeb.callHandler("appCopyLinkCallback", (Object[]) null);
                    }

                    @Override
                    public void onPlatformClick(JShareDialog dialog, PlatformType platformType) {

                    }

                    @Override
                    public void onDismiss(JShareDialog dialog) {

                    }
                })
                .setCallback(new ShareCallback() {
                    @Override
                    public void onSuccess(PlatformType platformType) {
                        // Only success notifies the page; success, error and cancel are all
                        // reported with the platform name.
                        wvWeb.callHandler("appWXShareCallback", (Object[]) null);
                        reportShareResult(platformType, "成功", "分享", 1, "分享", null);
                    }

                    @Override
                    public void onError(PlatformType platformType) {
                        reportShareResult(platformType, "失败", "分享", 1, "分享", null);
                    }

                    @Override
                    public void onCancel(PlatformType platformType) {
                        reportShareResult(platformType, "取消", "分享", 1, "分享", null);
                    }
                })
                .build();
        shareDialog.shareNow();
    }

    /**
     * 上报分享结果
     *
     * @param type          分享渠道
     * @param result        分享结果
     * @param moduleName    模块名   比如  分享
     * @param operateType   渠道
     * @param operateObject 对象
     */
    private void reportShareResult(PlatformType type, String result, String moduleName, int operateName, String operateType, String operateObject) {
        final HashMap<String, Object> shareExtraInfo = new HashMap<>();
        // An empty result leaves the "result" key out, while "url" is always sent, even when it is
        // null.
        if (!TextUtils.isEmpty(result)) {
            shareExtraInfo.put("result", result);
        }
        shareExtraInfo.put("url", shareUrl);
        // Only the operate type "分享" is mapped to a platform label, and any platform not listed is
        // reported as "保存图片".
        if ("分享".equals(operateType)) {
            if (type == PlatformType.SINA) {
                operateType = "新浪";
            } else if (type == PlatformType.WECHAT) {
                operateType = "微信";
            } else if (type == PlatformType.WECHAT_TIMELINE) {
                operateType = "朋友圈";
            } else if (type == PlatformType.QQ) {
                operateType = "QQ";
            } else if (type == PlatformType.DINGTALK) {
                operateType = "钉钉";
            } else {
                operateType = "保存图片";
            }
        }
        new EventReporter.EventBuilder()
                .setPath(getStatisticPath())
                .setPageName(getPageName())
                .setModuleName(moduleName)
                .setOperateName(operateName)
                .setOperateType(operateType)
                .setOperateObject(operateObject)
                .setOperateParams(shareExtraInfo)
                .send();
    }


    public boolean fileExists(String strFile) {
        boolean isExists;
        // Any exception while checking counts as the file not existing.
        try {
            File file = new File(strFile);
            isExists = file.exists();
            if (!isExists) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void downloadAndOpen() {
        String[] arrays = this.url.split("/");
        String[] temp = this.url.split("\\.");
        String cacheFile = "cacheFile." + temp[temp.length - 1];
        fileName = arrays[arrays.length - 1];
        String downFolderPath = WebCacheDir.getDirPath(this);

        // A file already downloaded under the same name is opened without downloading it again.
        if (fileExists(downFolderPath + "/" + fileName)) {
            WebFileOpener.openFile(this, new File(downFolderPath + "/" + fileName));
            return;
        }
        // Tagging the request with this activity lets onDestroy cancel it.
        GetRequest<File> request = OkGo.get(this.url);
        request
                .tag(this)
                .execute(new FileCallback(downFolderPath, fileName) {

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // The fraction is scaled to percent, so 0.42 sets the bar to 42.
                        wpProgress.setProgress((int) (progress.fraction * 100));
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        WebFileOpener.openFile(WebActivity.this, response.body());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    private File cachedImageFile = null;

    public void saveImage(final String url) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // The whole download, decode and write runs inside the Observable body. Any
                // exception thrown here reaches the "保存失败" consumer.
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try {
                    int fileLength = conn.getContentLength();
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // 长度未知时使用默认缓冲区大小
                    BufferedInputStream bis = fileLength > 0 ? new BufferedInputStream(is, fileLength) : new BufferedInputStream(is);
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(bis);
                    } finally {
                        bis.close();
                        is.close();
                    }
                    // The decoded bitmap is written as JPEG at quality 100 under the URL's last
                    // path segment, whatever the source format was.
                    if (bitmap != null) {
                        String[] arrays = url.split("/");
                        String fileName = arrays[arrays.length - 1];
                        cachedImageFile = new File(AppContext.getInstance().getAppDirPath() + File.separatorChar + "/" + fileName);
                        FileOutputStream fos = new FileOutputStream(cachedImageFile);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                    }
                } finally {
                    // The connection is released in finally on both the success and the failure
                    // path.
                    conn.disconnect();
                }
                emitter.onNext("1");
                emitter.onComplete();
            }
        }).compose(RxSchedulers.<Object>ioToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The scan broadcast makes the saved file visible to gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cachedImageFile)));
                        Toast.makeText(WebActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(WebActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void tick() {
        // The tick callback opens the feedback screen.
        startActivity(new Intent(WebActivity.this, FeedbackActivity.class));
    }

    @Override
    public void onVisibilityChanged(final boolean visible, final boolean backEnabled) {
        // The view changes and listener swaps are posted to the UI thread, so this callback may be
        // called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    titleBar.setVisibility(View.VISIBLE);
                    statusBar.setVisibility(View.VISIBLE);
                } else {
                    titleBar.setVisibility(View.GONE);
                    statusBar.setVisibility(View.GONE);
                }

                // Both the back icon and the left title are rebound each time, so the backEnabled
                // value from the latest call is the one that applies.
                titleBar.getLeftImageView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBack(backEnabled);
                    }
                });
                titleBar.getLeftTitleView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBack(backEnabled);
                    }
                });
            }
        });
    }

    private void handleBack(boolean backEnabled) {
        // In-page history is used only when backEnabled is true and the WebView has history;
        // otherwise the activity closes.
        if (backEnabled) {
            if (wvWeb.canGoBack()) {
                webViewController.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onFinish() {
        // Playback is paused on the UI thread through the player singleton.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FmPlayerManager.getInstance().pause();
            }
        });
    }

    @Override
    public void onData(final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A story source is resumed immediately, before the speech check below and without
                // waiting for the user's choice.
                if (wealthStoryDetail != null) {
                    FmPlayerManager.getInstance().resumeSource(buildPlayerSource());
                }
                // While text-to-speech is speaking, playback waits for confirmation. Continue
                // plays the audio, and Cancel only hides the dialog.
                if (TextToSpeechHelper.isSpeaking()) {
                    final PromptDialog dialog = new PromptDialog(WebActivity.this);
                    dialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                    dialog.setPositiveText("继续");
                    dialog.setNegativeText("取消");
                    dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                        @Override
                        public void onPositiveClick(View view) {
                            dialog.hide();
                            playAudio(data);
                        }

                        @Override
                        public void onNegativeClick(View view) {
                            dialog.hide();
                        }
                    });
                    dialog.show();
                    return;
                }
                playAudio(data);

            }
        });

    }

    public void playAudio(Object data) {
        // Non-null data replaces audioBean with its parsed JSON, while null keeps the previous
        // bean. A parse that yields null stops before any playback.
        if (data != null) {
            Log.i(TAG, "playAudio obj: " + data.toString());
            audioBean = gson.fromJson(data.toString(), AudioBean.class);
            if (audioBean == null) {
                return;
            }
        }
        // The same source just resumes. Otherwise a saved position is used, for example 45 played
        // seconds resumes at 45000 ms.
        if (isSameSource(FmPlayerManager.getInstance().getSource(), buildPlayerSource())) {
            FmPlayerManager.getInstance().resume();
        } else {
            if (playedSeconds > 0) {
                FmPlayerManager.getInstance().resumeAt(buildPlayerSource(), playedSeconds * 1000);
            } else {
                FmPlayerManager.getInstance().resumeSource(buildPlayerSource());
            }
        }
        if (audioBean == null) {
            return;
        }
        // The play log is sent only for an AudioBean. Status and source type are added only when
        // audioDetail is set.
        Map<String, String> extras = new HashMap<>();
        extras.put("type", "点击播放");
        extras.put("id", String.valueOf(audioBean.getDetail_id()));
        if (audioDetail != null) {
            extras.put("status", audioBean.getAudio_status());
            extras.put("source_type", audioDetail.getType());
        }
        SessionModule.instance().sendLog(extras, (byte) 3, null);
    }

    private FmPlayerService.Source buildPlayerSource() {
        // A story detail takes priority over audioBean. If neither is set, the result is null.
        if (wealthStoryDetail != null) {
            FmPlayerService.Source source =
                    new FmPlayerService.Source(
                            wealthStoryDetail.getBookNameAndPeriods(),
                            wealthStoryDetail.getAudio_url(),
                            wealthStoryDetail.getBook_img(),
                            wealthStoryDetail.getNarrator_name(),
                            wealthStoryDetail,
                            wealthStoryDetail.getVip() == 1
                    );
            return source.setPaths(ReferTrack.get());
        } else if (audioBean != null) {
            FmPlayerService.Source source =
                    new FmPlayerService.Source(
                            audioBean.getTitle(),
                            audioBean.getAudio_url(),
                            audioBean.getThumb(), "示例晨读",
                            audioBean, false);
            return source.setPaths(ReferTrack.get());
        }
        return null;
    }


    public boolean isSameSource(FmPlayerService.Source source1, FmPlayerService.Source source2) {
        // Sources match only when both are non-null, carry data of the same class, have equal URLs
        // and have equal ids (the story id or the bean's detail id).
        if (source1 == null || source2 == null) {
            return false;
        }
        if (source1.getData() == null || source2.getData() == null) {
            return false;
        }
        if (source1.getData().getClass() != source2.getData().getClass()) {
            return false;
        }
        if (!TextUtils.equals(source1.getUrl(), source2.getUrl())) {
            return false;
        }
        if (source1.getData() instanceof WealthStoryDetail) {
            return ((WealthStoryDetail) source1.getData()).getId() == ((WealthStoryDetail) source2.getData()).getId();
        }
        AudioBean bean1 = (AudioBean) source1.getData();

        AudioBean bean2 = (AudioBean) source2.getData();
        return bean1.getDetail_id() == bean2.getDetail_id();
    }

    private WebViewController webViewController;
    //播放进度刷新监听器
    private FmPlayerService.ProgressListener playProgressListener = new FmPlayerService.ProgressListener() {
        @Override
        public void onProgress(FmPlayerService.Source currentSource) {
            // For the current bean, played and total time are stored in whole seconds using
            // integer division, so 12900 ms gives 12.
            if (audioBean != null && FmPlayerManager.getInstance().getSource().getData() instanceof AudioBean && ((AudioBean) FmPlayerManager.getInstance().getSource().getData()).getDetail_id() == audioBean.getDetail_id()) {
                playedSeconds = currentSource.getCurrentPosition() / 1000;
                lastPlayPosition = FmPlayerManager.getInstance().getDuration() / 1000;
            }
            Log.i(TAG, "onPlaying: " + currentSource.getCurrentPosition() + ", " + currentSource.getDuration() + ", " + FmPlayerManager.getInstance().getDuration());
            if (audioDetail != null && FmPlayerManager.getInstance().getSource().getData() instanceof AudioDetail && ((AudioDetail) FmPlayerManager.getInstance().getSource().getData()).getId() == audioDetail.getId()) {
                // For an AudioDetail the position is rounded up instead, so 12300 ms gives 13
                // seconds.
                playedSeconds = (long) Math.ceil(Double.valueOf("" + currentSource.getCurrentPosition()) / 1000);
                lastPlayPosition = FmPlayerManager.getInstance().getDuration() / 1000;
            }
            if (wealthStoryDetail == null) {
                return;
            }
            // The story position is taken only while the player is playing that same story id, so
            // pausing keeps the last value.
            boolean sameSource = FmPlayerManager.getInstance().isPlaying()
                    && FmPlayerManager.getInstance().getSource().getData() instanceof WealthStoryDetail
                    && ((WealthStoryDetail) FmPlayerManager.getInstance().getSource().getData()).getId() == wealthStoryDetail.getId();
            if (sameSource) {
                playedSeconds = FmPlayerManager.getInstance().getCurrentPosition() / 1000;
            }
        }
    };

    //播放状态监听器
    private FmPlayerService.PlayStateListener playStateListener = new FmPlayerService.PlayStateListener() {
        @Override
        public void onPlayStateChanged(int state, @Nullable FmPlayerService.Source source) {
            if (state == -1
                    || state == 8
                    || state == 9
                    || state == 10) {
                playState = 0;
            }
        }
    };
    private int playState;

    @Override
    public String toJson(Object data) {
        // For a story, paused is 0 only while that exact story is playing. The JSON might read
        // {"payedTime":30, "duration":300, "paused":0}.
        if (FmPlayerManager.getInstance().getSource() != null && wealthStoryDetail != null) {
            int paused = 1;
            boolean sameSource = FmPlayerManager.getInstance().isPlaying()
                    && FmPlayerManager.getInstance().getSource().getData() instanceof WealthStoryDetail
                    && ((WealthStoryDetail) FmPlayerManager.getInstance().getSource().getData()).getId() == wealthStoryDetail.getId();
            if (!sameSource) {
                paused = 1;
            } else {
                paused = 0;
            }
            return "{" +
                    "\"payedTime\":" + playedSeconds + ", " +
                    "\"duration\":" + wealthStoryDetail.getAudio_duration() + ", " +
                    "\"paused\":" + paused +
                    "" +
                    "}";
        }
        Log.i(TAG, "getAudioInfo: " + data);

        if (audioDetail != null) {
            int paused = 1;
            if (FmPlayerManager.getInstance().getSource() != null && audioDetail != null && FmPlayerManager.getInstance().isPlaying() && FmPlayerManager.getInstance().getSource().getData() instanceof AudioDetail && ((AudioDetail) FmPlayerManager.getInstance().getSource().getData()).getId() == audioDetail.getId()) {
                paused = 0;
            }
            long duration;
            // When hasTryMore is true, the duration comes from the current player source in
            // seconds; otherwise it is the detail's own audio duration.
            if (audioDetail != null && audioDetail.hasTryMore() && FmPlayerManager.getInstance().getSource() != null) {
                duration = FmPlayerManager.getInstance().getSource().getDuration() / 1000;
            } else {
                duration = audioDetail.getAudio_duration();
            }

            Log.i(TAG, "getAudioInfo: " + playedSeconds + ", " + duration);
            // A zero played time falls back to the player's position, and it is then capped at the
            // duration. For example, 130 against 120 reports 120.
            if (playedSeconds == 0) {
                playedSeconds = FmPlayerManager.getInstance().getCurrentPosition() / 1000;
            }
            if (playedSeconds > duration) {
                playedSeconds = duration;
            }
            return "{" +
                    "\"payedTime\":" + playedSeconds + ", " +
                    "\"duration\":" + duration + ", " +
                    "\"paused\":" + paused +
                    "" +
                    "}";
        }

        // The defaults are 0 played seconds, duration 1000 and paused, and they are used whenever
        // the data does not match the current source.
        if (audioInfoMap.isEmpty()) {
            audioInfoMap.put("payedTime", 0);
            audioInfoMap.put("duration", 1000);
            audioInfoMap.put("paused", 1);
        }

        // The bean is parsed from data only if none is set yet. A parse that yields null returns
        // the map as it stands.
        if (audioBean == null && data != null) {
            audioBean = gson.fromJson(data.toString(), AudioBean.class);
            if (audioBean == null) {
                return JSON.toJSONString(audioInfoMap);
            }
        }
        int paused = 1;
        if (FmPlayerManager.getInstance().getSource() != null && audioBean != null && FmPlayerManager.getInstance().isPlaying() && FmPlayerManager.getInstance().getSource().getData() instanceof AudioBean && ((AudioBean) FmPlayerManager.getInstance().getSource().getData()).getDetail_id() == audioBean.getDetail_id()) {
            paused = 0;
        }
        // The data matches the current source when its text contains the player's URL. Then played
        // time is capped at lastPlayPosition, for example 200 against 180 reports 180.
        if (FmPlayerManager.getInstance().getSource() != null && data != null && data.toString().contains(FmPlayerManager.getInstance().getSource().getUrl())) {
            if (playedSeconds > lastPlayPosition) {
                playedSeconds = lastPlayPosition;
            }
            audioInfoMap.put("payedTime", playedSeconds);
            audioInfoMap.put("duration", lastPlayPosition);
            audioInfoMap.put("paused", paused);
        } else {
            audioInfoMap.put("payedTime", 0);
            audioInfoMap.put("duration", 1000);
            audioInfoMap.put("paused", 1);
        }
        return JSON.toJSONString(audioInfoMap);
    }

    //拖动进度到指定位置
    @Override
    public void onStatus(final int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The status is in seconds and the player expects milliseconds, so 30 seeks to
                // 30000 ms.
                FmPlayerManager.getInstance().seekTo(status * 1000);
            }
        });
    }

    @Override
    public void onProgress(double progress, long total) {
        // The progress is a percentage of the total, so 25.0 of 240 sets playedSeconds to 60. The
        // cast truncates any fraction.
        playedSeconds = (long) (progress / 100 * total);
    }

    public void setStatusBarDarkFont(final boolean isDarkFont) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The update is skipped when there is no immersion bar or no statusbar view.
                // Passing true asks for light font with 0.3 alpha, and false asks for dark font
                // with no alpha.
                if (immersionBar != null && findViewById(R.id.statusbar) != null) {
                    try {
                        immersionBar
                                .statusBarView(R.id.statusbar)
                                .statusBarDarkFont(!isDarkFont, isDarkFont ? 0.3f : 0f)
                                .init();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        // In-page history is consumed before the activity handles back.
        if (wvWeb.canGoBack()) {
            wvWeb.goBack();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    public void onRefresh(boolean enabled) {
        // This switches pull-to-refresh, which onCreate starts disabled.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enabled);
        }
    }

    private AudioProgressLoader audioPlayHelper;


    /**
     * This is filled from the Intent's parcelable extra. When set, it replaces url and makes the
     * story the preferred audio source.
     */
    @Autowired
    WealthStoryDetail wealthStoryDetail;

    /**
     * This is the played position in whole seconds, shared by playAudio, the progress listener,
     * onProgress and toJson.
     */
    private long playedSeconds = 0;

    @Override
    public String getPageName() {
        return "网页详情页";
    }

    public boolean shouldShowGuide() {
        // The method is public and non-final, so a subclass can turn off the shake guide shown in
        // onResume.
        return true;
    }

    @Override
    protected void logBackClick() {
    }
}
