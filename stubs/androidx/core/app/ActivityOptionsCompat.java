// Stand-in for AndroidX's ActivityOptionsCompat (not served): the members utilcode's ActivityUtils calls,
// over the platform's ActivityOptions.
package androidx.core.app;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.os.Bundle;

import androidx.core.util.Pair;

public class ActivityOptionsCompat {
    private final ActivityOptions options;

    private ActivityOptionsCompat(ActivityOptions options) {
        this.options = options;
    }

    public static ActivityOptionsCompat makeCustomAnimation(Context context, int enterResId, int exitResId) {
        return new ActivityOptionsCompat(ActivityOptions.makeCustomAnimation(context, enterResId, exitResId));
    }

    @SuppressWarnings("unchecked")
    public static ActivityOptionsCompat makeSceneTransitionAnimation(Activity activity, Pair<android.view.View, String>... sharedElements) {
        android.util.Pair<android.view.View, String>[] pairs = new android.util.Pair[sharedElements == null ? 0 : sharedElements.length];
        for (int i = 0; i < pairs.length; i++) {
            pairs[i] = android.util.Pair.create(sharedElements[i].first, sharedElements[i].second);
        }
        return new ActivityOptionsCompat(ActivityOptions.makeSceneTransitionAnimation(activity, pairs));
    }

    public Bundle toBundle() {
        return options.toBundle();
    }
}
