/*
 * Keeps a background view visible while the ViewPager is on, or being dragged toward, the page
 * whose NavBar display type is "watch", and gone otherwise. During a drag, the touch listener set
 * in the constructor decides from the finger's direction. Once a page is fully in place,
 * onPageScrolled decides from that page's own type. Both paths need the adapter to be a
 * VipNewsPagerAdapter. firstTouch ties them together: the listener clears it on the drag's first
 * move, and onPageScrollStateChanged sets it again when scrolling goes idle.
 */
package com.nordevan.lgd.biz.vip.fxpanel.callback;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.nordevan.lgd.biz.news.VipNewsPagerAdapter;
import com.nordevan.lgd.biz.news.bean.NavBar;

import java.util.List;

public class DingPanBgChanged extends OnPageChangeListener {
    private static final String TAG = "DingPanBgChanged";
    private ViewPager viewPager;
    private View bgView;
    private boolean firstTouch = true;

    @SuppressLint("ClickableViewAccessibility")
    public DingPanBgChanged(final ViewPager viewPager, final View bgView) {
        this.viewPager = viewPager;
        this.bgView = bgView;

        this.viewPager.setOnTouchListener(new View.OnTouchListener() {

            float downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Re-read on every event; it is -1 when no page is "watch", and then no branch
                // below can show the view.
                int index = findWatchIndex(viewPager);
                int next = index + 1;
                int prev = index - 1;

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // downX is taken from the first move since the pager last went idle, not from
                    // ACTION_DOWN.
                    if (firstTouch) {
                        downX = event.getX();

                        firstTouch = false;
                    }

                    float currentX = event.getX();

                    // With watch at index 2 and page 1 current, a drag from x=300 to 250 heads
                    // toward it and shows the view; a drag to 350 hides it.
                    if ((viewPager.getCurrentItem() == prev) && currentX < downX) {
                        // 监听当前item有没有变为watch
                        bgView.setVisibility(View.VISIBLE);
                    } else if (viewPager.getCurrentItem() == index) {
                        // 当前item是watch
                        bgView.setVisibility(View.VISIBLE);
                    } else if (index >= 0 && viewPager.getCurrentItem() == next && currentX > downX) {
                        bgView.setVisibility(View.VISIBLE);
                    } else {
                        bgView.setVisibility(View.GONE);
                    }
                }

                // Returning false lets the ViewPager still handle the touch.
                return false;
            }

            private int findWatchIndex(final ViewPager viewPager) {
                VipNewsPagerAdapter adapter = (VipNewsPagerAdapter) viewPager.getAdapter();

                if (adapter != null) {
                    List<NavBar> navBars = adapter.getItems();

                    for (NavBar navBar : navBars) {
                        if ("watch".equals(navBar.getDisplay_type())) {
                            return navBars.indexOf(navBar);
                        }
                    }
                }

                return -1;
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        if (viewPager != null && bgView != null) {
            VipNewsPagerAdapter adapter = (VipNewsPagerAdapter) viewPager.getAdapter();

            if (adapter != null) {
                // An offset of 0 means page position is fully settled.
                if (positionOffset == 0.0f) {
                    List<NavBar> dataList = adapter.getItems();
                    NavBar navBar = dataList.get(position);

                    String displayType = navBar.getDisplay_type();

                    bgView.setVisibility("watch".equals(displayType) ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);

        if (state == ViewPager.SCROLL_STATE_IDLE) {
            firstTouch = true;
        }
    }
}
