package com.nordevan.lgd.biz.market.optional;

import com.nordevan.lgd.biz.market.MarketTestSupport;
import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The watch list's edit page lists the watch list that a signed-in user's saved config holds, once
 * the app has synced it (as the main screen does at start); a row's pin icon moves it to the top and a
 * drag on its handle moves it; its bar's back arrow closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionalEditActivityTest {

    /** A finger held on the view past a long press, moved dy down and lifted. */
    private static void drag(android.view.View view, int dy) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        Host.settle(android.view.ViewConfiguration.getLongPressTimeout() + 300);
        for (int i = 1; i <= 10; i++) {
            view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
            Host.settle(50);
        }
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        Host.settle(1000);
    }

    @Test
    public void listsTheSyncedWatchList() throws Exception {
        MarketTestSupport.startApp();
        SpHelper.getInstance().putString("loginToken", "standin-token");
        Host.Screen first = Host.open("com.nordevan.lgd.biz.market.edit.OptionalEditActivity", "");
        new OptionalPresenter((OptionalContract.OptionalView) first.activity).refreshOptional();
        Host.settle(2000);

        Host.Screen edit = Host.open("com.nordevan.lgd.biz.market.edit.OptionalEditActivity", "");
        assertTrue(edit.texts().toString(), edit.texts().contains("现货黄金"));
        assertTrue(edit.texts().toString(), edit.texts().contains("欧元美元"));
        // each row shows its pin and drag icons: pin moves 欧元美元 to the top, a drag on its handle one row down moves it back
        android.support.v7.widget.RecyclerView rows = edit.activity.findViewById(com.nordevan.lgd.biz.R.id.rv_list);
        android.widget.ImageView pin = rows.getChildAt(1).findViewById(com.nordevan.lgd.biz.R.id.iv_top);
        assertNotNull(pin.getDrawable());
        Host.tap(pin);
        assertTrue(edit.texts().toString(), edit.texts().indexOf("欧元美元") < edit.texts().indexOf("现货黄金"));
        android.widget.ImageView handle = rows.getChildAt(0).findViewById(com.nordevan.lgd.biz.R.id.iv_drag);
        assertNotNull(handle.getDrawable());
        drag(handle, rows.getChildAt(0).getHeight() + 10);
        assertTrue(edit.texts().toString(), edit.texts().indexOf("现货黄金") < edit.texts().indexOf("欧元美元"));

        // 全选 and 删除 read from the start; 全选 checks both rows
        assertTrue(edit.texts().toString(), edit.texts().containsAll(java.util.Arrays.asList("全选", "删除")));
        edit.activity.findViewById(com.nordevan.lgd.biz.R.id.tv_selAll).performClick();
        Host.settle(300);
        assertTrue(edit.texts().toString(), edit.texts().containsAll(java.util.Arrays.asList("取消全选", "删除(2)")));

        // the bar shows its title, and a finger on its back arrow closes the page
        assertTrue(edit.texts().toString(), edit.texts().contains("编辑自选"));
        Host.tap(edit.activity.findViewById(com.nordevan.lgd.biz.R.id.left_img));
        assertTrue(edit.activity.isFinishing());
    }
}
