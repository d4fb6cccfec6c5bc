/*
 * Drives the VIP news screen through its route with Host and checks that its tabs carry the VIP
 * nav bar titles. It then taps the search icon and reads the next activity the application
 * started. It also reads the userVipStatus value left in the preferences store afterwards. The
 * @Before step sets up the preferences helper and the app context before each test opens the
 * screen.
 */
package com.nordevan.lgd.biz.vip;

import android.content.Intent;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.search.SearchActivity;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP news screen (/app/vip) shows a tab per VIP nav bar of the stand-in; its search button opens the search. */
@RunWith(RobolectricTestRunner.class)
public class VipNewsActivityTest {

    @Before
    public void startApp() {
        // Both helpers are set up on the Robolectric application before Host.open, so the screen
        // finds them when it is created.
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void opensWithTheVipNavBarsAndItsSearchOpensTheSearch() throws Exception {
        Host.Screen screen = Host.open("/app/vip", "");
        // The wait gives the screen time to load its nav bars before texts() is read for the tab
        // titles.
        Host.settle(2000);
        assertTrue(screen.activity instanceof VipNewsActivity);
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("VIP资讯", "VIP视频")));

        screen.activity.findViewById(R.id.iv_search).performClick();
        Host.settle(500);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        // The test writes no userVipStatus itself, so reading -1 here rather than the default 0
        // shows the value was stored while the screen opened or searched.
        assertEquals(-1, SpHelper.getInstance().getInt("userVipStatus", 0));
    }
}
