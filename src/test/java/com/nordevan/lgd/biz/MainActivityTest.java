package com.nordevan.lgd.biz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.view.View;

import com.nordevan.lgd.biz.vip.coupons.CouponsActivity;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.util.SpHelper;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen opens on its first tab (flash news: its channels and items from the stand-in), a bottom tab
 * shows its own tab in place of it, and the avatar opens the user drawer, whose tiles open their served pages. One
 * run of the app (one method): the app's singletons (the FM player's binding) belong to one start of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class MainActivityTest {

    @Test
    public void opensOnTheFlashTabSwitchesTabsAndOpensTheDrawer() throws Exception {
        Host.Screen screen = Host.open("/app/MainActivity", "");
        MainActivity main = (MainActivity) screen.activity;
        List<String> texts = screen.texts();
        // the flash tab's channels (stubs/data/flash/channels.json) and its first item (lives.json)
        assertTrue(texts.toString(), texts.contains("A股") && texts.contains("外汇"));
        assertTrue(texts.toString(), texts.toString().contains("现货黄金日内涨幅扩大至0.8%"));
        assertFalse(texts.toString(), texts.contains("XAUUSD"));

        main.findViewById(R.id.tv_menuitem_market).performClick();
        Host.settle(3000);
        texts = screen.texts();
        // the market tab's quotes (stubs/data/market); the flash channels are hidden
        assertTrue(texts.toString(), texts.contains("XAUUSD") && texts.contains("USOIL"));
        assertFalse(texts.toString(), texts.contains("A股三大指数集体高开，创业板指涨0.6%。"));
        assertTrue(main.findViewById(R.id.tv_menuitem_market).isSelected());
        assertFalse(main.findViewById(R.id.tv_menuitem_newsletter).isSelected());

        // the avatar opens the user drawer (a device draws each frame of its slide; here the test draws them)
        assertFalse(texts.toString(), texts.contains(main.getString(R.string.start_drawer_follow)));
        main.findViewById(R.id.layout_personal).performClick();
        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30 && !main.isDrawerOpened(); i++) {
            decor.draw(new Canvas(bitmap));
            Host.settle(50);
        }
        assertTrue(main.isDrawerOpened());
        texts = screen.texts();
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.start_drawer_follow)));
        // its function grid, from the start-up config loaded on this first start (stubs/data/splash/app-configs.json)
        assertTrue(texts.toString(), texts.contains("财经日历"));
        // the shortcut tip has its icon; the device code's copy shows its words and copies it
        assertTrue(((android.widget.ImageView) main.findViewById(R.id.iv_tip)).getDrawable() != null);
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.start_drawer_copy_event_code)));
        main.findViewById(R.id.tv_copy_event_code).performClick();
        assertEquals("已复制", ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getText().toString());
        // its two ads (stubs/data/start/ads.json) stand side by side at a fixed height above the grid
        View adOne = main.findViewById(R.id.img_ad_one);
        View adTwo = main.findViewById(R.id.img_ad_two);
        assertTrue(adOne.isShown() && adOne.getHeight() > 0 && adOne.getHeight() == adTwo.getHeight());
        assertTrue(adOne.getRight() <= adTwo.getLeft());
        // a tile opens its page: 行情报价 its quotes page
        View tile = Host.shown(decor, "行情报价");
        while (!tile.isClickable()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        Host.settle(1000);
        Intent started, last = null;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            last = started;
        }
        assertEquals("https://www.app.example/quotes", last.getStringExtra("url"));
        // which is served
        Request page = new Request.Builder().url(last.getStringExtra("url")).build();
        try (Response served = RetrofitClient.getInstance().getOkHttpClient().newCall(page).execute()) {
            assertEquals(200, served.code());
        }
        // signed in, the config's 优惠券 tile opens the coupon centre
        SpHelper.getInstance().putString("loginToken", "token-1");
        Host.tap(Host.shown(decor, "优惠券"));
        last = null;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            last = started;
        }
        assertEquals(CouponsActivity.class.getName(), last.getComponent().getClassName());
    }
}
