/*
 * Hosts the welcome pager. onCreate builds a WelcomeAdapter over the support fragment manager and
 * attaches it to the ViewPager, which then asks the adapter for pageCount pages by position. The
 * adapter is an inner class, so it reads the activity's pageCount directly. The page-change
 * listener is registered with empty callbacks.
 */
package com.nordevan.lgd.splash.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.nordevan.lgd.common.activity.BaseActivity;
import com.nordevan.lgd.splash.R;

import me.imid.swipebacklayout.lib.Utils;

public class WelcomeActivity extends BaseActivity {

    private ViewPager vp;
    /**
     * Shared by getCount and the offscreen limit; raising it above 3 adds positions that getItem
     * still fills with PageThird.
     */
    private int pageCount = 3;//页面数量
    private WelcomeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new WelcomeAdapter(getSupportFragmentManager());
        vp = (ViewPager) findViewById(R.id.vp_activity_welcome);
        vp.setAdapter(adapter);
        // A limit of 3 pages on each side of the current one keeps all three pages alive, so
        // swiping never recreates them.
        vp.setOffscreenPageLimit(pageCount);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, after super.onResume, and makes the window opaque through the
        // swipe-back library.
        Utils.convertActivityFromTranslucent(this);
    }

    public class WelcomeAdapter extends FragmentPagerAdapter {
        public WelcomeAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            if (position == 0){
                return PageFirst.newInstance();
            }else if (position == 1){
                return PageSecond.newInstance();
            }else{
                return PageThird.newInstance();
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
