/* Stand-in for skin.support.constraint.SkinCompatConstraintLayout of the Android-skin-support library (not served): its background is skinned. */
package skin.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.support.constraint.ConstraintLayout;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinCompatConstraintLayout extends ConstraintLayout implements SkinCompatSupportable {
    private final SkinCompatBackgroundHelper mBackgroundTintHelper;

    public SkinCompatConstraintLayout(Context context) {
        this(context, null);
    }

    public SkinCompatConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackgroundTintHelper = new SkinCompatBackgroundHelper(this);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (mBackgroundTintHelper != null) mBackgroundTintHelper.onSetBackgroundResource(resId);
    }

    @Override
    public void applySkin() {
        if (mBackgroundTintHelper != null) mBackgroundTintHelper.applySkin();
    }
}
