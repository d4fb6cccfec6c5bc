/*
 * Shows a bitmap through a matrix that the user drags with one finger and pinches with two, under
 * a dimmed mask with a clear focus frame centred in the view. fitToFocus sets the starting matrix
 * whenever the bitmap or size changes: the image just covers the frame, and that scale becomes the
 * floor for pinching, with four times it as the ceiling. Each drag and pinch step is followed by
 * keepFocusCovered, which moves the image back over the frame. saveBitmapToFile maps the frame
 * back through the inverse matrix to bitmap pixels and crops on the calling thread. It then
 * compresses to a file on a new thread and reports on the main thread.
 */
package com.nordevan.lgd.view.picker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Image that is dragged and pinched under a fixed focus frame (a rectangle or a circle) in the
 * middle of the view; saveBitmapToFile writes the part of the image inside the frame.
 */
public class CropImageView extends AppCompatImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    public interface OnBitmapSaveCompleteListener {
        void onBitmapSaveSuccess(File file);

        void onBitmapSaveError(File file);
    }

    /**
     * Upper bound of the pinch as a multiple of minScale, not an absolute scale.
     */
    private static final float MAX_SCALE = 4f;

    /**
     * The only transform of the image; onScale, onTouchEvent and fitToFocus change it and then
     * push it with setImageMatrix, and crop inverts it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Frame in view coordinates, set by fitToFocus; it stays empty until both a drawable and a
     * size exist, and while empty onDraw draws no mask and saveBitmapToFile does nothing.
     */
    private final RectF focusRect = new RectF();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path focusPath = new Path();
    private final ScaleGestureDetector scaleDetector;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Style style = Style.RECTANGLE;
    private int focusWidth;
    private int focusHeight;
    /**
     * Scale at which the image just covers the frame, computed by fitToFocus.
     */
    private float minScale = 1f;
    private float lastX;
    private float lastY;
    /**
     * Set while a save runs and cleared on the main thread when it reports, so a second call in
     * between is ignored.
     */
    private boolean saving;
    private OnBitmapSaveCompleteListener listener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Frame of 250dp each way; fitToFocus shrinks it to the view when the view is smaller.
        focusWidth = (int) (250 * density);
        focusHeight = (int) (250 * density);
        // MATRIX scale type makes the view draw the drawable through setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(0xAF000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // Clamps the resulting scale to [minScale, 4 × minScale], then applies only the
                // ratio needed to reach it. Example: minScale 0.5, current 1.8 and factor 1.2 give
                // 2.16, clamped to 2.0, so postScale uses 2.0/1.8 ≈ 1.11 around the fingers' focus
                // point.
                float target = Math.max(minScale, Math.min(MAX_SCALE * minScale, current * factor));
                matrix.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
                // Scaling about the fingers can pull an image edge inside the frame; this shifts
                // it back before the matrix is applied.
                keepFocusCovered();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setFocusStyle(Style style) {
        this.style = style;
        invalidate();
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setOnBitmapSaveCompleteListener(OnBitmapSaveCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Re-fits on each new bitmap, which also discards any earlier pan or zoom.
        fitToFocus();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before layout getWidth() is 0 and fitToFocus returns early, so the fit happens here once
        // the size is known.
        fitToFocus();
    }

    /** Scales the image so it just covers the focus frame, centred on it. */
    private void fitToFocus() {
        Drawable d = getDrawable();
        // No drawable, no size, or no intrinsic width (as with a colour drawable) leaves the
        // matrix and frame as they were.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // The frame is limited to the view and centred in it. Example: a 1080x1920 view and a
        // 750x750 frame give 165,585 to 915,1335.
        int w = Math.min(focusWidth, getWidth());
        int h = Math.min(focusHeight, getHeight());
        focusRect.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // The larger ratio makes both sides cover the frame. Example: a 3000x2000 image in a 750
        // frame gives max(0.25, 0.375) = 0.375, so it shows at 1125x750, and the translate centres
        // it at x -22.5, y 585.
        minScale = Math.max(focusRect.width() / dw, focusRect.height() / dh);
        matrix.reset();
        matrix.postScale(minScale, minScale);
        matrix.postTranslate(focusRect.centerX() - dw * minScale / 2, focusRect.centerY() - dh * minScale / 2);
        setImageMatrix(matrix);
    }

    /**
     * Reads the x scale; the matrix only ever receives equal x and y scales plus translations, so
     * this is the zoom.
     */
    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Moves the image back so that it covers the whole focus frame. */
    private void keepFocusCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Maps the image bounds into view coordinates. Each axis is corrected from one side only:
        // a gap on the left or top is closed first, otherwise one on the right or bottom. While
        // the image is at least as large as the frame, both sides cannot have a gap.
        RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(image);
        float dx = 0;
        float dy = 0;
        if (image.left > focusRect.left) {
            dx = focusRect.left - image.left;
        } else if (image.right < focusRect.right) {
            dx = focusRect.right - image.right;
        }
        if (image.top > focusRect.top) {
            dy = focusRect.top - image.top;
        } else if (image.bottom < focusRect.bottom) {
            dy = focusRect.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an image, touches go to the default handling.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // Fed every event first so isInProgress is current for the move below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger while no pinch runs; the last position is updated
                // either way, so the next drag step does not jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFocusCovered();
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Consumes the whole gesture so that move events keep arriving.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn over the image until fitToFocus has set the frame.
        if (focusRect.isEmpty()) {
            return;
        }
        focusPath.reset();
        if (style == Style.CIRCLE) {
            focusPath.addCircle(focusRect.centerX(), focusRect.centerY(), Math.min(focusRect.width(), focusRect.height()) / 2, Path.Direction.CCW);
        } else {
            focusPath.addRect(focusRect, Path.Direction.CCW);
        }
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // DIFFERENCE cuts the frame's shape out of the clip, so the mask darkens only the area
        // around it; the border is drawn after restore, unclipped.
        canvas.clipPath(focusPath, android.graphics.Region.Op.DIFFERENCE);
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        canvas.restore();
        canvas.drawPath(focusPath, borderPaint);
    }

    /**
     * Writes the image inside the focus frame, scaled to expectWidth x expectHeight, into folder
     * (a JPEG, or a PNG for the circle unless isSaveRectangle) on a background thread, and reports
     * the file on the main thread.
     */
    public void saveBitmapToFile(File folder, int expectWidth, int expectHeight, final boolean isSaveRectangle) {
        // Returns without any listener call while a save runs, for drawables that are not bitmaps,
        // or before the frame exists.
        if (saving || !(getDrawable() instanceof BitmapDrawable) || focusRect.isEmpty()) {
            return;
        }
        saving = true;
        // Cropping runs on the calling thread before the thread starts, reading the matrix and
        // frame as they are now.
        final Bitmap cropped = crop(((BitmapDrawable) getDrawable()).getBitmap(), expectWidth, expectHeight,
                style == Style.CIRCLE && !isSaveRectangle);
        // PNG keeps the transparent corners of the circle; a rectangle frame, or isSaveRectangle,
        // gives a JPEG at quality 90.
        final boolean png = style == Style.CIRCLE && !isSaveRectangle;
        String name = new SimpleDateFormat("'IMG_'yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + (png ? ".png" : ".jpg");
        final File file = new File(folder, name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                OutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // compress returns false on failure, and a thrown exception also leaves ok
                    // false; the stream is closed in either case.
                    ok = cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (Exception ignored) {
                    }
                }
                final boolean success = ok;
                // The result is posted to the main looper, where saving is cleared and the
                // listener runs; the file is passed on error too.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        saving = false;
                        if (listener != null) {
                            if (success) {
                                listener.onBitmapSaveSuccess(file);
                            } else {
                                listener.onBitmapSaveError(file);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Maps the frame back through the inverse matrix into bitmap pixels, clamps it to the bitmap,
     * keeps at least 1x1, then scales to the requested size. Example: with scale 0.375 and
     * translate (-22.5, 585), the frame 165..915 x 585..1335 maps to source 500..2500 x 0..2000, a
     * 2000x2000 square.
     */
    private Bitmap crop(Bitmap source, int width, int height, boolean circle) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF src = new RectF(focusRect);
        inverse.mapRect(src);
        int left = Math.max(0, (int) src.left);
        int top = Math.max(0, (int) src.top);
        int right = Math.min(source.getWidth(), (int) src.right);
        int bottom = Math.min(source.getHeight(), (int) src.bottom);
        Bitmap part = Bitmap.createBitmap(source, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
        Bitmap scaled = Bitmap.createScaledBitmap(part, width, height, true);
        if (!circle) {
            return scaled;
        }
        // For the circle, draws an opaque disc and then the crop with SRC_IN, so only pixels
        // inside the disc keep the image and the rest stay transparent.
        Bitmap round = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(round);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaled, 0, 0, paint);
        return round;
    }
}
