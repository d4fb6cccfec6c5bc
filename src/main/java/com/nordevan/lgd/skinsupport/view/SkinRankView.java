/*
 * Makes a RankView's unfilled image follow the skin. On each applySkin, and after every
 * setCurrentLevel, it reads the parent's unfilledImageId and scale fields by reflection. It then
 * rebuilds the bitmap through the parent's thumbImageWithScale method from the skin-resolved
 * resource and stores it back into unfilledImage.
 */
package com.nordevan.lgd.skinsupport.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.rankview.RankView;

import skin.support.widget.SkinCompatSupportable;

public class SkinRankView extends RankView implements SkinCompatSupportable {

    public SkinRankView(Context context) {
        this(context, null);
    }

    public SkinRankView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinRankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        applySkin();
    }

    @Override
    public void setCurrentLevel(int currentLevel) {
        super.setCurrentLevel(currentLevel);
        applySkin();
    }

    @Override
    public void applySkin() {
        try {
            // The id is kept only in the parent, so it is read again on each call rather than
            // cached; a 0 after checking means there is no image to skin.
            @DrawableRes int mContainerId = ReflectUtils.reflect(this).field("unfilledImageId").get();
            @DrawableRes int mImage = SkinUtils.checkResId(mContainerId);
            if (mImage != 0) {
                // The parent's own scale values are passed along unchanged to the rebuilt bitmap.
                float mImgScaleX = ReflectUtils.reflect(this).field("imgScaleX").get();
                float mImgScaleY = ReflectUtils.reflect(this).field("imgScaleY").get();
                Bitmap mUnfilledImage = ReflectUtils.reflect(this)
                        .method("thumbImageWithScale"
                                , SkinUtils.getResId(mImage)
                                , mImgScaleX
                                , mImgScaleY)
                        .get();
                ReflectUtils.reflect(this).field("unfilledImage", mUnfilledImage);
                invalidate();
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

}
