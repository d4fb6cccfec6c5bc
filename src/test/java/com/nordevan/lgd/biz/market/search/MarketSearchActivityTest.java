/*
 * Drives the instrument search screen after starting the app and connecting the quote socket. One
 * test checks the hot list and the search field, then types a key and waits until the matching
 * instrument shows. The other types two keys in turn and checks that the second search leaves the
 * page trail kept by ReferTrack unchanged. Both wait in Host.settle(100) steps, at most 50 times,
 * so a missing socket answer fails the assertion instead of hanging the test.
 */
package com.nordevan.lgd.biz.market.search;

import android.widget.EditText;
import android.widget.ImageView;

import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.MarketTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The instrument search: the hot list first, then what a typed key finds, each with its quote. */
@RunWith(RobolectricTestRunner.class)
public class MarketSearchActivityTest {

    @Test
    public void showsTheHotListThenFindsByCode() throws Exception {
        MarketTestSupport.startApp();
        MarketTestSupport.connectQuotes();
        Host.Screen screen = Host.open("/app/MarketSearchActivity", "");
        assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("现货黄金", "美原油", "上证指数", "取消")));
        // the field spans the screen with its hint; the delete-all icon shows
        EditText field = screen.activity.findViewById(R.id.et_search);
        assertEquals("输入品种名称或代码", String.valueOf(field.getHint()));
        // A width over half the window is taken as spanning the screen, so the check does not
        // depend on the layout's exact margins.
        assertTrue(field.getWidth() > screen.activity.getWindow().getDecorView().getWidth() / 2);
        assertNotNull(((ImageView) screen.activity.findViewById(R.id.iv_delete_all)).getDrawable());

        ((EditText) screen.activity.findViewById(R.id.et_search)).setText("EUR");
        for (int i = 0; i < 50 && !screen.texts().contains("欧元美元"); i++) {
            Host.settle(100);
        }
        assertTrue(screen.texts().toString(), screen.texts().contains("欧元美元"));
        // 美原油 was in the hot list, so its absence shows that the results for EUR replaced the hot
        // list rather than being added to it.
        assertFalse(screen.texts().toString(), screen.texts().contains("美原油"));
    }

    @Test
    public void aSecondSearchKeepsTheResultPageOnceInTheTrail() throws Exception {
        MarketTestSupport.startApp();
        MarketTestSupport.connectQuotes();
        Host.Screen screen = Host.open("/app/MarketSearchActivity", "");
        EditText field = screen.activity.findViewById(R.id.et_search);
        field.setText("EUR");
        for (int i = 0; i < 50 && !screen.texts().contains("欧元美元"); i++) {
            Host.settle(100);
        }
        // A copy is taken so the comparison below holds the trail as it stood after the first
        // search, whatever ReferTrack.get() returns later.
        List<String> trail = new ArrayList<>(ReferTrack.get());
        assertTrue(trail.toString(), trail.get(trail.size() - 1).endsWith("行情搜索页/搜索结果页"));

        // a second search stays on the same result page, so the trail is as the first left it
        field.setText("XAU");
        for (int i = 0; i < 50 && !screen.texts().contains("现货黄金"); i++) {
            Host.settle(100);
        }
        assertTrue(screen.texts().toString(), screen.texts().contains("现货黄金"));
        // Equal lists mean the second search added no second result-page entry.
        assertEquals(trail, new ArrayList<>(ReferTrack.get()));
    }
}
