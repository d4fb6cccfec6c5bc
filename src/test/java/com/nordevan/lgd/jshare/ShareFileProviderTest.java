/*
 * Checks that WechatShareHandler.getSharePath turns a cache file into a content URI served by the
 * app's own provider instead of a plain file path. The test writes a three-byte file, asks for its
 * share path, then opens that URI through the content resolver, so both the URI's authority and
 * the provider's ability to open the file are covered.
 */
package com.nordevan.lgd.jshare;

import android.app.Application;

import com.nordevan.lgd.jshare.wechat.WechatShareHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An image shared to WeChat goes out as a content URI of the app's ShareFileProvider (Android 11 and later). */
@RunWith(RobolectricTestRunner.class)
public class ShareFileProviderTest {

    @Test
    public void aSharedImageGetsAProviderUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File image = new File(app.getCacheDir(), "share/card.jpg");
        // FileOutputStream does not create missing folders, so the share subfolder must exist
        // before the write.
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }

        String path = new WechatShareHandler().getSharePath(app, image);

        // The path is passed as the message, so a failure shows which URI came back.
        assertTrue(path, path.startsWith("content://" + app.getPackageName() + ".sharefileprovider/"));
        // Reading back 3 available bytes shows that the URI resolves to the very file written
        // above.
        assertEquals(3, app.getContentResolver().openInputStream(android.net.Uri.parse(path)).available());
    }
}
