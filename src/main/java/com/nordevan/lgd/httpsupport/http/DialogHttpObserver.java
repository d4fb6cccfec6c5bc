/*
 * Wraps an RxJava observer around one request so subclasses only handle results: onStart can show
 * a cancellable loading dialog, onNext stores the item and hands it to onSuccess, onError turns
 * the throwable into errorCode, errorMessage and data before calling onFailure, and onComplete
 * covers the no-item case. Subclasses opt in by overriding getContext for the dialog and
 * shouldShowErrorToast for the toast. The dialog and the subscription are tied together:
 * dismissing the dialog disposes this observer, and both terminal paths dismiss it. onFinally runs
 * after onError and after onComplete, but not when the user cancels the dialog, since disposing
 * stops further events.
 */
package com.nordevan.lgd.httpsupport.http;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;

import com.nordevan.lgd.support.util.ToastUtils;
import com.nordevan.lgd.view.dialog.LoadingDialog;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

/**
 * description do show loading dialog before request and dismiss after request
 *
 */
public abstract class DialogHttpObserver<T> extends io.reactivex.observers.DisposableObserver<T> {

    protected T       data;
    /**
     * Keeps this initial value unless an ApiException arrives; other failures leave it unchanged.
     */
    protected int     errorCode    = -2147483647;
    protected String  errorMessage;
    private   boolean hasError     = false;
    /**
     * Set by onNext; onComplete uses it with hasError to decide whether onSuccess(null) is still
     * owed.
     */
    private   boolean hasReceived  = false;
    private   Dialog  loadingDialog;

    /**
     * Called when the subscription starts; shows the loading dialog if a context is available
     */
    @Deprecated
    @Override
    protected void onStart() {
        super.onStart();
        Context context = getContext();
        // getContext returns null by default, so without an override no dialog is created and
        // loadingDialog stays null; the null checks in onError and onComplete rely on this.
        if (context != null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCanceledOnTouchOutside(false);
            // Back-press cancel is allowed but touching outside is not; either way a dismiss runs
            // the listener below.
            loadingDialog.setCancelable(true);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Disposing here cancels the upstream request when the dialog is dismissed, so
                    // no result reaches a screen that stopped waiting.
                    DialogHttpObserver.this.dispose();
                }
            });
            loadingDialog.show();
        }
        onBegin();
    }

    @Deprecated
    @Override
    public void onNext(T t) {
        hasReceived = true;
        data = t;
        try {
            // Exceptions thrown by onSuccess are printed and swallowed, so a subclass failure
            // never becomes onError for this stream.
            onSuccess(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        hasError = true;
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            errorCode = apiException.getCode();
            errorMessage = apiException.getErrMsg();
            // Unchecked cast: the error payload is taken to have the success type T.
            data = (T) apiException.getData();
            // onApiError runs with the server's code and message before the dialog is dismissed
            // and before onFailure.
            onApiError(errorCode, errorMessage, data);
        } else if (e instanceof TimeoutException) {
            errorMessage = "加载失败";
        } else if (e instanceof SocketTimeoutException) {
            errorMessage = "加载失败";
        } else if (e instanceof UnknownHostException) {
            errorMessage = "加载失败";
        } else {
            errorMessage = "加载失败";
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The toast is off by default; when enabled it shows errorMessage, which every branch
        // above has set.
        if (shouldShowErrorToast()) {
            ToastUtils.showToastCompat(errorMessage);
        }
        onFailure(e, errorMessage);
        onFinally();
    }

    @Deprecated
    @Override
    public void onComplete() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // An empty success, such as handleApiResult with null data, completes without onNext; this
        // still gives the subclass one onSuccess(null) call.
        if (!hasReceived && !hasError) {
            try {
                this.onSuccess(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        onFinally();
    }

    protected void onApiError(Integer code, String msg, @Nullable Object data) {}

    protected abstract void onSuccess(@Nullable T result) throws Exception;

    protected void onFailure(Throwable e, String errorMessage) {}

    /**
     * Success or fail
     */
    protected void onFinally() {}

    /**
     * Begin a request
     */
    protected void onBegin() {}

    protected boolean shouldShowErrorToast() {
        return false;
    }

    protected Context getContext() {
        return null;
    }
}
