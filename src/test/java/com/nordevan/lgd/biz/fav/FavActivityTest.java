/*
 * Covers the favourites screen reached by its /app route. With no login token, opening it must
 * start LoginActivity. With a token set, the test favourites a news item from its detail page. It
 * then checks that the video tab lists a shipped favourite and the news tab lists the new one, and
 * deletes that one through edit mode, select-all, the delete button and the confirm dialog.
 */
package com.nordevan.lgd.biz.fav;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The favourites page asks a signed-out user to sign in first; a signed-in user's favourite is listed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FavActivityTest {

    @Test
    public void signedOutGoesToLogin() throws Exception {
        Host.Screen screen = Host.open("/app/FavActivity", "");
        assertTrue(screen.started.toString(), screen.started.contains("com.nordevan.lgd.login.login.LoginActivity"));
    }

    @Test
    public void listsAFavouriteAndDeletesIt() throws Exception {
        // Putting a loginToken in SpHelper is the only sign-in step the test takes.
        SpHelper.getInstance().putString("loginToken", "token-1");
        Host.Screen detail = Host.open("/app/NewsDetailActivity", "id=1002");
        detail.activity.findViewById(R.id.iv_fav).performClick();
        Host.settle(1500);

        Host.Screen screen = Host.open("/app/FavActivity", "");
        ViewPager pager = screen.activity.findViewById(R.id.vp_fav);
        // the shipped video favourite (video/favorites.json) with its title and time
        pager.setCurrentItem(2);
        Host.settle(2000);
        assertTrue(screen.texts().toString(), screen.texts().contains("K线形态入门：锤子线") && screen.texts().toString().contains("12-13 "));
        pager.setCurrentItem(1);
        Host.settle(2000);
        String title = "美元指数回落，非美货币普遍走强";
        assertTrue(screen.texts().toString(), screen.texts().contains(title));

        screen.activity.findViewById(R.id.tv_edit).performClick();
        View page = null;
        // ViewPager keeps neighbouring pages as children, so the loop picks the child that
        // actually shows the title before looking for its buttons.
        for (int i = 0; page == null && i < pager.getChildCount(); i++) {
            page = Host.shown(pager.getChildAt(i), title) != null ? pager.getChildAt(i) : null;
        }
        Host.shown(page, "全选").performClick();
        Host.settle(300);
        // After 全选 the delete label counts one selected item, 删除(1), which also shows that this
        // page listed just the new favourite.
        Host.shown(page, "删除(1)").performClick();
        Host.settle(300);
        Dialog confirm = ShadowDialog.getLatestDialog();
        Host.shown(confirm.getWindow().getDecorView(), "确定").performClick();
        Host.settle(2000);
        assertFalse(screen.texts().toString(), screen.texts().contains(title));
    }
}
