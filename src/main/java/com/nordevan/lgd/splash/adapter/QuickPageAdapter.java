/*
 * Shows a fixed list of ready-made views as pager pages: each position adds the view at that index
 * to the container and returns that same view as the page key, so isViewFromObject matches by
 * identity and destroyItem removes the same view.
 */
package com.nordevan.lgd.splash.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class QuickPageAdapter<T extends View> extends PagerAdapter {

    private List<T> pages;

    private boolean loopEnabled;

    public QuickPageAdapter(List<T> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // With looping on, the pager is told the count is Integer.MAX_VALUE; otherwise the count
        // is the number of supplied pages.
        return loopEnabled ? Integer.MAX_VALUE : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        view.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }
}
