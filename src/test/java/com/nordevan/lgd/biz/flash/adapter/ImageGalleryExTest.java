package com.nordevan.lgd.biz.flash.adapter;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.nordevan.lgd.biz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The picture gallery of a flash item pages through its pictures from the tapped one; tapping a
 * picture closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageGalleryExTest {

    @Test
    public void opensOnTheTappedPictureAndClosesOnATap() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGalleryEx.class)
                .putStringArrayListExtra("urls", new ArrayList<>(Arrays.asList(
                        "https://cdn.app.example/upload/flash-1.png", "https://cdn.app.example/upload/flash-2.png")))
                .putExtra("position", 1);
        // opened from one of the app's screens, as on a device (the push float it carries reads the app's top screen)
        host.Host.open("/app/AddShortcutActivity", "type:int=1;ukey=flash1");
        ImageGalleryEx gallery = Robolectric.buildActivity(ImageGalleryEx.class, intent).setup().get();

        ViewPager pager = gallery.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        ViewGroup page = pager;
        page.getChildAt(0).performClick();
        assertTrue(gallery.isFinishing());
    }
}
