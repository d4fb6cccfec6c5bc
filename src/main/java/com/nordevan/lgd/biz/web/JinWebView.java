/*
 * Web view built on DWebView that wires each instance into the app: every constructor injects the
 * auth service through ARouter, installs JinWebViewClient, registers a JsBridge under the name
 * comm and then calls setupListeners. The chrome client forwards progress, document titles and
 * file-chooser requests to optional listeners. A login-token observer reloads the page on each
 * change, and long-pressing an image opens ImageActionDialog. JsBridge is given this view in its
 * constructor and as its title host, and the PageListener and TitleCallback methods open login,
 * clear cookies or pass titles on. setLoadListener feeds one listener to both the chrome client
 * and JinWebViewClient.
 */
package com.nordevan.lgd.biz.web;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.web.bridge.DWebView;
import com.nordevan.lgd.biz.web.callback.PageListener;
import com.nordevan.lgd.biz.web.callback.TitleCallback;
import com.nordevan.lgd.biz.web.callback.WebCallback;
import com.nordevan.lgd.biz.web.client.JinWebViewClient;
import com.nordevan.lgd.biz.web.jsbridge.JsBridge;
import com.nordevan.lgd.common.auth.IAuth;
import com.nordevan.lgd.common.util.SpHelper;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class JinWebView extends DWebView implements PageListener, TitleCallback {
    public JsBridge jsBridge;
    private final String tag = this.getClass().getSimpleName();
    @Autowired
    IAuth authService;
    private Disposable loginSubscription;
    private Context context;
    private JinWebViewClient webViewClient;
    private LoadListener loadListener;
    private OpenFileListener openFileListener;
    private WebCallback audioListener;
    /**
     * Passed to ImageActionDialog on a long press, where it decides watermarking.
     */
    private boolean vip;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Field initializers run before the constructor body, so the constructors hand JsBridge the
     * empty string; setExtraPath updates the referer later.
     */
    private String extraPath = "";
    private String pendingTitle = "";

    public JinWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        webViewClient = new JinWebViewClient(context);
        // Fills the @Autowired authService through the generated injector; onPageChanged still
        // checks it for null before use.
        ARouter.getInstance().inject(this);
        setWebViewClient(webViewClient);
        jsBridge = new JsBridge(context, this);
        jsBridge.setReferer(extraPath);
        jsBridge.setTitleHost(this);
        // Page scripts reach this bridge under the name comm; WebViewController can add another
        // bridge under news.
        addJavascriptObject(jsBridge, "comm");

        setupListeners();
    }

    /**
     * Same setup as the Context constructor, but using the fragment's context.
     */
    public JinWebView(Fragment fragment, AttributeSet attrs) {
        super(fragment.getContext(), attrs);
        this.context = fragment.getContext();
        webViewClient = new JinWebViewClient(context);
        ARouter.getInstance().inject(this);
        setWebViewClient(webViewClient);
        jsBridge = new JsBridge(context, this);
        jsBridge.setReferer(extraPath);
        jsBridge.setTitleHost(this);
        addJavascriptObject(jsBridge, "comm");

        setupListeners();
    }

    public JinWebView(Context context) {
        this(context, null);
    }

    public WebCallback getAudioListener() {
        return audioListener;
    }

    public void setAudioListener(WebCallback audioListener) {
        this.audioListener = audioListener;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setExtraPath(String extraPath) {
        this.extraPath = extraPath;
        if (null != jsBridge) {
            jsBridge.setReferer(extraPath);
        }
    }

    /**
     * Passes name and path to the bridge as statistic parameters; name is also kept in
     * pendingTitle.
     */
    public void callJs(String name, String path) {
        this.pendingTitle = name;
        if (null != jsBridge)
            jsBridge.setStatisticParams(name, path);
    }

    public void setOnOpenFileListener(OpenFileListener listener) {
        this.openFileListener = listener;
    }

    /**
     * Exposes the protected computeVerticalScrollRange, which is the total content height in
     * pixels.
     */
    public float getScrollRange() {
        return computeVerticalScrollRange();
    }

    public void setHasTitle(boolean hasTitle) {
        jsBridge.setTitleVisible(hasTitle);
    }

    /**
     * Calls the page-side setWebFontsize handler with the size as its single argument, going
     * through the callHandler override below.
     */
    public void setFontSize(int size) {
        callHandler("setWebFontsize", new Object[]{size});
    }

    public void setWebTheme(int theme) {
        callHandler("setWebTheme", new Object[]{theme});
    }

    @Override
    protected void onDetachedFromWindow() {
        // The login observer is created in setupListeners, which the constructors call. A view
        // that is detached and then reattached therefore no longer reloads on token changes unless
        // setupListeners is called again.
        if(null != jsBridge)
            jsBridge.unregister();
        super.onDetachedFromWindow();
        if (null != loginSubscription) {
            loginSubscription.dispose();
        }
    }

    public void setupListeners() {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (loadListener != null)
                    loadListener.onProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (loadListener != null)
                    loadListener.onReceivedTitle(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning false leaves the request to WebView's default handling; returning true
                // commits the listener to invoking filePathCallback.
                if (openFileListener == null)
                    return false;
                openFileListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                return true;
            }
        });
        // Every emitted token value reloads the page so it reflects the new login state; errors
        // are only logged.
        loginSubscription = SpHelper.getInstance().observe("loginToken")
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        onLoginTokenChanged(s);
                    }

                    public void onLoginTokenChanged(String token) throws Exception {
                        reload();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLoginTokenError(throwable);
                    }

                    public void onLoginTokenError(Throwable throwable) throws Exception {
                        Logger.e(throwable, "监听登录token");
                    }
                });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only plain images and images inside links open the dialog; the hit's extra
                // string is passed on as the source, which the dialog loads as an http URL or a
                // data URL.
                HitTestResult hr = getHitTestResult();
                if (hr.getType() == HitTestResult.IMAGE_TYPE
                        || hr.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    ImageActionDialog actionDialog = ImageActionDialog.newInstance(hr.getExtra(), vip);
                    Activity activity = com.blankj.utilcode.util.ActivityUtils.getActivityByContext(getContext());
                    // With no FragmentActivity behind the context, no dialog is shown, yet the
                    // press is still reported as consumed.
                    if (activity instanceof FragmentActivity) {
                        actionDialog.show(((FragmentActivity) activity).getSupportFragmentManager());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Hands the same listener to JinWebViewClient, so client page events and chrome progress and
     * titles all reach one object; passing null clears both.
     */
    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
        webViewClient.setListener(loadListener);
    }

    @Override
    public void onPageReset() {
        // Opens the login screen by its ARouter route path.
        ARouter.getInstance().build("/login/LoginActivity").navigation();
    }

    /**
     * setFontSize and setWebTheme also pass through here, and every call ends in DWebView's
     * callHandler with the same name and arguments.
     */
    @Override
    public void callHandler(String name, Object[] args) {
        if ("getPaymentResultsCallback".equals(name)) {
            if(context instanceof WebActivity){
                
            }
        }
        super.callHandler(name, args);
    }

    /**
     * Mode 1 asks for confirmation, then calls authenticate, clears all cookies and reloads. Any
     * other mode does the same at once but without reloading.
     */
    @Override
    public void onPageChanged(int mode) {
        if (mode == 1) {
            new AlertDialog.Builder(getContext()).setMessage("确定要退出登录吗？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (authService != null) {
                                authService.authenticate(getContext());
                            }
                            CookieManager.getInstance().removeAllCookie();
                            reload();
                        }
                    }).create().show();
        } else {
            if (authService != null) {
                authService.authenticate(getContext());
            }
            CookieManager.getInstance().removeAllCookie();
        }
    }

    /**
     * Titles set through the bridge arrive here as onTitleChanged, separate from onReceivedTitle,
     * which carries the document title.
     */
    @Override
    public void setTitle(String title) {
        // Dropped when no LoadListener is set.
        if (loadListener != null)
            loadListener.onTitleChanged(title);
    }

    /**
     * No-op implementation, so callers override only the callbacks they need.
     */
    public static class LoadListenerAdapter implements LoadListener {

        @Override
        public void onLoadStateChanged(int state) {

        }

        @Override
        public void onPageStarted(String title) {

        }

        @Override
        public void onPageStartedWithIcon(String title, Bitmap icon) {

        }

        @Override
        public void onProgressChanged(int state) {

        }

        @Override
        public void onPageFinished(String title) {

        }

        @Override
        public void onReceivedTitle(String title) {

        }

        @Override
        public void onTitleChanged(String title) {

        }
    }

    /**
     * Implementers must eventually invoke filePathCallback, passing null to cancel, because the
     * chrome client returns true once a listener is set.
     */
    public interface OpenFileListener {
        void onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    /**
     * This class calls onProgressChanged with WebView's 0 to 100 progress, onReceivedTitle with
     * the document title and onTitleChanged with bridge titles. The other methods are not invoked
     * here, and setLoadListener also gives the listener to JinWebViewClient.
     */
    public interface LoadListener {
        void onLoadStateChanged(int state);

        void onPageStarted(String title);

        void onPageStartedWithIcon(String title, Bitmap icon);

        void onProgressChanged(int state);

        void onPageFinished(String title);

        void onReceivedTitle(String title);

        void onTitleChanged(String title);
    }
}
