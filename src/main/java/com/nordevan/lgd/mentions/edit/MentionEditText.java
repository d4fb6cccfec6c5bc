/*
 * Mentions go in as coloured spans at the cursor, and each is recorded as a FormatRange in a
 * RangeManager. A TextWatcher passes every later edit to that manager, so recorded ranges shift
 * with the text or are dropped when an edit cuts them. getSubmitCharSequence copies the plain text
 * and swaps each recorded range for its converter's submit markup, walking the ranges in start
 * order.
 */
package com.nordevan.lgd.mentions.edit;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.nordevan.lgd.mentions.edit.span.SpanItem;
import com.nordevan.lgd.mentions.model.FormatRange;
import com.nordevan.lgd.mentions.model.Range;

/**
 * An editor that takes mentions (market items, labels) as whole units: each shows in its colour,
 * is tracked as a range, and is written in its own markup when the text is submitted.
 */
public class MentionEditText extends AppCompatEditText {

    /**
     * getRangeManager returns this same instance, so callers see the live, already shifted ranges.
     */
    private final RangeManager rangeManager = new RangeManager();

    public MentionEditText(Context context) {
        this(context, null);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every edit, typed or made in code, reaches the range manager through onTextChanged, the
        // one callback that gives the start, removed and added counts it needs.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                rangeManager.onTextChanged(start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public RangeManager getRangeManager() {
        return rangeManager;
    }

    /** Puts the item's text at the cursor, in its colour, as one mention. */
    public void insertMarketItem(SpanItem item) {
        Editable editable = getText();
        if (editable == null) return;
        CharSequence shown = item.charSequence();
        SpannableString span = new SpannableString(shown);
        span.setSpan(new ForegroundColorSpan(item.color()), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // getSelectionStart gives -1 when there is no cursor, and clamping then inserts at offset
        // 0.
        int start = Math.max(getSelectionStart(), 0);
        editable.insert(start, span);
        // The range is added after the insert on purpose. The insert's own onTextChanged(start, 0,
        // len) shifts every range at or after start by len, so a range [start, start+len) added
        // first would be moved to [start+len, start+2len).
        rangeManager.add(new FormatRange(start, start + span.length(), item.formatData()));
        setSelection(start + span.length());
    }

    /** The text with every mention replaced by its submit markup. */
    public CharSequence getSubmitCharSequence() {
        Editable editable = getText();
        if (editable == null) return "";
        String text = editable.toString();
        StringBuilder out = new StringBuilder();
        int pos = 0;
        // Sorting a copy leaves the manager's own list in its order.
        java.util.List<Range> ranges = new java.util.ArrayList<>(rangeManager.getRanges());
        java.util.Collections.sort(ranges, new java.util.Comparator<Range>() {
            @Override
            public int compare(Range a, Range b) {
                return a.getFrom() - b.getFrom();
            }
        });
        for (Range r : ranges) {
            // Ranges that aren't mentions, that start inside text already written (an overlap) or
            // that end past the text are skipped. For example, text "ab@Xcd" with a mention [2,4)
            // whose submit form is "<m>" gives "ab<m>cd".
            if (!(r instanceof FormatRange) || r.getFrom() < pos || r.getTo() > text.length()) continue;
            out.append(text, pos, r.getFrom());
            out.append(((FormatRange) r).getFormatData().submitSequence());
            pos = r.getTo();
        }
        // Appends what follows the last mention, or the whole text if none was written.
        out.append(text.substring(pos));
        return out;
    }
}
