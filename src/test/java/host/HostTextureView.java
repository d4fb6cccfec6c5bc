package host;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The drawing surface a device gives a TextureView (robolectric.properties), which Robolectric never makes: once
 * the view is in a window, its SurfaceTexture is made and its listener told that it is available, as a device's
 * first draw of the window does.
 */
@Implements(TextureView.class)
public class HostTextureView extends ShadowView {
    @RealObject
    private TextureView real;

    @Implementation
    protected void setSurfaceTextureListener(final TextureView.SurfaceTextureListener listener) {
        reflector(TextureViewReflector.class, real).setSurfaceTextureListener(listener);
        // a view not yet in a window runs this when it is attached
        real.post(() -> {
            if (listener != null && !real.isAvailable() && real.getSurfaceTextureListener() == listener) {
                SurfaceTexture surface = new SurfaceTexture(0);
                ReflectionHelpers.setField(real, "mSurface", surface);
                listener.onSurfaceTextureAvailable(surface, real.getWidth(), real.getHeight());
            }
        });
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener);
    }
}
