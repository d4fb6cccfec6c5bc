/*
 * Runs the handler screen between an ImageSelectionHelper listener and the gallery or camera, and
 * checks what the listener hears. helper() registers a listener that records every callback in
 * heard. Each test that uses it unregisters only after the result has been delivered.
 * galleryRequest() finds the gallery launch among the screen's recorded starts, and results are
 * fed back through the shadow as if the gallery had returned.
 */
package com.nordevan.lgd.view.picker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

import com.nordevan.lgd.view.picker.ImagePicker;
import com.nordevan.lgd.view.picker.ImageSelectionHelper;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * /picker/handler opens the gallery for its caller and hands the picked paths back through
 * ImageSelectionHelper's listener; backing out reports a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultHandlerActivityTest {

    /** What the app's application does at start: the app-wide context the screens read. */
    @Before
    public void startApp() {
        SpHelper.init(RuntimeEnvironment.getApplication());
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Each entry starts with picked or failed, followed by the callback's arguments. Tests read
     * entry 0.
     */
    private final List<String> heard = new ArrayList<>();

    private ImageSelectionHelper helper() {
        // Asks for the gallery with a limit of one image.
        ImageSelectionHelper helper = new ImageSelectionHelper.Builder()
                .setEnableShowGallery(true).setImageSelectedLimit(1).build();
        helper.setOnPhotoCompleteListener(new ImageSelectionHelper.OnPhotoCompleteListener() {
            @Override
            public void onPhotoFailed(String errMsg) {
                heard.add("failed " + errMsg);
            }

            @Override
            public void onPhotoComplete(List<String> sourcePath, @Nullable String cropPath) {
                heard.add("picked " + sourcePath + " " + cropPath);
            }
        });
        // Registered before any screen opens, so the listener is in place when the screen reports.
        helper.register();
        return helper;
    }

    /** The screen's own request for the gallery (request code 1003). */
    private static Intent galleryRequest(ShadowActivity shadow) {
        // Takes the recorded starts in order and skips any with another request code. If none uses
        // 1003, the test fails with an AssertionError.
        for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
            if (next.requestCode == 1003) {
                return next.intent;
            }
        }
        throw new AssertionError("the gallery was not opened for a result");
    }

    @Test
    public void aPickedImageIsHandedToTheCaller() throws Exception {
        ImageSelectionHelper helper = helper();
        // The behaviour, single-pick mode and limit are passed as extras, with :boolean and :int
        // marking their types.
        Host.Screen screen = Host.open("/picker/handler", "behaviour=show_gallery;isMultiMode:boolean=false;imageSelectedLimit:int=1");
        ShadowActivity shadow = shadowOf(screen.activity);
        Intent gallery = galleryRequest(shadow);
        assertEquals("com.nordevan.lgd.view.picker.ui.ImageGridActivity", gallery.getComponent().getClassName());
        // After the screen opens, crop is off on the shared ImagePicker for this single pick.
        assertTrue(!ImagePicker.getInstance().getEnableCrop());

        // The gallery's result carries the picked path under the selected_image_position key. The
        // listener then hears a one-item list and a null crop path, and the screen finishes.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("selected_image_position", "/sdcard/DCIM/a.jpg"));
        Host.settle(100);
        // Unregistering only after the wait keeps the listener attached until the result has been
        // passed on.
        helper.unregister();

        assertEquals("picked [/sdcard/DCIM/a.jpg] null", heard.get(0));
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void backingOutOfTheGalleryReportsAFailure() throws Exception {
        ImageSelectionHelper helper = helper();
        Host.Screen screen = Host.open("/picker/handler", "behaviour=show_gallery;isMultiMode:boolean=false");
        ShadowActivity shadow = shadowOf(screen.activity);
        // Backing out of the gallery is delivered as RESULT_CANCELED with no data intent.
        shadow.receiveResult(galleryRequest(shadow), Activity.RESULT_CANCELED, null);
        Host.settle(100);
        helper.unregister();

        // Cancelling reaches the listener through onPhotoFailed, with 取消操作 as the message.
        assertEquals("failed 取消操作", heard.get(0));
    }

    @Test
    public void withoutABehaviourTheGalleryOpens() throws Exception {
        // With no behaviour extra, the gallery is what opens. No helper is registered, because
        // only the launch is checked.
        Host.Screen screen = Host.open("/picker/handler", "isMultiMode:boolean=false");
        Intent gallery = galleryRequest(shadowOf(screen.activity));
        assertEquals("com.nordevan.lgd.view.picker.ui.ImageGridActivity", gallery.getComponent().getClassName());
    }

    @Test
    public void refusingTheCameraReportsAFailure() throws Exception {
        ImageSelectionHelper helper = helper();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Host.Screen screen = Host.open("/picker/handler", "behaviour=take_photo");
        // The denial is delivered straight to onRequestPermissionsResult with request code 2, as a
        // refusal of the camera permission. The screen reports the same message as backing out and
        // then finishes.
        screen.activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        Host.settle(100);
        helper.unregister();

        assertEquals("failed 取消操作", heard.get(0));
        assertTrue(screen.activity.isFinishing());
    }
}
