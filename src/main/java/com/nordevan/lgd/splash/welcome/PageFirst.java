/*
 * First page of the welcome pager: a fragment with no behaviour of its own beyond choosing its
 * layout, the spring variant when SplashUtils reports the spring theme and the default one
 * otherwise, created through the static factory.
 */
package com.nordevan.lgd.splash.welcome;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.splash.R;
import com.nordevan.lgd.splash.util.SplashUtils;

public class PageFirst extends BaseFragment {


    @Override
    protected int getLayoutId() {
        if(SplashUtils.isSpringTheme()){
            return R.layout.spring_page_welcome_1;
        }
        return R.layout.page_welcome_1;
    }

    public static PageFirst newInstance() {
        return new PageFirst();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

}
