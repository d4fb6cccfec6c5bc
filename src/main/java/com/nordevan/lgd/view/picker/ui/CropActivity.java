/*
 * Shows an image in a CropImageView and saves the area inside its focus frame as a new file.
 * onCreate reads the source path and crop shape from the intent, then asks for storage read
 * permission. Only after that is granted does cropAndDisplay decode, rotate and show the image off
 * the main thread and prepare the output directory and save listener. Tapping use writes the crop
 * and returns both paths with RESULT_OK; cancel, a denied permission or either settings-prompt
 * button finish without setting a result.
 */
package com.nordevan.lgd.view.picker.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.common.activity.BaseImmerseActivity;
import com.nordevan.lgd.common.util.BitmapUtils;
import com.nordevan.lgd.common.util.DensityUtil;
import com.nordevan.lgd.view.dialog.PromptDialog;
import com.nordevan.lgd.view.picker.R;
import com.nordevan.lgd.view.picker.R2;
import com.nordevan.lgd.view.picker.view.CropImageView;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@Route(path = "/picker/crop")
@RuntimePermissions
public class CropActivity extends BaseImmerseActivity {
    private static final String TAG = "CropActivity";

    @BindView(R2.id.crop_image)
    CropImageView imageView;
    @BindView(R2.id.tv_cancel)
    TextView tvCancel;
    @BindView(R2.id.tv_use)
    TextView tvUse;

    /**
     * Output directory for crops; it is assigned only in cropAndDisplay, so saving depends on the
     * permission having been granted first.
     */
    private File imagesDir;
    private String sourcePath;

    /**
     * 0 selects a rectangular focus frame; any other value selects a circular one.
     */
    private int cropType;

    /**
     * Holds the background decode subscription so that onDestroy can drop it.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.gal_activity_crop;
    }

    @Override
    protected boolean onReady() {
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false suppresses the search UI on this screen.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourcePath = getIntent().getStringExtra("photoCrop");
        cropType = getIntent().getIntExtra("cropType", 0);
        // The permission request is posted, so it runs after onCreate returns rather than during
        // it.
        post(new Runnable() {
            @Override
            public void run() {
                CropPermissions.requestPermissions(CropActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R2.id.tv_cancel)
    public void clickCancel() {
        finish();
    }

    @OnClick(R2.id.tv_use)
    public void clickUse() {

        saveCrop();

    }

    private void cropAndDisplay() {
        // 后台加载并旋转,主线程显示
        disposables.add(Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) {
                // The EXIF orientation is read from the file and applied after decoding so the
                // image shows upright; the decode itself is bounded by the screen width in both
                // dimensions.
                int degree = readExifRotation(sourcePath);
                // 加载
                Bitmap src = BitmapUtils.decodeSampledBitmap(sourcePath, DensityUtil.getScreenWidth(CropActivity.this), DensityUtil.getScreenWidth(CropActivity.this));
                // 旋转,需要角度值,而不是弧度值
                src = rotateBitmap(degree, src);
                // Emitted on the io scheduler; observeOn delivers it to the main thread, where the
                // view is updated.
                emitter.onNext(src);
                emitter.onComplete();
            }

        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap src) throws Exception {
                        imageView.setImageBitmap(src);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any decode or rotation failure is only printed, and the view stays
                        // empty.
                        throwable.printStackTrace();
                    }
                }));

        // Crops go into an images folder under the parent of getExternalCacheDir(), which is
        // created on first use.
        imagesDir = new File(getExternalCacheDir().getParent() + File.separatorChar + "images");
        if (!imagesDir.exists())
            imagesDir.mkdirs();

        imageView.setFocusStyle(cropType == 0 ? CropImageView.Style.RECTANGLE : CropImageView.Style.CIRCLE);
        imageView.setOnBitmapSaveCompleteListener(new CropImageView.OnBitmapSaveCompleteListener() {
            @Override
            public void onBitmapSaveSuccess(File file) {
                // The caller receives the original path under srcPath and the saved crop under
                // croppedPath.
                Intent intent = new Intent();
                intent.putExtra("srcPath", sourcePath);
                intent.putExtra("croppedPath", file.getPath());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onBitmapSaveError(File file) {

            }
        });
    }

    /**
     * Maps the EXIF orientation tag to a clockwise rotation in degrees: ROTATE_90, ROTATE_180 and
     * ROTATE_270 give 90, 180 and 270. Any other value, a missing tag or an IOException while
     * opening the file gives 0.
     */
    private int readExifRotation(final String path) {
        int degrees = 0;
        try {
            final ExifInterface exifInterface = new ExifInterface(path);
            final int exifOrientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degrees;
    }

    /**
     * Builds a new bitmap through a rotation matrix with filtering on; for 90 or 270 the width and
     * height swap, so a 4000x3000 source becomes 3000x4000.
     */
    public Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        //rotate image
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.postRotate(angle);//顺时针旋转
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), rotateMatrix, true);

        return rotatedBitmap;
    }

    private void saveCrop() {
        // Requests a save sized to the focus frame's width and height; success arrives through the
        // listener set in cropAndDisplay, which returns the result and finishes.
        imageView.saveBitmapToFile(imagesDir, imageView.getFocusWidth(), imageView.getFocusHeight(), false);
    }

    /**
     * Runs once READ_EXTERNAL_STORAGE is granted.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void cropWithPermission() {
        cropAndDisplay();
    }

    /**
     * Without storage access there is nothing to crop, so the screen closes.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onStoragePermissionDenied() {
        finish();
    }

    /**
     * After a permanent denial, offers to open this app's system settings page; either button
     * finishes the activity first.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showPermissionSettingsDialog() {
        final PromptDialog dialog = new PromptDialog(this);
        dialog.setPositiveText("好的");
        dialog.setMessage("您已经禁止了存储权限,是否现在去开启");
        dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
            @Override
            public void onPositiveClick(View v) {
                finish();
                // App details are opened with a package URI for this app, and NEW_TASK launches
                // the settings page as its own task.
                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setData(Uri.fromParts("package", getPackageName(),
                        null));
                startActivity(localIntent);
            }

            @Override
            public void onNegativeClick(View v) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and grant results on to CropPermissions.
        CropPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes the pending decode, so its result is never delivered to the view of a
        // destroyed activity.
        disposables.clear();
    }
}
