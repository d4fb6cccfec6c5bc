/*
 * Mask for users who are not VIP that inflates a layout with a web view, enables JavaScript, loads
 * a fixed payment page and sets its own visibility from VipManager. While attached it updates that
 * visibility on login events from the default EventBus and on later changes to the stored
 * "userVipStatus" int. Both sources start in onAttachedToWindow and are released in
 * onDetachedFromWindow.
 */
package com.nordevan.lgd.biz.vip.fxpanel.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.web.JinWebView;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.login.bean.LoginBean;
import com.nordevan.lgd.support.util.VipManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotVipMaskView extends FrameLayout {

  private static final String TAG = "NotVipMaskView";

  @BindView(R.id.wv)
  JinWebView mWebView;

  public NotVipMaskView(@NonNull Context context) {
    this(context, null);
  }

  public NotVipMaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NotVipMaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.fxpanel_layout_not_vip_mask, this, true);
    ButterKnife.bind(this, this);
    updateVisibility();
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.loadUrl("https://www.vendor.example/vip/payment/index.html#/eyeplate");
  }

  /**
   * Ends GONE for VIP users and VISIBLE otherwise.
   */
  public void updateVisibility() {
    setVisibility(GONE);
    if (VipManager.isVip()) {
      setVisibility(View.GONE);
    } else {
      setVisibility(View.VISIBLE);
    }
  }

  /**
   * Runs on the main thread because it changes view visibility.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventLogin(LoginBean event) {
    updateVisibility();
  }

  private Disposable subscription;

  private void subscribeVipStatus() {
    // Watches the preference with a default of 0; the scheduler transformer sets the threads for
    // work and delivery.
    subscription = SpHelper.getInstance().observeInt("userVipStatus", 0)
      .compose(HttpTransformers.applySchedulers())
      .subscribe(new Consumer<Integer>() {
        private int count = 0;

        @Override
        public void accept(Integer integer) throws Exception {
          // the first emission is the current value; only later changes refresh the view
          if (count > 0) {
            updateVisibility();
          }
          count++;
        }
      },
        new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // Errors only print a stack trace, and the view keeps its last visibility.
            throwable.printStackTrace();
          }
        }
      );
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    EventBus.getDefault().register(this);
    subscribeVipStatus();
  }

  @Override
  protected void onDetachedFromWindow() {
    EventBus.getDefault().unregister(this);
    // Relies on onAttachedToWindow having run first, since that is where subscription is set.
    subscription.dispose();
    super.onDetachedFromWindow();
  }
}
