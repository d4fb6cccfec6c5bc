package com.nordevan.lgd.common.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * The fragment every page fragment extends: inflates getLayoutId(), binds its views with
 * ButterKnife, takes part in Fragmentation (lazy init, visibility, start) and in RxLifecycle.
 */
public abstract class BaseFragment extends RxFragment implements ISupportFragment {

    protected final SupportFragmentDelegate mDelegate = new SupportFragmentDelegate(this);
    protected FragmentActivity _mActivity;
    /** The same activity, under the name most page fragments use. */
    protected FragmentActivity activity;
    /** The view inflated from getLayoutId(). */
    protected View rootView;
    private Unbinder unbinder;

    /** The layout this fragment shows. */
    protected abstract int getLayoutId();

    /** false for a fragment that binds its views itself, later than onCreateView. */
    protected boolean isBindViewEnabled() {
        return true;
    }

    /** The page name that statistics record; "" for none. */
    public String getPageName() {
        return "";
    }

    /**
     * The statistics path: the "JStatisticPath" argument followed by the page name, either one
     * alone when the other is empty, "" when both are.
     */
    protected String getStatisticPath() {
        String extraPath = getArguments() == null ? null : getArguments().getString("JStatisticPath");
        if (TextUtils.isEmpty(getPageName())) {
            return TextUtils.isEmpty(extraPath) ? "" : extraPath;
        }
        return TextUtils.isEmpty(extraPath) ? getPageName() : extraPath + '/' + getPageName();
    }

    /** The page title statistics and the lists' click reports give this page: its page name unless it says otherwise. */
    public String getPageTitle() {
        return getPageName();
    }

    /** The section of the page (a channel, a tab) that statistics add to its path: none unless a page says. */
    public String getStatisticSuffix() {
        return "";
    }

    public void showToast(String message) {
        ToastUtil.show(message, SkinUtils.isSkinThemeNight());
    }

    public void onNetworkStateChanged(boolean isNetConnected) {
    }

    /** Opens the login screen (as BaseActivity does for pages that need a signed-in user). */
    public void goToLogin() {
        ARouter.getInstance().build("/login/LoginActivity").navigation();
    }

    /** Opens the login screen and leaves this page. */
    public void loginAndFinish() {
        goToLogin();
        pop();
    }

    public void onPageTitleSet(String title) {
    }

    public <T> LifecycleTransformer<T> bindFragmentEvent(FragmentEvent event) {
        return bindUntilEvent(event);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mDelegate.onAttach(activity);
        _mActivity = mDelegate.getActivity();
        this.activity = _mActivity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        if (isBindViewEnabled()) {
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return mDelegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    public void onDestroyView() {
        mDelegate.onDestroyView();
        super.onDestroyView();
    }

    /** Bound views are released here, not in onDestroyView: subclasses still use them after super.onDestroyView(). */
    @Override
    public void onDestroy() {
        mDelegate.onDestroy();
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mDelegate.setUserVisibleHint(isVisibleToUser);
    }

    // ---------------------------------------------------------------- ISupportFragment

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return mDelegate;
    }

    @Override
    public ExtraTransaction extraTransaction() {
        return mDelegate.extraTransaction();
    }

    @Override
    public void enqueueAction(Runnable runnable) {
        mDelegate.enqueueAction(runnable);
    }

    @Override
    public void post(Runnable runnable) {
        mDelegate.post(runnable);
    }

    @Override
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
        mDelegate.onEnterAnimationEnd(savedInstanceState);
    }

    /** Called once, the first time the fragment becomes visible. */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        mDelegate.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        mDelegate.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        mDelegate.onSupportInvisible();
    }

    @Override
    public boolean isSupportVisible() {
        return mDelegate.isSupportVisible();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return mDelegate.onCreateFragmentAnimator();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return mDelegate.getFragmentAnimator();
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mDelegate.setFragmentAnimator(fragmentAnimator);
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mDelegate.setFragmentResult(resultCode, bundle);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        mDelegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewBundle(Bundle args) {
        mDelegate.onNewBundle(args);
    }

    @Override
    public void putNewBundle(Bundle newBundle) {
        mDelegate.putNewBundle(newBundle);
    }

    @Override
    public boolean onBackPressedSupport() {
        return mDelegate.onBackPressedSupport();
    }

    /** Opens another fragment on top of this one. */
    public void start(ISupportFragment toFragment) {
        mDelegate.start(toFragment);
    }

    public void pop() {
        mDelegate.pop();
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return me.yokeyword.fragmentation.SupportHelper.findFragment(getChildFragmentManager(), fragmentClass);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        mDelegate.loadMultipleRootFragment(containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment) {
        mDelegate.showHideFragment(showFragment);
    }
}
