package com.nordevan.lgd.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.nordevan.lgd.common.R;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

/**
 * A fragment that draws under the status bar (as BaseImmerseActivity does for activities): the
 * layout's "statusbar" view, when it has one, takes the status bar's place; the status bar text is
 * dark on the day skin and light on the night skin, set again each time the fragment shows.
 */
public abstract class BaseImmerseFragment extends BaseFragment {

    protected ImmersionBar immersionBar;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initStatusBar();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        initStatusBar();
    }

    protected void initStatusBar() {
        if (getActivity() == null || !isStatusBarEnabled()) return;
        boolean dark = isStatusBarDarkFont();
        immersionBar = ImmersionBar.with(getActivity()).navigationBarEnable(false);
        if (getView() != null && getView().findViewById(R.id.statusbar) != null) {
            immersionBar.statusBarView(R.id.statusbar);
        }
        immersionBar.statusBarDarkFont(dark, dark ? 0.3f : 0f).init();
    }

    /** false for a page that leaves the status bar to the page holding it (a tab of another page). */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /** Dark status bar text: on the day skin unless a page says otherwise. */
    protected boolean isStatusBarDarkFont() {
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
