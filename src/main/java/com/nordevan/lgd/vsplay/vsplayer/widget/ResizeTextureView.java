/*
 * A TextureView whose measured size comes from a ScaleMeasurer holding the video size and scale
 * mode; unlike the surface variant it fixes no buffer size.
 */
package com.nordevan.lgd.vsplay.vsplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.nordevan.lgd.vsplay.vsplayer.util.ScaleMeasurer;

/**
 * 重设TextureView的大小
 */
public class ResizeTextureView extends TextureView {
    private ScaleMeasurer scaleMeasurer;

    public ResizeTextureView(Context context) {
        super(context);
        init();
    }

    public ResizeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ResizeTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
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
    }

    /**
     * 设置展示模式
     *
     * @param mode
     */
    public void setScreenScale(int mode) {
        // This view is passed along with the mode.
        scaleMeasurer.setScaleMode(this, mode);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super measures first, then the measurer's result replaces it, read as index 0 for width
        // and index 1 for height.
        int[] measuredDimension = scaleMeasurer.measureSize(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredDimension[0], measuredDimension[1]);
    }
}
