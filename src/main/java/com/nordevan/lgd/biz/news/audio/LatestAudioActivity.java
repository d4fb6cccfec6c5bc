/*
 * Shows one tab and one pager page for each SubNavBar passed in, logs entry and tab changes, and
 * on a shake offers a shortcut that stores the whole SubNavBar list. Two flags record whether the
 * last touch was on a tab or on the pager. A selection is logged as a tab choice only after a tab
 * touch and as a page change only after a pager touch. Shake detection runs only between onResume
 * and onPause.
 */
package com.nordevan.lgd.biz.news.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.bean.SubNavBar;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.drawer.shortcut.AddShortcutActivity;
import com.nordevan.lgd.biz.news.adapter.LatestAudioPagerAdapter;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.view.NoAnimViewPager;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.shake.ShakeDetector;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.view.msgtablayout.MessageTabLayout;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@Route(path = "/app/LatestAudioActivity")
public class LatestAudioActivity extends BaseBackActivity {

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList of Parcelable SubNavBar
     * items.
     */
    public static void start(Context context, List<SubNavBar> subNavBar, String referer) {
        Intent intent = new Intent(context, LatestAudioActivity.class);
        intent.putParcelableArrayListExtra("subNavBar", (ArrayList<? extends Parcelable>) subNavBar);
        intent.putExtra(ReferTrack.REFERER_KEY, referer);
        context.startActivity(intent);
    }

    @BindView(R.id.tab_types)
    MessageTabLayout tabLayout;
    @BindView(R.id.vp_contents)
    NoAnimViewPager vpContents;
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    private String referer;
    /**
     * Each touch handler sets one of these two flags and clears the other, so at most one is true
     * after any touch.
     */
    private boolean tabTouched;
    private boolean pagerTouched;
    private boolean addReferer;

    private ShakeDetector shakeDetector;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_latest_audio;
    }

    @Override
    protected void onResume() {
        super.onResume();
        shakeDetector.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shakeDetector.stop();
    }

    @Override
    protected String getReferer() {
        if (TextCheckUtils.isNotBlank(referer)) {
            // Referer "A" gives "A/最近更新", and a blank referer gives "最近更新" alone.
            return referer + "/最近更新";
        }
        return "最近更新";
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        // start never puts this extra, so a launch through start gets true.
        addReferer = getIntent().getBooleanExtra("addReferer", true);
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        if (TextCheckUtils.isNotBlank(referer)) {
            SessionModule.instance().sendLogSelectFunc("点击进入最近更新", Collections.singletonList(referer));
        } else {
            SessionModule.instance().sendLogSelectFunc("点击进入最近更新");
        }
        super.onCreate(savedInstanceState);
        // The extra must be present, because the loop dereferences the list without a check.
        final ArrayList<SubNavBar> subNavBars = getIntent().getParcelableArrayListExtra("subNavBar");
        final List<String> tabs = new ArrayList<>();
        for (SubNavBar subNavBar : subNavBars) {
            tabs.add(subNavBar.getName());
        }
        // Tab names follow the SubNavBar order, so tab i and page i share tabs.get(i), which both
        // logging callbacks rely on.
        tabLayout.addNewTab(tabs);
        tabLayout.setViewPager(vpContents);
        // Waits for the first layout, when the tab views exist, then removes itself so the
        // listeners are attached only once. It expects child 0 of the tab layout to be the group
        // holding one view per tab.
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tabLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup tabs = (ViewGroup) tabLayout.getChildAt(0);
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    tabs.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            tabTouched = true;
                            pagerTouched = false;
                            // Returning false lets the touch still reach the tab so it gets
                            // selected.
                            return false;
                        }
                    });
                }
            }
        });
        tabLayout.setOnTabSelectedListener(new MessageTabLayout.OnTabSelectedListener() {
            @Override
            public void onSelected(View view, int position) {
                // Selections that come from swiping the pager leave tabTouched false and are not
                // logged here.
                if (tabTouched) {
                    SessionModule.instance().sendLogSelectFunc("进入" + tabs.get(position).toString());
                }
            }
        });

        // Each page receives this screen's full referer path and the addReferer flag.
        vpContents.setAdapter(new LatestAudioPagerAdapter(getSupportFragmentManager(), subNavBars, getReferer(), addReferer));
        vpContents.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tabTouched = false;
                pagerTouched = true;
                // Returning false keeps the pager's own swipe handling.
                return false;
            }
        });
        vpContents.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (pagerTouched) {
                    // Only swipes log here, with a different message: for tab "X" a tap logs "进入X"
                    // and a swipe logs "进入X导航".
                    SessionModule.instance().sendLogSelectFunc("进入" + tabs.get(position).toString() + "导航");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        shakeDetector = new ShakeDetector(this);
        shakeDetector.setOnShakeListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                // With no SubNavBar there is no id to build a shortcut from, so the shake is
                // ignored.
                if (subNavBars == null || subNavBars.size() == 0) {
                    return;
                }
                HashMap<String, Object> bundle = new HashMap<>();
                // The shortcut key is "audio_new" plus the first item's id, and the whole list
                // travels under "jsonStr".
                bundle.put("id", subNavBars.get(0).getId());
                bundle.put("jsonStr", subNavBars);
                AddShortcutActivity.start(LatestAudioActivity.this, "audio_new" + subNavBars.get(0).getId(), 19, bundle, "最近更新");
            }
        });
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }
}
