/*
 * Captures a view as an image, frames it inside an inflated share layout and saves the result as a
 * JPEG in the external cache directory; it also copies files byte for byte. captureView does all
 * rendering and file writing inside an RxJava Observable. It emits the absolute path of the
 * written file to onSuccess, or any thrown exception to onError, and the subscription is tied to
 * the hosting screen's DESTROY event through the DetailView. saveBitmap is a separate synchronous
 * copy from one path to another. Every capture rewrites the same cache file, so a path from
 * onSuccess stays valid only until the next capture.
 */
package com.nordevan.lgd.biz.push.detail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.FlashRepositoryImpl;
import com.nordevan.lgd.biz.screenshot.ViewMeasureUtil;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class PushDetailScreenshotPresenter implements DetailContract.ScreenshotHelper {
    private static final String LOG_TAG = "b";

    private FlashRepositoryImpl flashManager = new FlashRepositoryImpl();
    /**
     * Source of the lifecycle transformer; the capture pipeline is bound to this view's activity
     * DESTROY event.
     */
    private DetailContract.DetailView view;

    PushDetailScreenshotPresenter(DetailContract.DetailView view) {
        this.view = view;
    }

    @Override
    public void captureView(final View target, final boolean vip, final Consumer<String> onSuccess, final Consumer<Throwable> onError) {

        // All bitmap work and disk I/O run inside this source, so any exception thrown below,
        // including a failed createBitmap or file write, goes to the error consumer instead of
        // escaping captureView.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Bitmap.Config config = Bitmap.Config.ARGB_8888;

                int width = target.getWidth();
                int height = target.getHeight();
                Bitmap bitmap;

                // The first snapshot uses the target's current laid-out size; if ARGB_8888
                // allocation throws, it retries with RGB_565, which uses 2 bytes per pixel instead
                // of 4. A target with zero width or height makes both attempts throw, and the
                // error reaches onError.
                try {
                    bitmap = Bitmap.createBitmap(width, height, config);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                }

                // Draws the target's current content into the bitmap; this copy becomes the body
                // image of the framed layout.
                Canvas canvas = new Canvas(bitmap);
                target.draw(canvas);

                // The VIP flag picks both the frame layout here and the logo in getLogoDrawable,
                // so the two always match.
                int layout = vip ? R.layout.view_push_his_detail_vip : R.layout.view_push_his_detail;

                // Inflated without a parent, so the frame is never attached to the window and has
                // to be measured and drawn by hand below.
                ViewGroup root = (ViewGroup) LayoutInflater.from(target.getContext())
                        .inflate(layout, null);

                ViewGroup primary = root.findViewById(R.id.primary_view);
                ImageView iv_body = root.findViewById(R.id.iv_body);
                ViewGroup vg_bottom = root.findViewById(R.id.vg_bottom);
                ImageView iv_logo = root.findViewById(R.id.iv_logo);
                ImageView iv_qr_code = root.findViewById(R.id.iv_qr_code);

                iv_body.setImageBitmap(bitmap);
                iv_logo.setImageResource(getLogoDrawable(vip));

                // Children are sized before their parents, each with the target's measured width
                // passed in; primary's resulting measured size then sets the dimensions of the
                // second bitmap.
                ViewMeasureUtil.measureView(iv_body, target.getMeasuredWidth());
                ViewMeasureUtil.measureView(vg_bottom, target.getMeasuredWidth());
                ViewMeasureUtil.measureView(primary, target.getMeasuredWidth());
                ViewMeasureUtil.measureView(root, target.getMeasuredWidth());

                Log.i(LOG_TAG, "subscribe: " + primary.getMeasuredWidth() + ", " + primary.getMeasuredHeight());
                Bitmap.Config config2 = Bitmap.Config.ARGB_8888;
                Bitmap bitmap2;

                // Uses the same ARGB_8888-then-RGB_565 fallback as the first snapshot, now sized
                // to the measured frame.
                try {
                    bitmap2 = Bitmap.createBitmap(primary.getMeasuredWidth(), primary.getMeasuredHeight(), config2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Bitmap.Config config3 = Bitmap.Config.RGB_565;
                    bitmap2 = Bitmap.createBitmap(primary.getMeasuredWidth(), primary.getMeasuredHeight(), config3);
                }

                Canvas canvas2 = new Canvas(bitmap2);

                primary.draw(canvas2);

                // The file name is fixed, so each capture replaces the previous one; an existing
                // file is deleted and recreated before writing.
                File file = primary.getContext().getExternalCacheDir();
                File file1 = new File(file, "push_his_detail.jpeg");
                if (file1.exists()) {
                    file1.delete();
                    file1.createNewFile();
                } else {
                    file1.createNewFile();
                }
                // Quality 100 is the highest JPEG setting; the finally block closes the stream
                // even when compress or flush throws, and that exception still goes on to onError.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file1));
                try {
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }

                // Emits exactly one value, the absolute path of the written JPEG, and then
                // completes.
                e.onNext(file1.getAbsolutePath());
                e.onComplete();
            }
        })
                .compose(HttpTransformers.applySchedulers())
                .compose(view.bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<String>() {
                    // The success and error consumers only forward to the caller's callbacks;
                    // errors are printed first.
                    @Override
                    public void accept(String url) throws Exception {
                        onSaved(url);
                    }

                    public void onSaved(String file) throws Exception {
                        onSuccess.accept(file);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onFailed(throwable);
                    }

                    public void onFailed(Throwable e) throws Exception {
                        e.printStackTrace();
                        onError.accept(e);
                    }
                });
    }

    /**
     * Copies oldPath to newPath in 1024-byte chunks and returns true only when the whole copy
     * finishes. It returns false without touching newPath if the source is missing, is not a
     * regular file or cannot be read. It also returns false if opening, reading or writing throws.
     * An existing newPath is truncated and overwritten, and the nested finally blocks close the
     * input even when opening the output fails.
     */
    @Override
    public boolean saveBitmap(String oldPath, String newPath) {
        try {
            /* 文件存在并且可读才进行保存 */
            File f = new File(oldPath);
            if (!f.exists()) {
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!f.isFile()) {
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!f.canRead()) {
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }


            FileInputStream fis = new FileInputStream(oldPath);//读入原文件
            try {
                FileOutputStream fos = new FileOutputStream(newPath);
                try {
                    byte[] buffer = new byte[1024];
                    int byteRead = 0;

                    // read returns -1 at end of file; only the bytes actually read are written, so
                    // a short last chunk is not padded.
                    while (-1 != (byteRead = fis.read(buffer))) {
                        fos.write(buffer, 0, byteRead);
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
            } finally {
                fis.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Picks the rounded logo variant that matches the VIP frame.
     */
    private int getLogoDrawable(boolean isVip){
        return isVip ? R.drawable.jin10_vip_fillet_logo : R.drawable.jin10_fillet_logo;
    }
}
