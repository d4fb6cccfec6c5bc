package com.nordevan.lgd.biz.market.search;

import android.widget.EditText;
import android.widget.ImageView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.MarketTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertTrue(field.getWidth() > screen.activity.getWindow().getDecorView().getWidth() / 2);
        assertNotNull(((ImageView) screen.activity.findViewById(R.id.iv_delete_all)).getDrawable());

        ((EditText) screen.activity.findViewById(R.id.et_search)).setText("EUR");
        for (int i = 0; i < 50 && !screen.texts().contains("欧元美元"); i++) {
            Host.settle(100);
        }
        assertTrue(screen.texts().toString(), screen.texts().contains("欧元美元"));
        assertFalse(screen.texts().toString(), screen.texts().contains("美原油"));
    }
}
