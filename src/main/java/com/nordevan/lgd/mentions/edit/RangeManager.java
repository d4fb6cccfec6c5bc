package com.nordevan.lgd.mentions.edit;

import com.nordevan.lgd.mentions.model.Range;

import java.util.ArrayList;
import java.util.List;

/** The mention ranges of a MentionEditText, kept in step with its text. */
public class RangeManager {

    private final List<Range> ranges = new ArrayList<>();

    public List<Range> getRanges() {
        return ranges;
    }

    void add(Range range) {
        ranges.add(range);
    }

    void clear() {
        ranges.clear();
    }

    /** Moves the ranges after an edit at start that removed before and added count characters; drops the ranges it cut. */
    void onTextChanged(int start, int before, int count) {
        int end = start + before;
        List<Range> kept = new ArrayList<>();
        for (Range r : ranges) {
            if (r.getTo() <= start) {
                kept.add(r);
            } else if (r.getFrom() >= end) {
                r.setOffset(count - before);
                kept.add(r);
            }
        }
        ranges.clear();
        ranges.addAll(kept);
    }
}
