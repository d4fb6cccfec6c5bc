package com.nordevan.lgd.httpsupport.http;

import com.nordevan.lgd.httpsupport.callback.HttpCallback;

public abstract class PageHttpObserver<T> extends DialogHttpObserver<T> {
    private HttpCallback pageStatus;

    @Override
    protected void onStart() {
        // pageStatus is fetched before super.onStart(), so it is set before the dialog is shown and
        // before onBegin runs.
        pageStatus = getPageStatus();
        super.onStart();
    }

    public HttpCallback getPageStatus() {
        return null;
    }

    @Override
    public void onNext(T t) {
        try {
            if (pageStatus != null) {
                pageStatus.onComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // On error the page shows the error state and then onCancel runs, both before the base
        // class reports the failure.
        if (pageStatus != null) {
            pageStatus.onError();
            pageStatus.onCancel();
        }
        super.onError(e);
    }

    @Override
    public void onComplete() {
        if (pageStatus != null) {
            pageStatus.onCancel();
        }
        // If data is null at completion, the page shows the empty state through onEmpty, and the
        // base class then calls onSuccess(null).
        if (data == null && pageStatus != null) {
            pageStatus.onEmpty();
        }
        super.onComplete();
    }
}
