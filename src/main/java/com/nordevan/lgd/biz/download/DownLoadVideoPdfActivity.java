/*
 * Hosts the downloads screen: a tab bar over a pager whose pages come from DownFragmentAdapter,
 * with a single video title, a back button and a tvType toggle. Clicking tvType swaps the top
 * ReferTrack entry between two page titles, sends a click log, and posts an EvenBusDownBean that
 * tells listeners which kind of tab is current. The tab listener keeps currentTabIndex in step so
 * that post can read the selected tab's title, and getReferer reports whichever page title the
 * toggle last set.
 */
package com.nordevan.lgd.biz.download;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.R2;
import com.nordevan.lgd.biz.download.adapter.DownFragmentAdapter;
import com.nordevan.lgd.biz.download.bean.EvenBusDownBean;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.view.NoAnimViewPager;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.badgetablayout.BadgeTabLayout;
import com.nordevan.lgd.view.badgetablayout.listener.OnTabSelectListener2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/DownloadActivity")
public class DownLoadVideoPdfActivity extends BaseBackActivity {

    @BindView(R2.id.layout_tab)
    BadgeTabLayout layoutTab;
    @BindView(R2.id.tv_type)
    public TextView tvType;
    @BindView(R2.id.layout_tab_wrapper)
    RelativeLayout layoutTabWrapper;
    @BindView(R2.id.vp_news)
    NoAnimViewPager vpNews;
    @BindView(R2.id.img_back)
    ImageView imgBack;
    private DownFragmentAdapter pagerAdapter;
    /**
     * Changed only by tab selection, and used to index titles when tvType is clicked.
     */
    private int currentTabIndex = 0;
    /**
     * Returned by getReferer and rewritten on each tvType click.
     */
    private String pageTitle = "我的下载";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_down_video_pdf;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTabs reads the @BindView fields, so it is placed after super.onCreate.
        initTabs();
    }

    @Override
    protected String getReferer() {
        return pageTitle;
    }

    private void initTabs() {
        List<String> titles = new ArrayList<>();
        titles.add("视频下载");
        layoutTab.setOnTabSelectListener(new OnTabSelectListener2() {
            @Override
            public void onTabSelect(int position) {
                currentTabIndex = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // With the one title added above, this branch always runs.
        if (!titles.isEmpty()) {
            pagerAdapter = new DownFragmentAdapter(getSupportFragmentManager(), titles);
            vpNews.setAdapter(pagerAdapter);
            layoutTab.setViewPager(vpNews, titles);
            vpNews.setCurrentItem(0);
        }
        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvType.getText().toString().equals("管理")) {
                    // Popping and then pushing replaces the top entry, so the ReferTrack depth
                    // stays the same.
                    ReferTrack.pop();
                    pageTitle = "我的下载/下载管理";
                    ReferTrack.push(pageTitle);


                    SessionModule.instance().sendLogSelectFuncUp("点击" + tvType.getText().toString());
                } else {
                    ReferTrack.pop();
                    pageTitle = "我的下载";
                    ReferTrack.push(pageTitle);
                    SessionModule.instance().sendLogSelectFunc("点击" + tvType.getText().toString());
                }
                // The value is 1 when the selected tab's title contains "视频" and 0 otherwise; with
                // the only title present it is always 1.
                EvenBusDownBean post = new EvenBusDownBean(titles.get(currentTabIndex).contains("视频") ? 1 : 0);
                EventBus.getDefault().post(post);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected boolean isStatusBarDark() {
        // Dark status-bar content is requested for every skin except the night one.
        return !SkinUtils.isSkinThemeNight();
    }
}
