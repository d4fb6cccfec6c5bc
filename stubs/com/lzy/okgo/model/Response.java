/* Stand-in for com.lzy.okgo.model.Response of the OkGo library (not served): a request's result or its failure. */
package com.lzy.okgo.model;

public class Response<T> {
    private final T mBody;
    private final Throwable mException;

    private Response(T body, Throwable exception) {
        mBody = body;
        mException = exception;
    }

    public static <T> Response<T> success(T body) {
        return new Response<>(body, null);
    }

    public static <T> Response<T> error(Throwable exception) {
        return new Response<>(null, exception);
    }

    public T body() {
        return mBody;
    }

    public Throwable getException() {
        return mException;
    }

    public boolean isSuccessful() {
        return mException == null;
    }
}
