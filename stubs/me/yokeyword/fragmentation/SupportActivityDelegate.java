// Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation), written from this app's callers.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * The work of an ISupportActivity: it puts root fragments in a container, shows one and hides the
 * others, and routes the back key to the top fragment first (then pops the back stack, then
 * finishes the activity).
 */
public class SupportActivityDelegate {

    private final ISupportActivity mSupport;
    private final FragmentActivity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FragmentAnimator mFragmentAnimator;

    public SupportActivityDelegate(ISupportActivity support) {
        if (!(support instanceof FragmentActivity)) {
            throw new RuntimeException("Must extends FragmentActivity/AppCompatActivity");
        }
        this.mSupport = support;
        this.mActivity = (FragmentActivity) support;
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction() {
        };
    }

    public void onCreate(Bundle savedInstanceState) {
        mFragmentAnimator = mSupport.onCreateFragmentAnimator();
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /** Touches always go on to the activity's views. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    public FragmentAnimator getFragmentAnimator() {
        if (mFragmentAnimator == null) {
            mFragmentAnimator = mSupport.onCreateFragmentAnimator();
        }
        return mFragmentAnimator.copy();
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.mFragmentAnimator = fragmentAnimator;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    /** The top visible fragment may take the back key; else the back stack is popped, else the activity. */
    public void onBackPressed() {
        Fragment top = SupportHelper.getTopFragment(getFragmentManager());
        if (top instanceof ISupportFragment && ((ISupportFragment) top).onBackPressedSupport()) {
            return;
        }
        mSupport.onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(mActivity);
        }
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadMultipleRootFragment(containerId, 0, toFragment);
    }

    /** Puts toFragment in the container; with addToBackStack the back key takes it out again. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack,
                                 boolean allowAnimation) {
        Fragment to = (Fragment) toFragment;
        putContainer(to, containerId);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (!allowAnimation) {
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        }
        ft.add(containerId, to, to.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(to.getClass().getName());
        }
        ft.commitAllowingStateLoss();
    }

    private static void putContainer(Fragment to, int containerId) {
        Bundle args = to.getArguments() != null ? to.getArguments() : new Bundle();
        args.putInt(SupportFragmentDelegate.ARG_CONTAINER, containerId);
        if (to.getArguments() == null) {
            to.setArguments(args);
        }
    }

    /** Adds the fragments to the container and shows only the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment to = (Fragment) toFragments[i];
            putContainer(to, containerId);
            ft.add(containerId, to, to.getClass().getName());
            if (i != showPosition) {
                ft.hide(to);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows showFragment and hides every other fragment of the activity. */
    public void showHideFragment(ISupportFragment showFragment) {
        showHideFragment(showFragment, null);
    }

    /** Shows showFragment and hides hideFragment (all others when it is null). */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction().show((Fragment) showFragment);
        if (hideFragment == null) {
            for (Fragment fragment : getFragmentManager().getFragments()) {
                if (fragment != null && fragment != showFragment) {
                    ft.hide(fragment);
                }
            }
        } else {
            ft.hide((Fragment) hideFragment);
        }
        ft.commitAllowingStateLoss();
    }

    private FragmentManager getFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }
}
