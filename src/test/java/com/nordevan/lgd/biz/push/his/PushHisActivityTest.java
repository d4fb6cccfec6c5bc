package com.nordevan.lgd.biz.push.his;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.nordevan.lgd.biz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push history lists the pushes of the history file, newest first, grouped under one header a day; a push that
 * names a flash opens that flash.
 */
@RunWith(RobolectricTestRunner.class)
public class PushHisActivityTest {

    @Test
    public void listsPushesByDay() throws Exception {
        Host.Screen screen = Host.open("/app/PushHisActivity", "");
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("美联储议息结果公布"));
        assertTrue(texts.toString(), texts.contains("国际油价盘中拉升，布伦特原油日内涨超2%。"));
        // each row shows its time of day; the day is the header's
        assertTrue(texts.toString(), texts.contains("03:00:12"));

        RecyclerView list = screen.activity.findViewById(R.id.rv_pushhis);
        PushAdapter adapter = (PushAdapter) list.getAdapter();
        assertEquals(4, adapter.getItemCount());
        // the two pushes of 12-15 share a header, the one of 12-16 has its own
        assertEquals(20261216L, adapter.getHeaderId(0));
        assertEquals(adapter.getHeaderId(1), adapter.getHeaderId(2));
        assertEquals("2026-12-15", adapter.getData().get(1).getDate());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.settle(1000);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        List<String> flash = Host.open(started.getComponent().getClassName(), started.getExtras()).texts();
        assertTrue(flash.toString(), flash.contains("美联储宣布维持联邦基金利率目标区间不变，符合市场预期。"));
    }
}
