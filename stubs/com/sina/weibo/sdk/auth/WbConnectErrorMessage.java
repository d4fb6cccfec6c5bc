/* Stand-in for the Weibo SDK 4.x sign-in error (see com.sina.weibo.sdk.WbSdk). */
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private final String mErrorMessage;

    public WbConnectErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
