/*
 * Stand-in for com.belvetix.expandabletextview.ExpandableTextView (not served): a text view that, shrunk,
 * shows its first lines (etv_MaxLinesOnShrink, 2 by default) ending in "..." and the expand hint, and,
 * expanded, the whole text and the shrink hint. Tapping a hint switches between the two and tells the
 * expand listener.
 */
package com.belvetix.expandabletextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

public class ExpandableTextView extends AppCompatTextView {
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;
    private static final String ELLIPSIS = "...";

    private final int mMaxLinesOnShrink;
    private final boolean mEnableToggle;
    private final String mToExpandHint;
    private final String mToShrinkHint;
    private final int mToExpandHintColor;
    private final int mToShrinkHintColor;
    private int mState;
    private CharSequence mOrigText = "";
    private int mFutureWidth;
    private boolean mSettingText;
    private OnExpandListener mListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView, defStyleAttr, 0);
        mMaxLinesOnShrink = a.getInteger(R.styleable.ExpandableTextView_etv_MaxLinesOnShrink, 2);
        mEnableToggle = a.getBoolean(R.styleable.ExpandableTextView_etv_EnableToggle, true);
        mState = a.getInteger(R.styleable.ExpandableTextView_etv_InitState, STATE_SHRINK);
        String expandHint = a.getString(R.styleable.ExpandableTextView_etv_ToExpandHint);
        String shrinkHint = a.getString(R.styleable.ExpandableTextView_etv_ToShrinkHint);
        mToExpandHintColor = a.getColor(R.styleable.ExpandableTextView_etv_ToExpandHintColor, 0xFF3498DB);
        mToShrinkHintColor = a.getColor(R.styleable.ExpandableTextView_etv_ToShrinkHintColor, 0xFFE74C3C);
        a.recycle();
        mToExpandHint = expandHint != null ? expandHint : context.getString(R.string.to_expand_hint);
        mToShrinkHint = shrinkHint != null ? shrinkHint : context.getString(R.string.to_shrink_hint);
        setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence initial = getText();
        if (initial != null && initial.length() > 0) setText(initial, BufferType.NORMAL);
    }

    public void setExpandListener(OnExpandListener listener) {
        mListener = listener;
    }

    public int getExpandState() {
        return mState;
    }

    /** Sets the text to be laid out at the given width (0: the view's own width). */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth) {
        mFutureWidth = futureTextViewWidth;
        setText(text, BufferType.NORMAL);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (mSettingText || mToExpandHint == null) {
            super.setText(text, type);
            return;
        }
        mOrigText = text == null ? "" : text;
        showText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && mFutureWidth <= 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    showText();
                }
            });
        }
    }

    private void showText() {
        mSettingText = true;
        super.setText(buildText(), BufferType.SPANNABLE);
        mSettingText = false;
    }

    private CharSequence buildText() {
        int width = (mFutureWidth > 0 ? mFutureWidth : getWidth()) - getPaddingLeft() - getPaddingRight();
        if (width <= 0 || mOrigText.length() == 0) return mOrigText;
        TextPaint paint = getPaint();
        Layout layout = new StaticLayout(mOrigText, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (layout.getLineCount() <= mMaxLinesOnShrink) return mOrigText;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (mState == STATE_EXPAND) {
            builder.append(mOrigText);
            if (mEnableToggle) appendHint(builder, " " + mToShrinkHint, mToShrinkHintColor);
            return builder;
        }
        int lastLine = mMaxLinesOnShrink - 1;
        int start = layout.getLineStart(lastLine);
        int end = layout.getLineEnd(lastLine);
        String tail = ELLIPSIS + (mEnableToggle ? " " + mToExpandHint : "");
        float room = width - paint.measureText(tail);
        while (end > start && paint.measureText(mOrigText, start, end) > room) end--;
        while (end > start && Character.isWhitespace(mOrigText.charAt(end - 1))) end--;
        builder.append(mOrigText.subSequence(0, end)).append(ELLIPSIS);
        if (mEnableToggle) appendHint(builder, " " + mToExpandHint, mToExpandHintColor);
        return builder;
    }

    private void appendHint(SpannableStringBuilder builder, String hint, final int color) {
        int start = builder.length();
        builder.append(hint);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toggle();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void toggle() {
        mState = mState == STATE_SHRINK ? STATE_EXPAND : STATE_SHRINK;
        showText();
        if (mListener != null) {
            if (mState == STATE_EXPAND) mListener.onExpand(this);
            else mListener.onShrink(this);
        }
    }

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }
}
