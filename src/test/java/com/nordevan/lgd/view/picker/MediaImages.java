/*
 * Stands in for the media store. install() fills the static ROWS table from the given paths and
 * registers this class under the "media" authority. query() answers every request from that table.
 * Because the rows are static, each install replaces whatever an earlier test left.
 */
package com.nordevan.lgd.view.picker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store as a test sets it up: the images it lists (newest first by DATE_ADDED,
 * as the query asks). Registered under the "media" authority the picker queries.
 */
public class MediaImages extends ContentProvider {

    /**
     * One row per image, in the column order that query() declares. The list is static, so
     * install() and the provider instance that Robolectric creates see the same data.
     */
    private static final List<Object[]> ROWS = new ArrayList<>();

    public static void install(String... pathsNewestFirst) {
        ROWS.clear();
        // Each later path gets a DATE_ADDED one lower than the one before, so the argument order
        // is the newest-first order.
        long added = 1_700_000_000L;
        for (String path : pathsNewestFirst) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            // Size, width, height and MIME type are the same for every image. Only the name, path
            // and date differ.
            ROWS.add(new Object[]{name, path, 1024L, 400, 300, "image/jpeg", added--});
        }
        Robolectric.setupContentProvider(MediaImages.class, "media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : ROWS) {
            // With selection arguments, only rows whose path starts with the first argument, minus
            // its % wildcards, are kept. For example, "/sdcard/DCIM/%" keeps both Camera paths.
            // The selection text and sort order are not read, so rows come back in ROWS order.
            if (args == null || ((String) row[1]).startsWith(args[0].replace("%", ""))) {
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
