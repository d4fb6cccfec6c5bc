/*
 * Adds swipe-to-go-back on top of the immersive base, with slide-in and slide-out animations. It
 * creates a SwipeBackActivityHelper after the base onCreate and finishes the helper's setup in
 * onPostCreate.
 */
package com.nordevan.lgd.common.activity;

import android.os.Bundle;
import android.view.View;

import com.nordevan.lgd.common.R;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

/**
 * 支持滑动返回的 基础Activity
 */
public abstract class BaseBackActivity extends BaseImmerseActivity {

  private SwipeBackActivityHelper swipeBackHelper;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The helper exists only after super.onCreate returns, so view lookups made during the base
    // onCreate see it as null.
    swipeBackHelper = new SwipeBackActivityHelper(this);
    swipeBackHelper.onActivityCreate();
  }

  @Override
  protected int getEnterAnim() {
    return R.anim.comm_pull_in_right;
  }

  @Override
  protected int getExitAnim() {
    return R.anim.comm_push_out_right;
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    swipeBackHelper.onPostCreate();
  }

  @Override
  public <T extends View> T findViewById(int id) {
    T v = super.findViewById(id);
    // Views missing from the content tree are looked up through the swipe helper once it exists.
    if (v == null && swipeBackHelper != null)
      return (T) swipeBackHelper.findViewById(id);
    return v;
  }

  public SwipeBackLayout getSwipeBackLayout() {
    return swipeBackHelper.getSwipeBackLayout();
  }

  public void setSwipeEnabled(boolean enabled) {
    getSwipeBackLayout().setEnableGesture(enabled);
  }
}
