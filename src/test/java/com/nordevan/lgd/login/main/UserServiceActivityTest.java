/*
 * Signs in Accounts.MOBILE, opens the user service page, and checks what it loaded: the nickname
 * on btn_login, the title of the first common function, and the number of exclusive ad pages. Then
 * it turns night mode on and off. Each time it compares tv_night's text colour with the night
 * colour resource, and then with the colour it had at the start.
 */
package com.nordevan.lgd.login.main;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.nordevan.lgd.login.Accounts;
import com.nordevan.lgd.login.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Host;

import static org.junit.Assert.assertEquals;

/** The user service page loads the signed-in user, the common functions and the exclusive ads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class UserServiceActivityTest {

    @Test
    public void showsTheUserFunctionsAndAds() throws Exception {
        Accounts.app();
        Accounts.signIn(Accounts.MOBILE, Accounts.PASSWORD);
        Host.Screen screen = Host.open("/login/UserServiceActivity", "");

        assertEquals("示例网友", ((TextView) screen.activity.findViewById(R.id.btn_login)).getText().toString());
        GridView functions = (GridView) screen.activity.findViewById(R.id.grid_common_functions);
        // getItem(0) is cast to CommFunBean.DataBean, so the grid's adapter must hold those beans,
        // with 财经日历 first.
        assertEquals("财经日历", ((com.nordevan.lgd.login.bean.CommFunBean.DataBean) functions.getAdapter().getItem(0)).getTitle());
        ViewPager ads = (ViewPager) screen.activity.findViewById(R.id.list_exclusive);
        // The pager's adapter must report five pages in all, written as 3 + 2.
        assertEquals(3 + 2, ads.getAdapter().getCount());

        // 夜间模式 re-skins the screen: its rows take the night colours, and the day ones again when turned off
        TextView night = (TextView) screen.activity.findViewById(R.id.tv_night);
        // The starting colour is saved before the first toggle, so turning night mode off is
        // checked against the real day colour rather than a fixed resource.
        int day = night.getCurrentTextColor();
        Accounts.click(screen.activity.findViewById(R.id.switch_night_mode));
        // Each toggle gets its own settle before the colour is read.
        Host.settle(500);
        assertEquals(screen.activity.getResources().getColor(R.color.base_text_color_light_night), night.getCurrentTextColor());
        Accounts.click(screen.activity.findViewById(R.id.switch_night_mode));
        Host.settle(500);
        assertEquals(day, night.getCurrentTextColor());
    }
}
