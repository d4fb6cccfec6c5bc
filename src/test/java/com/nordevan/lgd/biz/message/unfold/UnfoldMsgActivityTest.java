/*
 * A Robolectric test opens one unfold category. It checks the order and filtering of its messages
 * and the back arrow. It also checks, through the backend's grouped list, that only this
 * category's unread count drops to zero.
 */
package com.nordevan.lgd.biz.message.unfold;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.message.api.MessageApi;
import com.nordevan.lgd.biz.message.bean.GroupedMsg;
import com.nordevan.lgd.biz.message.bean.MsgItem;
import com.nordevan.lgd.common.http.RetrofitClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** One message category, opened from the message centre: its messages, newest first; opening it reads them; its
 * back arrow closes it. */
@RunWith(RobolectricTestRunner.class)
public class UnfoldMsgActivityTest {

    @Test
    public void listsTheCategoryAndMarksItRead() throws Exception {
        // This is the precondition: before the screen opens, category 101 has one unread message.
        assertEquals(1, unread(101));
        Host.Screen screen = Host.open("com.nordevan.lgd.biz.message.unfold.UnfoldMsgActivity",
                "title=专题订阅;category=news;categoryId:long=101");
        assertTrue(screen.texts().toString(), screen.texts().contains("金价本周走势回顾与下周展望"));
        // texts() follows screen order, so a lower index means the newer title is shown above the
        // older one.
        assertTrue(screen.texts().indexOf("金价本周走势回顾与下周展望") < screen.texts().indexOf("美联储议息前瞻：市场在等什么"));
        // a message of another category is not listed
        assertFalse(screen.texts().contains("一分钟看懂今日市场"));
        assertEquals(0, unread(101));
        assertEquals("the other category keeps its unread message", 1, unread(102));
        // the bar's back arrow closes it
        Host.tap(screen.activity.findViewById(R.id.left_img));
        assertTrue(screen.activity.isFinishing());
    }

    private static int unread(long categoryId) {
        // blockingFirst waits for the grouped list call, so the counts come straight from the
        // backend and not from any screen.
        GroupedMsg grouped = RetrofitClient.getInstance().create(MessageApi.class).getGroupedList("app").blockingFirst();
        for (MsgItem item : grouped.getData()) {
            if ("unfold".equals(item.getType()) && item.getCategory_id() == categoryId) {
                return item.getUnread();
            }
        }
        // A missing group fails the test instead of reading as zero unread.
        throw new AssertionError("no group " + categoryId);
    }
}
