/* Stand-in for the number-auth SDK's sign-in page (see PhoneNumberAuthHelper); the stand-in never opens it. */
package com.mobile.auth.gatewayauth;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
