/*
 * Static access point to one shared DiskBitmapCache: init has to run before saveBitmap or
 * loadBitmap, which forward to that instance and hand back its AsyncTask.
 */
package com.nordevan.lgd.vsplay.cache;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.AsyncTask;

public class BitmapCacheHelper {

    private static DiskBitmapCache instance;

    public static void init(Application context) {
        // Later init calls keep the first instance, so the cache directory is opened only once per
        // process.
        if (instance == null) {
            instance = new DiskBitmapCache(context);
        }
    }

    public static AsyncTask<Bitmap, Void, String> saveBitmap(Bitmap bitmap, String key, DiskBitmapCache.SaveCallback callback) {
        return instance.saveBitmap(bitmap, key, callback);
    }

    public static AsyncTask<String, Void, Bitmap> loadBitmap(String key, DiskBitmapCache.LoadCallback callback) {
        return instance.loadBitmap(key, callback);
    }
}
