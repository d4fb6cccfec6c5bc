/*
 * Sliding tab strip that can spread its tabs evenly when they all fit on screen. It ignores badge
 * margin requests and keeps the selected page index.
 */
package com.nordevan.lgd.quan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.flyco.tablayout.SlidingTabLayout;
import com.nordevan.lgd.common.util.DensityUtil;

public class TabLayout extends SlidingTabLayout {

   private int selectPos = 0;
   private boolean isAutoTabSpace = false;

   public TabLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   /**
    * Empty override, so badge margins requested by callers have no effect.
    */
   @Override public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
   }

   @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      super.onPageScrolled(position, positionOffset, positionOffsetPixels);
   }

   @Override public void onPageSelected(int position) {
      super.onPageSelected(position);
      selectPos = position;
   }

   public void setViewPager(ViewPager viewPager, String[] titles, boolean isAutoTabSpace) {
      if(isAutoTabSpace){
         TextPaint tp = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.LINEAR_TEXT_FLAG);
         tp.setTextSize(getTextsize());
         //当前所有tab宽度
         StringBuilder sb = new StringBuilder();
         for(String name: titles){
            sb.append(name);
         }
         // Estimates the total width by measuring all titles as one string at the tab text size.
         float width = tp.measureText(sb.toString());

         // The per-tab padding and indicator margins are added once per title. For example, 4 tabs
         // with padding 20 and margins 5 and 5 add 4 × 30 = 120.
         width += (getTabPadding() + getIndicatorMarginLeft() + getIndicatorMarginRight()) * titles.length;
         float screenWidth = DensityUtil.getScreenWidth(getContext());
         //总宽度不超过屏幕宽度时平分
         if(width <= screenWidth){
            setTabSpaceEqual(true);
         }
      }

      // Runs in both cases; with isAutoTabSpace false the titles are attached without any
      // measuring.
      super.setViewPager(viewPager, titles);
   }
}
