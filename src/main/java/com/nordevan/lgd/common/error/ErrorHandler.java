/*
 * RxJava error consumer that logs the throwable with a tagged message and then calls an afterError
 * hook. Subclasses change the message or the hook.
 */
package com.nordevan.lgd.common.error;

import io.reactivex.functions.Consumer;

import com.orhanobut.logger.Logger;

public class ErrorHandler implements Consumer<Throwable> {
    private String errorTag;

    @Override
    public void accept(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    public ErrorHandler() {
    }

    public ErrorHandler(String errorTag) {
        this.errorTag = errorTag;
    }

    protected String getErrorMessage() {
        // With the no-arg constructor errorTag is null, so string concatenation makes the message
        // start with "null".
        return errorTag + "出现错误";
    }

    public void handleError(Throwable throwable) throws Exception {
        Logger.e(throwable, getErrorMessage());
        // Runs only after logging, and is empty by default.
        afterError();
    }

    protected void afterError() {
    }
}
