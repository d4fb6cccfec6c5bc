package com.nordevan.lgd.quan;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Scratch look at quan screens (removed after use). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class QuanLookScratch {

    static void all(View v, java.util.List<View> out, Class<?> c) {
        if (c.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out, c);
    }

    @Test
    public void look() throws Exception {
        QuanStart.signedIn();
        String screen = System.getProperty("look", "/weibo/main");
        Host.Screen s = Host.open(screen, System.getProperty("lookExtras", ""));
        String tab = System.getProperty("tab");
        if (tab != null) {
            java.util.List<View> pagers = new java.util.ArrayList<>();
            all(s.activity.getWindow().getDecorView(), pagers, ViewPager.class);
            ((ViewPager) pagers.get(0)).setCurrentItem(Integer.parseInt(tab));
            Host.settle(3000);
        }
        System.out.println("TEXTS " + s.texts());
        s.savePng(new File("/tmp/qb-look0.png"));
        java.util.List<View> rvs = new java.util.ArrayList<>();
        all(s.activity.getWindow().getDecorView(), rvs, RecyclerView.class);
        for (View v : rvs) {
            RecyclerView rv = (RecyclerView) v;
            if (rv.isShown() && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1) {
                rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
                Host.settle(500);
            }
        }
        System.out.println("TEXTS " + s.texts());
        s.savePng(new File("/tmp/qb-look1.png"));
    }
}
