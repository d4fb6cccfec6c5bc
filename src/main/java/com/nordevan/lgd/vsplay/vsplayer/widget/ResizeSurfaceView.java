/*
 * A SurfaceView whose measured size comes from a ScaleMeasurer fed with the video size and a scale
 * mode, and whose surface buffer is fixed to the video's pixel size.
 */
package com.nordevan.lgd.vsplay.vsplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.nordevan.lgd.vsplay.vsplayer.util.ScaleMeasurer;

/**
 * 重设Surface的大小
 */
public class ResizeSurfaceView extends SurfaceView {
    private ScaleMeasurer scaleMeasurer;

    public ResizeSurfaceView(Context context) {
        super(context);
        init();
    }

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ResizeSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by every constructor so the measurer exists before the first onMeasure or setter
     * call.
     */
    private void init() {
        scaleMeasurer = new ScaleMeasurer();
    }

    /**
     * 获取到视频的宽和高，用于计视频的宽高比
     *
     * @param width
     * @param height
     */
    public void setVideoSize(int width, int height) {
        scaleMeasurer.setVideoSize(width, height);
        // Fixes the surface buffer to the video's pixel size, independent of the view's size on
        // screen.
        getHolder().setFixedSize(width, height);
    }

    /**
     * 设置展示模式
     *
     * @param mode
     */
    public void setScreenScale(int mode) {
        scaleMeasurer.setScaleMode(this, mode);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so a measured size is already set; the measurer's two-element result,
        // width then height, then replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int[] measuredDimension = scaleMeasurer.measureSize(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredDimension[0], measuredDimension[1]);
    }
}
