/* Stand-in for the number-auth SDK's custom layout delegate (see gatewayauth.PhoneNumberAuthHelper). */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View mRootView;

    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }
}
