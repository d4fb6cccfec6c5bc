/*
 * Stores bitmaps as PNG entries in a DiskLruCache, with all disk work done in AsyncTasks and
 * results passed to callbacks from onPostExecute. The constructor starts opening the cache in the
 * background. Until openDiskCache has finished trying, the opening flag stays true and load tasks
 * wait on the shared lock, which it then notifies. Lookups, saves and the open all hold that lock,
 * so cache calls never overlap, while decoding happens after the lock is released. If opening
 * fails the cache stays null, and loads and saves deliver null.
 */
package com.nordevan.lgd.vsplay.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class DiskBitmapCache {

    /**
     * Stays null until OpenCacheTask succeeds, and remains null if DiskLruCache.open throws. It is
     * accessed only while holding lock.
     */
    private DiskLruCache diskCache;

    /**
     * True from construction until openDiskCache has finished trying. LoadTask waits while it is
     * set; writeBitmap does not check it.
     */
    private boolean opening = true;

    private final Object lock = new Object();

    public DiskBitmapCache(Context context) {
        File diskCacheDir = getCacheDirectory(context);

        // Opening runs off the calling thread, so the constructor returns before the cache exists.
        new OpenCacheTask().execute(diskCacheDir);
    }

    public AsyncTask<String, Void, Bitmap> loadBitmap(String key, LoadCallback listener) {
        return new LoadTask(listener)
                .execute(key);
    }

    public AsyncTask<Bitmap, Void, String> saveBitmap(Bitmap bitmap, String key, SaveCallback callback) {
        return new SaveTask(key, callback)
                .execute(bitmap);
    }

    private class LoadTask extends AsyncTask<String, Void, Bitmap> {

        private LoadCallback listener;

        private LoadTask(LoadCallback listener) {
            this.listener = listener;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // String.valueOf turns a null key into the text "null" instead of throwing. Keys
            // DiskLruCache rejects make get throw; that is caught below and treated as a miss.
            String key = String.valueOf(params[0]);
            Bitmap bitmap = null;
            DiskLruCache.Snapshot snapshot = null;
            synchronized (lock) {//同步锁
                // A loop rather than a single wait guards against spurious wakeups. Interrupts are
                // swallowed, so the thread keeps waiting until opening is cleared.
                while (opening) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
                if (diskCache != null) {
                    try {
                        // get returns null for a missing key. An exception is printed and also
                        // leaves snapshot null.
                        snapshot = diskCache.get(key);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
            //在锁以外进行耗时的读取bitmap
            if (snapshot != null) {
                try {
                    // Stream 0 is the only value per entry, matching the value count of 1 passed
                    // to open. decodeStream returns null for data it cannot decode.
                    bitmap = BitmapFactory.decodeStream(snapshot.getInputStream(0));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    // Closing the snapshot releases its entry streams and runs whether decoding
                    // succeeded or threw.
                    snapshot.close();
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            deliverBitmap(bitmap);
        }

        /**
         * A null bitmap here means the key was missing, the cache failed to open, or decoding
         * failed.
         */
        protected void deliverBitmap(Bitmap bitmap) {
            if (listener != null) {
                listener.onLoaded(bitmap);
            }
        }
    }

    private class SaveTask extends AsyncTask<Bitmap, Void, String> {

        private String key;
        private SaveCallback callback;

        public SaveTask(String key, SaveCallback callback) {
            this.key = key;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            return writeBitmap(params);
        }

        @Override
        protected void onPostExecute(String s) {
            deliverResult(s);
        }

        protected String writeBitmap(Bitmap... params) {
            synchronized (lock) {
                DiskLruCache.Editor editor = null;
                try {
                    // Without a key, a random UUID names the entry, and that generated key is what
                    // the callback receives.
                    String key = this.key != null ? this.key : UUID.randomUUID().toString();
                    DiskLruCache.Snapshot existing = diskCache == null ? null : diskCache.get(key);
                    // Existing entries are never overwritten. A key already present yields null,
                    // the same as a cache that is not open, and its snapshot is closed before
                    // returning.
                    if (diskCache == null || existing != null) {
                        if (existing != null) {
                            existing.close();
                        }
                        return null;
                    }
                    // edit returns null while another edit of the same key is open.
                    // newOutputStream then throws, the catch runs and null is returned.
                    editor = diskCache.edit(key);
                    OutputStream out = editor.newOutputStream(0);
                    try {
                        // PNG is lossless, so compress ignores the quality value 95.
                        params[0].compress(Bitmap.CompressFormat.PNG, 95, out);
                    } finally {
                        out.close();
                    }
                    // Commit happens only after the stream is closed. On any exception the editor
                    // is aborted, so the entry is not left in an unfinished edit.
                    editor.commit();
                    return key;
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        if (editor != null) {
                            editor.abort();
                        }
                    } catch (Exception ignored) {
                    }
                    return null;
                }
            }
        }

        /**
         * Receives the stored key, or null when nothing was written.
         */
        protected void deliverResult(String key) {
            if (callback != null) {
                callback.onSaved(key);
            }
        }
    }

    private class OpenCacheTask extends AsyncTask<File, Void, Void> {
        @Override
        protected Void doInBackground(File... files) {
            return openDiskCache(files);
        }

        @Override
        protected void onPostExecute(Void v) {
            onOpened(v);
        }

        protected Void openDiskCache(File... params) {
            synchronized (lock) {
                File cacheDir = params[0];
                try {
                    // App version 1 and one value per entry; 20971520 bytes is 20 MiB, the size
                    // past which least recently used entries are evicted.
                    diskCache = DiskLruCache.open(cacheDir, 1, 1, 20971520);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Clear the flag under the lock so waiting loaders do not block again after being woken
                opening = false;
                //执行完成通知所有等待的线程
                lock.notifyAll();
            }

            return null;
        }

        protected void onOpened(Void v) {

            // Runs later on the main thread; by then the flag is already false because
            // openDiskCache cleared it under the lock.
            opening = false;
        }
    }

    private static File getCacheDirectory(Context context) {
        // Check if media is mounted or storage is built-in, if so, try and use
        // external cache dir,
        // otherwise use internal cache dir
        File diskCacheDir;
        // The directory is under the external cache when external storage is mounted or not
        // removable, and otherwise under the internal cache. Bitmaps go in its BITMAP_CACHE
        // subfolder.
        final String cachePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable() ? context.getExternalCacheDir().getPath() : context
                .getCacheDir().getPath();
        diskCacheDir = new File(cachePath + File.separator + "BITMAP_CACHE");
        return diskCacheDir;
    }


    public interface LoadCallback {
        /**
         * Called when an {@link Bitmap} has been loaded from the disk cache.
         *
         * @param bitmap The bitmap that was loaded. May be null if it didn't exist in the cache.
         */
        void onLoaded(Bitmap bitmap);
    }


    public interface SaveCallback {
        /**
         * Called when the given bitmap has been saved.
         */
        void onSaved(String key);
    }
}
