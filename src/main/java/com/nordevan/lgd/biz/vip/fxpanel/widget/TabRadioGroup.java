/*
 * Horizontal tab strip of radio buttons kept in step with a ViewPager. bindViewPager builds one
 * button per page, with the page index as its id and the page title as text and tag, plus a spacer
 * between neighbours. Checking a button moves the pager, and a page selection checks the matching
 * button. Two touch flags record whether the user last touched a tab or the pager, so the
 * selection log is sent once, by the listener that handled the user's own action. Each page
 * selection also reports a navigation statistic when futures is set.
 */
package com.nordevan.lgd.biz.vip.fxpanel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.vip.fxpanel.callback.OnPageChangeListener;
import com.nordevan.lgd.biz.vip.fxpanel.callback.RadioCheckedListener;
import com.nordevan.lgd.biz.vip.fxpanel.entity.Futures;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.DensityUtils;

import java.util.Collections;

import uk.co.chrisjenx.calligraphy.font.TypefaceApplier;

/**
 * description: list 顶部滑动tab
 */

public class TabRadioGroup extends RadioGroup {

  private final int edgePadding = DensityUtils.dpToPx(20);
  private final int spacing     = DensityUtils.dpToPx(16);
  private ViewPager viewPager;

  private boolean tabClicked;
  private boolean pagerTouched;

  private String   extraPath;
  private Futures  futures;
  private String   cateName;

  private RadioCheckedListener radioListener = new RadioCheckedListener() {
    @Override public void onCheckedButton(RadioButton radioButton) {
      // Checks made before bindViewPager runs are ignored.
      if (viewPager == null) {
        return;
      }
      // Works because button ids equal page indices.
      viewPager.setCurrentItem(radioButton.getId());
      // A tab tap logs here; the onPageSelected that follows skips its log because pagerTouched is
      // false.
      if (tabClicked) {
        SessionModule.instance().sendLogSelectFunc("进入" + radioButton.getTag(),
          Collections.singletonList(extraPath));
      }
    }
  };

  private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
    @Override public void onPageSelected(int position) {
      // After a swipe this check calls the radio listener again, which sets the same item and
      // skips its log because tabClicked is false.
      check(position);
      if (pagerTouched) {
        SessionModule.instance()
          .sendLogSelectFunc("进入" + viewPager.getAdapter().getPageTitle(position).toString(),
            Collections.singletonList(extraPath));
      }

      if (futures != null) {

        // Position is reported 1-based, e.g. the first page as 1.
        StatisticsReporter.reportNavigationBlockClick(position + 1, "会员页", "会员页",
          viewPager.getAdapter().getPageTitle(position).toString(), 1,
          cateName + "|" + futures.getName()
        );
      }
    }
  };

  public TabRadioGroup(Context context) {
    super(context);
    init();
  }

  public TabRadioGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public void setExtraPath(String extraPath) {
    this.extraPath = extraPath;
  }

  private void init() {
    setOrientation(HORIZONTAL);
    setPadding(edgePadding, 0, edgePadding, 0);
    setFocusable(true);
    setGravity(Gravity.CENTER_VERTICAL);
    setFocusableInTouchMode(true);
    setClickable(true);
  }

  public void setCateName(String cateName) {
    this.cateName = cateName;
  }

  public void setFutures(Futures futures) {
    this.futures = futures;
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Height is fixed at 48dp whatever the children ask for.
    setMeasuredDimension(widthMeasureSpec, DensityUtils.dpToPx(48));
  }

  @SuppressLint("ClickableViewAccessibility")
  public void bindViewPager(ViewPager viewPager) {
    // Rebinding starts from an empty group, so earlier buttons and spacers are dropped.
    removeAllViews();
    PagerAdapter adapter = viewPager.getAdapter();
    if (adapter == null) {
      return;
    }

    final int count = adapter.getCount();
    for (int i = 0; i < count; i++) {
      final RadioButton rb = (RadioButton) LayoutInflater.from(getContext())
        .inflate(R.layout.fxpanel_item_list_tab, this, false);
      if (i == 0) {
        rb.setChecked(true);
      }
      rb.setId(i);
      rb.setTag(adapter.getPageTitle(i));
      rb.setText(adapter.getPageTitle(i));
      rb.setOnTouchListener(new View.OnTouchListener() {
        @Override public boolean onTouch(View v, MotionEvent event) {
          tabClicked = true;
          pagerTouched = false;
          // Returning false leaves the touch to the button's normal click handling.
          return false;
        }
      });
      addView(rb);

      if (i < count - 1) {
        // Spacers go only between buttons, count - 1 of them, and only buttons get ids here.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.fxpanel_item_list_tab_space,
          this, false));
      }
    }
    setOnCheckedChangeListener(radioListener);

    this.viewPager = viewPager;
    // Removing first stops repeated bindViewPager calls from registering the listener twice.
    this.viewPager.removeOnPageChangeListener(pageChangeListener);
    this.viewPager.addOnPageChangeListener(pageChangeListener);

    // Replaces any touch listener already set on the pager.
    this.viewPager.setOnTouchListener(new OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        tabClicked = false;
        pagerTouched = true;
        return false;
      }
    });

    // Applies the typeface to the children just inflated.
    TypefaceApplier.applyTypefaceToViewGroup(getContext(), this);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
  }
}
