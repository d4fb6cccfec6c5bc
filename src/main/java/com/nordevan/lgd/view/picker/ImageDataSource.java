/*
 * Queries the media store's images on an io thread and delivers them, grouped by directory, to a
 * listener on the main thread. The constructor starts the work at once. load runs inside
 * fromCallable and its list goes to onImagesLoaded. A thrown error is printed and answered with an
 * empty list instead, so the listener hears back whether or not the query fails. load walks the
 * cursor newest first, adds each image to a flat list and to the folder of its parent directory,
 * then puts a folder of all images in front when any were found.
 */
package com.nordevan.lgd.view.picker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.nordevan.lgd.R;
import com.nordevan.lgd.view.picker.bean.ImageFolder;
import com.nordevan.lgd.view.picker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads the images of the media store, newest first, off the main thread, and hands them to the
 * listener on the main thread grouped into folders: first one folder holding every image, then
 * one per directory. With a path, only images under that path are read.
 */
public class ImageDataSource {

    /**
     * Columns read by load, which looks each one up by its index in this array, so the order here
     * must match the PROJECTION[0] to PROJECTION[6] reads there.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED};

    public interface ImageLoadListener {
        void onImagesLoaded(List<ImageFolder> folders);
    }

    public ImageDataSource(FragmentActivity activity, final String path, final ImageLoadListener listener) {
        // The application context's resolver and the label are taken here, on the calling thread,
        // so the background callable uses only these values and not the activity.
        final ContentResolver resolver = activity.getApplicationContext().getContentResolver();
        final String allName = activity.getString(R.string.gal_all_images);
        Observable.fromCallable(new Callable<List<ImageFolder>>() {
            @Override
            public List<ImageFolder> call() {
                // Runs on an io thread because of subscribeOn below; an exception thrown by load
                // reaches the error consumer instead of the listener's success path.
                return load(resolver, path, allName);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ImageFolder>>() {
                    @Override
                    public void accept(List<ImageFolder> folders) {
                        listener.onImagesLoaded(folders);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        // An empty list stands for failure, the same shape as a query that matched
                        // nothing.
                        listener.onImagesLoaded(new ArrayList<ImageFolder>());
                    }
                });
    }

    /**
     * Static and package-private; it needs only a resolver. With a path such as "/sdcard/DCIM" the
     * selection becomes DATA like '/sdcard/DCIM%', matching every image whose file path starts
     * with that text.
     */
    static List<ImageFolder> load(ContentResolver resolver, String path, String allName) {
        String selection = path == null ? null : MediaStore.Images.Media.DATA + " like ?";
        String[] args = path == null ? null : new String[]{path + "%"};
        List<ImageFolder> folders = new ArrayList<>();
        ArrayList<ImageItem> allImages = new ArrayList<>();
        // Sorted by DATE_ADDED descending, so index 0 of every list built below is the newest
        // image; a null cursor leaves both lists empty.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, selection, args,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ImageItem item = new ImageItem();
                    item.name = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[0]));
                    item.path = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[1]));
                    // Rows without a file path are skipped before they join any list, since the
                    // folder is derived from the path.
                    if (item.path == null) {
                        continue;
                    }
                    item.size = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[2]));
                    item.width = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[3]));
                    item.height = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[4]));
                    item.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[5]));
                    item.addTime = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[6]));
                    allImages.add(item);

                    File parent = new File(item.path).getParentFile();
                    ImageFolder folder = new ImageFolder();
                    folder.name = parent == null ? "" : parent.getName();
                    folder.path = parent == null ? "" : parent.getAbsolutePath();
                    // indexOf relies on ImageFolder.equals, which compares path and name ignoring
                    // case, so this linear search finds an existing folder; the first image seen
                    // for a new folder, its newest, becomes its cover.
                    int index = folders.indexOf(folder);
                    if (index < 0) {
                        folder.cover = item;
                        folder.images = new ArrayList<>();
                        folders.add(folder);
                    } else {
                        folder = folders.get(index);
                    }
                    folder.images.add(item);
                }
            } finally {
                // Closed in finally so the cursor is released even if a column lookup throws.
                cursor.close();
            }
        }
        // The all-images folder is added only when something was read, so an empty result stays an
        // empty list; it goes to index 0 with path "/" and the newest image as cover.
        if (!allImages.isEmpty()) {
            ImageFolder all = new ImageFolder();
            all.name = allName;
            all.path = "/";
            all.cover = allImages.get(0);
            all.images = allImages;
            folders.add(0, all);
        }
        return folders;
    }
}
