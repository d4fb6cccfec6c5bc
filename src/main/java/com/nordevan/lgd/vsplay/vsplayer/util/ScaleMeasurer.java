/*
 * Works out a view's measured size for a video of known dimensions under one of three scale modes,
 * returning {width, height}. Callers store the video size and the mode first, and setScaleMode
 * also requests a layout so that measureSize runs again. For a view rotated by 90 or 270 degrees
 * the two measure specs are swapped, so the size is worked out in the video's own orientation.
 */
package com.nordevan.lgd.vsplay.vsplayer.util;

import android.view.View;

public class ScaleMeasurer {
    private int videoHeight;
    private int videoWidth ;
    /**
     * 0 keeps the video's pixel size, 1 fills and crops, and 2 fits inside; any other value keeps
     * the default sizes.
     */
    private int scaleMode ;

    public void setVideoSize(int width,int height){
        this.videoWidth = width;
        this.videoHeight = height;
    }

    public void setScaleMode(View view,int scaleMode){
        this.scaleMode = scaleMode;
        view.requestLayout();
    }

    public int[] measureSize(View view,int widthMeasureSpec,int heightMeasureSpec){
        int width ;
        int height ;
        int[] list = new int[2];
        if (view.getRotation() ==  90 || view.getRotation() ==  270){
            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }
        // getDefaultSize takes the spec's size for AT_MOST and EXACTLY, and the video size for
        // UNSPECIFIED.
        width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        switch (scaleMode){
            case 2: // fit inside the view, keeping the aspect ratio
                if (videoWidth > 0 && videoHeight > 0){
                    // Compares aspect ratios by cross-multiplying. Example: a 1920x1080 video in
                    // 1080x1920 gives 1920*1920 > 1080*1080, so the height becomes 1080*1080/1920
                    // = 607.
                    if (videoWidth * height > width * videoHeight) {
                        height = width * videoHeight / videoWidth;
                    }else {
                        width = height * videoWidth / videoHeight;
                    }
                }
                break;
            case 1: // fill the view, keeping the aspect ratio
                if (videoWidth > 0 && videoHeight > 0){
                    // Same comparison with the opposite choice: that 1920x1080 video in 1080x1920
                    // keeps height 1920 and widens to 1920*1920/1080 = 3413, wider than the view.
                    if (videoWidth * height > width * videoHeight) {
                        width = height * videoWidth / videoHeight;
                    }else {
                        height = width * videoHeight / videoWidth;
                    }
                }
                break;
            case 0: // original video size
                width = videoWidth;
                height = videoHeight;
                break;
        }
        list[0] = width;
        list[1] = height;
        return list;
    }


}
