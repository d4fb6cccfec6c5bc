/*
 * Stand-in for skin.support.app.SkinAppCompatViewInflater of the Android-skin-support library (not
 * served): makes the skinnable form of the plain widgets and the v7 Toolbar.
 */
package skin.support.app;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import skin.support.widget.SkinCompatFrameLayout;
import skin.support.widget.SkinCompatImageView;
import skin.support.widget.SkinCompatLinearLayout;
import skin.support.widget.SkinCompatRelativeLayout;
import skin.support.widget.SkinCompatTextView;
import skin.support.widget.SkinCompatToolbar;

public class SkinAppCompatViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(@NonNull Context context, String name, @NonNull AttributeSet attrs) {
        switch (name) {
            case "TextView":
                return new SkinCompatTextView(context, attrs);
            case "ImageView":
                return new SkinCompatImageView(context, attrs);
            case "LinearLayout":
                return new SkinCompatLinearLayout(context, attrs);
            case "RelativeLayout":
                return new SkinCompatRelativeLayout(context, attrs);
            case "FrameLayout":
                return new SkinCompatFrameLayout(context, attrs);
            case "android.support.v7.widget.Toolbar":
                return new SkinCompatToolbar(context, attrs);
            // Tags such as Button or EditText fall through here to the next inflater, whereas the
            // library makes skinnable forms of those widgets too.
            default:
                return null;
        }
    }
}
