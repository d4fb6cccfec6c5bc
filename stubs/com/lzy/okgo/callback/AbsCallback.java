/* Stand-in for com.lzy.okgo.callback.AbsCallback of the OkGo library (not served): what a request reports, on the main thread. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {
    /** Turns the HTTP response into the result; runs in the background. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        if (response.getException() != null) response.getException().printStackTrace();
    }

    public void downloadProgress(Progress progress) {
    }

    public void onFinish() {
    }
}
