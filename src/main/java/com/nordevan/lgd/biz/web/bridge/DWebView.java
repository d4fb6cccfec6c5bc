package com.nordevan.lgd.biz.web.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a two-way bridge. Pages call native methods through the "_dsbridge" interface:
 * call("namespace.method", "{\"data\":...}") runs the public @JavascriptInterface method of that
 * name, taking one Object, of the object added under the namespace, and answers
 * {"code":0,"data":result} (code -1 when no such method). Native code calls page handlers with
 * callHandler, which hands {"method","data"} to window._handleMessageFromNative.
 */
public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return DWebView.this.call(methodName, argStr);
            }
        }, "_dsbridge");
    }

    /**
     * Adds the object whose @JavascriptInterface methods pages may call as namespace.method;
     * a null namespace is the empty one.
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
        }
    }

    /**
     * A scroll of the view that holds this one (the page scrolls outside the web view), handed on
     * as this view's own scroll change so the page sees where it is read.
     */
    public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
    }

    /**
     * Calls the page's handler of that name with no arguments.
     */
    public void callHandler(String method) {
        callHandler(method, null);
    }

    /**
     * Calls the page's handler of that name with the arguments, on the main thread.
     */
    public void callHandler(String method, Object[] args) {
        final String script;
        try {
            JSONObject message = new JSONObject();
            message.put("method", method);
            message.put("data", new JSONArray(args == null ? new Object[0] : args).toString());
            script = "window._handleMessageFromNative(" + message + ")";
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    String call(String methodName, String argStr) {
        try {
            return invoke(methodName, argStr);
        } catch (JSONException e) {
            return "{\"code\":-1}";
        }
    }

    private String invoke(String methodName, String argStr) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("code", -1);
        int dot = methodName.lastIndexOf('.');
        String namespace = dot < 0 ? "" : methodName.substring(0, dot);
        String name = methodName.substring(dot + 1);
        Object target = javaScriptNamespaceInterfaces.get(namespace);
        if (target == null) {
            return result.toString();
        }
        Object data = null;
        if (argStr != null && argStr.length() > 0) {
            data = new JSONObject(argStr).opt("data");
        }
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1
                    && method.getParameterTypes()[0] == Object.class
                    && method.isAnnotationPresent(JavascriptInterface.class)) {
                try {
                    result.put("data", method.invoke(target, data));
                    result.put("code", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return result.toString();
    }
}
