/*
 * Empty implementation of ViewPager.OnPageChangeListener; subclasses such as DingPanBgChanged
 * override only the callbacks they need, and their super calls do nothing.
 */
package com.nordevan.lgd.biz.vip.fxpanel.callback;

import android.support.v4.view.ViewPager;

public class OnPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
