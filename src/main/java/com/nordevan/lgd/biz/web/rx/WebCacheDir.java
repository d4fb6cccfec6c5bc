package com.nordevan.lgd.biz.web.rx;

import android.content.Context;

import java.io.File;

/**
 * Folder where documents opened from web pages are downloaded.
 */
public class WebCacheDir {

    public static String getDirPath(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "webfile");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
