package com.nordevan.lgd.quan.session;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nordevan.lgd.common.AppContext;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class JsBridgeWebViewClient extends WebViewClient {

    /**
     * On the google channel, proceed or cancel is called only from the dialog buttons; on other
     * channels cancel is called directly.
     */
    @Override
    public void onReceivedSslError(final WebView webView, final SslErrorHandler handler, SslError error) {

        if (isGoogleChannel()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            String message = "SSL Certificate error.";
            // Error codes not listed keep the generic English message, and the Chinese question is
            // appended in every case.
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
        } else {
            // 其他渠道遇到证书错误时取消加载
            handler.cancel();
        }


    }

    private boolean isGoogleChannel() {
        final boolean APP_GOOGLE_FLAVOR = "google".equals(AppContext.getInstance().getChannel());

        if (APP_GOOGLE_FLAVOR) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Calls the superclass first, so subclasses receive the URL only after the default
        // handling has finished.
        onPageLoaded(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // An empty URL is consumed by returning true, so the WebView does not try to load it.
        if (TextUtils.isEmpty(url)) return true;
        Log.d("LOG", url);
        // Returning false lets the WebView load ordinary URLs itself.
        if (!url.startsWith("js-call://")) {
            return false;
        }

        try {
            Pattern pattern = Pattern.compile("^js-call://(.*)");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                String exp = matcher.group(1);
                String[] arr = exp.split("\\?");
                String action = null;
                Map<String, Object> map = new HashMap<>();
                if (arr.length > 0) {
                    action = arr[0];
                    if (arr.length > 1) {
                        String[] kv = arr[1].split("\\&");
                        for (int i = 0; i < kv.length; i++) {
                            // A pair without "=" throws ArrayIndexOutOfBoundsException. The catch
                            // below logs it, and onJsCall is not called for that URL.
                            map.put(kv[i].split("\\=")[0], URLDecoder.decode(kv[i].split("\\=")[1], "UTF-8"));
                        }
                    }
                }
                onJsCall(action, map);
                return true;
            }
        } catch (Exception e) {
            Log.e("LOG", "js-call parse failed: " + url, e);
        }

        // Every js-call URL returns true, even when parsing fails, so the WebView never loads it.
        return true;
    }

    public abstract void onJsCall(String action, Map<String, Object> map);

    public abstract void onPageLoaded(String url);

}
