package com.nordevan.lgd.vsplay.module.detail;

import android.app.Dialog;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nordevan.lgd.vsplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The swipe player opened on one video id shows that video. */
@RunWith(RobolectricTestRunner.class)
public class TikTokActivityTest {

    @Test
    public void showsTheVideoItWasOpenedOn() throws Exception {
        Host.Screen screen = Host.open("/vsplay/tiktok", "id=1004");
        Host.settle(2000);
        assertTrue(screen.texts().toString(), screen.texts().contains("三分钟看懂非农数据"));
        // over the player, on the screen: the title and the share button
        assertTrue(screen.activity.findViewById(R.id.tv_title).getGlobalVisibleRect(new Rect()));
        assertTrue(screen.activity.findViewById(R.id.vg_share).getGlobalVisibleRect(new Rect()));
    }

    /** The comment button opens the bottom sheet, which lists the video's comments. */
    @Test
    public void commentButtonOpensTheCommentList() throws Exception {
        Host.Screen screen = Host.open("/vsplay/tiktok", "id=1004");
        for (int i = 0; i < 100 && !screen.texts().contains("三分钟看懂非农数据"); i++) {
            Host.settle(100);
        }
        screen.activity.findViewById(R.id.vg_comment).performClick();
        // the sheet is read once it lists the video's comment (or after ten seconds)
        Dialog sheet = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 100 && (sheet == null || Host.shown(sheet.getWindow().getDecorView(), "讲得很清楚，谢谢老师。") == null); i++) {
            Host.settle(100);
            sheet = ShadowDialog.getLatestDialog();
        }
        assertTrue(sheet != null && sheet.isShowing());
        assertEquals("共1条评论", ((TextView) sheet.findViewById(R.id.tv_comment_count)).getText().toString());
        RecyclerView list = sheet.findViewById(R.id.recycler_view);
        assertEquals("讲得很清楚，谢谢老师。", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }
}
