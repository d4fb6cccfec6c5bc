package com.nordevan.lgd.biz;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The main screen opens with its tabs and the drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class MainActivityTest {

    static void dump(View v, String ind) {
        String extra = "";
        if (v instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView.Adapter a = ((android.support.v7.widget.RecyclerView) v).getAdapter();
            extra = " adapter=" + (a == null ? null : a.getClass().getSimpleName() + ":" + a.getItemCount());
        }
        if (v instanceof android.widget.TextView) extra += " '" + ((android.widget.TextView) v).getText() + "'";
        String id = "-";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { id = "?"; }
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " id=" + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + extra);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
        }
    }

    static void settle(long ms) { try { Host.settle(ms); } catch (Throwable t) { System.out.println("SETTLEFAIL " + t); } }

    @Test
    public void opensWithItsTabs() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Host.initRouter(org.robolectric.RuntimeEnvironment.getApplication()); final android.app.Activity act = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get(); settle(3000);
        java.lang.reflect.Constructor<Host.Screen> cc = Host.Screen.class.getDeclaredConstructor(android.app.Activity.class); cc.setAccessible(true); Host.Screen screen = cc.newInstance(act);
        System.out.println("TEXTS " + screen.texts());
        screen.savePng(new java.io.File("/tmp/start-mt.png"));
        MainActivity main = (MainActivity) screen.activity;
        main.findViewById(R.id.layout_personal).performClick();
        settle(1500);
        System.out.println("DRAWER " + main.isDrawerOpened() + " " + screen.texts());
        dump(main.findViewById(R.id.layout_drawer_root), "");
        screen.savePng(new java.io.File("/tmp/start-mt-drawer.png"));
        main.closeDrawer();
        settle(500);
        main.findViewById(R.id.tv_menuitem_news).performClick();
        settle(3000);
        System.out.println("NEWS " + screen.texts());
        screen.savePng(new java.io.File("/tmp/start-mt-news.png"));
        main.findViewById(R.id.tv_menuitem_market).performClick();
        settle(3000);
        System.out.println("MARKET " + screen.texts());
        screen.savePng(new java.io.File("/tmp/start-mt-market.png"));
        assertTrue(screen.texts().toString(), screen.texts().contains("快讯"));
    }
}
