/*
 * Lays out text tags left to right and wraps to a new row when the next one would pass the right
 * padding. setTags builds one tag view per string, each with its position fixed when it is
 * created. Colours, sizes and spacing come from styled attributes with defaults, and later setters
 * change them. style() builds a fresh rounded background for one tag, and refreshTags reapplies it
 * to every child according to checkedIndex. onMeasure and onLayout apply the same wrap test to
 * rows.
 */
package com.nordevan.lgd.view.taggroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Tags laid out in wrapping rows, each a bordered TextView child. A tap reports the tag's text and
 * position; in checked mode a tap also checks that tag alone (getCheckedTagIndex()).
 */
public class TagGroup extends ViewGroup {

    private int textColor;
    private int backgroundColor;
    private int borderColor;
    private int checkedTextColor;
    private int checkedBackgroundColor;
    private int checkedBorderColor;
    private float borderStrokeWidth;
    private float textSize;
    private int horizontalSpacing;
    private int verticalSpacing;
    private int horizontalPadding;
    private int verticalPadding;
    private boolean isCheckedMode;
    /**
     * -1 means no tag is checked; a tap in checked mode sets it, and setTags and clearChecked
     * reset it.
     */
    private int checkedIndex = -1;
    private OnTagClickListener onTagClickListener;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.tagGroupStyle);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Values come from XML attributes, then the theme's tagGroupStyle, then the defaults
        // below, converted to pixels: 13sp text, 1dp border, 8dp gaps, 12dp and 4dp padding.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagGroup, defStyleAttr, 0);
        try {
            textColor = a.getColor(R.styleable.TagGroup_atg_textColor, 0xFF666666);
            backgroundColor = a.getColor(R.styleable.TagGroup_atg_backgroundColor, 0xFFF2F2F2);
            borderColor = a.getColor(R.styleable.TagGroup_atg_borderColor, 0xFFF2F2F2);
            checkedTextColor = a.getColor(R.styleable.TagGroup_atg_checkedTextColor, 0xFFFFFFFF);
            checkedBackgroundColor = a.getColor(R.styleable.TagGroup_atg_checkedBackgroundColor, 0xFF1E88E5);
            checkedBorderColor = a.getColor(R.styleable.TagGroup_atg_checkedBorderColor, 0xFF1E88E5);
            borderStrokeWidth = a.getDimension(R.styleable.TagGroup_atg_borderStrokeWidth, density);
            textSize = a.getDimension(R.styleable.TagGroup_atg_textSize, 13 * getResources().getDisplayMetrics().scaledDensity);
            horizontalSpacing = (int) a.getDimension(R.styleable.TagGroup_atg_horizontalSpacing, 8 * density);
            verticalSpacing = (int) a.getDimension(R.styleable.TagGroup_atg_verticalSpacing, 8 * density);
            horizontalPadding = (int) a.getDimension(R.styleable.TagGroup_atg_horizontalPadding, 12 * density);
            verticalPadding = (int) a.getDimension(R.styleable.TagGroup_atg_verticalPadding, 4 * density);
            isCheckedMode = a.getBoolean(R.styleable.TagGroup_atg_isCheckedMode, false);
        } finally {
            // Recycled in finally so the TypedArray is returned even if a lookup throws.
            a.recycle();
        }
    }

    public interface OnTagClickListener {
        void onTagClick(String tag, int position);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /** Replaces all tags; nothing is checked afterwards. */
    public void setTags(List<String> tags) {
        removeAllViews();
        // Reset because a checked position refers to the old tags; newTag draws every new tag
        // unchecked.
        checkedIndex = -1;
        for (int i = 0; i < tags.size(); i++) {
            // Each tag captures its index i for its click listener.
            addView(newTag(tags.get(i), i));
        }
    }

    public void setTagColors(int textColor, int backgroundColor, int borderColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        refreshTags();
    }

    /** Background colour of the tags (not of the group). */
    @Override
    public void setBackgroundColor(int color) {
        // Overrides the View method so that it recolours the tags; the group's own background is
        // not changed by this call.
        this.backgroundColor = color;
        refreshTags();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        refreshTags();
    }

    /** Position of the checked tag, -1 when none is checked. */
    public int getCheckedTagIndex() {
        return checkedIndex;
    }

    public void clearChecked() {
        checkedIndex = -1;
        refreshTags();
    }

    private TextView newTag(final String text, final int position) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setGravity(Gravity.CENTER);
        tag.setSingleLine(true);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tag.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        tag.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In checked mode the tapped tag becomes the only checked one, even if it was
                // already checked; the listener is called in both modes, after restyling.
                if (isCheckedMode) {
                    checkedIndex = position;
                    refreshTags();
                }
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(text, position);
                }
            }
        });
        style(tag, false);
        return tag;
    }

    private void refreshTags() {
        for (int i = 0; i < getChildCount(); i++) {
            // Restyles every child from the current colours; children added by setTags are
            // TextViews, which the cast needs.
            style((TextView) getChildAt(i), i == checkedIndex);
        }
    }

    private void style(TextView tag, boolean checked) {
        GradientDrawable bg = new GradientDrawable();
        // A new drawable per call, so no two tags share a background; corners are 3dp and the
        // stroke is cut to whole pixels.
        bg.setCornerRadius(getResources().getDisplayMetrics().density * 3);
        bg.setColor(checked ? checkedBackgroundColor : backgroundColor);
        bg.setStroke((int) borderStrokeWidth, checked ? checkedBorderColor : borderColor);
        tag.setBackground(bg);
        tag.setTextColor(checked ? checkedTextColor : textColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width means there is no wrapping limit.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize;
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A tag that would overflow starts a new row unless the row is empty, so a tag wider
            // than the space still gets a row of its own. Example: available 300, spacing 16, tags
            // 120, 120, 80: 120+16+120 = 256 fits, but 256+16+80 = 352 does not, so the 80 starts
            // row two.
            if (rowWidth > 0 && rowWidth + horizontalSpacing + w > available) {
                height += rowHeight + verticalSpacing;
                usedWidth = Math.max(usedWidth, rowWidth);
                rowWidth = w;
                rowHeight = h;
            } else {
                rowWidth += (rowWidth > 0 ? horizontalSpacing : 0) + w;
                rowHeight = Math.max(rowHeight, h);
            }
        }
        // Adds the last row; with no visible children the height is just the padding.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        usedWidth = Math.max(usedWidth, rowWidth) + getPaddingLeft() + getPaddingRight();
        // Width is the widest row plus padding unless the mode is EXACTLY; height goes through
        // resolveSize against the parent's spec.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(usedWidth, maxWidth),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the spacing after the previous tag, so this matches onMeasure's
            // test; the first tag of a row is never moved down.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            // Advances past the tag and one gap; the row height tracks the tallest tag for the
            // next wrap.
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
