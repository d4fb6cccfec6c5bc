/*
 * Builds ActivityUrgentCall directly with Robolectric from an Intent that carries a PushData
 * titled 交易急电 with a trading-call text. Each test checks one stage: the ringing layout and
 * declining, then answering and reading the text until the screen finishes, then the elapsed-time
 * display under a half-hour time zone. Each test builds its own PushData. The time-zone test
 * restores the default zone in finally, because TimeZone.setDefault is shared by the whole JVM.
 */
package com.nordevan.lgd.biz.urgentcall;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nordevan.lgd.bean.PushData;
import com.nordevan.lgd.biz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An urgent trading call rings first: the answer button shows, declining ends the call, answering reads it to the end. */
@RunWith(RobolectricTestRunner.class)
public class ActivityUrgentCallTest {

    @Test
    public void ringsAndCanBeDeclined() {
        PushData pushData = new PushData();
        pushData.setTitle("交易急电");
        PushData.Extra extra = new PushData.Extra();
        extra.setTrading_call_content("美联储意外降息");
        // The call text sits in the extras; the title alone does not carry it.
        pushData.setExtras(extra);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityUrgentCall.class).putExtra("pushData", pushData);
        // setup() takes the activity through create, start and resume, so its views are ready to
        // be checked.
        ActivityUrgentCall call = Robolectric.buildActivity(ActivityUrgentCall.class, intent).setup().get();

        assertEquals("正在呼叫中...", ((TextView) call.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, call.findViewById(R.id.ly_answer).getVisibility());
        // While ringing, only the answer layout shows; the speaker layout stays gone.
        assertEquals(View.GONE, call.findViewById(R.id.ly_spk).getVisibility());

        // Declining finishes the activity at once, with no settle needed.
        call.findViewById(R.id.img_ref).performClick();
        assertTrue(call.isFinishing());
    }

    @Test
    public void answeredCallIsReadToTheEnd() throws Exception {
        PushData pushData = new PushData();
        pushData.setTitle("交易急电");
        PushData.Extra extra = new PushData.Extra();
        extra.setTrading_call_content("美联储意外降息，美元指数短线下挫");
        pushData.setExtras(extra);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityUrgentCall.class).putExtra("pushData", pushData);
        ActivityUrgentCall call = Robolectric.buildActivity(ActivityUrgentCall.class, intent).setup().get();

        call.findViewById(R.id.img_answer).performClick();
        Host.settle(2000);
        assertEquals("接听中...", ((TextView) call.findViewById(R.id.tv_content)).getText().toString());
        // Two seconds after answering, the text is still being read, so the activity has not
        // finished.
        assertTrue(!call.isFinishing());
        // the rest of the text takes about 4 s; a loaded machine moves the clock more slowly
        for (int i = 0; i < 100 && !call.isFinishing(); i++) {
            Host.settle(100);
        }
        assertTrue(call.isFinishing());
    }

    @Test
    public void theTimeSpokenCountsFromZeroInAHalfHourZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Asia/Kolkata is UTC+5:30. An elapsed time formatted through the local zone would begin
        // near 05:30 or 30 minutes off, not at 00:0.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            PushData pushData = new PushData();
            pushData.setTitle("交易急电");
            PushData.Extra extra = new PushData.Extra();
            extra.setTrading_call_content("美联储意外降息，美元指数短线下挫");
            pushData.setExtras(extra);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityUrgentCall.class).putExtra("pushData", pushData);
            ActivityUrgentCall call = Robolectric.buildActivity(ActivityUrgentCall.class, intent).setup().get();

            call.findViewById(R.id.img_answer).performClick();
            // After 2.5 s of settling the call time should read about 00:02, inside the first ten
            // seconds that 00:0 covers.
            Host.settle(2500);
            String shown = ((TextView) call.findViewById(R.id.tv_time)).getText().toString();
            assertTrue(shown, shown.startsWith("00:0"));
        } finally {
            // Restores the saved default so later tests run in their usual zone.
            TimeZone.setDefault(zone);
        }
    }
}
