/* Stand-in for skin.support.app.SkinLayoutInflater of the Android-skin-support library (not served). */
package skin.support.app;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

/** Makes the skinnable view for a layout tag, or returns null to leave the tag to the next one. */
public interface SkinLayoutInflater {
    View createView(@NonNull Context context, String name, @NonNull AttributeSet attrs);
}
