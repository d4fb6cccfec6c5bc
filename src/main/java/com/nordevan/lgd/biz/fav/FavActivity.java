/*
 * A favorites screen: a four-page ViewPager of favorite categories with a tab strip and an edit
 * toggle. The edit state is posted on EventBus as an EditEvent and switched off on every page
 * change. Tab and pager setup happen in showAccount, the LoginView callback; onCreate creates the
 * login presenter and calls navigateToAccount. Each page selection is reported to EventReporter
 * with operate name 1 after a tab touch and 2 otherwise, and every tab selection also sends a log
 * line through SessionModule.
 */
package com.nordevan.lgd.biz.fav;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.R2;
import com.nordevan.lgd.biz.presenter.LoginPresenterImpl;
import com.nordevan.lgd.biz.presenter.UserContract;
import com.nordevan.lgd.biz.fav.adapter.FavPagerAdapter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.view.msgtablayout.MessageTabContainer;
import com.nordevan.lgd.view.msgtablayout.MessageTabLayout;
import com.nordevan.statistics.EventReporter;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@Route(path = "/app/FavActivity")
public class FavActivity extends BaseBackActivity implements UserContract.LoginView {
    private final String TAG = getClass().getSimpleName();
    @BindView(R2.id.tab_types)
    MessageTabLayout tabTypes;
    @BindView(R2.id.vp_fav)
    ViewPager vpFav;
    @BindView(R2.id.tv_edit)
    TextView tvEdit;

    private FavPagerAdapter pagerAdapter;
    private UserContract.LoginPresenter presenter;

    private boolean editing = false;
    /**
     * The list order fixes the page order: the tab labels, the adapter and the reported operate
     * objects all index into this list by position.
     */
    private List<CharSequence> tabTitles = Arrays.asList("快讯", "参考", "视频", "音频");
    /**
     * The last position reported by the tab listener. It is compared with the pager's current item
     * to decide userScrolling.
     */
    private int currentTab;
    /**
     * Set in onPageScrollStateChanged when the pager's item differs from currentTab, and cleared
     * in onSelected.
     */
    private boolean userScrolling;

    /**
     * Set by the touch listener on each tab view, and read and cleared in onPageSelected. A drag
     * start also clears it, so swipes are not counted as tab taps.
     */
    private boolean tabTouched;

    @Override
    protected boolean isStatusBarDark() {
        // Under the night theme, the base class's status bar choice is inverted.
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fav;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on the presenter that onCreate assigns.
        presenter.clearDisposables();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each tap flips editing, posts the new state on the default EventBus, and swaps the
        // button label.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editing = !editing;
                EventBus.getDefault().post(new EditEvent(editing));
                tvEdit.setText(editing ? "取消" : "编辑");
            }
        });
        // With four pages, a limit of 3 keeps every page's fragment alive alongside the current
        // one.
        vpFav.setOffscreenPageLimit(3);
        presenter = new LoginPresenterImpl(this);
        // Tabs and pages are not built here; that waits for showAccount.
        presenter.navigateToAccount();

        //上报用户行为
        new EventReporter.EventBuilder()
                .setPath(StatisticsReporter.appendSuffix(getStatisticPath(), ""))
                .setPageName(getPageName())
                .setModuleName("导航块")
                .setOperateName(7)
                .setOperateType("按钮")
                .setOperateObject("快讯")
                .send();
    }

    @Override
    public void showAccount() {
        // The tabs get their titles from tabTitles directly, not from the adapter.
        tabTypes.setViewPager(vpFav);
        tabTypes.addNewTab(tabTitles);
        pagerAdapter = new FavPagerAdapter(getSupportFragmentManager(), tabTitles, getStatisticPath());
        vpFav.setAdapter(pagerAdapter);
        try {
            // Reads MessageTabLayout's mTabsContainer field by reflection to reach each tab view.
            // If the field is missing or of another type, the exception is printed and no touch
            // listener is set, so tabTouched stays false and every page change is reported as
            // operate name 2.
            MessageTabContainer mTabsContainer = (MessageTabContainer) ReflectUtils.reflect(tabTypes).field("mTabsContainer").get();
            if (null != mTabsContainer) {
                for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
                    mTabsContainer.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Returning false leaves the touch to the tab's own handling. The
                            // listener only records that the next page change came from a tab.
                            tabTouched = true;
                            return false;
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tabTypes.setOnTabSelectedListener(new MessageTabLayout.OnTabSelectedListener() {
            @Override
            public void onSelected(View view, int position) {
                Log.i(TAG, "onSelected: " + position);
                currentTab = position;
                // Both branches send the same log text built from the tab title; the only
                // difference is that userScrolling is cleared here.
                if (userScrolling) {
                    userScrolling = false;
                    SessionModule.instance().sendLogSelectFunc("进入"+tabTitles.get(position).toString());
                } else {
                    SessionModule.instance().sendLogSelectFunc("进入"+tabTitles.get(position).toString());
                }
            }
        });
        vpFav.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page change leaves edit mode and posts that state.
                editing = false;
                EventBus.getDefault().post(new EditEvent(editing));
                tvEdit.setText(editing ? "取消" : "编辑");

                // A tab tap reports operate name 1, and any other selection reports 2. The order
                // parameter is 1-based, so position 2 sends "3". Reporting errors are caught so
                // the page change still completes.
                if (tabTouched) {
                    try {
                        HashMap params = new HashMap<>();
                        params.put("order", "" + (position + 1));
                        new EventReporter.EventBuilder()
                                .setPath(StatisticsReporter.appendSuffix(getStatisticPath(), ""))
                                .setPageName(getPageName())
                                .setModuleName("导航块")
                                .setOperateName(1)
                                .setOperateType("按钮")
                                .setOperateObject(tabTitles.get(position).toString())
                                .setOperateParams(params)
                                .send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared so a later swipe is not reported as a tap.
                    tabTouched = false;
                } else {
                    try {
                        HashMap params = new HashMap<>();
                        params.put("order", "" + (position + 1));
                        new EventReporter.EventBuilder()
                                .setPath(StatisticsReporter.appendSuffix(getStatisticPath(), ""))
                                .setPageName(getPageName())
                                .setModuleName("导航块")
                                .setOperateName(2)
                                .setOperateType("按钮")
                                .setOperateObject(tabTitles.get(position).toString())
                                .setOperateParams(params)
                                .send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag start means the coming selection is a swipe, so any leftover tap flag is
                // dropped.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    tabTouched = false;
                }
                // A pager item that differs from the last tab-reported position marks the move as
                // user scrolling for onSelected.
                if (currentTab != vpFav.getCurrentItem()) {
                    userScrolling = true;
                }
            }
        });
    }

    /**
     * Unlike the edit button, this updates the flag and the label without posting an EditEvent.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
        tvEdit.setText(editing ? "取消" : "编辑");
    }

    public void setEditVisible(boolean visible) {
        // INVISIBLE hides the button but keeps its space in the layout.
        tvEdit.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: " + requestCode + ", " + resultCode);
        // Forwards the result to every fragment held by the support manager, skipping null entries
        // in the returned list.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public String getPageName() {
        return "收藏列表页";
    }

    @Override
    protected String getReferer() {
        return "我的收藏";
    }

    /**
     * Carries the edit flag posted on EventBus by the edit button and by each page change.
     */
    public static class EditEvent {
        boolean editing = false;

        public EditEvent(boolean editing) {
            this.editing = editing;
        }

        public boolean isEditing() {
            return editing;
        }
    }
}
