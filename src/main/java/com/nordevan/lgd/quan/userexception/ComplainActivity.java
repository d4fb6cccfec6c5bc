/*
 * Lets a user submit a complaint text, optionally with one image picked from the album or taken
 * with the camera, and shows a result window when the server accepts it. Taps in the photo window
 * go through ComplainPermissionHelper, which calls openAlbum or openCamera once permissions are
 * held. The image selection helper then reports the chosen path to onPhotoComplete, which stores
 * it in imagePath and previews it. clickOk branches on imagePath: with none it posts the text
 * alone, otherwise it encodes and uploads the image and then posts the text with the returned
 * image reference. The request's subscription is kept in disposables until onDestroy clears it.
 */
package com.nordevan.lgd.quan.userexception;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.util.StreamUtils;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.compress.ImageCompressor;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.bean.Status;
import com.nordevan.lgd.quan.bean.UploadImage;
import com.nordevan.lgd.quan.window.ComplainWindow;
import com.nordevan.lgd.quan.window.PhotoWindow;
import com.nordevan.lgd.view.picker.ImageSelectionHelper;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ComplainActivity extends BaseBackActivity implements ImageSelectionHelper.OnPhotoCompleteListener {
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.iv_upload)
    ImageView ivUpload;

    /**
     * Path of the selected image, null until onPhotoComplete sets it; a later pick replaces it.
     * clickOk sends the text alone only while this is empty.
     */
    private String imagePath;

    /**
     * Shown only after a 200 status; its close button dismisses it and finishes the activity.
     */
    private ComplainWindow resultWindow;
    private PhotoWindow photoWindow;
    private ImageSelectionHelper imageSelectionHelper;
    /**
     * Holds each submission's subscription so onDestroy can dispose any request still running.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Uses a plain intent; this activity reads no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ComplainActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quan_activity_complain;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarView(R.id.statusbar).init();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Single selection with both gallery and camera enabled; results arrive through
        // onPhotoComplete and failures through onPhotoFailed.
        imageSelectionHelper = new ImageSelectionHelper.Builder()
                .setMultiMode(false)
                .setEnableShowGallery(true)
                .setEnableTakePhoto(true).build();
        imageSelectionHelper.setOnPhotoCompleteListener(this);

        resultWindow = new ComplainWindow(this);
        resultWindow.setButtonClickListener(R.id.btn_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultWindow.dismiss();
                finish();
            }
        });

        // Each option dismisses the window first, then lets the permission helper either open the
        // picker directly or request permission.
        photoWindow = new PhotoWindow(this, R.layout.quan_photo_selector, true, 2);
        photoWindow.setOnViewClickListener(R.id.tv_camera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoWindow.dismiss();
                ComplainPermissionHelper.checkCameraPermission(ComplainActivity.this);
            }
        });
        photoWindow.setOnViewClickListener(R.id.tv_album, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoWindow.dismiss();
                ComplainPermissionHelper.checkAlbumPermission(ComplainActivity.this);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so picker results are listened for
        // only while the activity is started.
        imageSelectionHelper.register();
    }

    @Override
    protected void onStop() {
        super.onStop();
        imageSelectionHelper.unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every held subscription, so no result callback runs after the activity is
        // gone.
        disposables.clear();
    }

    @OnClick(R.id.btn_ok)
    public void clickOk() {
        // isBlank treats null, empty and whitespace-only text as blank, so a reason of only spaces
        // is rejected here.
        if (StringUtils.isBlank(etReason.getText())) {
            showToast("原因不能为空");
            return;
        }
        final String content = etReason.getText().toString().trim();
        // Paired with onLoadData in doFinally, which runs on success, on error and on disposal.
        onInitViews();
        Observable<Status> observable;
        if (StringUtils.isEmpty((CharSequence) imagePath)) {
            // No image selected: submit the text only
            final Map<String, Object> params = new HashMap<>();
            params.put("content", content);
            // The server URL is resolved first, and the complain call is then made on an IO thread
            // with the session id and the content-only map.
            observable = ServerPicker.getCurrentServer().observeOn(Schedulers.io()).flatMap(new Function<String, ObservableSource<Status>>() {
                @Override
                public ObservableSource<Status> apply(String serverUrl) throws Exception {
                    return RetrofitClient.getInstance().create(ForumApi.class).submitMap(serverUrl, "complain", UserSession.getInstance().getSid(), params);
                }
            });
        } else {
            // Upload the image first, then submit the text together with the uploaded image
            observable = Observable.just(imagePath).observeOn(Schedulers.io()).map(new Function<String, Map<String, Object>>() {
                @Override
                public Map<String, Object> apply(String s) throws Exception {
                    // Reads the imagePath field, not the emitted value s; both hold the same path
                    // when the chain starts.
                    File file = new File(imagePath);
                    String encoded;
                    // Images larger than 1 MB are compressed before encoding
                    if (file.length() > 1024 * 1024) {
                        // The limit is 1024 * 1024 = 1,048,576 bytes. A 3 MB file goes through the
                        // compressor, but a file of exactly 1,048,576 bytes is read unchanged
                        // because the check is strictly greater.
                        ImageCompressor compressor = new ImageCompressor(file.getAbsolutePath());
                        encoded = Base64.encodeToString(compressor.compressToSize(1024 * 1024), Base64.DEFAULT);
                    } else {
                        // Base64.DEFAULT inserts line breaks into the encoded text.
                        encoded = Base64.encodeToString(StreamUtils.toByteArray(new FileInputStream(file)), Base64.DEFAULT);
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("image", encoded);
                    return params;
                }
            }).flatMap(new Function<Map<String, Object>, ObservableSource<UploadImage>>() {
                @Override
                public ObservableSource<UploadImage> apply(final Map<String, Object> params) throws Exception {
                    // The server URL is looked up again for each request rather than being reused
                    // between steps.
                    return ServerPicker.getCurrentServer().flatMap(new Function<String, ObservableSource<UploadImage>>() {
                        @Override
                        public ObservableSource<UploadImage> apply(String serverUrl) throws Exception {
                            return RetrofitClient.getInstance().create(ForumApi.class).uploadImage(serverUrl, "upload", UserSession.getInstance().getSid(), params);
                        }
                    });
                }
            }).flatMap(new Function<UploadImage, ObservableSource<Status>>() {
                @Override
                public ObservableSource<Status> apply(UploadImage uploadImage) throws Exception {

                    final Map<String, Object> params = new HashMap<>();
                    params.put("content", content);
                    // images is a one-element list holding the reference that the upload returned.
                    params.put("images", Arrays.asList(uploadImage.getImage()));

                    return ServerPicker.getCurrentServer().flatMap(new Function<String, ObservableSource<Status>>() {
                        @Override
                        public ObservableSource<Status> apply(String serverUrl) throws Exception {
                            return RetrofitClient.getInstance().create(ForumApi.class).submitMap(serverUrl, "complain", UserSession.getInstance().getSid(), params);
                        }
                    });
                }
            });
        }
        // Results are handled on the main thread, so showing the window and toasts is done there.
        Disposable disposable = observable.observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                onLoadData();
            }
        }).subscribe(new Consumer<Status>() {
            @Override
            public void accept(Status status) throws Exception {
                // Only status code 200 counts as success; any other code shows the server's
                // message as a toast.
                if (status.getStatus_code() == 200) {
                    resultWindow.show();
                } else {
                    showToast(status.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any failure in the encode, upload or submit steps ends here; it is logged and a
                // generic toast is shown.
                Logger.e(throwable, "上传失败");
                showToast("请求失败");
            }
        });
        // Without this, onDestroy could not dispose a request still in flight.
        disposables.add(disposable);
    }

    @OnClick(R.id.iv_upload)
    public void upload() {
        // The camera or album choice in this window starts the permission check.
        photoWindow.show();
    }

    /**
     * Called by the permission helper only when storage permissions are already held or have just
     * been granted.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void openAlbum() {
        imageSelectionHelper.showGallery();
    }

    /**
     * Called by the permission helper only when camera permission is held or has just been
     * granted.
     */
    @NeedsPermission({Manifest.permission.CAMERA})
    void openCamera() {
        imageSelectionHelper.takePhoto();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is forwarded; the helper acts only on its own request codes.
        ComplainPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionDenied() {
        // Denial only closes the photo window and leaves the current image unchanged.
        photoWindow.dismiss();
    }

    @OnPermissionDenied({Manifest.permission.CAMERA})
    void onCameraPermissionDenied() {
        // Same handling as a storage denial.
        photoWindow.dismiss();
    }

    /**
     * A failed pick keeps imagePath and the preview unchanged.
     */
    @Override
    public void onPhotoFailed(String errorMessage) {

    }

    @Override
    public void onPhotoComplete(List<String> paths, @Nullable String type) {
        // A null or empty list is ignored and keeps any earlier image; otherwise only the first
        // path is used and shown in ivUpload.
        if (paths != null && paths.size() > 0) {
            imagePath = paths.get(0);
            ImageLoader3.load(imagePath, ivUpload);
        }
    }
}
