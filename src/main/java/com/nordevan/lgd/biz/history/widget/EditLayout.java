/*
 * Wraps one list-row body with a check icon. In edit mode the icon is placed 20dp from the left
 * and centred vertically, and the body is shifted to its right. Otherwise the icon is hidden and
 * the body sits at its left margin. setEdit switches the mode and asks for a new layout, and
 * onLayout applies it. setCheck swaps the icon image.
 */
package com.nordevan.lgd.biz.history.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.DensityUtils;

public class EditLayout extends FrameLayout {

    private final String tag = getClass().getSimpleName();

    /**
     * Read only in onLayout and changed through setEdit, which also requests layout.
     */
    protected boolean editing;

    protected ImageView checkIcon;
    /**
     * Mirrors the icon image; initView reads it while still false, so every new layout starts with
     * the unchecked icon.
     */
    protected boolean checked;
    protected View bodyView;

    public EditLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public EditLayout(@NonNull Context context) {
        this(context, null);
    }

    public EditLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        checkIcon = new ImageView(getContext());
        checkIcon.setImageResource(checked ? R.drawable.circle_check_active : SkinUtils.getResId(R.drawable.circle_check));
        // Index 0 puts the icon before any inflated child, which is why onFinishInflate takes the
        // body from index 1.
        addView(checkIcon, 0, params);

        setBackgroundColor(SkinUtils.getColor(R.color.base_white));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Exactly two children are expected: the icon and one body from XML. Any other count only
        // logs an error, and child 1 is still taken as the body.
        if (getChildCount() != 2) {
            Log.e(tag, "仅能含有一个子布局");
        }

        bodyView = getChildAt(1);
        // The body's id is set to item_body, replacing any id it had in XML.
        bodyView.setId(R.id.item_body);
    }

    /**
     * Children are placed by hand instead of by FrameLayout gravity. Only horizontal placement
     * depends on the mode; the body's top is 0 in every branch.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        if (editing) {
            float checkIconLeft = DensityUtils.dp2px(20f);
            // Centres the icon: a 100px row with a 40px icon gives a top of (100 - 40) / 2 = 30.
            float checkIconTop = (getMeasuredHeight() - checkIcon.getMeasuredHeight()) / 2f;

            checkIcon.layout((int) checkIconLeft, (int) checkIconTop,
                    (int) checkIconLeft + checkIcon.getMeasuredWidth(), (int) checkIconTop + checkIcon.getMeasuredHeight());
            checkIcon.setVisibility(VISIBLE);
            // The body starts at the icon's right edge and keeps its measured width. It therefore
            // moves right by the 20dp offset plus the icon width.
            bodyView.layout(checkIcon.getRight(), 0,
                    checkIcon.getRight() + bodyView.getMeasuredWidth(), bodyView.getMeasuredHeight());
        } else {
            // Outside edit mode the icon keeps top-left bounds but is invisible, and the body is
            // laid out over that corner.
            checkIcon.layout(0, 0, checkIcon.getMeasuredWidth(), checkIcon.getMeasuredHeight());
            checkIcon.setVisibility(INVISIBLE);

            // 直接在MarginLayoutParams中拿取margin使用

            if (bodyView.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams lp = (MarginLayoutParams) bodyView.getLayoutParams();
                bodyView.layout(lp.leftMargin, 0,
                        lp.leftMargin + bodyView.getMeasuredWidth(), bodyView.getMeasuredHeight());
            } else {
                bodyView.layout(0, 0,
                        bodyView.getMeasuredWidth(), bodyView.getMeasuredHeight());
            }

        }

    }

    /**
     * The mode only takes effect in onLayout, so requestLayout is needed. Without it the icon and
     * body stay put until some other layout pass.
     */
    public void setEdit(boolean editable) {
        editing = editable;
        requestLayout();
    }

    /**
     * The unchecked image is resolved through SkinUtils so it follows the current skin, while the
     * checked image is a fixed drawable.
     */
    public void setCheck(boolean checked) {
        this.checked = checked;
        checkIcon.setImageResource(checked ? R.drawable.circle_check_active : SkinUtils.getResId(R.drawable.circle_check));
    }
}
