// Stand-in for AndroidX's FragmentActivity (not served): only the type, which utilcode's ActivityUtils
// (served, built against AndroidX) names; the app's own activities are android.support ones.
package androidx.fragment.app;

public class FragmentActivity extends android.app.Activity {
}
