// Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation), written from this app's callers.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation.helper.internal.VisibleDelegate;

/**
 * The work of an ISupportFragment: its visibility (VisibleDelegate), its animations, and starting
 * another fragment over it in its container (start) or going back (pop). The hook methods
 * (onLazyInitView, onSupportVisible, ...) do nothing here; the fragment overrides them.
 */
public class SupportFragmentDelegate {

    static final String ARG_CONTAINER = "fragmentation_arg_container";
    private static final String ARG_RESULT = "fragmentation_arg_result";

    private final ISupportFragment mSupportF;
    private final Fragment mFragment;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FragmentActivity _mActivity;
    private FragmentAnimator mFragmentAnimator;
    private VisibleDelegate mVisibleDelegate;

    public SupportFragmentDelegate(ISupportFragment support) {
        if (!(support instanceof Fragment)) {
            throw new RuntimeException("Must extends Fragment");
        }
        this.mSupportF = support;
        this.mFragment = (Fragment) support;
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction() {
        };
    }

    public void onAttach(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must be a FragmentActivity!");
        }
        _mActivity = (FragmentActivity) activity;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        getVisibleDelegate().onCreate(savedInstanceState);
        mFragmentAnimator = mSupportF.onCreateFragmentAnimator();
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (nextAnim != 0) {
            return AnimationUtils.loadAnimation(_mActivity, nextAnim);
        }
        FragmentAnimator animator = getFragmentAnimator();
        int anim = animator == null ? 0 : (enter ? animator.getEnter() : animator.getExit());
        return anim == 0 ? null : AnimationUtils.loadAnimation(_mActivity, anim);
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        getVisibleDelegate().onActivityCreated(savedInstanceState);
        View view = mFragment.getView();
        if (view != null) {
            view.setClickable(true);
        }
        // onEnterAnimationEnd is called at once here, while the library waits for the fragment's
        // enter animation to finish when there is one.
        mSupportF.onEnterAnimationEnd(savedInstanceState);
    }

    /**
     * Nothing is saved here, while the library stores the fragment's hidden state and animator so
     * they come back after re-creation.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
        getVisibleDelegate().onResume();
    }

    public void onPause() {
        getVisibleDelegate().onPause();
    }

    public void onDestroyView() {
        getVisibleDelegate().onDestroyView();
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onHiddenChanged(boolean hidden) {
        getVisibleDelegate().onHiddenChanged(hidden);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        getVisibleDelegate().setUserVisibleHint(isVisibleToUser);
    }

    public void enqueueAction(Runnable runnable) {
        // The runnable is only posted to the main thread here, while the library queues it to run
        // after its pending fragment transactions.
        post(runnable);
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
    }

    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public final boolean isSupportVisible() {
        return getVisibleDelegate().isSupportVisible();
    }

    /** The animations of this fragment: the activity's unless the fragment names its own. */
    public FragmentAnimator onCreateFragmentAnimator() {
        if (_mActivity instanceof ISupportActivity) {
            return ((ISupportActivity) _mActivity).getFragmentAnimator();
        }
        return new FragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        if (mFragmentAnimator == null) {
            mFragmentAnimator = mSupportF.onCreateFragmentAnimator();
        }
        return mFragmentAnimator;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.mFragmentAnimator = fragmentAnimator;
    }

    /** Keeps the result in the fragment's arguments, for the fragment that started it. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        // Nothing in this stub reads the stored result back or calls onFragmentResult, while the
        // library delivers the result to the fragment that started this one for a result, once
        // this one is popped.
        Bundle args = mFragment.getArguments();
        if (args == null) {
            return;
        }
        Bundle result = new Bundle();
        result.putInt("resultCode", resultCode);
        result.putBundle("data", bundle);
        args.putBundle(ARG_RESULT, result);
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onNewBundle(Bundle args) {
    }

    public void putNewBundle(Bundle newBundle) {
        Bundle args = mFragment.getArguments();
        if (args != null && newBundle != null) {
            args.putAll(newBundle);
        }
    }

    public boolean onBackPressedSupport() {
        return false;
    }

    /** Adds toFragment over this one in the same container; back (pop) returns here. */
    public void start(ISupportFragment toFragment) {
        FragmentManager fm = mFragment.getFragmentManager();
        if (fm == null) {
            return;
        }
        int containerId = containerId(mFragment);
        Fragment to = (Fragment) toFragment;
        Bundle args = to.getArguments() != null ? to.getArguments() : new Bundle();
        args.putInt(ARG_CONTAINER, containerId);
        if (to.getArguments() == null) {
            to.setArguments(args);
        }
        String tag = to.getClass().getName();
        fm.beginTransaction().add(containerId, to, tag).hide(mFragment).addToBackStack(tag).commitAllowingStateLoss();
    }

    public void pop() {
        FragmentManager fm = mFragment.getFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    static int containerId(Fragment fragment) {
        Bundle args = fragment.getArguments();
        if (args != null && args.containsKey(ARG_CONTAINER)) {
            return args.getInt(ARG_CONTAINER);
        }
        return fragment.getId();
    }

    public VisibleDelegate getVisibleDelegate() {
        if (mVisibleDelegate == null) {
            mVisibleDelegate = new VisibleDelegate(mSupportF);
        }
        return mVisibleDelegate;
    }

    public FragmentActivity getActivity() {
        return _mActivity;
    }

    /** Puts the fragments in a container of this fragment's view; only the one at showPosition shows. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        android.support.v4.app.FragmentTransaction ft = mFragment.getChildFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment to = (Fragment) toFragments[i];
            Bundle args = to.getArguments() != null ? to.getArguments() : new Bundle();
            args.putInt(ARG_CONTAINER, containerId);
            if (to.getArguments() == null) {
                to.setArguments(args);
            }
            ft.add(containerId, to, to.getClass().getName());
            if (i != showPosition) {
                ft.hide(to);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows showFragment and hides every other child fragment of this fragment. */
    public void showHideFragment(ISupportFragment showFragment) {
        FragmentManager fm = mFragment.getChildFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction().show((Fragment) showFragment);
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != null && fragment != showFragment) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }
}
