/*
 * Stand-in for skin.support.widget.SkinCompatImageView of the Android-skin-support library (not served):
 * its android:src (or the last setImageResource) and background are skinned.
 */
package skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import skin.support.content.res.SkinCompatResources;

/**
 * Reads only android:src as the image to re-skin; the library's image helper also takes
 * app:srcCompat and the image tint.
 */
public class SkinCompatImageView extends AppCompatImageView implements SkinCompatSupportable {
    private SkinCompatBackgroundHelper mBackgroundTintHelper;
    private int mSrcResId;
    private boolean mApplyingSrc;

    public SkinCompatImageView(Context context) {
        this(context, null);
    }

    public SkinCompatImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackgroundTintHelper = new SkinCompatBackgroundHelper(this);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src}, defStyleAttr, 0);
        int srcResId = a.getResourceId(0, SkinCompatHelper.INVALID_ID);
        a.recycle();
        mSrcResId = srcResId;
        applySrc();
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (mBackgroundTintHelper != null) mBackgroundTintHelper.onSetBackgroundResource(resId);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mSrcResId = resId;
        applySrc();
    }

    /** An image set from elsewhere (a loaded picture) is kept: the src resource no longer applies. */
    @Override
    public void setImageDrawable(Drawable drawable) {
        if (!mApplyingSrc) mSrcResId = SkinCompatHelper.INVALID_ID;
        super.setImageDrawable(drawable);
    }

    private void applySrc() {
        mSrcResId = SkinCompatHelper.checkResourceId(mSrcResId);
        if (mSrcResId == SkinCompatHelper.INVALID_ID) return;
        Drawable drawable = SkinCompatResources.getDrawable(getContext(), mSrcResId);
        if (drawable == null) return;
        int srcResId = mSrcResId;
        mApplyingSrc = true;
        setImageDrawable(drawable);
        mApplyingSrc = false;
        mSrcResId = srcResId;
    }

    @Override
    public void applySkin() {
        if (mBackgroundTintHelper != null) mBackgroundTintHelper.applySkin();
        applySrc();
    }
}
