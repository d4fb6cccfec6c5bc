/*
 * Sliding tab strip that pins each tab's unread badge to the tab's top-right corner with an 8dp
 * right margin. It records which positions have had a badge set up, and keeps the selected page
 * index on each page change.
 */
package com.nordevan.lgd.quan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;

public class SecondMenuNav extends SlidingTabLayout {

   private int selectPos = 0;
   private SparseArray<Boolean> mInitSetMap = new SparseArray<>();

   public SecondMenuNav(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public SecondMenuNav(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }
   @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      super.onPageScrolled(position, positionOffset, positionOffsetPixels);
   }

   @Override public void showMsg(int position, int num) {
      // A position without a badge view is left untouched.
      MsgView tipView = this.getMsgView(position);
      if (tipView != null) {
         UnreadMsgUtils.show(tipView, num);
         // The cast requires the badge's layout params to be RelativeLayout params. The alignment
         // rules and margin are re-applied on every call, before the first-time check.
         RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
         layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
         layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
         layoutParams.rightMargin = dp2px(8);
         tipView.setLayoutParams(layoutParams);

         if (mInitSetMap.get(position) != null && mInitSetMap.get(position)) {
            // 保证重复设置时候,不改变已经设置好的值
            return;
         }
         // Marks this position as set up; later calls for it return at the check above.
         mInitSetMap.put(position, true);
      }
   }

   @Override public void onPageSelected(int position) {
      super.onPageSelected(position);
      selectPos = position;
   }
}
