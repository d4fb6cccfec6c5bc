/*
 * Draws a horizontally scrolling row of tabs, one per title, bound to a ViewPager whose page
 * changes it listens to. A tap calls setCurrentTab, which styles the tab, scrolls it toward the
 * centre and moves the pager. The pager's onPageSelected then restyles the tabs and reports the
 * selection, so listeners hear of a pick only through the pager. currentTab and
 * currentPositionOffset are shared by styling, scrolling and onDraw, which slides the indicator
 * from the current tab toward the next while the pager scrolls. Titles come only from
 * setViewPager, so tabs appear once it has been called.
 */
package com.nordevan.lgd.view.badgetablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordevan.lgd.badgetablayout.R;
import com.nordevan.lgd.view.badgetablayout.listener.OnTabSelectListener2;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrollable tab strip over a ViewPager, one title per page, with an unread-count badge on each
 * tab and an indicator under the selected tab that follows the pager while it scrolls.
 */
public class BadgeTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Holds one inflated tab view per title, in title order, so a child's index is its tab
     * position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> titles = new ArrayList<>();
    private ViewPager viewPager;
    private OnTabSelectListener2 onTabSelectListener;
    private OnTextViewListener onTextViewListener;
    /**
     * Index of the selected tab, or, while the pager scrolls, the page to the left of the scroll
     * position.
     */
    private int currentTab;
    /**
     * Fraction from 0 to 1 of the way from currentTab to the next tab, used only to place the
     * indicator.
     */
    private float currentPositionOffset;
    private int textSelectColor;
    private int textUnselectColor;
    private float textSize;
    private float selectTextSize;
    private boolean textBold;
    private float indicatorHeight;
    /**
     * Indicator width in pixels; the default -1, like any value of 0 or less, makes the indicator
     * span the tab minus tabPadding on each side.
     */
    private float indicatorWidth;
    /**
     * Horizontal padding of each title and the inset of a full-width indicator, in pixels.
     */
    private float tabPadding;
    private boolean tabSpaceEqual;

    public BadgeTabLayout(Context context) {
        this(context, null);
    }

    public BadgeTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill-viewport stretches the container to the view's width when the tabs are narrower,
        // which lets equal-weight tabs share the whole width.
        setFillViewport(true);
        // A HorizontalScrollView skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        float density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BadgeTabLayout);
        textSelectColor = ta.getColor(R.styleable.BadgeTabLayout_badge_textSelectColor, 0xFF1E88E5);
        textUnselectColor = ta.getColor(R.styleable.BadgeTabLayout_badge_textUnselectColor, 0xFF666666);
        // Dimensions are read in pixels. The default text size scales 15 by scaled density, and
        // the sizes below scale by density. A missing selected size falls back to the normal size,
        // and a missing indicator colour to the selected text colour.
        textSize = ta.getDimension(R.styleable.BadgeTabLayout_badge_textsize, 15 * scaled);
        selectTextSize = ta.getDimension(R.styleable.BadgeTabLayout_badge_select_textsize, textSize);
        textBold = ta.getBoolean(R.styleable.BadgeTabLayout_badge_textBold, false);
        indicatorPaint.setColor(ta.getColor(R.styleable.BadgeTabLayout_badge_indicator_color, textSelectColor));
        indicatorHeight = ta.getDimension(R.styleable.BadgeTabLayout_badge_indicator_height, 2 * density);
        indicatorWidth = ta.getDimension(R.styleable.BadgeTabLayout_badge_indicator_width, -1);
        tabPadding = ta.getDimension(R.styleable.BadgeTabLayout_badge_tab_item_margin, 12 * density);
        tabSpaceEqual = ta.getBoolean(R.styleable.BadgeTabLayout_badge_tab_space_equal, false);
        ta.recycle();
    }

    /** Told when a tab's title is tapped, before the tab is selected. */
    public interface OnTextViewListener {
        void onTextViewClick();
    }

    public void setOnTabSelectListener(OnTabSelectListener2 listener) {
        this.onTabSelectListener = listener;
    }

    public void setOnTextViewListener(OnTextViewListener listener) {
        this.onTextViewListener = listener;
    }

    public void setTextSelectColor(int color) {
        this.textSelectColor = color;
        updateTabStyles();
    }

    public void setTextUnselectColor(int color) {
        this.textUnselectColor = color;
        updateTabStyles();
    }

    /** Binds the pager and shows one tab per title; the titles line up with the pager's pages. */
    public void setViewPager(ViewPager viewPager, List<String> titles) {
        // Detaches from the previously bound pager so its page changes no longer move this strip.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        this.titles.clear();
        this.titles.addAll(titles);
        viewPager.addOnPageChangeListener(this);
        // Takes the pager's page as the selected tab before building, so the first styling matches
        // the page shown.
        currentTab = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the titles, keeping the current tab. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            // Inflated with the container as parent but not attached, so the layout params below
            // take effect when it is added.
            View tab = inflater.inflate(R.layout.layout_tab_textview, tabsContainer, false);
            TextView title = tab.findViewById(R.id.tv_tab_title);
            title.setText(titles.get(i));
            title.setPadding((int) tabPadding, 0, (int) tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title listener is told of every tap first, whether or not the tab
                    // changes.
                    if (onTextViewListener != null) {
                        onTextViewListener.onTextViewClick();
                    }
                    // A tap on another tab selects it; a tap on the selected one only reports a
                    // reselect.
                    if (currentTab != position) {
                        setCurrentTab(position);
                    } else if (onTabSelectListener != null) {
                        onTabSelectListener.onTabReselect(position);
                    }
                }
            });
            // Equal spacing gives each tab zero width and weight 1, so the container splits its
            // width evenly; otherwise tabs size to their text.
            LinearLayout.LayoutParams lp = tabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        updateTabStyles();
    }

    /** Marks the tab and moves the pager to it; the pager's page change reports the selection. */
    public void setCurrentTab(int position) {
        // Styling and scrolling happen here at once. onTabSelect follows only from the pager's
        // onPageSelected, so with no pager, or a pager already on this page, no selection is
        // reported.
        currentTab = position;
        updateTabStyles();
        scrollToCurrentTab();
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Shows count on the tab's badge ("99+" above 99); 0 or less hides it. */
    public void setBadgeCount(int position, int count) {
        // Positions without a tab are ignored, including any badge set before the tabs are built.
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        TextView badge = tabsContainer.getChildAt(position).findViewById(R.id.badge_view);
        if (count > 0) {
            // Counts above 99 show as 99+: 150 gives 99+ and 42 gives 42.
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pager reports the page left of the scroll position and the fraction toward the next
        // one. Only a redraw follows, so title styles change only when a page is selected.
        currentTab = position;
        currentPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        // Resets the offset so the indicator rests under the selected tab.
        currentPositionOffset = 0;
        updateTabStyles();
        scrollToCurrentTab();
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelect(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView title = tabsContainer.getChildAt(i).findViewById(R.id.tv_tab_title);
            boolean selected = i == currentTab;
            title.setTextColor(selected ? textSelectColor : textUnselectColor);
            // Sizes are set in pixels because they come from getDimension.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectTextSize : textSize);
            title.setTypeface(selected && textBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        invalidate();
    }

    private void scrollToCurrentTab() {
        if (currentTab < 0 || currentTab >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        // Scrolls so the tab's centre sits at the view's centre: with a 400 px wide view and a 100
        // px tab whose left is 500, the target is 500 - 150 = 350.
        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor or when no tab matches currentTab, for example
        // before the tabs are built.
        if (isInEditMode() || currentTab < 0 || currentTab >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        float left = tab.getLeft();
        float right = tab.getRight();
        // While the pager scrolls, each edge moves linearly toward the next tab's edge: a tab at
        // 0..100, the next at 100..250 and an offset of 0.5 give 50..175.
        if (currentPositionOffset > 0 && currentTab < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentTab + 1);
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        // A fixed width is centred on the slid span; otherwise the span is narrowed by tabPadding
        // on each side, so 50..175 with 12 px padding becomes 62..163.
        if (indicatorWidth > 0) {
            float center = (left + right) / 2;
            left = center - indicatorWidth / 2;
            right = center + indicatorWidth / 2;
        } else {
            left += tabPadding;
            right -= tabPadding;
        }
        int height = getHeight();
        // The indicator is a rectangle indicatorHeight tall along the bottom edge of the view.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
