/*
 * Opens the community home by route on a fixed 360x720dp xhdpi screen and inspects its first tab.
 * It checks the tab title, a post text, the recommended-channel header and the picture slots of a
 * four-picture post. rowOf finds a post's row by searching the view tree for a TextView holding a
 * given text and climbing up to the RecyclerView's child. The second test taps that row's text and
 * reads the post carried as a parcelable in the started intent.
 */
package com.nordevan.lgd.quan.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordevan.lgd.quan.QuanStart;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.quan.feed.FeedDetailActivity;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community home: its tabs come from the forum settings and the first tab lists the posts (with their pictures) and the recommended channels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class QuanActivityTest {

    @Test
    public void homeListsPostsAndChannels() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("/weibo/main", "");
        String texts = screen.texts().toString();
        assertTrue(texts, screen.texts().contains("推荐"));
        assertTrue(texts, texts.contains("今晚非农数据公布，黄金波动可能加大。"));
        assertTrue(texts, screen.texts().contains("推荐频道"));
        // a post with four pictures shows them in its row
        View row = rowOf(screen.activity.getWindow().getDecorView(), "本周社区活动的几张现场照片。");
        // Four pictures fill slots 1 to 4, so iv_image4 is visible and the next slot is gone;
        // together these pin the count rather than mere presence.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_image4).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_image5).getVisibility());
    }

    @Test
    public void aFingerOnAPostsTextOpensThePost() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("/weibo/main", "");
        View row = rowOf(screen.activity.getWindow().getDecorView(), "今晚非农数据公布，黄金波动可能加大。");
        Host.tap(row.findViewById(R.id.tv_content));
        // The intent is read from the application's shadow, so it is found whichever context
        // started the detail screen.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), started.getComponent().getClassName());
        Feed.DataBean feed = started.getParcelableExtra("feedData");
        assertEquals("今晚非农数据公布，黄金波动可能加大。", feed.getContent());
    }

    /** The list row (a RecyclerView's child) that shows a text holding the given one. */
    private static View rowOf(View view, String text) {
        // Precondition: the matching text must lie inside a RecyclerView row, because the loop
        // climbs parents until it stops at the RecyclerView's direct child.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            while (!(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowOf(((ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        // Null means no TextView under this view contains the text.
        return null;
    }
}
