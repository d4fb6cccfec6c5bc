package com.nordevan.lgd.jshare.qq;

import android.app.Application;
import android.content.Intent;

import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.ShareRun;
import com.nordevan.lgd.jshare.media.ImageMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A QQ share goes through the relay screen: the share starts it, it sends the share through the QQ SDK
 * and the answer reaches the app's listener (the QQ stand-in answers that QQ is not available).
 */
@RunWith(RobolectricTestRunner.class)
public class QQCallbackActivityTest {

    @Test
    public void theRelayScreenSharesAndTheResultReachesTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File image = new File(app.getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        ImageMedia media = new ImageMedia();
        media.setPath(image.getAbsolutePath());

        ShareRun run = new ShareRun("com.tencent.mobileqq").share(PlatformType.QQ, media);
        Intent started = org.robolectric.Shadows.shadowOf(run.from).getNextStartedActivity();
        assertEquals(QQCallbackActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<QQCallbackActivity> relay = Robolectric.buildActivity(QQCallbackActivity.class, started).setup();
        assertEquals(Collections.singletonList("error " + PlatformType.QQ), run.results);

        relay.destroy();
        assertTrue(relay.get().isDestroyed());
    }
}
