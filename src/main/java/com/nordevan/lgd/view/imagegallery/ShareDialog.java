/*
 * Bottom-sheet dialog fragment that lets the user share an image to a platform, save it to the
 * public Pictures folder, or copy a string an encoder derived from it. newInstance packs the image
 * URL and a watermark flag into arguments, which onCreate reads back. onViewCreated builds a
 * horizontal platform list with a header holding download and copy buttons, then starts
 * generateQrCode in the background and makes the copy button visible when that yields a non-empty
 * string. Sharing and saving both start from loadWatermarkedBitmap, compress on an IO thread and
 * finish on the main thread. Every subscription joins one CompositeDisposable, which onDestroy
 * disposes.
 */
package com.nordevan.lgd.view.imagegallery;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.ShareManager;
import com.nordevan.lgd.jshare.dialog.BottomDialog;
import com.nordevan.lgd.jshare.dialog.OnItemClickListener;
import com.nordevan.lgd.jshare.dialog.PlatformAdapter;
import com.nordevan.lgd.jshare.media.ImageMedia;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.support.util.PermissionHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareDialog extends DialogFragment {

    private static final String TAG = "ShareDialog";

    /**
     * Either an http(s) address or a string whose part after a comma is Base64 image data;
     * loadBitmap branches on which of the two it is.
     */
    private String imageUrl;

    /**
     * The watermark is applied only when this is true and LoginManager reports a logged-in user.
     */
    private boolean addWatermark;

    /**
     * Written by the encoder result on the main thread and null until then; it is the text the
     * copy button hands to the clipboard listener.
     */
    private String qrCodeUrl;

    private PlatformAdapter platformAdapter = new PlatformAdapter();

    /**
     * The header's copy button, kept in a field so the asynchronous encoder result can make it
     * visible.
     */
    private ViewGroup qrCodeContainer;

    /**
     * Created in onCreate and disposed in onDestroy; each background chain is added here so its
     * callbacks stop once the fragment is destroyed.
     */
    private CompositeDisposable disposables;

    /**
     * Shared by both header buttons and dispatched on view id. Saving waits until PermissionHelper
     * reports the permission granted. Copying calls the ClipboardHolder listener straight away, so
     * one must already be registered, and then closes the dialog.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.vg_download) {
                PermissionHelper.request(getActivity(), new PermissionHelper.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        saveImage();
                    }
                });
            } else if (v.getId() == R.id.vg_qr_code) {
                ClipboardHolder.getListener().onCopy(qrCodeUrl);
                dismiss();
            }
        }
    };

    /**
     * The url is stored with putSerializable and read back with getString under the same key,
     * which works because a String is Serializable.
     */
    public static ShareDialog newInstance(String url, boolean addWatermark) {
        ShareDialog dialog = new ShareDialog();
        Bundle args = new Bundle();
        args.putSerializable("url", url);
        args.putBoolean("addWatermark", addWatermark);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must have been set, as newInstance does; without them getArguments() is null.
        imageUrl = getArguments().getString("url");
        addWatermark = getArguments().getBoolean("addWatermark");
        disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Dim amount 0 leaves the content behind the sheet undimmed, and SOFT_INPUT_ADJUST_NOTHING
        // stops the soft keyboard from resizing or panning the window.
        BottomDialog dialog = new BottomDialog(getContext());
        dialog.getWindow().setDimAmount(0);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.jshare_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        RecyclerView recyclerView = view.findViewById(R.id.rv);

        // The close button's id comes from the jshare module's R class; the null check lets a
        // layout without it still work.
        TextView tvClose = view.findViewById(com.nordevan.lgd.jshare.R.id.tv_close);
        if (tvClose != null) {
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        platformAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final PlatformType platform) {
                // Each platform tap also waits for the permission grant before it starts the share
                // pipeline for that platform.
                PermissionHelper.request(getActivity(), new PermissionHelper.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        shareToPlatform(platform);
                    }
                });
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(platformAdapter);

        // Inflated with the RecyclerView as parent only for its layout params and not attached
        // here; addHeaderView then places it in the list.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.jshare_dialog_header_image, recyclerView, false);
        ViewGroup vgDownload = headerView.findViewById(R.id.vg_download);
        qrCodeContainer = headerView.findViewById(R.id.vg_qr_code);

        vgDownload.setOnClickListener(clickListener);
        qrCodeContainer.setOnClickListener(clickListener);

        platformAdapter.addHeaderView(headerView, 0, 0);

        // Runs after qrCodeContainer has been assigned, so the result callback can find the button
        // to show.
        generateQrCode();
    }

    /**
     * Loads the bitmap, watermarked when allowed, and compresses it to a file at quality 80 with
     * the luban strategy on an IO thread. On the main thread it wraps the file path in an
     * ImageMedia, passes it to ShareManager for the chosen platform, and dismisses. Errors are
     * only printed, and the dialog stays open.
     */
    private void shareToPlatform(final PlatformType platform) {
        Disposable disposable = loadWatermarkedBitmap()
                .map(new Function<Bitmap, String>() {
                    @Override
                    public String apply(Bitmap bitmap) throws Exception {
                        return compressBitmap(bitmap);
                    }

                    public String compressBitmap(Bitmap bitmap) throws Exception {
                        return me.shouheng.compress.Compress.with(getActivity(), bitmap)
                                .setQuality(80)
                                .strategy(me.shouheng.compress.strategy.Strategies.luban())
                                .get()
                                .getPath();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        handleShareResult(path);
                    }

                    public void handleShareResult(String path) throws Exception {
                        ImageMedia image = new ImageMedia();
                        image.setPath(path);
                        ShareManager.getInstance().share(getActivity(), platform, image);
                        dismiss();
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
     * Decodes the image off the main thread and passes it to the registered encoder. A value is
     * emitted only when the bitmap, the encoder and a non-empty result all exist. Otherwise the
     * source returns without signalling, and nothing changes on screen. An exception thrown while
     * loading or decoding reaches the error consumer.
     */
    private void generateQrCode() {
        Disposable disposable =
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        Bitmap bitmap = loadBitmap(imageUrl);
                        if (bitmap != null && BitmapEncoderHolder.getEncoder() != null) {
                            String code = BitmapEncoderHolder.getEncoder().encode(bitmap);
                            if (!TextUtils.isEmpty(code)) {
                                emitter.onNext(code);
                                emitter.onComplete();
                            }
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String qrCode) throws Exception {
                                handleQrCode(qrCode);
                            }

                            public void handleQrCode(String qrCode) throws Exception {
                                qrCodeUrl = qrCode;
                                if (qrCodeContainer != null) {
                                    qrCodeContainer.setVisibility(View.VISIBLE);
                                }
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
     * The Glide call blocks, so this must run off the main thread; Integer.MIN_VALUE is Glide's
     * marker for the original size. Any value not starting with "http" is split on commas, and
     * only the segment after the first comma is Base64-decoded. A value with no comma throws an
     * index exception, which the Observable turns into onError. decodeByteArray returns null for
     * bytes it cannot decode, and the caller checks for that.
     */
    private Bitmap loadBitmap(String url) throws Exception {
        Bitmap image;
        if (url.startsWith("http")) {
            image = Glide.with(getContext())
                    .asBitmap()
                    .load(url)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } else {
            byte[] imageBytes = Base64.decode(url.split(",")[1], Base64.DEFAULT);
            image = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        }
        return image;
    }

    /**
     * Loads the bitmap and re-encodes it at quality 80 with the compressor strategy, using the
     * bitmap's own width and height as the limits. It copies the result into the public Pictures
     * directory, named by the current millisecond count plus the source URL's extension, for
     * example <millis>.jpg. A failed copy throws, so the error consumer runs instead of the
     * success toast.
     */
    public void saveImage() {
        Disposable subscribe = loadWatermarkedBitmap()
                .map(new Function<Bitmap, String>() {
                    @Override
                    public String apply(Bitmap bitmap) throws Exception {
                        return saveToFile(bitmap);
                    }

                    public String saveToFile(Bitmap bitmap) throws Exception {
                        File file = me.shouheng.compress.Compress.with(getActivity(), bitmap)
                                .setQuality(80)
                                .strategy(me.shouheng.compress.strategy.Strategies.compressor())
                                .setMaxWidth(bitmap.getWidth())
                                .setMaxHeight(bitmap.getHeight())
                                .get();

                        String extension = getFileExtension(imageUrl);
                        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                + "/"
                                + System.currentTimeMillis()
                                + "."
                                + extension;
                        if (copyFile(file.getAbsolutePath(), path)) {
                            // Asks the media scanner to index the new file so gallery apps list
                            // it.
                            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                        } else {
                            throw new Exception("copyFile failed: " + path);
                        }
                        return path;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        onSaved(path);
                    }

                    public void onSaved(String path) throws Exception {
                        Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                        dismiss();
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
        disposables.add(subscribe);
    }

    /**
     * Emits at most one bitmap: the watermarked copy when the user is logged in, addWatermark is
     * true and drawing succeeded, otherwise the plain loaded image. A Canvas needs a mutable
     * bitmap, so the watermark goes on a mutable ARGB_8888 copy and the loaded bitmap is left as
     * it is. If loading itself fails, the exception is printed and nothing is emitted, so the
     * stream neither completes nor errors. Both callers subscribe on Schedulers.io(), which the
     * blocking get() needs.
     */
    public Observable<Bitmap> loadWatermarkedBitmap() {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap image = null;
                Bitmap watermarkedImage = null;
                try {
                    image = Glide.with(getActivity())
                            .asBitmap()
                            .load(imageUrl)
                            .submit()
                            .get();

                    if (LoginManager.isLoggedIn() && addWatermark) {
                        try {
                            watermarkedImage = image.copy(Bitmap.Config.ARGB_8888, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (watermarkedImage != null) {
                            boolean addSuccess = WatermarkDrawer.addWatermark(watermarkedImage);
                            if (!addSuccess) {
                                // A failed draw may have left partial marks on the copy, so the
                                // copy is dropped and the plain image is emitted instead.
                                watermarkedImage = null;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (watermarkedImage != null) {
                    emitter.onNext(watermarkedImage);
                    emitter.onComplete();
                } else if (image != null) {
                    emitter.onNext(image);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Takes the last "/" segment, drops any query string after "?", and returns the text after the
     * last dot. It falls back to png when there is no dot or on any exception. Examples: a URL
     * ending in photo.jpg?w=1 gives jpg, and one ending in photo gives png.
     */
    private String getFileExtension(String imageUrl) {
        String extension = "png";
        String rule = "\\S*[?]\\S*";
        Pattern pattern = Pattern.compile(rule);
        try {
            Matcher matcher = pattern.matcher(imageUrl);
            String[] temp = imageUrl.toString().split("/");
            String fileName = temp[temp.length - 1];
            if (matcher.find()) {
                String[] f = fileName.split("\\?");
                String[] ext = f[0].split("\\.");
                if (ext.length > 1) {
                    extension = ext[ext.length - 1];
                }
            } else {
                String[] ext = fileName.split("\\.");
                if (ext.length > 1) {
                    extension = ext[ext.length - 1];
                }
            }
        } catch (Exception ignored) {
        }
        return extension;
    }

    /**
     * Returns false without copying unless the source exists and is a readable regular file. It
     * then streams the file in 1 KB chunks, and an existing file at newPath is truncated. The
     * nested finally closes the output first and still closes the input if that close throws. Any
     * IO error is printed and reported as false, which saveImage turns into an exception.
     */
    private boolean copyFile(String oldPath, String newPath) {
        try {
            File oldFile = new File(oldPath);
            if (!oldFile.exists()) {
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) {
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }

            FileInputStream fileInputStream = new FileInputStream(oldPath);
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                int byteRead;
                while (-1 != (byteRead = fileInputStream.read(buffer))) {
                    fileOutputStream.write(buffer, 0, byteRead);
                }
                fileOutputStream.flush();
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } finally {
                    fileInputStream.close();
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
