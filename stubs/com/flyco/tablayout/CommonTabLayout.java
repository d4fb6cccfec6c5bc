// Stand-in for FlycoTabLayout (com.flyco.tablayout), written from this app's callers.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of equal tabs from CustomTabEntity items (title, icons), with a line under the current
 * one. A click selects a tab and tells the OnTabSelectListener; setCurrentTab selects from code.
 */
public class CommonTabLayout extends FrameLayout {

    private final LinearLayout mTabsContainer;
    private final ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private int mCurrentTab;
    private OnTabSelectListener mListener;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTextSelectColor = Color.parseColor("#333333");
    private int mTextUnselectColor = Color.parseColor("#999999");

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike FlycoTabLayout, which reads its tl_ attributes from the XML set, this stub only
     * passes attrs on to FrameLayout and keeps fixed text and indicator colors.
     */
    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(Color.parseColor("#F43530"));
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        if (tabEntitys == null || tabEntitys.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        mTabEntitys.clear();
        mTabEntitys.addAll(tabEntitys);
        mTabsContainer.removeAllViews();
        int titleId = getResources().getIdentifier("tv_tab_title", "id", getContext().getPackageName());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // Each tab here is a plain TextView with its icon as a top compound drawable, rather than
        // the library's inflated tab layout with a separate icon view.
        for (int i = 0; i < mTabEntitys.size(); i++) {
            TextView title = new TextView(getContext());
            if (titleId != 0) {
                title.setId(titleId);
            }
            title.setText(mTabEntitys.get(i).getTabTitle());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setPadding(0, pad, 0, pad);
            FrameLayout tabView = new FrameLayout(getContext());
            tabView.addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            mTabsContainer.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        }
        updateTabSelection(mCurrentTab);
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            boolean selected = i == position;
            TextView title = (TextView) ((ViewGroup) mTabsContainer.getChildAt(i)).getChildAt(0);
            title.setTextColor(selected ? mTextSelectColor : mTextUnselectColor);
            CustomTabEntity entity = mTabEntitys.get(i);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            title.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        invalidate();
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabSelection(currentTab);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setTextUnselectColor(int textUnselectColor) {
        mTextUnselectColor = textUnselectColor;
        if (!mTabEntitys.isEmpty()) {
            updateTabSelection(mCurrentTab);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = mTabsContainer.getChildAt(mCurrentTab);
        if (current == null) {
            return;
        }
        // The indicator here always covers the middle half of the current tab and sits 2dp high at
        // the bottom, whatever indicator size the library's attributes would set.
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        float inset = current.getWidth() / 4f;
        canvas.drawRect(current.getLeft() + inset, getHeight() - height, current.getRight() - inset, getHeight(),
                mIndicatorPaint);
    }
}
