/*
 * Sets up an immersive status bar after the base onCreate and rebuilds it whenever the
 * sp_skin_theme preference changes, through a subscription that ends with this activity's destroy
 * event. initImmersionBar sets the status-bar font shade and, on tall screens running API 26 or
 * later, colours the navigation bar to match the skin; onDestroy releases the bar.
 */
package com.nordevan.lgd.common.activity;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.BarUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.nordevan.lgd.common.R;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 支持沉浸式状态栏的 基础Activity
 */
public abstract class BaseImmerseActivity extends BaseActivity {

  public ImmersionBar immersionBar;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initImmersionBar();

    // The preference is observed on the io scheduler and delivered on the main thread; the bound
    // transformer ends the stream at DESTROY, and errors are only printed.
    SpHelper.getInstance().observeInt("sp_skin_theme", 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new Consumer<Integer>() {
              int count = 0;

              @Override
              public void accept(Integer integer) throws Exception {
                handleTheme(integer);
              }

              // 首次回调为初始值，之后主题变化时才重新设置状态栏
              private void handleTheme(Integer integer) throws Exception {
                if (count > 0) {
                  initImmersionBar();
                }
                count++;
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
              }

              private void handleError(Throwable throwable) throws Exception {
                throwable.printStackTrace();
              }
            });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (immersionBar != null) {
      immersionBar.destroy();
    }
  }

  protected void initImmersionBar() {

    // When immersion is off, no bar is created and the navigation-bar colouring in
    // applyStatusBarColor is skipped too.
    if (!isImmersiveEnabled()) return;

    immersionBar = ImmersionBar.with(this);

    // Alpha 0.3 goes with dark status-bar text and 0 with light text.
    float darkAlpha = isStatusBarDark() ? 0.3f : 0f;
    immersionBar.navigationBarEnable(false);


    // A layout that contains a statusbar view hands it to the bar builder; otherwise only the font
    // setting is applied.
    if (findViewById(R.id.statusbar) != null) {
      immersionBar
              .statusBarView(R.id.statusbar)
              .statusBarDarkFont(isStatusBarDark(), darkAlpha)
              .init();
    } else {
      immersionBar
              .statusBarDarkFont(isStatusBarDark(), darkAlpha)
              .init();
    }

    applyStatusBarColor();
  }

  public void applyStatusBarColor() {
    // Only tall screens on API 26 or later get the skin background as navigation-bar colour, with
    // light-mode icons in day mode.
    if (isTallScreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      BarUtils.setNavBarColor(this, getBackgroundColor());
      BarUtils.setNavBarLightMode(this, isLightSkin());
    }
  }

  public boolean isLightSkin() {
    return !SkinUtils.isSkinThemeNight();
  }

  public int getBackgroundColor() {
    return isLightSkin() ? getResources().getColor(R.color.base_white)
            : getResources().getColor(R.color.base_white_night);

  }

  /**
   * 屏幕长宽比是否不小于1.97
   */
  public boolean isTallScreen() {
    // Below API 21, or without a window service, the screen never counts as tall.
    if (android.os.Build.VERSION.SDK_INT < 21) {
      return false;
    }
    WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    if (w == null) {
      return false;
    }
    Display d = w.getDefaultDisplay();
    Point realSize = new Point();
    d.getRealSize(realSize);
    // The shorter side is always treated as width, so 1080x2280 in either orientation gives
    // 2280/1080, about 2.11, which counts as tall, while 1080x1920 gives about 1.78, which does
    // not.
    int width = realSize.x < realSize.y ? realSize.x : realSize.y;
    int height = realSize.x >= realSize.y ? realSize.x : realSize.y;
    float aspectRatio = height / (float) width;
    if (aspectRatio >= 1.97f) {
      return true;
    }
    return false;
  }

  /**
   * 是否支持沉浸式状态栏
   */
  protected boolean isImmersiveEnabled() {
    return true;
  }

  /**
   * 状态栏是否使用深色字体
   */
  protected boolean isStatusBarDark() {
    return true;
  }

}
