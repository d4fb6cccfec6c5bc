/* Stand-in for the number-auth SDK's result listener (see PhoneNumberAuthHelper): each result is a TokenRet as JSON. */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
