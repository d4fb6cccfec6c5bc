/*
 * Stand-in for skin.support.widget.SkinCompatBackgroundHelper of the Android-skin-support library (not
 * served): keeps a view's android:background resource and sets it again, resolved under the skin.
 */
package skin.support.widget;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import skin.support.content.res.SkinCompatResources;

public class SkinCompatBackgroundHelper extends SkinCompatHelper {
    private final View mView;
    private int mBackgroundResId = INVALID_ID;

    public SkinCompatBackgroundHelper(View view) {
        mView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = mView.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.background},
                defStyleAttr, 0);
        mBackgroundResId = a.getResourceId(0, INVALID_ID);
        a.recycle();
        applySkin();
    }

    public void onSetBackgroundResource(int resId) {
        mBackgroundResId = resId;
        applySkin();
    }

    @Override
    public void applySkin() {
        mBackgroundResId = checkResourceId(mBackgroundResId);
        if (mBackgroundResId == INVALID_ID) return;
        Drawable drawable = SkinCompatResources.getDrawable(mView.getContext(), mBackgroundResId);
        if (drawable == null) return;
        int left = mView.getPaddingLeft(), top = mView.getPaddingTop();
        int right = mView.getPaddingRight(), bottom = mView.getPaddingBottom();
        mView.setBackground(drawable);
        mView.setPadding(left, top, right, bottom);
    }
}
