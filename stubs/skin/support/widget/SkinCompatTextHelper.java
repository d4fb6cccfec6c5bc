/*
 * Stand-in for skin.support.widget.SkinCompatTextHelper of the Android-skin-support library (not served):
 * keeps a TextView's text and hint colour resources (from its attributes or text appearance) and sets them
 * again, resolved under the skin.
 */
package skin.support.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import skin.support.content.res.SkinCompatResources;

/**
 * Skins only the text and hint colours; the library's text helper also keeps and re-resolves the
 * compound drawables.
 */
public class SkinCompatTextHelper extends SkinCompatHelper {
    // Sorted as obtainStyledAttributes needs them.
    private static final int[] ATTRS = {android.R.attr.textAppearance, android.R.attr.textColor,
            android.R.attr.textColorHint};
    private final TextView mView;
    private int mTextColorResId = INVALID_ID;
    private int mTextColorHintResId = INVALID_ID;

    protected SkinCompatTextHelper(TextView view) {
        mView = view;
    }

    /**
     * Gives this class on every API level; the library returns a subclass for start and end
     * drawables on API 17 and later.
     */
    public static SkinCompatTextHelper create(TextView textView) {
        return new SkinCompatTextHelper(textView);
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        Context context = mView.getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        int appearance = a.getResourceId(0, INVALID_ID);
        int textColor = a.getResourceId(1, INVALID_ID);
        int hintColor = a.getResourceId(2, INVALID_ID);
        a.recycle();
        if (appearance != INVALID_ID) {
            TypedArray ap = context.obtainStyledAttributes(appearance, ATTRS);
            if (textColor == INVALID_ID) textColor = ap.getResourceId(1, INVALID_ID);
            if (hintColor == INVALID_ID) hintColor = ap.getResourceId(2, INVALID_ID);
            ap.recycle();
        }
        mTextColorResId = textColor;
        mTextColorHintResId = hintColor;
        applySkin();
    }

    @Override
    public void applySkin() {
        mTextColorResId = checkResourceId(mTextColorResId);
        if (mTextColorResId != INVALID_ID) {
            ColorStateList color = SkinCompatResources.getColorStateList(mView.getContext(), mTextColorResId);
            if (color != null) mView.setTextColor(color);
        }
        mTextColorHintResId = checkResourceId(mTextColorHintResId);
        if (mTextColorHintResId != INVALID_ID) {
            ColorStateList color = SkinCompatResources.getColorStateList(mView.getContext(), mTextColorHintResId);
            if (color != null) mView.setHintTextColor(color);
        }
    }
}
