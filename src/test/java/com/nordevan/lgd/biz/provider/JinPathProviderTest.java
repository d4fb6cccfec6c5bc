/*
 * Checks that the JinPathProvider registered under AUTHORITY turns a file in the app's files
 * directory into a content URI and answers a query on that URI with the file's name and byte size.
 * The provider is first looked up in the manifest and created from that ProviderInfo, and only
 * then are the file written, its URI built and the URI queried through the content resolver.
 */
package com.nordevan.lgd.biz.provider;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The manifest's JinPathProvider hands out a content URI for an app file and serves its name and size through it. */
@RunWith(RobolectricTestRunner.class)
public class JinPathProviderTest {
    /**
     * Has to match the authority the manifest declares: both resolveContentProvider and
     * FileProvider.getUriForFile look the provider up by this string.
     */
    private static final String AUTHORITY = "com.nordevan.pro.jinpathprovider";

    @Test
    public void servesAFileByItsContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_META_DATA keeps the provider's meta-data in the returned info, which is where a
        // FileProvider reads the directories it may share from.
        ProviderInfo info = app.getPackageManager().resolveContentProvider(AUTHORITY, PackageManager.GET_META_DATA);
        Robolectric.buildContentProvider(JinPathProvider.class).create(info);
        File file = new File(app.getFilesDir(), "shared.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // "hello" is five bytes in UTF-8, which is the SIZE the query must report below.
            out.write("hello".getBytes("UTF-8"));
        }
        Uri uri = FileProvider.getUriForFile(app, AUTHORITY, file);
        assertEquals("content", uri.getScheme());
        assertEquals(AUTHORITY, uri.getAuthority());
        // With a null projection the provider returns its default columns, which for a
        // FileProvider are DISPLAY_NAME and SIZE.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("shared.txt", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(5, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
