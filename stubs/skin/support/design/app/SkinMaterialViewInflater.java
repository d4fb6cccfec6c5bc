/* Stand-in for skin.support.design.app.SkinMaterialViewInflater of the Android-skin-support library (not served). */
package skin.support.design.app;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinLayoutInflater;
import skin.support.design.widget.SkinMaterialCollapsingToolbarLayout;

/**
 * Maps only CollapsingToolbarLayout; the library also maps other design widgets.
 */
public class SkinMaterialViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(@NonNull Context context, String name, @NonNull AttributeSet attrs) {
        return "android.support.design.widget.CollapsingToolbarLayout".equals(name)
                ? new SkinMaterialCollapsingToolbarLayout(context, attrs) : null;
    }
}
