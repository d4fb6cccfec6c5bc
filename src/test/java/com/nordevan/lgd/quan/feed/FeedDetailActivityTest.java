/*
 * Opens FeedDetailActivity by post id and checks what it shows once the asynchronous load has
 * settled. It must show the post text and author name, and a late empty replies result must leave
 * that author on screen. Tapping the second picture must start ImageGallery at index 1.
 */
package com.nordevan.lgd.quan.feed;

import android.content.Intent;

import com.nordevan.lgd.quan.QuanStart;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.view.imagegallery.ImageGallery;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post opened by its id shows its author and text above the comments. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailActivityTest {

    @Test
    public void showsThePostOpenedById() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("com.nordevan.lgd.quan.feed.FeedDetailActivity", "item_id=2");
        // The detail loads asynchronously; without this settle, texts() would be read before the
        // post arrives.
        Host.settle(1500);
        assertTrue(screen.texts().toString(), screen.texts().toString().contains("今晚非农数据公布，黄金波动可能加大。"));
        assertTrue(screen.texts().toString(), screen.texts().contains("行情观察员"));
    }

    @Test
    public void repliesArrivingAfterTheMoreRowWentChangeNothing() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("com.nordevan.lgd.quan.feed.FeedDetailActivity", "item_id=2");
        Host.settle(1500);
        // the answer to a second tap on the more row, after the first answer removed it
        ((FeedDetailActivity) screen.activity).showReplies("1", new java.util.ArrayList<>());
        assertTrue(screen.texts().contains("行情观察员"));
    }

    @Test
    public void aTappedPictureOpensTheGalleryAtThatPicture() throws Exception {
        QuanStart.signedIn();
        Host.Screen screen = Host.open("com.nordevan.lgd.quan.feed.FeedDetailActivity", "item_id=3");
        Host.settle(1500);
        screen.activity.findViewById(R.id.iv_image2).performClick();
        Intent gallery = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(ImageGallery.class.getName(), gallery.getComponent().getClassName());
        // iv_image2 is the second thumbnail, so the zero-based position extra is 1; the default 0
        // cannot pass for it.
        assertEquals(1, gallery.getIntExtra("position", 0));
    }
}
