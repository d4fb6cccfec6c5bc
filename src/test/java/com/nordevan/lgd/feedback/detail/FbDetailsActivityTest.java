package com.nordevan.lgd.feedback.detail;

import android.view.View;

import com.google.gson.Gson;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.feedback.R;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Opened from the feedback list by its route, the detail screen loads the feedback's chat from the
 * backend and shows its state and messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class FbDetailsActivityTest {

    /** Until the app's own Application is the host's, the test does its start-up. */
    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loadsTheFeedbackChat() throws Exception {
        Host.Screen screen = Host.open("/feedback/FbDetailsActivity",
                "fb_id:int=1;status:int=0;comm_status:int=1;serial_number=FB20261201001;fb_create_time=2026-12-01 09:30:00");
        Host.settle(1500);
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("客服已回复"));
        assertTrue(texts.toString(), texts.contains("感谢反馈，我们已在排查推送通道。"));
    }

    @Test
    public void aFeedbackTheServiceClosedTakesNoMoreReplies() throws Exception {
        Host.Screen screen = Host.open("/feedback/FbDetailsActivity",
                "fb_id:int=1;status:int=0;comm_status:int=1;serial_number=FB20261201001;fb_create_time=2026-12-01 09:30:00");
        Host.settle(1500);
        // the list still said open, the service now says closed (2)
        ((FbDetailsActivity) screen.activity).showDetail(new Gson().fromJson(
                "{\"status\":200,\"data\":{\"detail\":{\"status\":2,\"images\":[],\"chatItems\":[]}}}",
                FbDetailResultBean.class));
        assertEquals(View.GONE, screen.activity.findViewById(R.id.chat_panel).getVisibility());
    }
}
