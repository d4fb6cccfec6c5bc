/* Stand-in for the number-auth SDK's pre-sign-in listener (see PhoneNumberAuthHelper). */
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String message);
}
