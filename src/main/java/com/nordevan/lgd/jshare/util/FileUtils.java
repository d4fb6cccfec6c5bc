/*
 * Reads a whole file into a byte array sized from the file's length and closes the file whatever
 * happens. Errors are printed, not thrown, and if the file cannot be opened the result is null.
 */
package com.nordevan.lgd.jshare.util;

import java.io.Closeable;
import java.io.File;
import java.io.RandomAccessFile;

public class FileUtils {
    public static byte[] readBytes(File source) {
        RandomAccessFile rf = null;
        byte[] data = null;
        try {
            rf = new RandomAccessFile(source, "r");
            data = new byte[(int) rf.length()];
            rf.readFully(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(rf);
        }
        return data;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
