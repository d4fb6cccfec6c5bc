/*
 * Welcome page fragment with a fixed layout whose OK button, wired up by the generated binding
 * class, leaves the welcome flow by opening SplashActivity and closing the host activity.
 */
package com.nordevan.lgd.splash.welcome;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.splash.R;
import com.nordevan.lgd.splash.SplashActivity;

public class PageFive extends BaseFragment {


    @Override
    protected int getLayoutId() {
        return R.layout.page_welcome_5;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @OnClick
    public void clickOk() {
        // Starts the splash screen before finishing; the fragment must still be attached, since
        // getActivity() supplies both the launch context and the activity to close.
        startActivity(new Intent(getActivity(), SplashActivity.class));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            getActivity().overridePendingTransition(R.anim.no, R.anim.no);
        }
        getActivity().finish();
    }
}
