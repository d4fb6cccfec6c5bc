// Stand-in for AndroidX's Fragment (not served): the members utilcode's ActivityUtils calls. The app
// uses android.support fragments, so no instance of this class is ever made by the app.
package androidx.fragment.app;

import android.content.Intent;
import android.os.Bundle;

public class Fragment {
    private FragmentActivity activity;

    public final FragmentActivity getActivity() {
        return activity;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode, null);
    }

    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        activity.startActivityForResult(intent, requestCode, options);
    }
}
