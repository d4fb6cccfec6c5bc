/*
 * Writes a 1200×900 red PNG to the cache directory and opens the crop screen on it with crop type
 * 0. The test then taps the use button and reads back the result the screen set. The @Before hook
 * runs before each test, so the screen opens with the app-wide setup already done. The result must
 * carry the source path and a new cropped file whose size matches the crop frame.
 */
package com.nordevan.lgd.view.picker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.nordevan.lgd.R;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** /picker/crop shows the photo under its frame and hands back the cropped part. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CropActivityTest {

    /** What the app's application does at start: the app-wide context the screens read. */
    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void usingTheCropWritesTheFramedPartAndReturnsBothPaths() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap source = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        new Canvas(source).drawColor(Color.RED);
        // try-with-resources closes the stream, so the PNG is fully written before the screen
        // opens it.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Extras are given as name=value pairs separated by semicolons, and a :int suffix marks
        // cropType as an integer.
        Host.Screen screen = Host.open("/picker/crop", "photoCrop=" + photo.getPath() + ";cropType:int=0");
        screen.activity.findViewById(R.id.tv_use).performClick();
        // The wait lets the work started by the click finish before the result is read.
        Host.settle(1000);

        // The result intent names two files. srcPath is the untouched photo's path, and
        // croppedPath is a separate file that must exist.
        assertEquals(Activity.RESULT_OK, shadowOf(screen.activity).getResultCode());
        Intent result = shadowOf(screen.activity).getResultIntent();
        assertEquals(photo.getPath(), result.getStringExtra("srcPath"));
        File cropped = new File(result.getStringExtra("croppedPath"));
        assertTrue(cropped.isFile());
        // Decoding the saved file, rather than any bitmap held in memory, checks that the written
        // bytes form a readable image.
        Bitmap saved = BitmapFactory.decodeFile(cropped.getPath());
        // the frame is 250dp square: 500 px at xhdpi
        assertEquals(500, saved.getWidth());
        assertEquals(500, saved.getHeight());
    }
}
