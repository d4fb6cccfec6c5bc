/*
 * Opens the gallery screen over a MediaImages table, picks images in its grid, then checks the
 * shared selection, the button labels, the folder list and the result. ImagePicker is one shared
 * instance. Each test therefore sets crop and the limit before opening the screen, then reads back
 * the selection that the grid clicks left there. The second test shows that a pick past the limit
 * does not stick.
 */
package com.nordevan.lgd.view.picker.ui;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.nordevan.lgd.view.picker.ImagePicker;
import com.nordevan.lgd.view.picker.MediaImages;
import com.nordevan.lgd.R;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** /picker/gallery lists the media store's images; checked ones are kept for the caller on OK. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ImageGridActivityTest {

    /** What the app's application does at start: the app-wide context the screens read. */
    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theGalleryListsTheDevicesImagesAndHandsBackTheCheckedOnes() throws Exception {
        // Three images, newest first: c.jpg, s.png, a.jpg. The grid lists them in that order, so
        // position 1 is s.png.
        MediaImages.install("/sdcard/DCIM/Camera/c.jpg", "/sdcard/Pictures/s.png", "/sdcard/DCIM/Camera/a.jpg");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Set before Host.open, so the screen starts with crop on and a limit of nine.
        ImagePicker.getInstance().setEnableCrop(true);
        ImagePicker.getInstance().setImageSelectionLimit(9);

        Host.Screen screen = Host.open("/picker/gallery", "");
        RecyclerView grid = screen.activity.findViewById(R.id.recycler);
        // The item count equals the three images, so the grid holds no cell beyond them.
        assertEquals(3, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.settle(200);
        // Clicking cell 1 makes s.png the only selected image.
        assertEquals("/sdcard/Pictures/s.png", ImagePicker.getInstance().getSelectedImages().get(0).path);
        Button ok = screen.activity.findViewById(R.id.btn_ok);
        // The OK button shows the selected count over the limit, 1/9, and the preview button shows
        // the count alone, 1.
        assertEquals("完成(1/9)", ok.getText().toString());
        assertEquals("预览(1)", ((TextView) screen.activity.findViewById(R.id.btn_preview)).getText().toString());

        // the folder list opens and closes, twice
        for (int i = 0; i < 2; i++) {
            // Each tap on ll_dir toggles the folder list. While the list is open, the Camera
            // folder name is among the screen's texts; after the second tap it is gone. Two rounds
            // check that the list reopens after closing. The texts are printed as the failure
            // message.
            screen.activity.findViewById(R.id.ll_dir).performClick();
            // The wait lets the list's change finish before the texts are checked.
            Host.settle(600);
            assertTrue(screen.texts().toString(), screen.texts().contains("Camera"));
            screen.activity.findViewById(R.id.ll_dir).performClick();
            Host.settle(600);
            assertFalse(screen.texts().toString(), screen.texts().contains("Camera"));
        }

        // OK sets RESULT_OK and finishes the screen.
        ok.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen.activity).getResultCode());
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void aPickBeyondTheLimitIsUndone() throws Exception {
        MediaImages.install("/sdcard/DCIM/Camera/c.jpg", "/sdcard/DCIM/Camera/a.jpg");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImagePicker.getInstance().setEnableCrop(true);
        // With a limit of one, the second click below must not add a second image.
        ImagePicker.getInstance().setImageSelectionLimit(1);

        Host.Screen screen = Host.open("/picker/gallery", "");
        RecyclerView grid = screen.activity.findViewById(R.id.recycler);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.settle(200);
        // Clicking a.jpg at position 1 would make two picks, over the limit. The selection stays
        // at one, and c.jpg is the image kept.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.settle(200);

        assertEquals(1, ImagePicker.getInstance().getSelectedCount());
        assertEquals("/sdcard/DCIM/Camera/c.jpg", ImagePicker.getInstance().getSelectedImages().get(0).path);
    }
}
