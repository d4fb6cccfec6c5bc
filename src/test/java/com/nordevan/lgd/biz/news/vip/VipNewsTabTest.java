package com.nordevan.lgd.biz.news.vip;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.nordevan.lgd.biz.flash.TabHostActivity;
import com.nordevan.lgd.biz.vip.VipNewsFragment;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertTrue;

/**
 * The main screen's VIP tab, hosted as the main screen hosts it: a tab per VIP nav bar, and the first one's page
 * (VipFragment) with its modules, each listing its articles from the news service.
 */
@RunWith(RobolectricTestRunner.class)
public class VipNewsTabTest {

    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsTheVipNavBarsAndTheFirstOnesModules() throws Exception {
        TabHostActivity activity = TabHostActivity.host(VipNewsFragment.newInstance(""));
        Host.settle(4000);
        List<String> texts = activity.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("VIP资讯", "VIP视频", "未登录会员")));
        // the column module (category 81) and the nav bar module (nav bar 11), each with its article
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("VIP研究报告", "【VIP】机构持仓报告：黄金多头增仓",
                "【精选】原油库存意外下降，油价短线拉升")));
    }

    @Test
    public void aPageWhoseViewIsMadeAgainKeepsItsModules() throws Exception {
        TabHostActivity activity = TabHostActivity.host(VipNewsFragment.newInstance(""));
        Host.settle(4000);
        Fragment page = vipPage(activity.getSupportFragmentManager());
        // the pager drops the page's view and makes it again, as when its tab is left and revisited
        page.getFragmentManager().beginTransaction().detach(page).commitNow();
        page.getFragmentManager().beginTransaction().attach(page).commitNow();
        Host.settle(1000);
        List<String> texts = activity.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("VIP研究报告", "【VIP】机构持仓报告：黄金多头增仓",
                "【精选】原油库存意外下降，油价短线拉升")));
    }

    private static Fragment vipPage(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof VipFragment) return f;
            Fragment inner = vipPage(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }
}
