/*
 * Horizontally scrollable tab strip whose only child, MessageTabContainer, holds one inflated tab
 * per title, each with a title TextView and a NumPromptView badge. Styled attributes read in the
 * constructor set defaults that addNewTab applies to new tabs, and the setters apply changes to
 * existing ones. Every selection ends in updateTabSelection, which restyles all tabs, stores the
 * index in position and posts moveIndicator. Layout also calls moveIndicator, so the indicator
 * follows size changes. onMeasure switches the tabs to equal weights once when the mode asks for
 * it.
 */
package com.nordevan.lgd.view.msgtablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordevan.lgd.view.numview.NumPromptView;

import java.util.List;

/**
 * Row of text tabs (each with a message-count badge) over a ViewPager. The first child is the
 * MessageTabContainer holding the tabs; it draws the selected-tab fill and underline. A tab tap
 * moves the pager, a page change selects the tab, and both report through OnTabSelectedListener.
 */
public class MessageTabLayout extends HorizontalScrollView {

    /**
     * Values of the messageTabMode attribute: auto spreads the tabs only when they fit, fixed
     * always does.
     */
    private static final int MODE_AUTO = 0;
    private static final int MODE_FIXED = 1;

    private final MessageTabContainer tabContainer;
    private ViewPager viewPager;
    private OnTabSelectedListener onTabSelectedListener;
    /**
     * Selected index, shared by updateTabSelection, refreshAllTabs and moveIndicator. With no tabs
     * it is 0, which is past the end, and moveIndicator checks for that.
     */
    private int position;
    private int tabTextColor;
    private int msgTextColor;
    /**
     * Kept in sp: the dimension attribute, in pixels, is divided by scaledDensity, e.g. 45 px at
     * scaledDensity 3 gives 15, because setTextSize later uses COMPLEX_UNIT_SP.
     */
    private float tabTextSize;
    private int tabTextHorizontalPadding;
    private int tabMode;
    /**
     * Set once onMeasure has given the current tabs equal weights. addNewTab clears it so that
     * fresh tabs, which start at WRAP_CONTENT, are checked again.
     */
    private boolean weighted;

    public MessageTabLayout(Context context) {
        this(context, null);
    }

    public MessageTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Filling the viewport lets the container stretch to the full width, so weighted tabs can
        // share it.
        setFillViewport(true);
        tabContainer = new MessageTabContainer(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView allows one child, and this container is it.
        addView(tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MessageTabLayout, defStyle, 0);
        tabMode = a.getInt(R.styleable.MessageTabLayout_messageTabMode, MODE_AUTO);
        tabTextColor = a.getColor(R.styleable.MessageTabLayout_messageTabTextColor, 0xFF333333);
        tabTextSize = a.getDimension(R.styleable.MessageTabLayout_messageTabTextSize, 15 * getResources().getDisplayMetrics().scaledDensity)
                / getResources().getDisplayMetrics().scaledDensity;
        tabTextHorizontalPadding = a.getDimensionPixelSize(R.styleable.MessageTabLayout_messageTabTextHorizontalPadding, (int) (12 * density));
        msgTextColor = a.getColor(R.styleable.MessageTabLayout_messageViewTextColor, 0xFFFFFFFF);
        tabContainer.setSelectedIndicatorColor(a.getColor(R.styleable.MessageTabLayout_selectedMessageIndicatorColor,
                ContextCompat.getColor(context, R.color.default_selected_indicator_color)));
        tabContainer.setUnderlineColor(a.getColor(R.styleable.MessageTabLayout_selectedMessageIndicatorUnderLineColor, 0xFF1E88E5));
        tabContainer.setUnderlineHeight(a.getDimension(R.styleable.MessageTabLayout_selectedMessageIndicatorUnderLineHeight, 2 * density));
        tabContainer.setUnderlineCorner(a.getDimension(R.styleable.MessageTabLayout_selectedMessageIndicatorUnderLineCorner, density));
        tabContainer.setUnderlinePadding(a.getDimensionPixelSize(R.styleable.MessageTabLayout_selectedMessageIndicatorUnderLinePadding, 0));
        tabContainer.setUnderlinePaddingRef(a.getInt(R.styleable.MessageTabLayout_selectedMessageIndicatorUnderLinePaddingReference, 0));
        tabContainer.setDisplayAssistantUnderline(a.getBoolean(R.styleable.MessageTabLayout_displayAssistantUnderLine, false));
        setBackgroundColor(a.getColor(R.styleable.MessageTabLayout_messageViewBackgroundColor,
                ContextCompat.getColor(context, R.color.default_tab_layout_background_color)));
        a.recycle();
    }

    public interface OnTabSelectedListener {
        void onSelected(View view, int position);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Pager swipes select the tab through select, which also notifies the listener; each call
        // adds one more listener to the given pager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                select(page);
            }
        });
    }

    /**
     * Replaces the tabs with one tab per title and selects the pager's current page (or the first).
     */
    public void addNewTab(List<? extends CharSequence> titles) {
        tabContainer.removeAllViews();
        weighted = false;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < titles.size(); i++) {
            // Each tab's click handler captures its own index.
            final int index = i;
            View tab = inflater.inflate(R.layout.tab_with_num, tabContainer, false);
            TextView title = tab.findViewById(R.id.title);
            title.setText(titles.get(i));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            tab.setPadding(tabTextHorizontalPadding, 0, tabTextHorizontalPadding, 0);
            NumPromptView numView = tab.findViewById(R.id.num_view);
            numView.setNumColor(msgTextColor);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a pager is set and shows another page, the tap only moves the pager,
                    // and its onPageSelected then calls select, so the listener fires once.
                    // Tapping the current tab, or tapping with no pager, selects directly, so the
                    // listener also fires for an already selected tab.
                    if (viewPager != null && viewPager.getCurrentItem() != index) {
                        viewPager.setCurrentItem(index);
                    } else {
                        select(index);
                    }
                }
            });
            // Starts at WRAP_CONTENT so onMeasure can compare the natural total width with the
            // strip.
            tabContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        int current = viewPager != null ? viewPager.getCurrentItem() : 0;
        // Clamps the pager's page to the new tabs, e.g. page 4 with 3 titles gives 2; no titles
        // gives 0.
        position = Math.max(0, Math.min(current, titles.size() - 1));
        updateTabSelection(position);
    }

    /** Changes the titles of the tabs already there, keeping the selection. */
    public void refreshAllTabs(List<? extends CharSequence> titles) {
        // Only as many as both have: extra titles are ignored, and extra tabs keep their text.
        int count = Math.min(titles.size(), tabContainer.getChildCount());
        for (int i = 0; i < count; i++) {
            TextView title = tabContainer.getChildAt(i).findViewById(R.id.title);
            title.setText(titles.get(i));
        }
        // Restyles the tabs and posts moveIndicator, which measures the title bounds again after
        // the new text is laid out.
        updateTabSelection(position);
    }

    public void setTabTextColor(int color) {
        this.tabTextColor = color;
        updateTabSelection(position);
    }

    public void setTabTextSize(float sp) {
        this.tabTextSize = sp;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            ((TextView) tabContainer.getChildAt(i).findViewById(R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    public void setTabTextHorizontalPadding(int padding) {
        this.tabTextHorizontalPadding = padding;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setPadding(padding, 0, padding, 0);
        }
    }

    public void setUnderlineColor(int color) {
        tabContainer.setUnderlineColor(color);
        tabContainer.invalidate();
    }

    private void setMsgTextColor(int color) {
        this.msgTextColor = color;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            ((NumPromptView) tabContainer.getChildAt(i).findViewById(R.id.num_view)).setNumColor(color);
        }
    }

    private void select(int index) {
        if (index < 0 || index >= tabContainer.getChildCount()) {
            return;
        }
        updateTabSelection(index);
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onSelected(tabContainer.getChildAt(index), index);
        }
    }

    /** Marks the tab at index as selected: bold full-colour text, indicator under it, scrolled into view. */
    private void updateTabSelection(int index) {
        position = index;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView title = tabContainer.getChildAt(i).findViewById(R.id.title);
            boolean selected = i == index;
            // Unselected tabs keep the same RGB with alpha 0x99, e.g. 0xFF333333 becomes
            // 0x99333333.
            title.setTextColor(selected ? tabTextColor : (tabTextColor & 0x00FFFFFF) | 0x99000000);
            title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tabContainer.getChildAt(i).setSelected(selected);
        }
        tabContainer.setAssistantUnderlinePosition(index);
        // Posted so it runs after the pending layout, when the tab's left and right reflect the
        // new text and weights.
        post(new Runnable() {
            @Override
            public void run() {
                moveIndicator(true);
            }
        });
    }

    private void moveIndicator(boolean scroll) {
        // Guards an index with no tab, such as 0 when there are none.
        if (position >= tabContainer.getChildCount()) {
            return;
        }
        View tab = tabContainer.getChildAt(position);
        View title = tab.findViewById(R.id.title);
        // Only horizontal extents matter. The title's span is converted to container coordinates
        // by adding the tab's left, and both it and the whole tab's span go to the container.
        Rect tabRect = new Rect(tab.getLeft(), 0, tab.getRight(), 0);
        Rect textRect = new Rect(tab.getLeft() + title.getLeft(), 0, tab.getLeft() + title.getRight(), 0);
        tabContainer.tabInvalidate(textRect, tabRect);
        if (scroll) {
            // Centres the tab by scrolling its left edge to (strip width - tab width) / 2 from the
            // strip's left. E.g. strip 1080 and a 200 px tab at left 900 give 900 - 440 = 460.
            // smoothScrollTo clamps the value to the scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fixed mode, or auto mode when the tabs fit: the tabs share the width equally.
        if (!weighted && tabContainer.getChildCount() > 0
                && (tabMode == MODE_FIXED || (tabMode == MODE_AUTO && tabContainer.getMeasuredWidth() <= getMeasuredWidth()))) {
            // Set first, so later measure passes do not redo this.
            weighted = true;
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabContainer.getChildAt(i).getLayoutParams();
                // Width 0 with weight 1 gives each tab an equal share of the container's width.
                lp.width = 0;
                lp.weight = 1;
            }
            // Measures again, because the first pass used the old wrap-content widths.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // No scroll here, so a layout pass only realigns the indicator and leaves the user's
        // scroll position alone.
        moveIndicator(false);
    }
}
