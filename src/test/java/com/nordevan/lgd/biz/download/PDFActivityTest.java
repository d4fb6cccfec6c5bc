/*
 * Opens the PDF screen by class name through Host, checks it is live with a 返回 label, then clicks
 * the action-bar back view and expects the activity to be finishing.
 */
package com.nordevan.lgd.biz.download;

import com.nordevan.lgd.biz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The PDF page opens with its back bar, and back closes it. */
@RunWith(RobolectricTestRunner.class)
public class PDFActivityTest {

    @Test
    public void opensAndGoesBack() throws Exception {
        Host.Screen screen = Host.open("com.nordevan.lgd.biz.download.PDFActivity", "");
        // Checked before the click, so the final isFinishing result comes from the back view
        // alone.
        assertFalse(screen.activity.isFinishing());
        assertTrue(screen.texts().toString(), screen.texts().contains("返回"));
        screen.activity.findViewById(R.id.tv_actionbar_back).performClick();
        assertTrue(screen.activity.isFinishing());
    }
}
