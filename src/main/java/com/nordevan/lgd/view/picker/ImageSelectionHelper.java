/*
 * Configures a photo request, starts it and hands its result back to a listener. A Builder fixes
 * the crop, camera, gallery, multi-select and limit options; takePhoto or showGallery routes to
 * "/picker/handler" with those options as extras plus a behaviour string. The outcome comes back
 * as a MsgEvent on the default EventBus. register must be called before the event is posted and
 * unregister when done, and a listener must be set, or the result is not passed on.
 */
package com.nordevan.lgd.view.picker;

import android.support.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.view.picker.bean.MsgEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class ImageSelectionHelper {

    /**
     * 拍照后是否可以修剪
     */
    private boolean enableCropAfterTakePhoto;

    /**
     * 选择照片后是否可以裁剪
     */
    private boolean enableCropAfterSelectPhoto;

    /**
     * 是否可以启动拍照
     */
    private boolean enableTakePhoto;

    /**
     * 是否可以启动相册
     */
    private boolean enableShowGallery;

    /**
     * 多图选择时，可选择的最大数量
     */
    private int imageSelectedLimit;

    /**
     * 裁剪类型
     */
    private @CROP_TYPE
    int cropType;

    /**
     * Retained only in source, so it marks int fields and parameters with no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CROP_TYPE {
    }

    /**
     * 是否多选
     */
    private boolean multiMode;

    private OnPhotoCompleteListener photoCompleteListener;

    /**
     * Copies each builder field, so later changes to the Builder do not affect this helper.
     */
    private ImageSelectionHelper(Builder builder) {
        this.enableCropAfterTakePhoto = builder.enableCropAfterTakePhoto;
        this.enableCropAfterSelectPhoto = builder.enableCropAfterSelectPhoto;
        this.enableTakePhoto = builder.enableTakePhoto;
        this.enableShowGallery = builder.enableShowGallery;
        this.cropType = builder.cropType;
        this.multiMode = builder.multiMode;
        this.imageSelectedLimit = builder.imageSelectedLimit;
    }

    /**
     * 设置最大可选的图片数量
     *
     * @param imageSelectedLimit
     */
    public void setImageSelectedLimit(int imageSelectedLimit) {
        // Takes effect on the next takePhoto or showGallery call, because navigate reads the field
        // each time.
        this.imageSelectedLimit = imageSelectedLimit;
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        // The Builder leaves this flag false unless setEnableTakePhoto(true) was called, so by
        // default this call does nothing.
        if (enableTakePhoto) {
            navigate("take_photo");
        }
    }

    /**
     * 转到相册
     */
    public void showGallery() {
        if (enableShowGallery) {
            navigate("show_gallery");
        }
    }

    /**
     * behaviour is "take_photo" or "show_gallery", depending on which public method made the call;
     * every other option travels as a named extra.
     */
    private void navigate(String behaviour) {
        ARouter.getInstance()
                .build("/picker/handler")
                .withBoolean("enableCropAfterTakePhoto", enableCropAfterTakePhoto)
                .withBoolean("enableCropAfterSelectPhoto", enableCropAfterSelectPhoto)
                .withInt("imageSelectedLimit", imageSelectedLimit)
                .withInt("cropType", cropType)
                .withBoolean("isMultiMode", multiMode)
                .withString("behaviour", behaviour)
                .navigation();
    }

    /**
     * 注册到eventbus
     */
    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread, so the listener may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEvent event) {
        if (photoCompleteListener != null) {
            // An error code of 0 means success. Any other code reports the first source path as
            // the error message, so a failing event must carry a non-empty list or get(0) throws.
            if (event.getErrCode() == 0) {
                photoCompleteListener.onPhotoComplete(event.getSourcePath(), event.getCropPath());
            } else {
                photoCompleteListener.onPhotoFailed(event.getSourcePath().get(0));
            }
        }
    }

    public void setOnPhotoCompleteListener(OnPhotoCompleteListener photoCompleteListener) {
        this.photoCompleteListener = photoCompleteListener;
    }

    public interface OnPhotoCompleteListener {
        void onPhotoFailed(String errMsg);

        /**
         * cropPath may be null.
         */
        void onPhotoComplete(List<String> sourcePath, @Nullable String cropPath);
    }


    /**
     * Unset fields keep Java defaults: false and 0. A Builder built with no setters therefore
     * gives a helper whose takePhoto and showGallery do nothing and whose selection limit is 0.
     */
    public static final class Builder {
        private boolean enableCropAfterTakePhoto;
        private boolean enableCropAfterSelectPhoto;
        private boolean enableTakePhoto;
        private boolean enableShowGallery;
        private int cropType;
        private boolean multiMode;
        private int imageSelectedLimit;

        public Builder setEnableCropAfterTakePhoto(boolean enableCropAfterTakePhoto) {
            this.enableCropAfterTakePhoto = enableCropAfterTakePhoto;
            return this;
        }

        public Builder setEnableCropAfterSelectPhoto(boolean enableCropAfterSelectPhoto) {
            this.enableCropAfterSelectPhoto = enableCropAfterSelectPhoto;
            return this;
        }

        public Builder setEnableTakePhoto(boolean enableTakePhoto) {
            this.enableTakePhoto = enableTakePhoto;
            return this;
        }

        public Builder setEnableShowGallery(boolean enableShowGallery) {
            this.enableShowGallery = enableShowGallery;
            return this;
        }

        public Builder setCropType(@CROP_TYPE int cropType) {
            this.cropType = cropType;
            return this;
        }

        public Builder setMultiMode(boolean multiMode) {
            this.multiMode = multiMode;
            return this;
        }

        public Builder setImageSelectedLimit(int imageSelectedLimit) {
            this.imageSelectedLimit = imageSelectedLimit;
            return this;
        }

        public ImageSelectionHelper build() {
            return new ImageSelectionHelper(this);
        }
    }
}
