/*
 * Shows a camera preview in a SurfaceView and decodes frames one at a time: each one-shot preview
 * callback decodes a single frame and, when no code is found, re-arms itself for the next frame.
 * The camera and the surface can come up in either order: startCamera starts the preview if the
 * surface is already valid, otherwise surfaceCreated does it. The decoding flag gates frames, so
 * once a result is handed out no frame is decoded until resumePreview sets the flag again and
 * re-arms the callback.
 */
package com.nordevan.lgd.biz.qrcode;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * A camera preview that reads QR codes from its frames with zxing and hands the first one found to
 * its ResultHandler; after a result the preview waits for resumePreview.
 */
public class ZXingScannerView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface ResultHandler {
        void handleResult(Result result);
    }

    private final SurfaceView surface;
    private Camera camera;
    private ResultHandler resultHandler;
    private boolean decoding;

    public ZXingScannerView(Context context) {
        super(context);
        surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setResultHandler(ResultHandler handler) {
        this.resultHandler = handler;
    }

    /** Opens the back camera; a device without one (or a refused camera) shows an empty preview. */
    public void startCamera() {
        // A second call while the camera is open does nothing, so the camera is never opened
        // twice.
        if (camera != null) return;
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera != null && surface.getHolder().getSurface() != null && surface.getHolder().getSurface().isValid()) {
            startPreview();
        }
    }

    public void stopCamera() {
        if (camera == null) return;
        // The callback is cleared before stopping, so no frame is delivered for a released camera.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public void resumePreview(ResultHandler handler) {
        this.resultHandler = handler;
        decoding = true;
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surface.getHolder());
            camera.startPreview();
            decoding = true;
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            stopCamera();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (!decoding || camera == null || data == null) return;
        // The frame is read as YUV data of the preview size: the whole frame, no crop, not
        // mirrored.
        Camera.Size size = cam.getParameters().getPreviewSize();
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception ignored) {
            // no code in this frame
        }
        // A result with no handler counts as an empty frame, and scanning goes on.
        if (result != null && resultHandler != null) {
            decoding = false;
            resultHandler.handleResult(result);
        } else {
            cam.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // surfaceDestroyed only stops the preview, so a camera still open is restarted here when
        // the surface comes back.
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) camera.stopPreview();
    }
}
