/*
 * Abstract adapter with empty scroll callbacks, so subclasses only have to implement
 * onPageSelected.
 */
package com.nordevan.lgd.fmtvlive.listener;

import android.support.v4.view.ViewPager;

public abstract class OnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageScrollStateChanged(int state) { }
}
