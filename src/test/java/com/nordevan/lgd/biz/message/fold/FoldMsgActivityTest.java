/*
 * Robolectric tests open the folded message screen in two ways: with the extras MyCommentActivity
 * puts on the first screen it starts, or with a hand-built bundle that holds one category. The
 * tests check the texts shown, the back arrow, a reply sent from the input box and a picture row.
 * The screen is given a 1000dp height.
 */
package com.nordevan.lgd.biz.message.fold;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.message.bean.MsgItem;
import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A folded message group: several categories as tabs, one as a single list, each loaded from the
 * backend; a received reply can be answered from the shared input box. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FoldMsgActivityTest {

    @Test
    public void showsTheCommentGroupAsTabs() throws Exception {
        Host.Screen screen = openCommentGroup();
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList(
                "评论和回复", "收到的评论", "我的评论", "读者甲", "回复了你的评论", "同意你的看法", "金价还会涨吗")));
    }

    @Test
    public void showsOneCategoryAsASingleList() throws Exception {
        ArrayList<MsgItem.CategoryListBean> cates = new ArrayList<>();
        // Gson builds the single category from JSON, with a name and a two-value symbol array. It
        // is the only entry in "cates", so the tabs of the comment group, such as 我的评论, must not
        // appear.
        cates.add(new Gson().fromJson("{\"name\":\"系统通知\",\"symbol\":[\"global\",\"feedback_reply\"]}", MsgItem.CategoryListBean.class));
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("cates", cates);
        extras.putString("title", "系统通知");
        // The screen is opened by its class name, not by a route, so the bundle is passed as it
        // is.
        Host.Screen screen = Host.open("com.nordevan.lgd.biz.message.fold.FoldMsgActivity", extras);
        assertTrue(screen.texts().toString(), screen.texts().contains("客户端已更新到新版本"));
        assertTrue(screen.texts().toString(), !screen.texts().contains("我的评论"));
        // the bar's back arrow closes it
        Host.tap(screen.activity.findViewById(R.id.left_img));
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void answersAReceivedReply() throws Exception {
        Host.Screen screen = openCommentGroup();
        // findViewById returns the first av_reply in the hierarchy, so this taps the reply button
        // of the first row that is laid out.
        screen.activity.findViewById(R.id.av_reply).performClick();
        EditText input = screen.activity.findViewById(R.id.et_content);
        input.setText("谢谢支持");
        screen.activity.findViewById(R.id.btn_send).performClick();
        // The wait lets the send finish and the toast show; a successful send also empties the
        // input.
        Host.settle(1500);
        assertEquals("评论成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aLikeWithOnlyAPictureShowsThePicture() throws Exception {
        Host.Screen screen = openCommentGroup();
        // Host.shown gives the text view itself; the loop below climbs its parents until one holds
        // iv_pic, which is that message's row.
        View row = Host.shown(screen.activity.getWindow().getDecorView(), "赞了你的评论");
        while (row.findViewById(R.id.iv_pic) == null) row = (View) row.getParent();
        assertTrue(row.findViewById(R.id.iv_pic).isShown());
    }

    /** The group my-comments opens: the backend's comment group, as MyCommentActivity passes it on. */
    private static Host.Screen openCommentGroup() throws Exception {
        // The login token must be stored before MyCommentActivity opens.
        SpHelper.getInstance().putString("loginToken", "token-1");
        Host.Screen my = Host.open("/app/MyCommentActivity", "");
        // get(0) is the first intent MyCommentActivity started, and its extras are replayed into
        // the folded screen.
        return Host.open("com.nordevan.lgd.biz.message.fold.FoldMsgActivity", my.startedIntents.get(0).getExtras());
    }
}
