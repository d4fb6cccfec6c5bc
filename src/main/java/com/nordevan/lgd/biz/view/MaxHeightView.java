/*
 * A FrameLayout whose height is capped by a limit computed once per instance at construction, from
 * a screen-height ratio and an optional fixed dimension. onMeasure then narrows the parent's
 * height spec to that limit.
 */
package com.nordevan.lgd.biz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nordevan.lgd.biz.R;

public class MaxHeightView extends FrameLayout {

  private float heightRatio = 1;
  private float heightDimen = 0;

  public MaxHeightView(Context context) {
    super(context);
    updateMaxHeight();
  }

  public MaxHeightView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
    updateMaxHeight();
  }

  public MaxHeightView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(context, attrs);
    updateMaxHeight();
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
    // Only attributes that are actually set are visited, so unset ones keep the field defaults of
    // ratio 1 and no dimension.
    final int n = a.getIndexCount();
    for (int i = 0; i < n; i++) {
      int attr = a.getIndex(i);
      if (attr == R.styleable.MaxHeightView_mhv_HeightRatio) {
        heightRatio = a.getFloat(attr, 1);
      } else if (attr == R.styleable.MaxHeightView_mhv_HeightDimen) {
        heightDimen = a.getDimension(attr, 0);
      }
    }
    a.recycle();
  }

  private void updateMaxHeight() {
    // With a 1920 px screen and ratio 0.5, no dimension gives 960, while a 600 px dimension stays
    // 600 because it is below 960.
    if (heightDimen <= 0) {
      heightDimen = heightRatio * getScreenHeight(getContext());
    } else {
      heightDimen = Math.min(heightDimen, heightRatio * getScreenHeight(getContext()));
    }
  }

  /**
   * Caps the measured height at the computed maximum height.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    int maxHeight = (int) heightDimen;
    // An unspecified parent gives no size to respect, so only the computed limit applies there.
    if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
      maxHeight = Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
    }
    // EXACTLY is kept so a fixed parent height stays fixed but capped; otherwise children wrap
    // within AT_MOST, e.g. a parent AT_MOST 800 with limit 960 becomes AT_MOST 800.
    int newHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight,
        MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, newHeightSpec);
  }

  private int getScreenHeight(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay(); // deprecated
    return display.getHeight();
  }
}
