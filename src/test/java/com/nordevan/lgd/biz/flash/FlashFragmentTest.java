package com.nordevan.lgd.biz.flash;

import android.app.Activity;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

/** The flash tab lists the flash news of the stand-in, under its channel tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlashFragmentTest {

    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init2(RuntimeEnvironment.getApplication());
    }

    static void dumpIt(android.view.View v, String ind) {
        String extra = "";
        if (v instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView.Adapter a = ((android.support.v7.widget.RecyclerView) v).getAdapter();
            extra = " adapter=" + (a == null ? null : a.getClass().getSimpleName() + ":" + a.getItemCount());
        }
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + extra);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dumpIt(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
        }
    }

    @Test
    public void listsTheFlashNews() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.orhanobut.logger.Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter());
        System.out.println("FONTS " + java.util.Arrays.toString(RuntimeEnvironment.getApplication().getResources().getIntArray(com.nordevan.lgd.biz.R.array.flash_font)) + " " + Integer.toHexString(com.nordevan.lgd.biz.R.array.flash_font) + " " + RuntimeEnvironment.getApplication().getResources().getResourceName(com.nordevan.lgd.biz.R.array.flash_font));
        try { System.out.println("DIRECT " + new FlashRepositoryImpl().fetchLivesByType(-1, null, 0).blockingFirst().getData().size()); } catch (Throwable t) { t.printStackTrace(System.out); }
        Activity activity = TabHostActivity.host(new com.nordevan.lgd.biz.calendar.CalendarFragment());
        System.out.println("FONTS2 " + java.util.Arrays.toString(activity.getResources().getIntArray(com.nordevan.lgd.biz.R.array.flash_font)) + " " + java.util.Arrays.toString(activity.getWindow().getDecorView().getContext().getResources().getIntArray(com.nordevan.lgd.biz.R.array.flash_font)) + activity.getWindow().getDecorView().getContext().getResources().getClass());
        Host.settle(3000);
        String texts = TabHostActivity.texts(activity).toString();
        System.out.println("TEXTS " + texts);
        android.view.View dec = activity.getWindow().getDecorView();
        java.util.ArrayList<android.view.View> out = new java.util.ArrayList<>();
        dec.findViewsWithText(out, "x", 0);
        dumpIt(dec, "");
        assertTrue(texts, texts.contains("现货黄金日内涨幅扩大至0.8%"));
    }
}
