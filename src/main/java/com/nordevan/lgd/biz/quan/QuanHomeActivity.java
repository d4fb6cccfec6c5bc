/*
 * Builds a three-page ViewPager with a sliding tab strip and picks the starting page from an
 * intent extra. It also asks the chat API how many friend applies are waiting and shows that count
 * as a badge. The page fragments are created once in onCreate and served by position. The badge
 * request sits in a CompositeDisposable that onDestroy clears, so a late answer is dropped rather
 * than touching the finished screen.
 */
package com.nordevan.lgd.biz.quan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.chat.ChatApi;
import com.nordevan.lgd.biz.chat.bean.UnreadCount;
import com.nordevan.lgd.biz.quan.friends.QuanFriendFragment;
import com.nordevan.lgd.biz.quan.message.QuanMessageFragment;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.quan.main.QuanFragment;
import com.nordevan.lgd.support.util.LoginManager;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The community home: the hero feed, the private chats and the friends, one tab each. The "tabName"
 * extra ("hero", "message", "friend") picks the first tab; the friends tab shows the number of
 * friend applies waiting.
 */
@Route(path = "/app/QuanHomeActivity")
public class QuanHomeActivity extends BaseBackActivity {
    /**
     * Index i of TAB_NAMES, TAB_TITLES and the pages array all mean the same tab, so the three
     * must stay in step.
     */
    private static final String[] TAB_NAMES = {"hero", "message", "friend"};
    private static final String[] TAB_TITLES = {"英雄说", "消息", "好友"};
    /**
     * Position of the third page, the one that gets the badge.
     */
    private static final int FRIEND_TAB = 2;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private SlidingTabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quan_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Fragment[] pages = {new QuanFragment(), QuanMessageFragment.newInstance("0"), QuanFriendFragment.newInstance()};
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_quan_home);
        // With the limit equal to the page count, every page stays alive once created while the
        // user swipes.
        viewPager.setOffscreenPageLimit(pages.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        tabLayout.setViewPager(viewPager, TAB_TITLES);
        String tabName = getIntent().getStringExtra("tabName");
        // An unknown or missing extra matches nothing and leaves the first page shown; equals is
        // called on the constant, so a null extra throws nothing.
        for (int i = 0; i < TAB_NAMES.length; i++) {
            if (TAB_NAMES[i].equals(tabName)) {
                viewPager.setCurrentItem(i);
            }
        }
        refreshFriendBadge();
    }

    /** Shows the waiting friend applies on the friends tab, or hides the badge when there are none. */
    public void refreshFriendBadge() {
        // A logged-out user gets no request, and any badge left from before is hidden.
        if (!LoginManager.isLoggedIn()) {
            tabLayout.hideMsg(FRIEND_TAB);
            return;
        }
        disposables.add(new ChatApi().fetchUnreadCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UnreadCount>() {
                    @Override
                    public void accept(UnreadCount unreadCount) throws Exception {
                        // For example, 3 waiting applies show 3 on the friends tab, and 0 hides
                        // the badge.
                        if (unreadCount.getApply() > 0) {
                            tabLayout.showMsg(FRIEND_TAB, unreadCount.getApply());
                        } else {
                            tabLayout.hideMsg(FRIEND_TAB);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the badge is left as it was.
                        Logger.e(throwable, "获取好友申请数量失败");
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
