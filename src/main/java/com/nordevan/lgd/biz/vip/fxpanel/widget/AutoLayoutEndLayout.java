/*
 * Lays out a text view (first child) and a trailing view (second child) so the trailing view sits
 * just after the last line of text, vertically centred on that line, or drops below the text when
 * the last line leaves too little room. onMeasure records the text metrics and end view size in
 * fields and sizes the container. onLayout reads those same fields to place the end view, so it
 * relies on onMeasure having run first. Any text change requests a new layout pass.
 */
package com.nordevan.lgd.biz.vip.fxpanel.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AutoLayoutEndLayout extends FrameLayout implements TextWatcher {

  private final String TAG = getClass().getSimpleName();

  private TextView textView;
  private View     endView;

  private int   lineCount;
  private float lastLineWidth;
  private float endViewWidth;
  private float endViewHeight;

  private float textHeight;
  /**
   * 行高
   */
  private float lineHeight;
  private float lineSpacingExtra;
  /**
   * Horizontal space between the end of the last text line and the end view, in pixels.
   */
  private float gap = dpToPx(4);

  public AutoLayoutEndLayout(@NonNull Context context) {
    super(context);
  }

  public AutoLayoutEndLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public AutoLayoutEndLayout(@NonNull Context context, @Nullable AttributeSet attrs,
    int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Children are found by index, so the text view must be the first child and the end view the
    // second.
    textView = (TextView) getChildAt(0);
    endView = getChildAt(1);
    if (textView != null) {
      textView.addTextChangedListener(this);
    }
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (textView == null) {
      return;
    }
    lineCount = textView.getLineCount();
    lastLineWidth = textView.getLayout().getLineWidth(lineCount - 1);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      lineSpacingExtra = textView.getLineSpacingExtra();
    }
    textHeight = textView.getMeasuredHeight();
    // An average over all lines that includes any text view padding; e.g. a 120px text of 3 lines
    // gives 40px per line.
    lineHeight = textHeight / lineCount;

    setMeasuredDimension(widthMeasureSpec, (int) textHeight);
    if (endView != null && endView.getVisibility() == View.VISIBLE) {
      endViewWidth = endView.getMeasuredWidth();
      endViewHeight = endView.getMeasuredHeight();
      if (lastLineWidth + gap + endViewWidth > getMeasuredWidth()) {
        //需要另起一行
        setMeasuredDimension(widthMeasureSpec,
          (int) (textHeight + (lineSpacingExtra / 2) + endViewHeight));
      } else {
        // A centred end view taller than a line sticks out below the last line by half the
        // difference; e.g. an end view of 60 and a line of 40 add 10px.
        float extra = (endViewHeight / 2) - (lineHeight / 2);
        if (extra > 0) {
          setMeasuredDimension(widthMeasureSpec, (int) (textHeight + extra));
        }
      }
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (endView != null && endView.getVisibility() == View.VISIBLE) {
      float endViewLeft;
      float endViewRight;
      float endViewTop;
      float endViewBottom;
      if (lastLineWidth + gap + endViewWidth > getMeasuredWidth()) {
        endViewLeft = 0;
        endViewTop = textHeight + (lineSpacingExtra / 2);
        endViewRight = endViewLeft + endViewWidth;
        endViewBottom = endViewTop + endViewHeight;
      } else {
        endViewLeft = lastLineWidth + gap;
        endViewRight = endViewLeft + endViewWidth;
        // Centres on the middle of the last line; with 3 lines of 40px and a 30px end view the
        // centre is 100 and the top is 85.
        endViewTop = (lineCount - 0.5f) * lineHeight - endViewHeight / 2;
        endViewBottom = endViewTop + endViewHeight;
      }
      endView.layout((int) endViewLeft, (int) endViewTop, (int) endViewRight, (int) endViewBottom);
    }
  }

  private static int dpToPx(float dp) {
    // Rounds to the nearest pixel with system density; e.g. 4dp at density 2 gives 8.
    return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override public void afterTextChanged(Editable s) {

    // Line count and last line width both change with the text, so everything is measured again.
    requestLayout();
  }
}
