/*
 * Second page of the welcome pager: a fragment whose only behaviour is choosing its layout, the
 * spring variant when SplashUtils reports the spring theme and the default one otherwise, created
 * through the static factory.
 */
package com.nordevan.lgd.splash.welcome;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.splash.R;
import com.nordevan.lgd.splash.util.SplashUtils;

public class PageSecond extends BaseFragment {


    public static PageSecond newInstance() {
        PageSecond pageSecond = new PageSecond();
        return pageSecond;
    }
    @Override
    protected int getLayoutId() {
        if(SplashUtils.isSpringTheme()){
            return R.layout.spring_page_welcome_2;
        }
        return R.layout.page_welcome_2;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

}
