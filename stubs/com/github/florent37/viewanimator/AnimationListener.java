/* Stand-in for com.github.florent37.viewanimator.AnimationListener of the ViewAnimator library (not served). */
package com.github.florent37.viewanimator;

import android.view.View;

public interface AnimationListener {
    interface Stop {
        void onStop();
    }

    interface Update {
        void update(View view, float value);
    }
}
