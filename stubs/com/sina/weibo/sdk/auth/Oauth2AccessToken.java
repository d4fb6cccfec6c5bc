/* Stand-in for the Weibo SDK 4.x access token (see com.sina.weibo.sdk.WbSdk). */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String mToken;
    private final String mUid;

    public Oauth2AccessToken(String token, String uid) {
        mToken = token;
        mUid = uid;
    }

    public String getToken() {
        return mToken;
    }

    public String getUid() {
        return mUid;
    }
}
