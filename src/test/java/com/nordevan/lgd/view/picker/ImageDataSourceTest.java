/*
 * Fills the MediaImages provider with fixed paths and checks how ImageDataSource.load groups them
 * into folders. The test passes null as the second argument and the given string as the name of
 * the all-images folder.
 */
package com.nordevan.lgd.view.picker;

import com.nordevan.lgd.view.picker.bean.ImageFolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The media store's images, newest first, as an all-images folder followed by one per directory. */
@RunWith(RobolectricTestRunner.class)
public class ImageDataSourceTest {

    @Test
    public void imagesAreGroupedByDirectoryAfterAFolderOfThemAll() {
        MediaImages.install("/sdcard/DCIM/Camera/c.jpg", "/sdcard/Pictures/Screenshots/s.png", "/sdcard/DCIM/Camera/a.jpg");

        List<ImageFolder> folders = ImageDataSource.load(RuntimeEnvironment.getApplication().getContentResolver(), null, "全部图片");

        // Three paths in two directories give three folders: the all-images folder, then Camera
        // with c.jpg and a.jpg, then Screenshots with s.png. Camera's cover is c.jpg, the first of
        // its images in newest-first order.
        assertEquals(3, folders.size());
        assertEquals("全部图片", folders.get(0).name);
        assertEquals(3, folders.get(0).images.size());
        assertEquals("Camera", folders.get(1).name);
        assertEquals("/sdcard/DCIM/Camera/c.jpg", folders.get(1).cover.path);
        assertEquals(2, folders.get(1).images.size());
        assertEquals("Screenshots", folders.get(2).name);
    }

    @Test
    public void anEmptyMediaStoreGivesNoFolders() {
        // With no rows at all, load returns an empty list rather than an all-images folder with
        // nothing in it.
        MediaImages.install();

        assertEquals(0, ImageDataSource.load(RuntimeEnvironment.getApplication().getContentResolver(), null, "全部图片").size());
    }
}
