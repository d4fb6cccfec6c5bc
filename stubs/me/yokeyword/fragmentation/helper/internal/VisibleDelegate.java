// Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation), written from this app's callers.
package me.yokeyword.fragmentation.helper.internal;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Works out when a fragment really becomes visible to the user (resumed, not hidden, visible hint,
 * parent visible) and tells it: onLazyInitView the first time, then onSupportVisible /
 * onSupportInvisible, and passes the change on to its child fragments.
 */
public class VisibleDelegate {

    private boolean mIsSupportVisible;
    private boolean mNeedDispatch = true;
    private boolean mInvisibleWhenLeave;
    private boolean mIsFirstVisible = true;
    private Bundle mSaveInstanceState;

    private final ISupportFragment mSupportF;
    private final Fragment mFragment;

    public VisibleDelegate(ISupportFragment fragment) {
        this.mSupportF = fragment;
        this.mFragment = (Fragment) fragment;
    }

    /**
     * Only the bundle is kept here, for onLazyInitView, while the library also restores the
     * invisible-when-leave flag from it.
     */
    public void onCreate(Bundle savedInstanceState) {
        mSaveInstanceState = savedInstanceState;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        if (!mInvisibleWhenLeave && !mFragment.isHidden() && mFragment.getUserVisibleHint()) {
            if ((mFragment.getParentFragment() != null && isFragmentVisible(mFragment.getParentFragment()))
                    || mFragment.getParentFragment() == null) {
                mNeedDispatch = false;
                dispatchSupportVisible(true);
            }
        }
    }

    public void onResume() {
        if (!mIsFirstVisible) {
            if (!mIsSupportVisible && !mInvisibleWhenLeave && isFragmentVisible(mFragment)) {
                mNeedDispatch = false;
                dispatchSupportVisible(true);
            }
        }
    }

    public void onPause() {
        if (mIsSupportVisible && isFragmentVisible(mFragment)) {
            mNeedDispatch = false;
            mInvisibleWhenLeave = false;
            dispatchSupportVisible(false);
        } else {
            mInvisibleWhenLeave = true;
        }
    }

    public void onHiddenChanged(boolean hidden) {
        if (!hidden && !mFragment.isResumed()) {
            mInvisibleWhenLeave = false;
            return;
        }
        if (hidden) {
            safeDispatchUserVisibleHint(false);
        } else {
            safeDispatchUserVisibleHint(true);
        }
    }

    public void onDestroyView() {
        mIsFirstVisible = true;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (mFragment.isResumed() || (!mFragment.isAdded() && isVisibleToUser)) {
            if (!mIsSupportVisible && isVisibleToUser) {
                safeDispatchUserVisibleHint(true);
            } else if (mIsSupportVisible && !isVisibleToUser) {
                dispatchSupportVisible(false);
            }
        }
    }

    private void safeDispatchUserVisibleHint(boolean visible) {
        if (mIsFirstVisible) {
            if (!visible) {
                return;
            }
            if (!mFragment.isAdded()) {
                return;
            }
        }
        dispatchSupportVisible(visible);
    }

    private void dispatchSupportVisible(boolean visible) {
        if (visible && isParentInvisible()) {
            return;
        }
        if (mIsSupportVisible == visible) {
            mNeedDispatch = true;
            return;
        }
        mIsSupportVisible = visible;
        if (visible) {
            if (mFragment.getView() == null && !mFragment.isAdded()) {
                mIsSupportVisible = false;
                return;
            }
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                mSupportF.onLazyInitView(mSaveInstanceState);
            }
            mSupportF.onSupportVisible();
            dispatchChild(true);
        } else {
            dispatchChild(false);
            mSupportF.onSupportInvisible();
        }
    }

    private void dispatchChild(boolean visible) {
        if (!mNeedDispatch) {
            mNeedDispatch = true;
        } else if (mFragment.isAdded()) {
            List<Fragment> children = mFragment.getChildFragmentManager().getFragments();
            for (Fragment child : children) {
                if (child instanceof ISupportFragment && !child.isHidden() && child.getUserVisibleHint()) {
                    ((ISupportFragment) child).getSupportDelegate().getVisibleDelegate().dispatchSupportVisible(visible);
                }
            }
        }
    }

    private boolean isParentInvisible() {
        Fragment parent = mFragment.getParentFragment();
        if (parent instanceof ISupportFragment) {
            return !((ISupportFragment) parent).isSupportVisible();
        }
        return parent != null && !parent.isVisible();
    }

    private static boolean isFragmentVisible(Fragment fragment) {
        return !fragment.isHidden() && fragment.getUserVisibleHint();
    }

    public boolean isSupportVisible() {
        return mIsSupportVisible;
    }
}
