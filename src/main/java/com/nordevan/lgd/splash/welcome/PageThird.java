/*
 * Third and last page of the three-page welcome pager. It picks the spring or the default layout
 * from the current theme. Its OK button, wired up by the generated binding class, opens
 * SplashActivity without a transition animation and then finishes the host activity.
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
import com.nordevan.lgd.splash.util.SplashUtils;

public class PageThird extends BaseFragment {


    public static PageThird newInstance() {
        PageThird pageThird = new PageThird();
        return pageThird;
    }
    @Override
    protected int getLayoutId() {
        if(SplashUtils.isSpringTheme()){
            return R.layout.spring_page_welcome_3;
        }
        return R.layout.page_welcome_3;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }
    @OnClick
    public void clickOk(){
            startActivity(new Intent(getActivity(), SplashActivity.class));
            // overridePendingTransition exists from API 5 on; it applies R.anim.no to both the
            // entering and the exiting screen right after startActivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                getActivity().overridePendingTransition(R.anim.no, R.anim.no);
            }
            getActivity().finish();
    }
}
