package com.nordevan.lgd.view.imagegallery;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The watermark drawn on an image before it is shared or saved. */
@RunWith(RobolectricTestRunner.class)
public class WatermarkDrawerTest {

    @Test(timeout = 20000)
    public void aTinyImageIsWatermarked() {
        Bitmap src = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        assertTrue(WatermarkDrawer.drawWatermark(src, "37", -1, -1, -20, null, 1f, 4));
    }
}
