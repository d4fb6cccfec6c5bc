// Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation), written from this app's callers.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.annotation.Nullable;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * A fragment managed by a SupportFragmentDelegate: it hears when it really becomes visible to the
 * user (onSupportVisible, and onLazyInitView the first time) or stops being so, and the back key.
 */
public interface ISupportFragment {
    SupportFragmentDelegate getSupportDelegate();

    ExtraTransaction extraTransaction();

    void enqueueAction(Runnable runnable);

    void post(Runnable runnable);

    void onEnterAnimationEnd(@Nullable Bundle savedInstanceState);

    void onLazyInitView(@Nullable Bundle savedInstanceState);

    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();

    FragmentAnimator onCreateFragmentAnimator();

    FragmentAnimator getFragmentAnimator();

    void setFragmentAnimator(FragmentAnimator fragmentAnimator);

    void setFragmentResult(int resultCode, Bundle bundle);

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    void onNewBundle(Bundle args);

    void putNewBundle(Bundle newBundle);

    boolean onBackPressedSupport();
}
