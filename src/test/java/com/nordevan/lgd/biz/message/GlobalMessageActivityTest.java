package com.nordevan.lgd.biz.message;

import android.app.Dialog;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.view.titlebar.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message centre: a logged-in user opens it and sees the message groups the backend lists,
 * a subscription group with its latest message; clearing the unread asks first, then clears. */
@RunWith(RobolectricTestRunner.class)
public class GlobalMessageActivityTest {

    @Test
    public void listsTheMessageGroups() throws Exception {
        SpHelper.getInstance().putString("loginToken", "token-1");
        Host.Screen screen = Host.open("/app/GlobalMessageActivity", "");
        Host.settle(500);
        assertTrue(screen.texts().toString(), screen.texts().contains("系统通知"));
        assertTrue(screen.texts().toString(), screen.texts().contains("金价本周走势回顾与下周展望"));

        ((TitleBar) screen.activity.findViewById(R.id.titleBar)).getRightTitleView().performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        TextView ok = confirm.findViewById(R.id.av_ok);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        Host.settle(1000);
        assertEquals("已清除未读消息", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
