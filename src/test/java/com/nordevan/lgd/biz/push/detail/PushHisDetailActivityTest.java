package com.nordevan.lgd.biz.push.detail;

import android.content.Intent;
import android.view.View;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.push.his.Push;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * One stored push: its title, text and time, saved as a picture; a VIP push has no share bar, a
 * blank title is hidden, and a time that can't be read hides the time row.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHisDetailActivityTest {

    private static PushHisDetailActivity open(Push push) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushHisDetailActivity.class).putExtra("push", push);
        return Robolectric.buildActivity(PushHisDetailActivity.class, intent).setup().get();
    }

    private static Push push(String title, String time, String pushType) {
        Push push = new Push();
        push.setTitle(title);
        push.setMessage("美元指数跌破106关口。");
        push.setTime(time);
        if (pushType != null) {
            Push.Extras extras = new Push.Extras();
            extras.setPush_type(pushType);
            push.setExtras(extras);
        }
        return push;
    }

    private static String text(PushHisDetailActivity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAnOrdinaryPushWithItsShareBar() throws Exception {
        // push times are Beijing time, shown in the device's zone: here a device in China
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT+8"));
        PushHisDetailActivity a = open(push("美元走弱", "2026-12-15 22:40:00", null));
        assertEquals("美元走弱", text(a, R.id.tv_title));
        assertEquals("美元指数跌破106关口。", text(a, R.id.tv_content));
        assertEquals("2026/12/15 22:40:00", text(a, R.id.tv_time));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_share).getVisibility());

        // saving draws the push into a picture with the logo and code bar below it
        File picture = new File(a.getExternalCacheDir(), "push_his_detail.jpeg");
        a.findViewById(R.id.tv_download).performClick();
        for (int i = 0; i < 50 && !picture.exists(); i++) {
            Host.settle(100);
        }
        assertTrue(picture.exists());
    }

    @Test
    public void vipPushHasNoShareBarAndBlankPartsAreHidden() {
        PushHisDetailActivity a = open(push(" ", "刚刚", "vip"));
        assertEquals(View.GONE, a.findViewById(R.id.layout_share).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.vg_time).getVisibility());
        assertEquals("美元指数跌破106关口。", text(a, R.id.tv_content));
    }
}
