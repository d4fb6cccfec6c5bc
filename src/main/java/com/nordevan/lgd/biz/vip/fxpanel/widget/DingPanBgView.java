/*
 * Panel background stack that inflates a layout of four layered views into itself and binds them
 * by id. setBg loads an image path into the bottom image view and chooses how the two overlay
 * views are painted.
 */
package com.nordevan.lgd.biz.vip.fxpanel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.image.ImageLoader2;

public class DingPanBgView extends FrameLayout {

  @BindView(R.id.bg0)
  ImageView mBg0;
  @BindView(R.id.bg1)
  View      mBg1;
  @BindView(R.id.bg2)
  View      mBg2;
  @BindView(R.id.bg3)
  View      mBg3;

  public DingPanBgView(Context context) {
    this(context, null);
  }

  public DingPanBgView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DingPanBgView(Context context, @Nullable AttributeSet attrs,
    int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    LayoutInflater.from(getContext())
      .inflate(R.layout.fxpanel_layout_dingpan_bg, this, true);
    // Binding must follow inflation, because the ids are looked up among the children just added.
    ButterKnife.bind(this, this);
  }

  @SuppressLint("CheckResult")
  public void setBg(String bgPath) {
    ImageLoader2.with(this)
      .load(bgPath)
      .into(mBg0);

    // With no path the overlays get a fixed solid color; with a path they get the gradient
    // drawables shown over the loaded image.
    if(TextUtils.isEmpty(bgPath)){
      mBg1.setBackgroundColor(Color.parseColor("#21232a"));
      mBg2.setBackgroundColor(Color.parseColor("#21232a"));
    } else {
      mBg1.setBackgroundResource(R.drawable.fxpanel_bg_gradient_1);
      mBg2.setBackgroundResource(R.drawable.fxpanel_bg_gradient_2);
    }
  }
}
