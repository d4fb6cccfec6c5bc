/*
 * Custom title bar with a left image and text, a center title and a right text. The constructor
 * reads eight styleable attributes into fields and recycles the array. initView then inflates
 * titlebar_layout into this frame, binds the child views through ButterKnife and pushes the stored
 * values into them. Clicks on the children come back through the generated binding to onLeftClick,
 * onCenterClick and onRightClick, which forward to whichever listener is set. Setters used after
 * construction write straight to the bound views, except the center title setters, which post
 * their update to the view's message queue.
 */
package com.nordevan.lgd.view.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 标题栏
 */

public class TitleBar extends FrameLayout {

  //标题文字为白色
  protected static final int WHITE = 0;

  //默认文字颜色
  protected static final int BLACK = 1;

  @BindView(R.id.left_title)
  protected TextView leftTitle;

  @BindView(R.id.left_img)
  protected ImageView leftImg;
  @BindView(R.id.center_title)
  protected TextView tvCenterTitle;
  @BindView(R.id.right_title)
  protected TextView rightTitle;

  // 左侧按钮图片
  protected Drawable leftDrawable;

  /**
   * Kept apart from centerT2 so that the task posted by each setCenterTitle overload reads the
   * value set by that same overload.
   */
  protected String centerT;

  protected CharSequence centerT2;

  //右侧按钮图片
  protected Drawable rightDrawable;

  //右侧文字
  protected String rightT;
  //左侧文字
  protected String leftT;


  //主题色
  protected int theme;

  //左侧图片的左Padding
  protected float leftPadding;

  //右侧文字的左右Padding
  protected float rightPadding;

  /**
   * Stays null until a setter or a direct assignment fills it; a null listener makes the matching
   * click do nothing.
   */
  public OnLeftClickListener onLeftClickListener;

  public OnRightClickListener onRightClickListener;

  public OnCenterClickListener onCenterClickListener;

  public TitleBar(@NonNull Context context) {
    this(context, null);
  }

  public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // attrs is null when the one-argument constructor is used, so every read below falls back to
    // its default: null drawables and strings, the BLACK theme and 20dp paddings.
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
    leftDrawable = array.getDrawable(R.styleable.TitleBar_leftDrawable);
    centerT = array.getString(R.styleable.TitleBar_centerTitle);
    leftT = array.getString(R.styleable.TitleBar_leftTitle);
    rightDrawable = array.getDrawable(R.styleable.TitleBar_rightDrawable);
    rightT = array.getString(R.styleable.TitleBar_rightTitle);
    // A value of 0 selects WHITE; any other value keeps the text colors from the layout.
    theme = array.getInteger(R.styleable.TitleBar_barThemeColor, BLACK);
    leftPadding = array.getDimension(R.styleable.TitleBar_leftPadding, dip2px(20));
    rightPadding = array.getDimension(R.styleable.TitleBar_rightPadding, dip2px(20));
    // Every value is copied into a field before the array is recycled, and initView reads those
    // fields, so this order must stay.
    array.recycle();
    initView(context);
  }

  private void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.titlebar_layout, this);
    // Must come after inflation, because binding looks up the inflated children by id; every later
    // use of the view fields depends on it.
    ButterKnife.bind(this);
    leftImg.setImageDrawable(leftDrawable);
    leftImg.setPadding((int) leftPadding, 0, 0, 0);
    // The right title gets the same padding on both sides, while the left image gets only left
    // padding.
    rightTitle.setPadding((int) rightPadding, 0, (int) rightPadding, 0);
    tvCenterTitle.setText(centerT);
    rightTitle.setText(rightT);
    if (rightDrawable != null) {
      // Puts the drawable at the start side of the right text at its intrinsic size; when it is
      // null, any compound drawable from the layout stays.
      rightTitle.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
    }
    leftTitle.setText(leftT);
    if (theme == WHITE) {
      tvCenterTitle.setTextColor(Color.WHITE);
      leftTitle.setTextColor(Color.WHITE);
      rightTitle.setTextColor(Color.WHITE);
    }
  }


  /**
   * Both the left text and the left image call this method.
   */
  @OnClick({R.id.left_title, R.id.left_img})
  public void onLeftClick() {
    handleLeft();
  }


  @OnClick(R.id.right_title)
  public void onRightClick() {
    handleRight();
  }


  @OnClick(R.id.center_title)
  public void onCenterClick() {
    handleCenter();
  }

  private void handleLeft() {
    if (onLeftClickListener != null) {
      onLeftClickListener.onClick();
    }
  }

  private void handleCenter() {
    if (onCenterClickListener != null) {
      onCenterClickListener.onClick();
    }
  }

  private void handleRight() {
    if (onRightClickListener != null) {
      onRightClickListener.onClick();
    }
  }

  public void setLeftTitle(String left) {
    leftTitle.setText(left);
  }

  public TextView getTvCenterTitle() {
    return tvCenterTitle;
  }

  public void setCenterTitle(final String centerT) {
    this.centerT = centerT;
    // Posting defers setText to the UI message queue, and the task reads the field only when it
    // runs, so after several quick calls every posted task shows the latest value.
    post(new Runnable() {
      @Override
      public void run() {
        tvCenterTitle.setText(TitleBar.this.centerT);
      }
    });
  }

  public void setCenterTitle(final CharSequence centerT) {
    this.centerT2 = centerT;
    post(new Runnable() {
      @Override
      public void run() {
        tvCenterTitle.setText(TitleBar.this.centerT2);
      }
    });
  }

  public void setLeftDrawable(int res) {
    leftImg.setImageResource(res);
  }

  public void setRightDrawable(int res) {
    rightTitle.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), res),
            null, null, null);
  }

  public void setRightTitle(String right) {
    rightTitle.setText(right);
  }

  public ImageView getLeftImageView() {
    return leftImg;
  }

  public TextView getLeftTitleView() {
    return leftTitle;
  }

  public TextView getRightTitleView() {
    return rightTitle;
  }

  /**
   * Always returns null; no right image view is bound, and right drawables are set on rightTitle
   * instead.
   */
  @Deprecated
  public ImageView getRightImageView() {
    return null;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 高度由内容决定
    int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
    // Replaces the parent's height spec with AT_MOST and a large cap, so the bar's height comes
    // from its content; MAX_VALUE >> 2 still fits in the 30 size bits below the mode bits. The
    // width spec is passed through unchanged.
    super.onMeasure(widthMeasureSpec, heightSpec);
  }

  public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
    this.onLeftClickListener = onLeftClickListener;
  }

  public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
    this.onRightClickListener = onRightClickListener;
  }

  public void setOnCenterClickListener(OnCenterClickListener onCenterClickListener) {
    this.onCenterClickListener = onCenterClickListener;
  }

  private int dip2px(float dpValue) {
    final float scale = getResources().getDisplayMetrics().density;
    // Rounds to the nearest pixel: 20dp at density 3.0 gives 60.5, which truncates to 60, and 15dp
    // at density 1.5 gives 23.0, which stays 23.
    return (int) (dpValue * scale + 0.5f);
  }

  public interface OnLeftClickListener {
    void onClick();
  }

  public interface OnRightClickListener {
    void onClick();
  }

  public interface OnCenterClickListener {
    void onClick();
  }

}
