package com.nordevan.lgd.biz.message;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.google.gson.Gson;
import com.nordevan.lgd.biz.message.adapter.GMAdapter;
import com.nordevan.lgd.biz.message.bean.MsgItem;
import com.nordevan.lgd.biz.message.fold.FoldMsgActivity;
import com.nordevan.lgd.biz.message.unfold.UnfoldMsgActivity;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.view.titlebar.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre: a logged-in user opens it and sees the message groups the backend lists,
 * a subscription group with its latest message; a finger tap on a row opens its group, a drag left on a
 * subscription row shows 删除, which removes it; clearing the unread asks first, then clears; the arrow closes it. */
@RunWith(RobolectricTestRunner.class)
public class GlobalMessageActivityTest {

    @Test
    public void listsTheMessageGroups() throws Exception {
        SpHelper.getInstance().putString("loginToken", "token-1");
        Host.Screen screen = Host.open("/app/GlobalMessageActivity", "");
        Host.settle(500);
        assertTrue(screen.texts().toString(), screen.texts().contains("系统通知"));
        assertTrue(screen.texts().toString(), screen.texts().contains("金价本周走势回顾与下周展望"));

        // each row shows its icon and unread count; a finger tap anywhere on it opens its group
        View fold = row(screen, "评论和回复"), unfold = row(screen, "黄金周评");
        ImageView icon = fold.findViewById(R.id.iv_thumb);
        assertTrue(icon.getWidth() > 0 && icon.getDrawable() != null);
        assertTrue(unfold.findViewById(R.id.mv_msg_cnt).getHeight() > 0);
        Host.tap(fold.findViewById(R.id.tv_name));
        assertEquals(FoldMsgActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Host.tap(unfold.findViewById(R.id.tv_time));
        assertEquals(UnfoldMsgActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // dragged left, the subscription row shows 删除; its tap removes the row
        int[] at = new int[2];
        unfold.getLocationInWindow(at);
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            unfold.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at[0] + 250 - Math.min(i, 5) * 40, at[1] + 20, 0));
            Host.settle(20);
        }
        frames(screen);
        assertTrue(unfold.findViewById(R.id.layout_delete).isShown());
        Host.tap(unfold.findViewById(R.id.layout_delete));
        frames(screen);
        assertFalse(screen.texts().toString(), screen.texts().contains("黄金周评"));

        ((TitleBar) screen.activity.findViewById(R.id.titleBar)).getRightTitleView().performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        TextView ok = confirm.findViewById(R.id.av_ok);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        Host.settle(1000);
        assertEquals("已清除未读消息", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        Host.tap(screen.activity.findViewById(R.id.left_img));
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void twoSubscriptionRowsDeletedOneAfterTheOtherAreBothRemoved() throws Exception {
        SpHelper.getInstance().putString("loginToken", "token-1");
        Host.Screen screen = Host.open("/app/GlobalMessageActivity", "");
        Host.settle(500);
        RecyclerView list = screen.activity.findViewById(R.id.rv_list);
        ((GMAdapter) list.getAdapter()).setListener(null); // the backend keeps both groups for the other tests
        View upper = row(screen, "黄金周评"), lower = row(screen, "每日视频早报");
        upper.findViewById(R.id.layout_delete).performClick();
        lower.findViewById(R.id.layout_delete).performClick(); // before the list is laid out again
        frames(screen);
        assertFalse(screen.texts().toString(), screen.texts().contains("黄金周评"));
        assertFalse(screen.texts().toString(), screen.texts().contains("每日视频早报"));
        assertTrue(screen.texts().toString(), screen.texts().contains("系统通知"));
    }

    @Test
    public void aSubscriptionRowWithNoMessageYetOpensItsGroup() throws Exception {
        SpHelper.getInstance().putString("loginToken", "token-1");
        Host.Screen screen = Host.open("/app/GlobalMessageActivity", "");
        Host.settle(500);
        RecyclerView list = screen.activity.findViewById(R.id.rv_list);
        // a group whose messages are all gone comes back without a last item
        MsgItem empty = new Gson().fromJson("{\"type\":\"unfold\",\"name\":\"视频专栏\",\"category\":\"news\",\"category_id\":102}", MsgItem.class);
        ((GMAdapter) list.getAdapter()).setMsgItems(Collections.singletonList(empty));
        Host.settle(200);
        assertTrue(screen.texts().toString(), screen.texts().contains("视频专栏"));
        list.getChildAt(0).findViewById(R.id.layout_swipe).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UnfoldMsgActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("视频专栏", started.getStringExtra("title"));
    }

    private static View row(Host.Screen screen, String name) {
        View v = Host.shown(screen.activity.getWindow().getDecorView(), name);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Draws the window's frames, as a device does while a row slides. */
    private static void frames(Host.Screen screen) throws InterruptedException {
        View decor = screen.activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            decor.draw(new Canvas(bitmap));
            Host.settle(50);
        }
    }
}
