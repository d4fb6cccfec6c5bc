// Stand-in for FlycoTabLayout (com.flyco.tablayout), written from this app's callers.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;

/**
 * A scrolling strip of title tabs joined to a ViewPager: a tab click turns the pager, a page
 * change selects the tab, and a line under the current tab follows the pager as it scrolls. Each
 * tab can show an unread badge (MsgView).
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private String[] mTitles;
    private int mCurrentTab;
    private float mCurrentPositionOffset;
    private OnTabSelectListener mListener;

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mIndicatorHeight;
    private float mIndicatorMarginLeft;
    private float mIndicatorMarginRight;
    private float mTabPadding;
    private boolean mTabSpaceEqual;
    private boolean mSnapOnTabClick;
    private float mTextsize;
    private int mTextSelectColor = Color.parseColor("#333333");
    private int mTextUnselectColor = Color.parseColor("#999999");

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorHeight = dp2px(2);
        mTabPadding = dp2px(20);
        mTextsize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mIndicatorPaint.setColor(Color.parseColor("#F43530"));
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        if (titles.length != vp.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count !");
        }
        mViewPager = vp;
        mTitles = titles;
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        mCurrentTab = mViewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        for (int i = 0; i < mTitles.length; i++) {
            RelativeLayout tabView = new RelativeLayout(getContext());
            TextView title = new TextView(getContext());
            title.setId(idOf("tv_tab_title"));
            title.setText(mTitles[i]);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine();
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextsize);
            RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            tabView.addView(title, tlp);
            MsgView msg = new MsgView(getContext());
            msg.setId(idOf("rtv_msg_tip"));
            msg.setVisibility(GONE);
            RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mlp.addRule(RelativeLayout.RIGHT_OF, title.getId());
            tabView.addView(msg, mlp);
            tabView.setPadding((int) mTabPadding, 0, (int) mTabPadding, 0);
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager.getCurrentItem() != position) {
                        mViewPager.setCurrentItem(position, !mSnapOnTabClick);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            LinearLayout.LayoutParams lp = mTabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mTabsContainer.addView(tabView, lp);
        }
        if (mTabSpaceEqual) {
            mTabsContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        updateTabSelection(mCurrentTab);
    }

    private int idOf(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.NO_ID;
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View tabView = mTabsContainer.getChildAt(i);
            TextView title = (TextView) ((ViewGroup) tabView).getChildAt(0);
            title.setTextColor(i == position ? mTextSelectColor : mTextUnselectColor);
            tabView.setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            int target = tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
            smoothScrollTo(Math.max(target, 0), 0);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = mTabsContainer.getChildAt(mCurrentTab);
        if (current == null || isInEditMode()) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = mTabsContainer.getChildAt(mCurrentTab + 1);
        if (next != null && mCurrentPositionOffset > 0) {
            left += mCurrentPositionOffset * (next.getLeft() - left);
            right += mCurrentPositionOffset * (next.getRight() - right);
        }
        int bottom = getHeight();
        canvas.drawRect(left + mTabPadding + mIndicatorMarginLeft, bottom - mIndicatorHeight,
                right - mTabPadding - mIndicatorMarginRight, bottom, mIndicatorPaint);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setSnapOnTabClick(boolean snapOnTabClick) {
        mSnapOnTabClick = snapOnTabClick;
    }

    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        mTabSpaceEqual = tabSpaceEqual;
        if (mTitles != null) {
            notifyDataSetChanged();
        }
    }

    public void setTextUnselectColor(int textUnselectColor) {
        mTextUnselectColor = textUnselectColor;
        updateTabSelection(mCurrentTab);
    }

    public float getTextsize() {
        return mTextsize;
    }

    public float getTabPadding() {
        return mTabPadding;
    }

    public float getIndicatorMarginLeft() {
        return mIndicatorMarginLeft;
    }

    public float getIndicatorMarginRight() {
        return mIndicatorMarginRight;
    }

    /** Shows the badge of the tab at position: num unread, or a dot for 0. */
    public void showMsg(int position, int num) {
        MsgView tipView = getMsgView(position);
        if (tipView != null) {
            UnreadMsgUtils.show(tipView, num);
        }
    }

    public void showDot(int position) {
        showMsg(position, 0);
    }

    public void hideMsg(int position) {
        MsgView tipView = getMsgView(position);
        if (tipView != null) {
            tipView.setVisibility(GONE);
        }
    }

    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        MsgView tipView = getMsgView(position);
        if (tipView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) tipView.getLayoutParams();
            lp.leftMargin = dp2px(leftPadding);
            lp.topMargin = dp2px(bottomPadding);
            tipView.setLayoutParams(lp);
        }
    }

    public MsgView getMsgView(int position) {
        if (position < 0 || position >= mTabsContainer.getChildCount()) {
            return null;
        }
        return (MsgView) ((ViewGroup) mTabsContainer.getChildAt(position)).getChildAt(1);
    }

    protected int dp2px(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
