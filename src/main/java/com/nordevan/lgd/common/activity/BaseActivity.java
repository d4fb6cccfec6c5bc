/*
 * Base for the app's activities. onCreate records page statistics, pushes the intent's referer
 * onto ReferTrack, inflates getLayoutId, binds ButterKnife, runs onReady, wires any back views to
 * logBackClick then goBack, and registers with AppContext; onDestroy undoes the referer push, the
 * filter entry and the registration. Fragment work, back presses, touch dispatch and post all go
 * through a SupportActivityDelegate, while font wrapping in attachBaseContext depends on the
 * channel read through AppContext. Subclasses supply the layout and override the protected hooks
 * for page name, animations, orientation and binding.
 */
package com.nordevan.lgd.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.app.SkinAppCompatDelegateImpl;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.R;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.bean.ActivityFilter;
import com.nordevan.lgd.common.pushdialog.PushDialogController;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.statistics.EventReporter;
import com.nordevan.statistics.StatisticManager;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Stack;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.apache.commons.lang3.StringUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends RxAppCompatActivity implements ISupportActivity {

  /**
   * Fragment, back-press and post calls are forwarded here, and the delegate is also driven from
   * onCreate, onPostCreate, onDestroy and dispatchTouchEvent.
   */
  private SupportActivityDelegate supportDelegate = new SupportActivityDelegate(this);
  private PushDialogController pushDialogManager;
  private Dialog dialog = null;
  /**
   * Set by addToFilter for any non-empty id, even when the add returns false; onDestroy rebuilds
   * the same key from it to remove the entry.
   */
  private String activityId = null;
  private long startTime = 0;    // 进入时间

  protected String getReferer() {
    // Returns an empty string when the intent carries no referer extra.
    if (getIntent().hasExtra(ReferTrack.REFERER_KEY)) {
      return getIntent().getStringExtra(ReferTrack.REFERER_KEY);
    } else {
      return "";
    }
  }

  /**
   * 获取统计路径
   */
  protected String getStatisticPath() {
    try {
      // Joins the caller's path extra and this page's name with a slash: extra home and page news
      // give home/news, no extra gives news, an empty page name gives home, and both empty give an
      // empty string.
      String extraPath = getIntent().getStringExtra("JStatisticPath");
      if (!TextUtils.isEmpty(getPageName())) {
        if (TextUtils.isEmpty(extraPath)) {
          return getPageName();
        } else {
          return extraPath + '/' + getPageName();
        }
      } else {
        if (TextUtils.isEmpty(extraPath)) {
          return "";
        } else {
          return extraPath;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * attachBaseContext calls this before onCreate, and getChannel reads AppContext's application,
   * so init must already have run.
   */
  protected boolean isCalligraphyEnabled() {
    return !isGoogleChannel();
  }

  private boolean isGoogleChannel() {
    // Only an exact google channel turns font wrapping off; the no channel fallback counts as
    // non-google, so wrapping stays on.
    String channel = AppContext.getInstance().getChannel();
    if ("google".equals(channel)) {
      return true;
    } else {
      return false;
    }
  }

  protected void beginPageRecord(){
    StatisticManager.getInstance().onPageStart(getPageName());
  }

  protected void endPageRecord(){
    StatisticManager.getInstance().onPageEnd(getPageName());
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    int sdkInt = Build.VERSION.SDK_INT;
    // On API level 26 the portrait request is skipped even when isPortraitLocked returns true.
    if (isPortraitLocked() && sdkInt != Build.VERSION_CODES.O) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    beginPageRecord();
    super.onCreate(savedInstanceState);

    // A referer pushed here is popped in onDestroy only if it is still on top of the ReferTrack
    // stack.
    if (StringUtils.isNotEmpty(getReferer())) {
      ReferTrack.push(getReferer());
    }
    supportDelegate.onCreate(savedInstanceState);
    // The layout has to be set before ButterKnife.bind and before the back views are looked up
    // below.
    setContentView(getLayoutId());
    if (useButterKnife()) {
      ButterKnife.bind(this);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
      // This activity comes in with getEnterAnim while the screen beneath uses the still comm_no
      // animation.
      overridePendingTransition(getEnterAnim(), R.anim.comm_no);
    }
    // onReady runs once the layout and bindings are in place, before the back buttons are wired.
    onReady();
    View backView = findViewById(R.id.tv_actionbar_back);
    // tv_actionbar_back wins; iv_back is used only when the layout has no tv_actionbar_back.
    if (backView == null) {
      backView = findViewById(R.id.iv_back);
    }
    if (backView != null) {
      backView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          logBackClick();
          goBack();
        }
      });

    }
    ImageView leftImg = (ImageView) findViewById(R.id.left_img);
    TextView tvback = (TextView) findViewById(R.id.left_title);
    // The left title and image get the back handler only when the title text matches the back
    // label exactly; the label is then set to two spaces, so the click area remains but the word
    // is gone.
    if (tvback != null && "返回".equals(tvback.getText().toString())) {
      tvback.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          logBackClick();
          goBack();
        }
      });
      tvback.setText("  ");
      if (leftImg != null) {
        leftImg.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            logBackClick();
            goBack();
          }
        });
      }
    }

    // Registration comes after the layout and handlers are set up and is undone in onDestroy.
    AppContext.getInstance().addActivity(this);
    startTime = System.currentTimeMillis();
  }

  protected void goBack() {
    finish();
  }

  //返回点击日志
  protected void logBackClick() {
    SessionModule.instance().sendLogSelectFunc("点击返回按钮");
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    if (isCalligraphyEnabled()) {
      super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    } else {
      super.attachBaseContext(newBase);
    }
  }

  protected boolean addToFilter(String id) {
    // The filter key is the class name plus id, so one id used by two activity classes makes two
    // keys; an empty id is logged and rejected without touching activityId.
    if (StringUtils.isEmpty(id)) {
      Logger.e("添加到过滤器的activityId不能为空，请检查参数");
      return false;
    }
    activityId = id;
    return ActivityFilter.add(getClass().getName() + id);
  }

  protected boolean isNightTheme() {
    // Night mode is stored as the int 1 under sp_skin_theme; any other value, or a missing key,
    // means day.
    return PreferenceManager.getDefaultSharedPreferences(this)
            .getInt("sp_skin_theme", 0) == 1;
  }

  /**
   * 是否保持屏幕常亮
   *
   * @param keepOn
   */
  public void setKeepScreenOn(boolean keepOn) {
    if (keepOn) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

  /**
   * 会在主线程显示toast
   *
   * @param message toast显示的消息
   */
  public void showToast(final String message) {
    // isNightTheme is read when the posted runnable runs, not when showToast is called.
    post(new Runnable() {
      @Override
      public void run() {
        ToastUtil.show(message, isNightTheme());
      }
    });
  }


  public void loginAndFinish() {
    // Opens the login route and then finishes through goBack, so a subclass override of goBack
    // applies.
    ARouter.getInstance().build("/login/LoginActivity").navigation();
    goBack();
  }

  public void goToLogin() {
    ARouter.getInstance().build("/login/LoginActivity").navigation();
  }

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    supportDelegate.onPostCreate(savedInstanceState);
  }

  protected void reportPageEnd() {
    EventReporter.reportLeave(getPageName());
  }

  protected void reportPageStart() {
    EventReporter.reportEnter(getPageName());
  }

  @Override
  protected void onPause() {
    // onPrePause runs first, then the page-leave report and the exit animation are set, all before
    // super.onPause.
    onPrePause();

    reportPageEnd();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
      overridePendingTransition(R.anim.comm_no, getExitAnim());
    }

    super.onPause();
    MobclickAgent.onPause(this);

    if(pushDialogManager != null) {
      pushDialogManager.dismiss();
    }
  }

  /**
   * 在onPause执行前执行
   */
  protected void onPrePause() {
  }

  @Override
  protected void onResume() {

    super.onResume();
    reportPageStart();

    // The keep_light preference is re-read on every resume, so a change takes effect the next time
    // the activity comes forward.
    boolean keepLight = SpHelper.getInstance().getBoolean("keep_light", false);
    setKeepScreenOn(keepLight);
    MobclickAgent.onResume(this);

  }

  protected void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm.isActive()) {
      imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

  }

  @Override
  protected void onDestroy() {
    endPageRecord();
    try {
      // Pops only when the top of the ReferTrack stack equals this activity's referer, so an
      // out-of-order destroy leaves the stack as it is; any exception here is printed and ignored.
      if (StringUtils.isNoneEmpty(new CharSequence[]{getReferer()})) {
        Stack<String> referStack = ReferTrack.get();
        if (!referStack.isEmpty() && referStack.peek().equals(getReferer())) {
          ReferTrack.pop();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (StringUtils.isNotEmpty(activityId)) {
      ActivityFilter.remove(getClass().getName() + activityId);
    }

    // Removal from AppContext happens before the delegate and the framework are torn down.
    AppContext.getInstance().removeActivity(this);
    supportDelegate.onDestroy();
    super.onDestroy();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    boolean rs = false;
    try {
      // The delegate sees the event first, and if it consumes it the framework dispatch is
      // skipped; if the delegate throws, the event still goes to the framework.
      rs = supportDelegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    } catch (Exception e) {
      Logger.e(e, "BaseActivity的dispatchTouchEvent方法异常");
      rs = super.dispatchTouchEvent(ev);
    }
    return rs;
  }

  /**
   * 进入该Activity动画
   */
  protected int getEnterAnim() {
    return R.anim.comm_no;
  }

  /**
   * 从该Activity退出动画
   */
  protected int getExitAnim() {
    return R.anim.comm_no;
  }

  @Override
  public SupportActivityDelegate getSupportDelegate() {
    return supportDelegate;
  }

  @Override
  public ExtraTransaction extraTransaction() {
    return supportDelegate.extraTransaction();
  }

  /**
   * 获取设置的全局动画
   */
  @Override
  public FragmentAnimator getFragmentAnimator() {
    return supportDelegate.getFragmentAnimator();
  }

  @Override
  public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
    supportDelegate.setFragmentAnimator(fragmentAnimator);
  }

  /**
   * 设置Fragment内的全局动画
   */
  @Override
  public FragmentAnimator onCreateFragmentAnimator() {
    return supportDelegate.onCreateFragmentAnimator();
  }

  @Override
  public void post(final Runnable runnable) {
    supportDelegate.post(runnable);
  }

  @Override
  public final void onBackPressed() {
    // Final, so every back press goes through the delegate; subclasses change back handling by
    // overriding onBackPressedSupport.
    supportDelegate.onBackPressed();
  }

  @Override
  public void onBackPressedSupport() {
    supportDelegate.onBackPressedSupport();
  }

  /**
   * 加载根Fragment, 即Activity内的第一个Fragment
   */
  public void loadRootFragment(int containerId, @NonNull ISupportFragment toFragment) {
    supportDelegate.loadRootFragment(containerId, toFragment);
  }

  public void loadMultipleRootFragments(int containerId, int showPosition, ISupportFragment... toFragments) {
    supportDelegate.loadMultipleRootFragment(containerId, showPosition, toFragments);
  }

  public void showHideFragment(ISupportFragment showFragment) {
    supportDelegate.showHideFragment(showFragment);
  }

  /**
   * 显示目标Fragment, 隐藏指定Fragment
   *
   * @param showFragment 目标Fragment
   * @param hideFragment 需要隐藏的Fragment
   */
  public void switchFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
    supportDelegate.showHideFragment(showFragment, hideFragment);
  }

  /**
   * 按类型查找Fragment
   */
  public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
    return SupportHelper.findFragment(getSupportFragmentManager(), fragmentClass);
  }

  @NonNull
  @Override
  public AppCompatDelegate getDelegate() {
    // Returns the skin library's delegate in place of the default AppCompat one.
    return SkinAppCompatDelegateImpl.get(this, this);
  }

  public void onInitViews() {

  }

  public void onInitListeners() {

  }

  public void onLoadData() {

  }

  /**
   * 设置页面标题
   *
   * @param title
   */
  public void onPageTitleSet(String title) {

  }

  public void onNetworkStateChanged(boolean isNetConnected) {

  }

  /**
   * 获取布局
   */
  protected abstract int getLayoutId();

  /** For the views whose presenters end their streams with the activity (ActivityLifecycle). */
  public <T> com.trello.rxlifecycle2.LifecycleTransformer<T> bindActivityEvent(com.trello.rxlifecycle2.android.ActivityEvent e) {
    return bindUntilEvent(e);
  }

  /**
   * 获取页面名字 跳转进入和离开都会关注
   *
   * @return 页面名
   */
  public String getPageName() {
    // With this empty default, statistics and enter and leave reports record an empty page name.
    return "";
  }

  /**
   * 是否使用 ButterKnife框架
   */
  protected boolean useButterKnife() {
    return true;
  }

  /**
   * 是否固定竖屏
   */
  protected boolean isPortraitLocked() {
    return true;
  }


  /**
   * 页面初始化准备工作
   */
  protected boolean onReady() {
    return true;
  }
}
