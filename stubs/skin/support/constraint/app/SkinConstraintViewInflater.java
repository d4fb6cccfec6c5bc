/* Stand-in for skin.support.constraint.app.SkinConstraintViewInflater of the Android-skin-support library (not served). */
package skin.support.constraint.app;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinLayoutInflater;
import skin.support.constraint.SkinCompatConstraintLayout;

public class SkinConstraintViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(@NonNull Context context, String name, @NonNull AttributeSet attrs) {
        return "android.support.constraint.ConstraintLayout".equals(name)
                ? new SkinCompatConstraintLayout(context, attrs) : null;
    }
}
