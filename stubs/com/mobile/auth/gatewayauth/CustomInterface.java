/* Stand-in for the number-auth SDK's click callback of a custom view (see PhoneNumberAuthHelper). */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
