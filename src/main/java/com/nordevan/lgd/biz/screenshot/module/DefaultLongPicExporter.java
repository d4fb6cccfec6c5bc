/*
 * Renders a view at its full content height into an off-screen bitmap, compresses it into one JPEG
 * in the external cache, and also copies files byte by byte. captureLongPic does its work inside
 * an RxJava Observable. It reports either one image path or one error to the caller's consumers,
 * and its stream is tied to the view's DESTROY activity event. Every capture ends under the same
 * file name, so a new capture replaces the previous image on disk. copyFile runs synchronously and
 * turns every failure into false.
 */
package com.nordevan.lgd.biz.screenshot.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;

import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import me.shouheng.compress.strategy.Strategies;

public class DefaultLongPicExporter implements ScreenshotContract.LongPicExporter {
    private final static String TAG = "b";

    /**
     * Lifecycle source, used only to bind capture streams to the activity's DESTROY event.
     */
    private ScreenshotContract.ScreenshotView view;

    public DefaultLongPicExporter(ScreenshotContract.ScreenshotView view) {
        this.view = view;
    }

    /**
     * 截图
     */
    @Override
    public void captureLongPic(final View root, final Consumer<String> actionSuccess, final Consumer<Throwable> actionError) {
        // All rendering and file work happens inside subscribe, so nothing runs until the chain
        // below subscribes. The emitter gets either onNext followed by onComplete, or a single
        // onError; an exception thrown in here also reaches onError.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                if (root == null) {
                    e.onError(new RuntimeException("生成图片失败"));
                    return;
                }

                Context context = root.getContext();
                // getSize masks off the mode bits of the layout-param height. An explicit 3000 px
                // gives 3000, while MATCH_PARENT (-1) gives 1073741823; with UNSPECIFIED below,
                // the number is only a hint either way.
                int contentHeight = View.MeasureSpec.getSize(root.getLayoutParams().height);
                int contentWidth = root.getWidth();

                // 设置尺寸
                int widthSpec = View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY);
                // Width is EXACTLY the on-screen width so content wraps as it does on screen,
                // while an UNSPECIFIED height lets the view report its whole content height
                // instead of only the visible part.
                int heightSpec = View.MeasureSpec.makeMeasureSpec(contentHeight, View.MeasureSpec.UNSPECIFIED);
                // Measuring must come before the bitmap is created because the bitmap is sized
                // from getMeasuredWidth/Height. ARGB_8888 takes 4 bytes per pixel, so 1080 x 3000
                // needs 12,960,000 bytes.
                root.measure(widthSpec, heightSpec);

                // Bitmap
                Bitmap bitmap = Bitmap.createBitmap(
                        root.getMeasuredWidth(),
                        root.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888
                );

                // Canvas
                Canvas canvas = new Canvas(bitmap);
                // Painting white first gives any transparent part of the view an opaque white
                // background in the compressed image.
                canvas.drawColor(Color.WHITE);
                // Draw it
                root.draw(canvas);

                // 缓存目录
                File cacheDir = new File(root.getContext().getExternalCacheDir() + "/longPic/");
                // mkdir creates only the final longPic level beneath the external cache directory.
                if (!cacheDir.exists()) {
                    cacheDir.mkdir();
                }

                // 存储完整长图
                File longPicFile = me.shouheng.compress.Compress.with(root.getContext(), bitmap)
                        .setTargetDir(cacheDir.getAbsolutePath())
                        .setQuality(40)
                        .strategy(Strategies.compressor())
                        .setMaxWidth(root.getMeasuredWidth())
                        .setMaxHeight(root.getMeasuredHeight())
                        .get();
                // The compressed output is always renamed to this fixed name, so each capture
                // overwrites the file that earlier callers were handed.
                File newLongPicFile = new File(cacheDir, "fullLongPic.jpeg");
                // The old file is deleted first because File.renameTo may fail when the
                // destination already exists, depending on the platform.
                if (newLongPicFile.exists()) {
                    newLongPicFile.delete();
                }
                boolean fileRenameResult = longPicFile.renameTo(newLongPicFile);
                final String longPicPath = newLongPicFile.getAbsolutePath();
                // Size is read after the rename attempt, so if the rename failed it reflects
                // whatever is or is not at the target path.
                Log.i(TAG, "完整长图图片大小: " + Formatter.formatFileSize(context, newLongPicFile.length()) + ", 文件路径: " + newLongPicFile.getAbsolutePath());

                // callback
                if (!fileRenameResult) {
                    // A failed rename is reported as an error even though the compressed file was
                    // written under its original name.
                    e.onError(new RuntimeException("生成图片失败"));
                } else {
                    e.onNext(longPicPath);
                    e.onComplete();
                }
            }
        }).compose(HttpTransformers.applySchedulers())
                .compose(this.view.bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<String>() {
                    // These consumers sit downstream of the scheduler transformer and the DESTROY
                    // binding, and they only forward to the caller's callbacks.
                    @Override
                    public void accept(String imagePath) throws Exception {
                        actionSuccess.accept(imagePath);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The stack trace is printed before forwarding, so the error is logged
                        // even if the caller's consumer ignores it.
                        throwable.printStackTrace();
                        actionError.accept(throwable);
                    }
                });
    }

    /**
     * Copy文件
     */
    @Override
    public boolean copyFile(String oldPath, String newPath) {
        // Any exception from opening, reading, writing or closing is caught below and turned into
        // false, so callers see only success or failure.
        try {
            int byteread = 0;

            File oldfile = new File(oldPath);
            // Source must exist, be a regular file and be readable. Each failed check logs and
            // returns false before newPath is touched.
            if (!oldfile.exists()) {
                //文件不存在时
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldfile.isFile()) {
                //不为文件时
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldfile.canRead()) {
                //文件不能读取时
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }

            FileInputStream inStream = new FileInputStream(oldPath);        //读取原文件
            FileOutputStream fs = null;
            try {
                // FileOutputStream creates newPath or truncates an existing file there; its parent
                // directory must already exist, or opening throws.
                fs = new FileOutputStream(newPath);

                byte[] buffer = new byte[1024];

                // Copies in 1024-byte chunks until read returns -1, writing only the bytes
                // actually read. For example, a 2500-byte file is written as 1024, 1024 and then
                // 452 bytes.
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }

                fs.flush();
            } finally {
                // The nested finally closes the input first and still closes the output even if
                // closing the input throws.
                try {
                    inStream.close();
                } finally {
                    if (fs != null) {
                        fs.close();
                    }
                }
            }

            // Reached only after every byte is written and both streams are closed.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
