/*
 * Routes page navigations, payment requests and load events of an in-app WebView. URL overrides
 * send the app's own schemes and plain http(s) links back into the same view, and hand other app
 * schemes to the system through ACTION_VIEW. The mobile checkout page is fetched through the
 * shared OkHttp client with a Referer header added. Page start, resource loads, errors and page
 * finish go to an optional LoadListener. errorOccurred is set by notifyError and cleared at page
 * start, so a failed load does not also report finish. SSL errors are left to the user through a
 * dialog.
 */
package com.nordevan.lgd.biz.web.client;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nordevan.lgd.biz.web.JinWebView;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class JinWebViewClient extends WebViewClient {


    /**
     * Optional: every callback checks it for null, so events are dropped until setListener is
     * called.
     */
    private JinWebView.LoadListener listener;
    /**
     * True from a matching main-page error until the next onPageStarted; while true, the
     * onPageFinished callback is suppressed for that load.
     */
    protected boolean errorOccurred = false;
    /**
     * Content height of the WebView as read in the last onPageFinished; it stays 0 until a page
     * finishes.
     */
    public int contentHeight = 0;

    /**
     * Used to start external intents, read the package name and build the SSL dialog, so it must
     * be a context that can show a dialog.
     */
    private Context context;

    public JinWebViewClient(Context context) {
        this.context = context;
    }

    public void setListener(JinWebView.LoadListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(view, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Newer platforms pass a request object; both overloads reduce it to the URL string, so
        // handleUrl holds the single routing rule.
        return handleUrl(view, request.getUrl().toString());
    }

    private boolean handleUrl(WebView view, String url) {
        // 支付返回的跳转url判断
        if (url.startsWith("alipays://") || url.startsWith("alipay://")) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                ToastUtil.show("未安装支付宝客户端，请使用网页支付");
            }
        }
        if (url.startsWith("weixin://") || url.startsWith("weixins://")) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                ToastUtil.show("未安装微信客户端");
            }
        }

        if (url.startsWith("www.finance.example://")) {
            url = url.replaceFirst("www.finance.example://",
                    "");
            if (!url.startsWith("http")) {
                url = "https://" + url;
            }
            view.loadUrl(url);
            return true;
        }

        // Same rewrite for the second app scheme, the one used as Referer by the pro package.
        if (url.startsWith("pro.finance.example://")) {
            url = url.replaceFirst("pro.finance.example://",
                    "");
            if (!url.startsWith("http")) {
                url = "https://" + url;

            }
            view.loadUrl(url);
            return true;

        }
        // Matched by substring rather than prefix, so the chat scheme is caught anywhere in the
        // URL; it is consumed even when no app can open it.
        if (url.contains("mqq://im/chat")) {
            // 打开QQ客服
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                ToastUtil.show("未安装QQ客户端");
            }
            return true;
        }

        // startsWith("http") already covers https. Every path returns true, so the WebView never
        // navigates on its own; loads happen only through the loadUrl calls here.
        if (url.startsWith("http") || url.startsWith("https")) {
            view.loadUrl(url);
            return true;
        }
        return true;
    }


    /**
     * 拦截微信支付请求，加上referrer参数
     */
    private WebResourceResponse interceptPayUrl(String url) {
        // Only the mobile checkout URL is intercepted; every other URL yields null, so the caller
        // falls back to default request handling.
        if(url.startsWith("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb")) {
            OkHttpClient client = RetrofitClient.getInstance().getOkHttpClient();

            String packageName = context.getPackageName();
            // The Referer is the app's own scheme, chosen by package name: a package name
            // containing pro gets the pro scheme, and any other gets the www one.
            String refer = "www.finance.example://";
            if(packageName != null && packageName.contains("pro")) {
                refer = "pro.finance.example://";
            }
            Request request = new Request.Builder()
                    .url(url.trim())
                    .addHeader("Referer", refer)
                    .build();
            try {
                // execute blocks until the response arrives; the body stream becomes the page
                // content with MIME fixed to text/html and the encoding taken from the
                // content-encoding header, defaulting to utf-8. On IOException, null makes the
                // caller load the URL normally, without the added header.
                Response response = client.newCall(request).execute();
                WebResourceResponse resp = new WebResourceResponse("text/html", response.header("content-encoding", "utf-8"), response.body().byteStream());
                return resp;
            }catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // A non-null response replaces the network load; null lets the base class handle the
        // request as usual.
        WebResourceResponse response = interceptPayUrl(request.getUrl().toString());
        if(response == null) {
            return super.shouldInterceptRequest(view, request);
        }else {
            return response;
        }
    }

    @Override
    public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Older-platform overload with the same fallback rule.
        WebResourceResponse response = interceptPayUrl(url);
        if(response == null) {
            return super.shouldInterceptRequest(view, url);
        }else {
            return response;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Cleared on each new page so an error from the previous load cannot hide this page's
        // finish callback; listeners then get the favicon and a progress reset to 0.
        errorOccurred = false;
        if (!errorOccurred) {
            if (listener != null) {
                listener.onPageStartedWithIcon(url, favicon);
                listener.onProgressChanged(0);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        // Logging is split by SDK level so that a failure reported through both overloads on newer
        // platforms is logged once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger.e("加载%s失败，code：%d, 原因：%s", failingUrl, errorCode, description);
        }
        // Only a failure of the page's current URL marks the load as failed; sub-resource failures
        // are logged but not reported.
        if (view.getUrl() != null && view.getUrl().equals(failingUrl)) {
            notifyError(errorCode);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logger.e("加载%s失败，code：%d, 原因：%s", request.getUrl(), error.getErrorCode(), error.getDescription().toString());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (view.getUrl() != null && view.getUrl().equals(request.getUrl())) {
                // Reports a fixed code instead of the platform error code, and only on Lollipop
                // and later.
                notifyError(555);
            }
        }
    }

    /**
     * 加载出错通知
     *
     * @param errorCode 错误码
     */
    protected void notifyError(int errorCode) {
        // Set before notifying so onPageFinished for the same load skips its callback; protected
        // so subclasses can flag errors of their own.
        errorOccurred = true;
        if (listener != null) {
            listener.onLoadStateChanged(errorCode);
        }
    }

    /**
     * 准备加载资源
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (listener != null) {
            // Forwarded as onPageStarted for every resource the page loads, so listeners may
            // receive it many times per page, unlike onPageStartedWithIcon.
            listener.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Read before the error check, so contentHeight reflects the last finished load whether or
        // not it failed.
        contentHeight = view.getContentHeight();
        if (!errorOccurred) {
            if (listener != null) {
                listener.onPageFinished(url);
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String message = "SSL Certificate error.";
        // Primary errors not listed keep the generic English message; every message then gets the
        // continue question appended.
        switch (error.getPrimaryError()) {
            case SslError.SSL_UNTRUSTED:
                message = "证书颁发机构不受信任";
                break;
            case SslError.SSL_EXPIRED:
                message = "证书已过期";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "证书主机名不匹配";
                break;
            case SslError.SSL_NOTYETVALID:
                message = "证书尚未生效";
                break;
        }
        message += " 您是否仍要继续?";

        builder.setTitle("SSL证书错误");
        builder.setMessage(message);
        // handler is final so the button listeners can reach it; the load waits until the user
        // picks proceed or cancel.
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.proceed();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }
}
