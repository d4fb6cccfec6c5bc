/*
 * Lays children out in a single row in one of two modes chosen by the type attribute, and
 * otherwise defers to LinearLayout. onMeasure lets LinearLayout measure everything, then records
 * the view's measured size and the tallest and widest child. onLayout reads those values, so it
 * depends on measure having run first in the same pass. SPREAD gives each child an equal slice of
 * the width and centres it in that slice. SPREAD_INSIDE pins the first child to the left edge and
 * the last to the right, spacing the rest evenly between them. Both modes centre children
 * vertically against the tallest child, not against the view.
 */
package com.nordevan.lgd.chainlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 横向排列子View，按 type 平均分配或分散排列
 */

public class ChainLayout extends LinearLayout{


    public final static int VERTICAL =  LinearLayout.VERTICAL;
    public final static int HORIZONTAL =  LinearLayout.HORIZONTAL;
    /**平均分配*/
    public final static int SPREAD = 0;
    /**分散居中*/
    public final static int SPREAD_INSIDE =  1;
    /**
     * Measured size copied in onMeasure. The SPREAD_INSIDE layout reads viewWidth, so a value set
     * through setViewWidth lasts only until the next measure.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;


    private int count = 0;

    /**
     * Tallest and widest measured child, reset and recomputed on every measure. maxChildHeight is
     * the band height that every child is centred in.
     */
    private int maxChildHeight = 0;
    private int maxChildWidth = 0;

    /**
     * Layout mode: SPREAD (0, also the default when the attribute is absent), SPREAD_INSIDE (1),
     * or any other value for plain LinearLayout layout.
     */
    private int type = 0;
    private int orientation;

    @Override
    public int getOrientation() {
        return orientation;
    }

    /**
     * Updates this field and LinearLayout's own orientation, which super.onMeasure and
     * super.onLayout read.
     */
    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(orientation);
        this.orientation = orientation;
    }

    public ChainLayout(@NonNull Context context) {
        super(context);
        initView(null);

    }

    public ChainLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);

    }


    public ChainLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);

    }

    /**
     * With attrs null, as from the one-argument constructor, the attribute is absent and the
     * default 0 (SPREAD) applies.
     */
    private void initView(AttributeSet attrs) {
        TypedArray array = getContext()
                .obtainStyledAttributes(attrs, R.styleable.ChainLayout);
        type = array.getInteger(R.styleable.ChainLayout_type, 0);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first so that each child's measured width and height are valid
        // before the maxima below are taken.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取自定义View的宽高
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // 求子View的最大宽高
        maxChildHeight = 0;
        maxChildWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            maxChildHeight = Math.max(maxChildHeight, getChildAt(i).getMeasuredHeight());
            maxChildWidth = Math.max(maxChildWidth, getChildAt(i).getMeasuredWidth());
        }


    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childs = getChildCount();


        // 平均分配
        if (type == SPREAD) {
            int currentLeft = 0;
            for (int j = 0; j < childs; j++) {
                View view = getChildAt(j);
                int viewHeight = view.getMeasuredHeight();
                // Each child gets an equal slice of the layout bounds. The division sits inside
                // the loop, so zero children never reach it. Example: width 300 and three children
                // give 100 each, and a 60-wide child gets marginLeft 20, spanning 20 to 80 within
                // its slice.
                int pieceWidth = (right - left) / childs;
                // 求所需距离
                int marginTop = 0, marginLeft = 0;
                // Vertical centring is against the tallest child: with maxChildHeight 50, a
                // 30-high child gets marginTop 10 and spans 10 to 40.
                if(viewHeight < maxChildHeight) {
                    marginTop = (maxChildHeight - viewHeight) / 2;
                }
                if(view.getMeasuredWidth() < pieceWidth) {
                    marginLeft = (pieceWidth - view.getMeasuredWidth()) / 2;
                }
                // 布局
                view.layout(currentLeft + marginLeft,marginTop, currentLeft+pieceWidth-marginLeft,maxChildHeight - marginTop);
                currentLeft += pieceWidth;
            }
        } else if (type == SPREAD_INSIDE) {


            // 首尾之间子View的总宽度
            int allChildWidth = 0;
            // Sums only the middle children, skipping the first and the last. With fewer than
            // three children the sum stays 0.
            for (int j = 1; j < childs - 1; j++) {
                allChildWidth += getChildAt(j).getMeasuredWidth();
            }

            int nextWidth = 0;
            for (int j = 0; j < childs; j++) {
                View view = getChildAt(j);
                int viewHeight = view.getMeasuredHeight();
                int viewWiidth = view.getMeasuredWidth();
                int b_wi = getChildAt(0).getMeasuredWidth();
                int e_wi = getChildAt(getChildCount() - 1).getMeasuredWidth();
                // 求所需距离
                int marginTop = 0;
                if(viewHeight < maxChildHeight) {
                    marginTop = (maxChildHeight - viewHeight) / 2;
                }
                int spac = 0;
                // Spacing is added only when the middle children fit between the two ends;
                // otherwise spac stays 0 and children are packed edge to edge. The childs > 1
                // guard also keeps the divisor, 2 * (childs - 1) half-gaps, from being 0. Example:
                // viewWidth 300 and widths 40, 60, 40 give spac = (300 - 40 - 40 - 60) / 4 = 40.
                if (childs > 1 && allChildWidth < (viewWidth - b_wi - e_wi)) {
                    spac = (viewWidth - b_wi - e_wi - allChildWidth) / ((childs-2) * 2 + 2);
                }
                // The first child is re-measured exactly at its current size and placed flush
                // left. The cursor then moves past it plus one spac, to 80 in the example.
                if (j == 0) {
                    // 布局
                    view.measure(MeasureSpec.makeMeasureSpec(viewWiidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(viewHeight,MeasureSpec.EXACTLY));
                    view.layout(nextWidth , marginTop, nextWidth + viewWiidth, maxChildHeight - marginTop);
                    nextWidth = nextWidth + viewWiidth + spac+0;
                } else {

                    if (getChildCount() - 1 == j) {
                        viewWiidth = view.getMeasuredWidth();
                        // The last child starts one more spac along, and its right edge is pinned
                        // to viewWidth. Any remainder lost in the integer division of spac
                        // therefore widens this child. In the example it spans 260 to 300.
                        nextWidth += spac;
                        view.measure(MeasureSpec.makeMeasureSpec(e_wi, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(viewHeight,MeasureSpec.EXACTLY));
                        view.layout(nextWidth, marginTop, viewWidth, maxChildHeight - marginTop);
                    } else{

                        b_wi = getChildAt(0).getMeasuredWidth();
                        e_wi = getChildAt(getChildCount() - 1).getMeasuredWidth();
                        // A middle child's slot is its width plus spac on each side, and the child
                        // is laid out inside that slot, so neighbours end up 2 * spac apart. In
                        // the example the 60-wide child gets the slot 80 to 220 and spans 120 to
                        // 180.
                        viewWiidth = view.getMeasuredWidth() + spac * 2;
                        if (getChildCount() - 1 == j) {
                            viewWiidth = view.getMeasuredWidth();
                            nextWidth += spac;
                            view.measure(MeasureSpec.makeMeasureSpec(e_wi, MeasureSpec.EXACTLY),
                                    MeasureSpec.makeMeasureSpec(viewHeight,MeasureSpec.EXACTLY));
                            view.layout(nextWidth, marginTop, viewWidth, maxChildHeight - marginTop);
                        } else {
                            view.layout(nextWidth + spac, marginTop, nextWidth + viewWiidth - spac, maxChildHeight - marginTop);
                        }
                    }
                    nextWidth = nextWidth + viewWiidth;

                }
            }
        }else{
            // Any other type value gives LinearLayout's own layout, honouring its orientation.
            super.onLayout(changed, left, top, right, bottom);
        }
    }
}
