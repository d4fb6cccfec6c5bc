/*
 * Makes a GifImageView's source drawable follow the skin. The source resource id is recorded at
 * construction and on every setImageResource call. applySkin resolves it to the current skin's
 * resource id and passes that to the inherited setImageResource.
 */
package com.nordevan.lgd.skinsupport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.nordevan.lgd.skinsupport.R;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import pl.droidsonroids.gif.GifImageView;

import skin.support.widget.SkinCompatSupportable;

/**
 * GifImageView 继承于 ImageView，所以大部份 ImageView 的功能都可以添加到这里来
 */
public class SkinGifImageView extends GifImageView implements SkinCompatSupportable {

    /**
     * Integer.MIN_VALUE means no source resource is known, and applySkin then leaves the image
     * alone.
     */
    @DrawableRes
    private int mSrcResId = Integer.MIN_VALUE;

    public SkinGifImageView(Context context) {
        super(context);

        init(context, null, 0);
    }

    public SkinGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public SkinGifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyle) {
        // The android:src id is read through the SkinCompatImageView styleable, honouring
        // defStyle.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinCompatImageView, defStyle, 0);
        mSrcResId = a.getResourceId(R.styleable.SkinCompatImageView_android_src, Integer.MIN_VALUE);
        a.recycle();
        applySkin();
    }

    @Override
    public void setImageResource(int resId) {
        // 父类并不能保存 mSrcResId
        this.mSrcResId = resId;
        // Goes through applySkin so the given id is resolved against the current skin before it is
        // shown.
        applySkin();
    }

    @Override
    public void applySkin() {
        try {
            mSrcResId = SkinUtils.checkResId(mSrcResId);
            if (mSrcResId != Integer.MIN_VALUE) {
                // Calls super directly; calling this class's override would store the resolved id
                // and call applySkin again without end.
                super.setImageResource(SkinUtils.getResId(mSrcResId));
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

}
