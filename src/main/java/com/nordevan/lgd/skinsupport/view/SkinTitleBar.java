/*
 * Title bar whose background and left and right icons follow the current skin. The constructor
 * records the leftDrawable and rightDrawable resource ids, and both setters override the
 * superclass to record new ids; each path ends in applySkin. applySkin refreshes the background,
 * then resolves each icon through SkinCompatResources. It puts the icons directly into the
 * superclass's private views, obtained by reflection: leftImg as its image, and rightTitle as a
 * drawable to the left of its text.
 */
package com.nordevan.lgd.skinsupport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevan.lgd.skinsupport.R;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinTitleBar extends TitleBar implements SkinCompatSupportable {

    private final String TAG = this.getClass().getSimpleName();

    private int mLeftDrawableResId;
    private int mRightDrawableResId;

    private SkinCompatBackgroundHelper mBackgroundHelper = new SkinCompatBackgroundHelper(this);

    public SkinTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public SkinTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Background attributes are loaded with a default style of 0, while the TitleBar
        // attributes below receive defStyleAttr.
        mBackgroundHelper.loadFromAttributes(attrs, 0);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyleAttr, 0);
        this.mLeftDrawableResId = ta.getResourceId(R.styleable.TitleBar_leftDrawable, 0);
        this.mRightDrawableResId = ta.getResourceId(R.styleable.TitleBar_rightDrawable, 0);
        ta.recycle();
        applySkin();
    }

    @Override
    public void setLeftDrawable(@DrawableRes int resId) {
        // The superclass sets the icon first. The id is then stored, and applySkin replaces the
        // image with the version the current skin resolves.
        super.setLeftDrawable(resId);
        this.mLeftDrawableResId = resId;
        applySkin();
    }

    @Override
    public void setRightDrawable(@DrawableRes int resId) {
        // The right-hand setter follows the same order: superclass first, then the id is recorded
        // and reskinned.
        super.setRightDrawable(resId);
        this.mRightDrawableResId = resId;
        applySkin();
    }


    @Override
    public void applySkin() {
        try {
            // Field initializers run only after the superclass constructor returns, so an
            // applySkin reached during that constructor would find the helper still null.
            if (mBackgroundHelper != null) {
                mBackgroundHelper.applySkin();
            }

            mLeftDrawableResId = SkinUtils.checkResId(mLeftDrawableResId);
            if (mLeftDrawableResId != 0) {
                ImageView leftImg = ReflectUtils.reflect(this).field("leftImg").get();
                // leftImg is read by field name. If that field is renamed in TitleBar this throws,
                // and the catch below prints the exception.
                leftImg.setImageDrawable(SkinCompatResources.getDrawable(getContext(), mLeftDrawableResId));
            }

            mRightDrawableResId = SkinUtils.checkResId(mRightDrawableResId);
            if (mRightDrawableResId != 0) {
                TextView rightTitle = ReflectUtils.reflect(this).field("rightTitle").get();
                // The icon goes into the left compound-drawable slot of rightTitle, and the other
                // three slots are set to null.
                rightTitle.setCompoundDrawablesWithIntrinsicBounds(SkinCompatResources.getDrawable(getContext(), mRightDrawableResId), null, null, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
