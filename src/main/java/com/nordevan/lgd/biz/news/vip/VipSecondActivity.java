/*
 * Hosts a single VIP column screen routed as "/app/VipSecondActivity". A NavBar arrives through
 * ARouter injection and sets the title bar text. Its display type picks which content fragment is
 * loaded into the frame. The same NavBar also feeds the page name and back-click logging, and the
 * referer is read from the intent for tracking.
 */
package com.nordevan.lgd.biz.news.vip;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.NavBar;
import com.nordevan.lgd.biz.news.portvideo.PortVideoFragment;
import com.nordevan.lgd.biz.news.story.StoryFragment;
import com.nordevan.lgd.biz.news.strategy.StrategyFragment;
import com.nordevan.lgd.biz.news.tradeschool.TradeSchoolFragment;
import com.nordevan.lgd.biz.news.video.VideoFragment;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.biz.vip.VipGroupFragment;
import com.nordevan.lgd.biz.vip.fxpanel.module.DingPanFragment;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.Arrays;

import me.yokeyword.fragmentation.ISupportFragment;

@Route(path = "/app/VipSecondActivity")
public class VipSecondActivity extends BaseBackActivity {
    @Autowired
    NavBar navBar;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    private String referer;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_second;
    }

    @Override
    protected boolean isStatusBarDark() {
        // In night theme the base class's dark-status-bar choice is inverted; otherwise it is used
        // unchanged.
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }

    @Override
    protected void logBackClick() {
        // With no injected NavBar there is no column name to log, so the back click is not
        // reported.
        if(navBar != null){
            SessionModule.instance().sendLogSelectFunc("点击返回按钮", Arrays.asList(navBar.getName()+""));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // navBar and referer are filled before super.onCreate, so they are already set if the base
        // setup calls getPageName or getReferer.
        ARouter.getInstance().inject(this);
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        super.onCreate(savedInstanceState);
        // Binding comes after super.onCreate because titleBar and flContent are looked up in the
        // layout named by getLayoutId.
        ButterKnife.bind(this);
        // A missing NavBar leaves the screen with no title and an empty content frame.
        if (navBar != null) {
            titleBar.setCenterTitle(navBar.getName());
            Fragment fragment = createContentFragment();
            // The cast requires every fragment returned by createContentFragment to implement
            // ISupportFragment; one that does not would throw ClassCastException here.
            loadRootFragment(R.id.fl_content, (ISupportFragment) fragment);
        }
    }

    @Override
    protected String getReferer() {
        // Returns "" when referer is null or empty, so callers never receive null.
        return !StringUtils.isEmpty(referer)?referer+"":"";
    }

    @Override
    public String getPageName() {
        if(navBar != null){
            // A column named "Gold" yields "Gold栏目页"; without a NavBar the name is "".
            return navBar.getName()+"栏目页";
        }
        return "";
    }

    /**
     * Requires navBar to be non-null, since its display_type is read without a check. Each
     * recognized display_type string maps to one fragment, and most of them also receive the
     * statistic path.
     */
    public Fragment createContentFragment() {

        if("story".equals(navBar.getDisplay_type())){
            return StoryFragment.newInstance(navBar,getStatisticPath());
        }else if("portrait_video".equals(navBar.getDisplay_type())){
            return PortVideoFragment.newInstance(navBar,getStatisticPath());
        }else if("video_home".equals(navBar.getDisplay_type())){
            return VideoFragment.newInstance(navBar,getStatisticPath());
        }else if("daily_strategy".equals(navBar.getDisplay_type())){
            return StrategyFragment.newInstance(navBar,getStatisticPath());
        }else if("trader_course".equals(navBar.getDisplay_type())){
            return TradeSchoolFragment.newInstance(navBar,getStatisticPath());
        }else if("normal".equals(navBar.getDisplay_type())){
            return VipFragment.newInstance(navBar);
        } else if("watch".equals(navBar.getDisplay_type())){
            // Pending args are consumed once so a later rebuild starts clean
            if(navBar.getArgs() != null){
                // The args-carrying variant is used only while args are present; the NavBar name
                // is passed in both branches.
                DingPanFragment fragment = DingPanFragment.newInstance(navBar.getArgs(), navBar.getName());
                navBar.setArgs(null);
                return fragment;
            } else {
                return DingPanFragment.newInstance(navBar.getName());
            }
        } else if("webview".equals(navBar.getDisplay_type())){
            return VipGroupFragment.newInstance(navBar,getStatisticPath());
        }
        // An unrecognized or null display_type falls back to the same VipFragment used for
        // "normal".
        return VipFragment.newInstance(navBar);
    }
}
