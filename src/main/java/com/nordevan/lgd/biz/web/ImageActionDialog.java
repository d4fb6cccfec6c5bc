/*
 * Shows a small action list for an image long-pressed in the web view: saving the image to the
 * gallery, plus opening the text of a QR code once one is found in it. The image source arrives
 * either as an http URL, fetched through Glide, or as a data URL whose Base64 payload is decoded.
 * When the view is created, a background decode fills the shared bitmap field and, if a QR code is
 * read, appends a second list entry. Saving reuses that bitmap or loads it again. Both background
 * jobs post their results on the main thread and are disposed in onDestroy.
 */
package com.nordevan.lgd.biz.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.zxing.Result;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.qrcode.QrCodeDecoder;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.support.util.PermissionHelper;
import com.nordevan.lgd.view.imagegallery.WatermarkDrawer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class ImageActionDialog extends AppCompatDialogFragment {

    private static final String TAG = "ImageActionDialog";
    /**
     * Holds the QR and save subscriptions so onDestroy can cancel both.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private String dataUrl;
    private ArrayAdapter<String> adapter;
    /**
     * Written on an io thread by recognizeQrCode or saveImage and read by saveBitmapToGallery; it
     * stays null until a load succeeds, and a null value makes saveImage load again.
     */
    private Bitmap bitmap;
    /**
     * Set only when non-blank QR text is decoded; the second list entry opens it.
     */
    private String qrCodeText;
    /**
     * Read from the arguments in onCreate; watermarking also requires a logged-in user.
     */
    private boolean addWatermark;

    /**
     * The vip flag is stored under the addWatermark key, so it decides watermarking in
     * saveBitmapToGallery; the URL becomes dataUrl.
     */
    public static ImageActionDialog newInstance(String url, boolean vip) {
        ImageActionDialog actionDialog = new ImageActionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("data", url);
        bundle.putBoolean("addWatermark", vip);
        actionDialog.setStyle(STYLE_NO_TITLE, 0);
        actionDialog.setArguments(bundle);
        return actionDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataUrl = getArguments().getString("data");
        addWatermark = getArguments().getBoolean("addWatermark");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_image_action, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = view.findViewById(R.id.list_view);
        List<String> list = new ArrayList<>();
        list.add("保存图片");
        // The adapter is kept in a field so the QR result can append its entry later; position 0
        // is always the save entry.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // saveImage runs only from the granted callback, so nothing is written unless
                    // the permission is granted.
                    PermissionHelper.request(getActivity(), new PermissionHelper.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            saveImage(dataUrl);
                        }
                    });
                } else if (position == 1) {
                    // the second entry only exists once a QR code was recognized
                    JumpRouter.openUrl(qrCodeText);
                    dismiss();
                }
            }
        });

        // Started after the adapter exists, because a successful decode appends to it.
        recognizeQrCode();
    }

    /**
     * Emits at most one value. A null bitmap, a missing result or blank QR text ends the source
     * without emitting or completing, so the menu keeps only the save entry. Load or decode
     * exceptions reach the error consumer, which only prints them.
     */
    private void recognizeQrCode() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // The bitmap is stored in the field even when no QR code is found, so a later save
                // skips the second load.
                bitmap = loadBitmap(dataUrl);
                if (bitmap != null) {
                    Result result = QrCodeDecoder.decode(bitmap);
                    if (result != null && StringUtils.isNotBlank(result.getText())) {
                        e.onNext(result.getText());
                        e.onComplete();
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        onQrCodeRecognized(s);
                    }

                    public void onQrCodeRecognized(String qrcode) throws Exception {
                        qrCodeText = qrcode;
                        // Runs on the main thread because of observeOn, which matters because
                        // ArrayAdapter.add refreshes the list.
                        adapter.add("识别图中二维码");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Uses the class name as the fragment tag.
     */
    public void show(FragmentManager fm) {
        super.show(fm, getClass().getName());
    }

    /**
     * Anything starting with http goes through Glide. Everything else is treated as a data URL,
     * and the segment after the first comma is Base64-decoded; for example,
     * data:image/png;base64,AAAA yields AAAA. decodeByteArray returns null for bytes it cannot
     * decode.
     */
    private Bitmap loadBitmap(String url) throws Exception {
        Bitmap bitmap = null;
        if (url.startsWith("http")) {
            // get() blocks until loading ends, so this must stay off the main thread;
            // Integer.MIN_VALUE for both sizes is Glide's original-size value, so the image is not
            // downscaled.
            bitmap = Glide.with(getContext())
                    .asBitmap()
                    .load(url)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();

        } else {
            byte[] bytes = Base64.decode(url.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return bitmap;
    }

    /**
     * The url is used only when the QR pass left no bitmap. A null decode becomes an
     * IllegalStateException, so that failure, like any load or write exception, reaches the error
     * consumer and shows the failure toast. Success and failure both dismiss the dialog.
     */
    private void saveImage(final String url) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                if (bitmap == null) {
                    bitmap = loadBitmap(url);
                }
                if (bitmap == null) {
                    throw new IllegalStateException("image could not be decoded");
                }
                saveBitmapToGallery(bitmap);
                e.onNext(new Object());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Writes a PNG into the app's image cache folder, registers it with MediaStore and asks the
     * media scanner to index the file. Watermarking works on a mutable ARGB_8888 copy, so the
     * loaded bitmap is left untouched. If the copy throws or WatermarkDrawer returns false, the
     * unmarked bitmap is written instead.
     */
    private void saveBitmapToGallery(Bitmap bitmap) throws Exception {
        File domFile = new File(AppContext.getInstance().getImageCachePath());
        if (!domFile.exists()) {
            // mkdir creates only the last directory level, so the parent path must already exist.
            domFile.mkdir();
        }

        // A random UUID makes each name unique, so saving the same image twice produces two
        // separate files.
        String fileName = "jin10_" + UUID.randomUUID().toString();
        String filePath = AppContext.getInstance().getImageCachePath() + File.separatorChar + fileName + ".png";
        File file = new File(filePath);

        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;

        Bitmap bitmapWatermark = null;
        boolean markSuccess = false;
        if (LoginManager.isLoggedIn() && addWatermark) {
            try {
                bitmapWatermark = this.bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmapWatermark != null) {
                markSuccess = WatermarkDrawer.addWatermark(bitmapWatermark);
            }
        }
        if (bitmapWatermark != null && markSuccess) {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmapWatermark.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

            // insertImage copies the file into the system image store with fileName as its title;
            // the broadcast then lets the scanner index the original path as well.
            MediaStore.Images.Media.insertImage(getContext().getContentResolver(), filePath, fileName, "");
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
        } else if (this.bitmap != null) {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

            MediaStore.Images.Media.insertImage(getContext().getContentResolver(), filePath, fileName, "");
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
        }
    }

    @Override
    public void onDestroy() {
        // Disposing before super.onDestroy stops pending work from delivering results to the
        // destroyed fragment.
        disposables.dispose();
        super.onDestroy();
    }
}
