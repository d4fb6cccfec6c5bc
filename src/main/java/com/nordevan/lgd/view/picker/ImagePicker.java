/*
 * Holds picker-wide state in one shared, lazily created instance: the selection limit, crop
 * settings, the folder list, the selected images and the file a camera capture is written to.
 * Callers start the gallery, the crop screen and the camera through it with request codes 1003,
 * 1002 and 1001, so the calling Activity can tell the results apart in onActivityResult.
 * openCamera must run before getCameraFile returns a capture target, and reset clears folders and
 * selection between sessions.
 */
package com.nordevan.lgd.view.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.view.picker.provider.AuthorityUtils;
import com.nordevan.lgd.view.picker.provider.SdCardUtils;
import com.nordevan.lgd.view.picker.bean.ImageFolder;
import com.nordevan.lgd.view.picker.bean.ImageItem;
import com.nordevan.lgd.view.picker.view.CropImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImagePicker {
    public static final String TAG = "a";

    private static ImagePicker instance;

    private List<ImageFolder> folders;   //所有的图片文件夹


    /**
     * 是否需要裁剪
     */
    private boolean enableCrop = true;
    /**
     * Up to 9 images can be selected unless setImageSelectionLimit changes it.
     */
    private int imageSelectionLimit = 9;


    /**
     * 是否开启显示照相按钮
     */
    private boolean showCamera = true;
    /**
     * 是否开启自由裁剪
     */
    private boolean enableFreeCrop = false;

    /**
     * 裁剪保存宽度
     */
    private int maxWidth = 800;
    /**
     * 裁剪保存高度
     */
    private int maxHeight = 800;

    /**
     * 裁剪框的宽度
     */
    private int focusWidth = 280;
    /**
     * 裁剪框的高度
     */
    private int focusHeight = 280;


    /**
     * 裁剪框形状(矩形或者圆形)
     */
    private CropImageView.Style cropStyle = CropImageView.Style.RECTANGLE;
    /**
     * Stays null until openCamera finds a camera app, then holds the timestamped file the camera
     * is told to write.
     */
    private File cameraFile;
    /**
     * The same list object is handed out by getSelectedImages, and reset empties it in place, so
     * callers holding it see the change.
     */
    private List<ImageItem> selectedImages = new ArrayList<>();//选中的图片集合
    private int currentIndex = 0;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock makes two threads racing on the first call create only one instance.
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new ImagePicker();
                }
            }
        }
        return instance;
    }

    public boolean getEnableCrop() {
        return enableCrop;
    }

    public void setEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
    }

    public int getImageSelectionLimit() {
        return imageSelectionLimit;
    }

    public void setImageSelectionLimit(int imageSelectionLimit) {
        this.imageSelectionLimit = imageSelectionLimit;
    }

    public File getCameraFile() {
        return cameraFile;
    }

    public void setFolders(List<ImageFolder> folders) {
        this.folders = folders;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getSelectedCount() {
        // Treats a null list as zero selected images.
        return selectedImages == null ? 0 : selectedImages.size();
    }

    public List<ImageItem> getSelectedImages() {
        return selectedImages;
    }


    public void openGallery(Context context) {

        // The context is cast to Activity, so passing any other Context throws ClassCastException;
        // the result returns with request code 1003.
        ARouter.getInstance().build("/picker/gallery").navigation((Activity) context, 1003);
    }

    /**
     * @param context
     * @param photoCrop 等待修剪的路径
     * @param cropType 裁剪类型
     */
    public void openCrop(Context context, String photoCrop, int cropType) {
        // Sends the path to crop and the crop type as the extras photoCrop and cropType; the
        // result returns with request code 1002.
        ARouter.getInstance()
                .build("/picker/crop")
                .withString("photoCrop", photoCrop)
                .withInt("cropType", cropType)
                .navigation((Activity) context, 1002);
    }

    /**
     * 清除所有数据
     */
    public void reset() {
        // The folder list is dropped entirely, so a new one must come through setFolders, while
        // the selection list is emptied but kept.
        if (folders != null) {
            folders.clear();
            folders = null;
        }
        if (selectedImages != null) {
            selectedImages.clear();
        }
        currentIndex = 0;
    }

    /**
     * 拍照获取图片
     *
     * @param activity
     */
    public void openCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Without an app that handles ACTION_IMAGE_CAPTURE the method returns without starting
        // anything, and cameraFile keeps its previous value.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            if (SdCardUtils.isSdCardAvailable()) {
                // With external storage available the photo goes under DCIM/Camera; otherwise it
                // goes into the data directory.
                cameraFile = new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera/");
            } else {
                cameraFile = Environment.getDataDirectory();
            }
            cameraFile = createImageFile(cameraFile, "IMG_", ".jpg");
            Uri uri;
            if (Build.VERSION.SDK_INT <= 23) {
                uri = Uri.fromFile(cameraFile);
            } else {
                uri = FileProvider.getUriForFile(activity, AuthorityUtils.getProviderAuthority(activity), cameraFile);
                List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            // EXTRA_OUTPUT makes the camera write the full image to the given Uri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            return;
        }
        activity.startActivityForResult(intent, 1001);
        // Passing 0 for both animations suppresses the transition when the camera opens.
        activity.overridePendingTransition(0, 0);
    }


    /**
     * 根据系统时间、前缀、后缀产生一个文件
     */
    public static File createImageFile(File storageDir, String prefix, String postfix) {
        // Creates the directory and any missing parents.
        if (!storageDir.exists() || !storageDir.isDirectory()) {
            storageDir.mkdirs();
        }
        // For example, prefix "IMG_" and postfix ".jpg" give IMG_ followed by an 8-digit date, an
        // underscore, a 6-digit time and then .jpg; two calls within the same second produce the
        // same name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        String dateTime = sdf.format(new Date(System.currentTimeMillis()));
        String imageFileName = prefix + dateTime + postfix;
        return new File(storageDir, imageFileName);
    }

    /**
     * Adding does not check for duplicates, so the same item added twice is stored twice; removing
     * drops the first equal item and does nothing if the item is absent.
     */
    public void setItemSelected(ImageItem item, boolean isAdd) {
        if (isAdd) {
            selectedImages.add(item);
        } else {
            selectedImages.remove(item);
        }
    }
}
