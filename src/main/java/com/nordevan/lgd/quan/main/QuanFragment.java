/*
 * Main screen of this section: a title bar with a message popup, search and a blocked-account
 * banner, above tabs whose pages come from server settings. onViewCreated builds the popup, a
 * MessagePresenterImpl and a NoticeWindow, registers on two event buses and observes the
 * "userIsBlocked" preference; onDestroyView undoes each of these. The presenter calls back
 * showStatistics to update badges and showSetting to build the pager. Polling runs only while the
 * fragment is visible. Page changes are reported to statistics, and the tabTouched flag, set by
 * touch listeners on the tab views, tells taps apart from swipes.
 */
package com.nordevan.lgd.quan.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.PopupWindowCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.common.util.DensityUtil;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.common.view.NoAnimViewPager;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.adapter.QuanPagerAdapter;
import com.nordevan.lgd.quan.bean.MyFeedRefresh;
import com.nordevan.lgd.quan.bean.Setting;
import com.nordevan.lgd.quan.message.MessageContract;
import com.nordevan.lgd.quan.message.MessagePresenterImpl;
import com.nordevan.lgd.quan.message.bean.MsgStatistics;
import com.nordevan.lgd.quan.message.bean.MsgSummary;
import com.nordevan.lgd.quan.search.SearchActivity;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.userexception.UserExceptionActivity;
import com.nordevan.lgd.quan.view.TabLayout;
import com.nordevan.lgd.quan.window.NoticeWindow;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.statistics.EventReporter;
import com.lgd.jin10.statisticssupport.StatisticsSupport;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuanFragment extends BaseFragment implements MessageContract.MessageView {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_account_alert)
    TextView tvAccountAlert;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_quan)
    NoAnimViewPager vpQuan;
    @BindDimen(R.dimen.menu_text_size)
    int menuTextsize;


    private MessageMenu messageMenu;
    private NoticeWindow noticeWindow;
    private Disposable subscription;
    private MessageContract.MessagePresenter presenter;
    private static final String TAG = "QuanFragment";

    @Override
    protected int getLayoutId() {
        return R.layout.quan_fragment;
    }

    /**
     * Delivered on the main thread, so it can touch the tab layout directly; it clears the badge
     * on tab index 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyFeedRefreshEvent(MyFeedRefresh myFeedRefresh){
        tabLayout.hideMsg(1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The server is chosen here, before onViewCreated starts any presenter request.
        ServerPicker.selectDefaultServer();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageMenu = new MessageMenu(getContext());
        presenter = new MessagePresenterImpl(this);
        presenter.loadUserInfo(UserSession.getInstance().getSid());
        noticeWindow = new NoticeWindow(getContext(), QuanFragment.this);
        // The fragment registers on both the activity-scoped bus and the global bus; onDestroyView
        // must unregister from both, or the bus keeps a reference to a destroyed view.
        EventBusActivityScope.getDefault(activity).register(this);
        EventBus.getDefault().register(QuanFragment.this);
        // Each value for this key shows or hides the account alert; the default false keeps the
        // alert hidden while the key is absent. The subscription is disposed in onDestroyView, so
        // the callback never touches tvAccountAlert after the view is gone.
        subscription = SpHelper.getInstance().observeBoolean("userIsBlocked", false).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isBlocked) throws Exception {
                onBlockedChanged(isBlocked);
            }

            public void onBlockedChanged(Boolean isBlocked) throws Exception {
                if (isBlocked) {
                    tvAccountAlert.setVisibility(View.VISIBLE);
                } else {
                    tvAccountAlert.setVisibility(View.GONE);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onError(throwable);
            }

            public void onError(Throwable throwable) throws Exception {
                Logger.e(throwable, "英雄说监测用户头像失败");
            }
        });
        tvTitle.setText("星辰英雄说");
        // The answer arrives later through showSetting, which creates the pager adapter; until
        // then the pager has no pages.
        presenter.loadSetting();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Before showSetting has set an adapter, the pager has no children, so page 0 is selected
        // only once pages exist.
        if (vpQuan.getChildCount() > 0) {
            vpQuan.setCurrentItem(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        noticeWindow.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        noticeWindow.onResume();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Polling is tied to visibility and stopped in onSupportInvisible, so a hidden fragment
        // sends no polling requests.
        presenter.startPolling();
        boolean isFirst = SpHelper.getInstance().getBoolean("isFirstInQuan", true);
        // The notice window is shown on every visible event while the flag is still true; the
        // default true covers first launch, when the key is absent.
        if (isFirst) {
            noticeWindow.show();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        presenter.stopPolling();
    }

    @OnClick(R.id.iv_message)
    public void clickMessage() {
        // The y offset of minus 15dp lifts the popup over the icon, and gravity 5 equals
        // Gravity.RIGHT, which lines up the popup's right edge with the icon.
        PopupWindowCompat.showAsDropDown(messageMenu, ivMessage, 0, DensityUtil.dp2px(activity, 15.0F) * -1, 5);
    }

    @OnClick(R.id.iv_search)
    public void clickSearch() {
        SearchActivity.start(getContext());
    }

    @OnClick(R.id.tv_account_alert)
    public void clickAlert() {
        UserExceptionActivity.start(getContext());
    }

    @Override
    public void onDestroyView() {
        EventBusActivityScope.getDefault(activity).unregister(QuanFragment.this);
        EventBus.getDefault().unregister(this);
        // Disposing here stops the blocked-state callback before the base class tears down the
        // views.
        subscription.dispose();
        presenter.clearDisposables();
        noticeWindow.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void showStatistics(MsgStatistics msgStatistics) {
        // Follow, comment and like counts merge into one badge; for example 2 follows, 1 comment
        // and 0 likes show 3. Notices keep a badge of their own.
        int msgCount = msgStatistics.getFollow() + msgStatistics.getComment() + msgStatistics.getLike();
        if (msgCount != 0) {
            messageMenu.showMsgCount(msgCount);
        } else {
            messageMenu.hideMsgCount();
        }

        if (msgStatistics.getNotice() != 0) {
            messageMenu.showNoticeCount(msgStatistics.getNotice());
        } else {
            messageMenu.hideNoticeCount();
        }

        if (msgStatistics.getTimeline() != 0) {
            //第二项是我的tab
            tabLayout.showDot(1);
        } else {
            tabLayout.hideMsg(1);
        }
    }

    @Override
    public void showSummary(MsgSummary msgSummary) {
    }

    QuanPagerAdapter pagerAdapter;

    @Override
    public void showSetting(Setting setting) {
        // All three arrays share the index of the tops list, so titles[i], apis[i] and ids[i]
        // always describe the same tab.
        String[] titles = new String[setting.getRoutes().getTops().size()];
        final String[] apis = new String[setting.getRoutes().getTops().size()];
        final int[] ids = new int[setting.getRoutes().getTops().size()];

        for (int i=0;i<titles.length;i++){
            titles[i] = setting.getRoutes().getTops().get(i).getName();
            apis[i] = setting.getRoutes().getTops().get(i).getApi();
            ids[i] = setting.getRoutes().getTops().get(i).getId();
        }

        pagerAdapter = new QuanPagerAdapter(getChildFragmentManager(),
                titles, apis, ids);
        vpQuan.setAdapter(pagerAdapter);
        // The offscreen limit equals the tab count, so every page stays alive; with 4 tabs nothing
        // is destroyed when switching.
        vpQuan.setOffscreenPageLimit(titles.length);
        tabLayout.setSnapOnTabClick(false);
        tabLayout.setViewPager(vpQuan, titles, true);
        //标记由点击标签触发的切换
        try {
            // The tab views sit in the private field mTabsContainer, which is read by reflection.
            // If that fails, the stack trace is printed and every page change is reported as a
            // swipe.
            ReflectUtils reflectUtils = ReflectUtils.reflect(tabLayout);
            ReflectUtils reflect = reflectUtils.field("mTabsContainer");

            ViewGroup tabsContainer = (ViewGroup) reflect.get();
            for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                View tabView = tabsContainer.getChildAt(i);
                tabView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        tabTouched = true;
                        // Returning false leaves the touch unconsumed, so the tab still handles
                        // its own click.
                        return false;
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        vpQuan.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                //点击标签与滑动切换分别上报
                HashMap<String, Object> params = new HashMap<>();
                // Reported order is 1-based: position 0 is sent as "1".
                params.put("order", "" + (position + 1));

                // A page change is reported as a tap only when a tab view saw a touch just before;
                // the flag is cleared after reporting so that the next swipe counts as a swipe.
                if (tabTouched) {
                    new EventReporter.EventBuilder()
                            .setPath(StatisticsSupport.buildPath(getStatisticPath(), ""))
                            .setPageName("英雄说页")
                            .setModuleName("导航块")
                            .setOperateName(1)
                            .setOperateType("按钮")
                            .setOperateObject(titles[position])
                            .setOperateParams(params)
                            .send();
                    tabTouched = false;
                }else {
                    new EventReporter.EventBuilder()
                            .setPath(StatisticsSupport.buildPath(getStatisticPath(), ""))
                            .setPageName("英雄说页")
                            .setModuleName("导航块")
                            .setOperateName(2)
                            .setOperateType("按钮")
                            .setOperateObject(titles[position])
                            .setOperateParams(params)
                            .send();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //上报默认显示的第一个标签

        new EventReporter.EventBuilder()
                .setPath(StatisticsSupport.buildPath(getStatisticPath(), ""))
                .setPageName("英雄说页")
                .setModuleName("导航块")
                .setOperateName(7)
                .setOperateType("按钮")
                .setOperateObject(titles[0])
                .send();
    }

    /**
     * Set by the tab touch listeners and read and cleared in onPageSelected; both run on the main
     * thread.
     */
    private boolean tabTouched = false;


    @Override
    protected String getStatisticPath() {
        // The statistics path comes from QuanActivity only when this fragment is hosted there; in
        // any other Activity it is the empty string.
        if (getActivity() instanceof QuanActivity){
            return ((QuanActivity) getActivity()).getStatisticPath();
        }
        return "";
    }
}
