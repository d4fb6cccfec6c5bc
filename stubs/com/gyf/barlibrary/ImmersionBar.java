/*
 * Stand-in for com.gyf.barlibrary.ImmersionBar of the ImmersionBar library (not served): only the members
 * the app calls. One instance per activity. init() lays the content out behind a transparent (or
 * coloured) status bar, with dark status bar icons where asked, sizes the "status bar view" to the status
 * bar's height, pads the title bar below it, hides the status bar where asked and, with keyboardEnable,
 * reports the soft keyboard opening and closing.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {
    private static final Map<Activity, ImmersionBar> sBars = new WeakHashMap<>();

    private final Activity mActivity;
    private final Window mWindow;
    private int mStatusBarColor = Color.TRANSPARENT;
    private boolean mDarkFont;
    private float mStatusBarAlpha;
    private BarHide mBarHide = BarHide.FLAG_SHOW_BAR;
    private boolean mNavigationBarEnable = true;
    private boolean mTransparentNavigationBar;
    private View mStatusBarView;
    private View mTitleBar;
    private int mTitleBarPaddingTop = -1;
    private boolean mKeyboardEnable;
    private OnKeyboardListener mKeyboardListener;
    private ViewTreeObserver.OnGlobalLayoutListener mKeyboardWatcher;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
        mWindow = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = sBars.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            sBars.put(activity, bar);
        }
        return bar;
    }

    public ImmersionBar statusBarColorInt(int color) {
        mStatusBarColor = color;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /** Where dark icons can't be had (before API 23), the status bar is darkened by alpha instead. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mDarkFont = isDarkFont;
        mStatusBarAlpha = isDarkFont ? statusAlpha : 0f;
        return this;
    }

    public ImmersionBar statusBarView(int viewId) {
        mStatusBarView = mActivity.findViewById(viewId);
        return this;
    }

    public ImmersionBar titleBar(View view) {
        if (mTitleBar != view) mTitleBarPaddingTop = -1;
        mTitleBar = view;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        mBarHide = barHide;
        return this;
    }

    public ImmersionBar navigationBarEnable(boolean enable) {
        mNavigationBarEnable = enable;
        return this;
    }

    public ImmersionBar transparentNavigationBar() {
        mTransparentNavigationBar = true;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        mKeyboardListener = listener;
        return this;
    }

    public void init() {
        int color = mStatusBarColor;
        int ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (mDarkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (mDarkFont) {
            color = blend(color, Color.BLACK, mStatusBarAlpha);
        }
        if (mBarHide == BarHide.FLAG_HIDE_STATUS_BAR) ui |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mWindow.setStatusBarColor(mStatusBarView != null ? Color.TRANSPARENT : color);
            if (mNavigationBarEnable && mTransparentNavigationBar) {
                mWindow.setNavigationBarColor(Color.TRANSPARENT);
            }
        }
        mWindow.getDecorView().setSystemUiVisibility(ui);
        int statusBarHeight = mBarHide == BarHide.FLAG_HIDE_STATUS_BAR ? 0 : getStatusBarHeight(mActivity);
        if (mStatusBarView != null) {
            ViewGroup.LayoutParams params = mStatusBarView.getLayoutParams();
            if (params != null) {
                params.height = statusBarHeight;
                mStatusBarView.setLayoutParams(params);
            }
            mStatusBarView.setBackgroundColor(color);
        }
        if (mTitleBar != null) {
            if (mTitleBarPaddingTop < 0) mTitleBarPaddingTop = mTitleBar.getPaddingTop();
            ViewGroup.LayoutParams params = mTitleBar.getLayoutParams();
            int added = mTitleBar.getPaddingTop() - mTitleBarPaddingTop;
            if (params != null && params.height > 0) {
                params.height += statusBarHeight - added;
                mTitleBar.setLayoutParams(params);
            }
            mTitleBar.setPadding(mTitleBar.getPaddingLeft(), mTitleBarPaddingTop + statusBarHeight,
                    mTitleBar.getPaddingRight(), mTitleBar.getPaddingBottom());
        }
        watchKeyboard();
    }

    private void watchKeyboard() {
        final View decor = mWindow.getDecorView();
        if (mKeyboardWatcher != null) {
            decor.getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardWatcher);
            mKeyboardWatcher = null;
        }
        // Here keyboardEnable only reports the keyboard to the listener, whereas the library also
        // pads the content so the keyboard does not cover input fields.
        if (!mKeyboardEnable || mKeyboardListener == null) return;
        mKeyboardWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int mLastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                int keyboardHeight = Math.max(0, decor.getRootView().getHeight() - visible.bottom);
                // Below a fifth of the screen it is the navigation bar, not a keyboard.
                if (keyboardHeight < decor.getRootView().getHeight() / 5) keyboardHeight = 0;
                if (keyboardHeight == mLastHeight) return;
                boolean wasShown = mLastHeight > 0;
                mLastHeight = keyboardHeight;
                if (keyboardHeight > 0 || wasShown) {
                    mKeyboardListener.onKeyboardChange(keyboardHeight > 0, keyboardHeight);
                }
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardWatcher);
    }

    public void destroy() {
        if (mKeyboardWatcher != null) {
            mWindow.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardWatcher);
            mKeyboardWatcher = null;
        }
        sBars.remove(mActivity);
    }

    private static int blend(int color, int with, float ratio) {
        float keep = 1 - ratio;
        return Color.argb(Math.max(Color.alpha(color), (int) (255 * ratio)),
                (int) (Color.red(color) * keep + Color.red(with) * ratio),
                (int) (Color.green(color) * keep + Color.green(with) * ratio),
                (int) (Color.blue(color) * keep + Color.blue(with) * ratio));
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
