/*
 * Drives one JinWebView for its host. The constructor applies WebSettings, the setters forward
 * font, theme, title and bridge objects to the view, and onResume, onPause and destroy follow the
 * host's lifecycle. Each loadUrl first wipes WebView caches, databases and history. destroy sets
 * the view field to null, so after it only onResume, onPause and destroy may be called; the other
 * methods would dereference a null view.
 */
package com.nordevan.lgd.biz.web;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.nordevan.lgd.biz.web.jsbridge.WebJsBridge;
import com.orhanobut.logger.Logger;

import java.io.File;

public class WebViewController {
    private JinWebView webView;
    private Context context;

    public WebViewController(Context context, JinWebView webView) {
        // Defaults to hardware acceleration.
        this(context, webView, true);
    }

    public WebViewController(Context context, JinWebView webView, boolean hardwareAccelerated) {
        this.webView = webView;
        this.context = context;
        configureSettings(hardwareAccelerated);
    }

    public void setFontSize(int fontSize) {
        webView.setFontSize(fontSize);
    }

    public void setTheme(int theme) {
        webView.setWebTheme(theme);
    }

    public void goBack() {
        if (webView.canGoBack())
            webView.goBack();
    }

    private void configureSettings(boolean hardwareAccelerated) {
        WebSettings webSettings = webView.getSettings();
        //支持缩放
        webSettings.setSupportZoom(true);
        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSavePassword(false);
        // With acceleration requested, API 19 and later get a hardware layer and older versions a
        // software layer; passing false keeps the view's default layer type.
        if (hardwareAccelerated) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }

        // Pins text zoom at 100 percent.
        webSettings.setTextZoom(100);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportMultipleWindows(false);//不支持多窗口打开
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false); //file页面不可读取其他文件
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //判断系统的SDK是否不低于Android4.4
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        webSettings.setNeedInitialFocus(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDefaultFontSize(16);
        webSettings.setMinimumFontSize(12);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(context.getFilesDir().getPath());
        // Long.MAX_VALUE removes any size limit on the application cache.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
    }

    /**
     * Runs before every loadUrl, so history is cleared and goBack cannot return to pages shown
     * before that load. Any exception is logged instead of stopping the load.
     */
    private void clearCache() {
        try {
            webView.getSettings().setAppCacheEnabled(false);
            context.deleteDatabase("webviewCache.db");
            context.deleteDatabase("webview.db");
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();

            File webViewCache = new File(context.getCacheDir().getAbsolutePath() + "/webviewCache");
            // Zero days makes the cutoff the current time, so every file under webviewCache
            // modified before now is deleted.
            deleteOldFiles(webViewCache, 0);
        } catch (Exception e) {
            Logger.e(e, "清理webview缓存出错");
        }
    }

    // deletes files older than numDays days, returns the number of deleted files
    private int deleteOldFiles(File fileOrDirectory, int numDays) {
        if (null != fileOrDirectory) {
            Log.i("Info", "dir:" + fileOrDirectory.getAbsolutePath());
        }
        int mcount = 0;
        if (null != fileOrDirectory && fileOrDirectory.isDirectory())
            try {
                for (File child : fileOrDirectory.listFiles()) {
                    if (child.isDirectory()) {
                        mcount += deleteOldFiles(child, numDays);
                    }
                    // 86400000 is the number of milliseconds in a day; the L suffix keeps the
                    // product a long, e.g. 30 days gives 2592000000, which is beyond int range.
                    if (child.lastModified() < System.currentTimeMillis() - numDays * 86400000L) {
                        if (child.delete()) {
                            mcount += 1;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("Info", String.format("Failed to clean the cache, error %s", e.getMessage
                        ()));
            }
        return mcount;
    }

    public void onResume() {
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onResume();
            }
            webView.resumeTimers();
        }
    }

    public void onPause() {
        if (webView != null) {
            // pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the
            // process, not just this one; timers stop before the view pauses, mirroring onResume
            // in reverse.
            webView.pauseTimers();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onPause();
            }
        }
    }

    public void destroy() {
        if (webView == null) {
            return;
        }
        // The listener is cleared even off the main thread, but the rest of teardown runs only on
        // the main thread, so a call from another thread leaves the view alive and the field set.
        webView.setLoadListener(null);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        // Replaces the current page and stops loading so its scripts end before teardown.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        if (webView.getHandler() != null) {
            webView.getHandler().removeCallbacksAndMessages(null);
        }

        webView.removeAllViews();

        // If the view is attached, removing it triggers onDetachedFromWindow, which unregisters
        // the bridge and disposes the login observer; WebView must be out of the hierarchy before
        // destroy.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }

        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.setTag(null);
        webView.clearHistory();
        webView.destroy();

        webView = null;
    }

    public void loadUrl(String url) {
        clearCache();
        webView.loadUrl(url);
    }

    public void setLoadListener(JinWebView.LoadListener loadListener) {
        webView.setLoadListener(loadListener);
    }

    /**
     * Registers the object under the name news, beside the comm bridge added by JinWebView.
     */
    public void setNewsCallback(WebJsBridge newsCallback) {
        webView.addJavascriptObject(newsCallback, "news");
    }

    public void reload() {
        webView.reload();
    }

    public void setHasTitle(boolean hasTitle) {
        webView.setHasTitle(hasTitle);
    }
}
