/*
 * Shows one user's profile page: a header filled by UserInfoHeaderHolder, a collapsing app bar,
 * and a tab strip with one UserInfoChildFragment per tab. onCreate binds the views, reads the
 * "uid" extra and runs initViews. initViews sets up the header and the listener that cross-fades
 * the title bar and header body as the bar collapses. setupTabs builds the tabs only once per
 * user, guarded by firstLoad. onNewIntent resets that flag and runs initViews again when a
 * different uid arrives.
 */
package com.nordevan.lgd.quan.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ReflectUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.bean.UserCounter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/quan/UserInfoActivity")
public class UserInfoActivity extends BaseBackActivity {
    private static final String TAG = "UserInfoActivity";

    @Autowired
    String userId;
    @BindView(R2.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R2.id.header_body_view)
    View headerBodyView;
    @BindView(R2.id.tv_titlebar_title)
    TextView tvTitleTitle;
    @BindView(R2.id.view_pager)
    ViewPager viewPager;

    /**
     * When viewing your own profile, all three titles are used. For another user, the first title
     * is always shown and the other two depend on that user's privacy settings.
     */
    private String[] myTabTitles = new String[]{"我发布的", "我赞过的", "我评论的"};
    private String[] otherTabTitles = new String[]{"ta发布的", "ta赞过的", "ta评论的"};

    /**
     * This same list instance is handed to UserInfoPagerAdapter, so clearing or filling it changes
     * what the pager shows.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private UserInfoHeaderHolder headerHolder = new UserInfoHeaderHolder();

    /**
     * Puts the target id under "uid", the key that onCreate and onNewIntent read.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("uid", userId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quan_activity_user_info;
    }

    @Override
    protected boolean useButterKnife() {
        // Returning false means onCreate binds the views itself with ButterKnife.bind, right after
        // super.onCreate.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The extra overrides userId only when it is present; otherwise any value already in the
        // field is kept.
        if (getIntent().hasExtra("uid")) {
            userId = getIntent().getStringExtra("uid");
        }
        initViews();
    }

    private void initViews() {
        headerHolder.setup(findViewById(R.id.app_bar_layout), userId);
        com.blankj.utilcode.util.BarUtils.setStatusBarColor(this, 0);
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(this, false);
        // Starts in the fully expanded state: title hidden and header body opaque, which matches
        // an offset of 0 in offsetListener.
        tvTitleTitle.setAlpha(0f);
        headerBodyView.setAlpha(1f);

        // Removing before adding keeps a single registration when initViews runs again from
        // onNewIntent.
        appBarLayout.removeOnOffsetChangedListener(offsetListener);
        appBarLayout.addOnOffsetChangedListener(offsetListener);
        appBarLayout.setExpanded(true, true);
    }

    /**
     * Lets setupTabs build the tabs only on its first call for the current user; onNewIntent sets
     * it back to true after switching users.
     */
    private boolean firstLoad = true;

    /**
     * Chooses which tabs to show and builds the pager. data is read only when isSelf is false. If
     * user_setting is null, only the posts tab appears.
     */
    public void setupTabs(boolean isSelf, UserCounter.DataBean data) {
        if (firstLoad) {
            firstLoad = false;
            List<String> tabTitles = new ArrayList<>();
            if (isSelf) {
                tabTitles.addAll(Arrays.asList(myTabTitles));
            } else {
                tabTitles.add(otherTabTitles[0]);
                if (data.getUser_setting() != null) {
                    // && binds tighter than ||, so a tab shows when privacy is 1, or when it is 2
                    // and is_friend is 1. Example: privacy 2 with is_friend 0 hides the tab.
                    if (data.getUser_setting().getLike_privacy() == 1 || data.getUser_setting().getLike_privacy() == 2 && data.getIs_friend() == 1) {
                        tabTitles.add(otherTabTitles[1]);
                    }
                    if (data.getUser_setting().getComment_privacy() == 1 || data.getUser_setting().getComment_privacy() == 2 && data.getIs_friend() == 1) {
                        tabTitles.add(otherTabTitles[2]);
                    }
                }
            }
            fragments.clear();
            for (String title : tabTitles) {
                // Each fragment gets the user id and its title. The fragment picks what to load by
                // matching substrings of that title.
                fragments.add(UserInfoChildFragment.newInstance(userId, title));
            }
            viewPager.setAdapter(new UserInfoPagerAdapter(getSupportFragmentManager(), fragments));
            // Keeps every tab page alive. With a single tab the limit is 0, which ViewPager raises
            // to its minimum of 1.
            viewPager.setOffscreenPageLimit(tabTitles.size() - 1);
            tabLayout.setViewPager(viewPager, tabTitles.toArray(new String[tabTitles.size()]));
            try {
                // Calls SlidingTabLayout's updateTabSelection(0) by reflection so the first tab is
                // drawn as selected. Any failure is only printed.
                ReflectUtils reflectUtils = ReflectUtils.reflect(tabLayout);
                reflectUtils.method("updateTabSelection", new Object[]{0});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("uid")) {
            String uid = intent.getStringExtra("uid");
            // The same uid arriving again leaves the current page untouched.
            if (!userId.equals(uid)) {
                // Replacing the stored intent means later getIntent calls see the new uid.
                setIntent(intent);
                userId = uid;
                // Lets the next setupTabs call rebuild the tabs for the new user.
                firstLoad = true;
                initViews();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the header data each time the activity comes back to the foreground.
        headerHolder.refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        headerHolder.release();
    }

    private AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // alpha is the fraction of the scroll range used. Example: offset -150 with a range of
            // 300 gives 0.5 for both views. At -300 the title is fully visible and the header body
            // fully transparent.
            float alpha = 1f * Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
            tvTitleTitle.setAlpha(alpha);
            headerBodyView.setAlpha(1f - alpha);
        }
    };

    /**
     * Serves the fragments that setupTabs already created, by position, from the shared list.
     */
    private static class UserInfoPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> pages;

        public UserInfoPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.pages = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

}
