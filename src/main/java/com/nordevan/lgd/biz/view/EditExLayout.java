/*
 * Extends EditLayout so that, while editing, a transparent overlay above the body view takes the
 * clicks. onFinishInflate picks the body and appends the overlay, onLayout sizes the overlay to
 * the body's height, and setEdit shows or hides it. Click listeners set on this layout go to the
 * overlay instead.
 */
package com.nordevan.lgd.biz.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.history.widget.EditLayout;

/**
 * @title: EditLayout 编辑模式下由覆盖层接收点击
 */
public class EditExLayout extends EditLayout {
    private View overlayView;

    public EditExLayout(@NonNull Context context) {
        super(context);
    }

    public EditExLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EditExLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFinishInflate() {
        // Replaces the superclass's inflate step with no super call, so the layout must already
        // hold at least two children; the second one becomes bodyView.
        bodyView = getChildAt(1);
        bodyView.setId(R.id.item_body);
        //覆盖层置于body之上
        overlayView = new View(getContext());
        overlayView.setClickable(editing);
        overlayView.setVisibility(editing ? VISIBLE : GONE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Index getChildCount() appends it; it starts visible and clickable only if editing is
        // already true at inflate time.
        addView(overlayView, getChildCount(), params);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Spans the full width from the top-left corner, but only as tall as the body.
        overlayView.layout(0, 0, getMeasuredWidth(), bodyView.getMeasuredHeight());
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // The listener never goes to this layout itself, so it fires only while the overlay is
        // visible, which is in edit mode.
        overlayView.setOnClickListener(l);
    }

    @Override
    public void setEdit(boolean editing) {
        super.setEdit(editing);
        // Enabled state and visibility follow editing; while GONE the overlay takes no touches, so
        // clicks reach the body and its children.
        overlayView.setEnabled(editing);
        overlayView.setVisibility(editing ? VISIBLE : GONE);
    }
}
