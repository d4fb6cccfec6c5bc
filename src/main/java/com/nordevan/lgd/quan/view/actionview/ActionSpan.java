/*
 * Draws a stretch of text in a fixed colour, underlined or not, and on a tap passes itself to its
 * listener so the handler can read getExtra and the stored start and end. start and end are only
 * kept for callers; the range the span covers is whatever setSpan gives it.
 */
package com.nordevan.lgd.quan.view.actionview;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable, coloured stretch of text (start to end) that carries a value, e.g. a topic's id or a
 * link's address, and hands itself to its listener when tapped.
 */
public class ActionSpan extends ClickableSpan {
    private final int start;
    private final int end;
    private final int color;
    private final boolean underline;
    private final boolean clickable;
    private final OnActionClickListener listener;
    /**
     * The only mutable field: it is set after construction and stays null until then.
     */
    private Object extra;

    public interface OnActionClickListener {
        void onActionClick(View widget, ActionSpan actionSpan);
    }

    public ActionSpan(int start, int end, int color, boolean underline, boolean clickable, OnActionClickListener listener) {
        this.start = start;
        this.end = end;
        this.color = color;
        this.underline = underline;
        this.clickable = clickable;
        this.listener = listener;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // A span built with clickable false still draws its colour but ignores taps, and so does
        // one with a null listener.
        if (clickable && listener != null) {
            listener.onActionClick(widget, this);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
