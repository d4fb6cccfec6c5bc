package com.nordevan.lgd.biz.news.detail;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.view.titlebar.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news detail opens by its route: a free article shows its comment bar with the count the comment
 * service gives, and its body is its detail page, loaded from the URL the news service gives and served
 * from the article; a segment of its settings' font bar sets the page's text size; a VIP article stays
 * locked for a reader who is not VIP (the stand-in answers not-VIP).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Test
    public void aFreeArticleShowsItsCommentCountAndItsPage() throws Exception {
        Host.Screen screen = Host.open("/app/NewsDetailActivity", "id=1001;type=news");
        List<String> texts = screen.texts();
        // comments.json holds three comments on article 1001
        assertTrue(texts.toString(), texts.contains("3"));
        assertTrue(texts.toString(), texts.contains("写评论…"));
        assertFalse(texts.toString(), texts.contains("本文为VIP专享内容"));
        // the title bar's settings button opens the article's settings
        TitleBar title = screen.activity.findViewById(R.id.titleBar);
        assertNotNull(title.getRightTitleView().getCompoundDrawables()[0]);
        title.getRightTitleView().performClick();
        assertTrue(screen.texts().toString(), screen.texts().contains("字体大小"));
        WebView body = screen.activity.findViewById(R.id.wv_content);
        // a tap on the third of the font bar's four segments sets the page's text size 3
        Host.settle(100);
        View bar = screen.activity.findViewById(R.id.seekBar);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() * 2 / 3f, bar.getHeight() / 2f, 0));
        Host.settle(100);
        assertEquals("window._handleMessageFromNative({\"method\":\"setWebFontsize\",\"data\":\"[3]\"})",
                shadowOf(body).getLastEvaluatedJavascript());
        String url = shadowOf(body).getLastLoadedUrl();
        assertEquals("https://www.news.example/detail/1001.html", url);
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            String html = page.useDelimiter("\\A").next();
            assertTrue(html, html.contains("央行开展1000亿元逆回购操作，市场流动性保持合理充裕"));
            assertTrue(html, html.contains("分析人士认为，当前市场流动性保持合理充裕。"));
        }
    }

    @Test
    public void anArticleOpenedAtAPlayPositionGetsItsCommentSection() throws Exception {
        // the audio float window opens an article with its audio's play position
        Host.Screen screen = Host.open("/app/NewsDetailActivity", "id=1002;type=news;currentPosition:long=95000");
        assertTrue(((android.support.v4.app.FragmentActivity) screen.activity).getSupportFragmentManager()
                .findFragmentById(R.id.layout_container) instanceof com.nordevan.lgd.biz.news.comment.list.CommentFragment);
    }

    @Test
    public void aVipArticleStaysLockedForAReaderWhoIsNotVip() throws Exception {
        List<String> texts = Host.open("/app/NewsDetailActivity", "id=1003;type=news").texts();
        assertTrue(texts.toString(), texts.contains("本文为VIP专享内容"));
        assertTrue(texts.toString(), texts.contains("开通VIP"));
    }
}
