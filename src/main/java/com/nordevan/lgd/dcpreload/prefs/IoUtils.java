package com.nordevan.lgd.dcpreload.prefs;

import java.io.Closeable;
import java.io.IOException;

/** Closes streams whose close errors don't matter. */
public class IoUtils {

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c == null) continue;
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
