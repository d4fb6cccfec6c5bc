package com.nordevan.lgd.biz.news.topic;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.actionview.ActionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A news topic opens by its route with its title and the articles of the topic from the news service; opened by
 * its id alone (a search result's, a flash's or a shortcut's topic), it takes its title and subscription from there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTopicActivityTest {

    @Test
    public void listsTheTopicsArticles() throws Exception {
        List<String> texts = Host.open("/app/NewsTopicActivity", "id=401;title=美联储议息").texts();
        assertTrue(texts.toString(), texts.contains("美联储议息"));
        // 1002 and 1003 are in topic 401
        assertTrue(texts.toString(), texts.contains("美元指数回落，非美货币普遍走强"));
        assertTrue(texts.toString(), texts.contains("【精选】原油库存意外下降，油价短线拉升"));
        assertFalse(texts.toString(), texts.contains("央行开展1000亿元逆回购操作，市场流动性保持合理充裕"));
        // a subscription answer that comes once the page is laid out shows 已订阅 at 订阅's size, clear on what lies
        // behind it, and 订阅 after it on one line
        Host.Screen screen = Host.open("/app/NewsTopicActivity", "id=401;title=美联储议息");
        ActionView subscribe = screen.activity.findViewById(R.id.av_subscribe);
        float size = new ActionView(screen.activity).getTextSize(); // its size before any fit
        ((NewsTopicActivity) screen.activity).onTagStatusChanged("401", false, 1, 1);
        Host.settle(500);
        assertEquals("已订阅", subscribe.getText().toString());
        assertEquals(size, subscribe.getTextSize(), 0.01f);
        double contrast = Host.textContrast(subscribe);
        assertTrue(String.valueOf(contrast), contrast >= 3);
        ((NewsTopicActivity) screen.activity).onTagStatusChanged("401", false, 0, 0);
        Host.settle(500);
        assertEquals("订阅", subscribe.getText().toString());
        assertEquals(size, subscribe.getTextSize(), 0.01f);
        assertEquals(1, subscribe.getLineCount());
    }

    @Test
    public void openedByItsIdAloneShowsItsTitleAndSubscribes() throws Exception {
        Host.Screen screen = Host.open("/app/NewsTopicActivity", "id=402");
        assertTrue(screen.texts().toString(), screen.texts().contains("原油风云"));
        screen.activity.findViewById(R.id.av_subscribe).performClick();
        Host.settle(1500);
        assertTrue(screen.texts().toString(), screen.texts().contains("已订阅"));
        screen.activity.findViewById(R.id.av_subscribe).performClick();
        Host.settle(1500);
        assertFalse(screen.texts().toString(), screen.texts().contains("已订阅"));
    }
}
