/*
 * A row of tab views that paints the selection behind its children: a block spanning the selected
 * tab, a rounded underline along its bottom, and optionally a thinner underline under another
 * child. Callers pass the horizontal extents of the selected tab and of its text through
 * tabInvalidate, which stores them and redraws. The setters only store values and do not
 * invalidate, so their changes appear on the next draw. Painting happens before
 * super.dispatchDraw, so the children render above the indicator.
 */
package com.nordevan.lgd.view.msgtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

public class MessageTabContainer extends LinearLayout {

    /**
     * Only left and right are used; the vertical extent always comes from the view's height.
     */
    private Rect mTabRect;
    private Rect mTextRect;
    private float mUnderlineHeight;
    private int underlinePadding;
    /**
     * One drawable is reused for every shape, and its color, bounds and corner radius carry over
     * between draws. The radius set for the underline therefore also rounds the block on later
     * frames.
     */
    private GradientDrawable mIndicatorDrawable;
    private int mUnderlineColor;
    private int selectedIndicatorColor;
    private float underlineCorner;
    /**
     * A value of 0 measures the underline against the text rect; any other value measures it
     * against the tab rect.
     */
    private int underlinePaddingRef;
    private boolean displayAssistantUnderline;
    private int assistantUnderlinePosition;

    MessageTabContainer(Context context) {
        super(context);
        this.mTabRect = new Rect();
        this.mTextRect = new Rect();
        this.mIndicatorDrawable = new GradientDrawable();
    }

    public void setUnderlineCorner(float underlineCorner) {
        this.underlineCorner = underlineCorner;
    }

    public void setUnderlinePaddingRef(int underlinePaddingRef) {
        this.underlinePaddingRef = underlinePaddingRef;
    }

    public void setUnderlineHeight(float mUnderlineHeight) {
        this.mUnderlineHeight = mUnderlineHeight;
    }

    public void setUnderlinePadding(int underlinePadding) {
        this.underlinePadding = underlinePadding;
    }

    public void setUnderlineColor(int mUnderlineColor) {
        this.mUnderlineColor = mUnderlineColor;
    }

    public void setSelectedIndicatorColor(int selectedIndicatorColor) {
        this.selectedIndicatorColor = selectedIndicatorColor;
    }

    public void setDisplayAssistantUnderline(boolean displayAssistantUnderline) {
        this.displayAssistantUnderline = displayAssistantUnderline;
    }

    public void setAssistantUnderlinePosition(int assistantUnderlinePosition) {
        this.assistantUnderlinePosition = assistantUnderlinePosition;
    }

    public float getUnderlineHeight() {
        return mUnderlineHeight;
    }

    public int getUnderlinePadding() {
        return underlinePadding;
    }

    public int getUnderlineColor() {
        return mUnderlineColor;
    }

    public int getSelectedIndicatorColor() {
        return selectedIndicatorColor;
    }

    public boolean isDisplayAssistantUnderline() {
        return displayAssistantUnderline;
    }

    public int getAssistantUnderlinePosition() {
        return assistantUnderlinePosition;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        final int height = getHeight();
        // A zero or negative underline height suppresses the block and both underlines, not only
        // the underline.
        if (mUnderlineHeight > 0.0f) {
            mIndicatorDrawable.setColor(selectedIndicatorColor);
            mIndicatorDrawable.setBounds(mTabRect.left, 0, mTabRect.right, height);
            mIndicatorDrawable.draw(canvas);

            mIndicatorDrawable.setColor(mUnderlineColor);
            mIndicatorDrawable.setCornerRadius(underlineCorner);
            // Example: a text rect from 40 to 100, padding 8, view height 48 and underline height
            // 4 give bounds from (48, 44) to (92, 48).
            mIndicatorDrawable.setBounds(
                    (underlinePaddingRef == 0 ? mTextRect.left : mTabRect.left) + underlinePadding
                    ,
                    height - (int) mUnderlineHeight
                    ,
                    (underlinePaddingRef == 0 ? mTextRect.right : mTabRect.right) - underlinePadding
                    ,
                    height
            );
            mIndicatorDrawable.draw(canvas);
            if (displayAssistantUnderline) {
                drawAssistantUnderline(canvas);
            }
        }
        super.dispatchDraw(canvas);
    }

    private void drawAssistantUnderline(Canvas canvas) {
        if (getChildCount() <= 0) {
            return;
        }
        View currentTabView = getChildAt(assistantUnderlinePosition);

        // The assistant underline keeps the underline color and radius and uses half the underline
        // height. Its edges are the child's own left and right plus the container's left padding,
        // each inset by underlinePadding.
        mIndicatorDrawable.setBounds(
                currentTabView.getLeft() + getPaddingLeft() + underlinePadding
                ,
                (int) (getHeight() - mUnderlineHeight / 2)
                ,
                getPaddingLeft() + currentTabView.getRight() - underlinePadding
                ,
                getHeight()
        );
        mIndicatorDrawable.draw(canvas);
    }

    /**
     * Copies the values instead of keeping the caller's rects, so the caller may reuse them.
     */
    public void tabInvalidate(Rect textRect, Rect tabRect) {
        mTextRect.left = textRect.left;
        mTextRect.right = textRect.right;

        mTabRect.left = tabRect.left;
        mTabRect.right = tabRect.right;

        this.invalidate();
    }
}
