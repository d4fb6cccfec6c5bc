/*
 * setOffset moves both ends by one delta, so the length is kept; RangeManager passes count -
 * before for ranges that lie after an edit.
 */
package com.nordevan.lgd.mentions.model;

/** A stretch [from, to) of an editor's text. */
public class Range {

    protected int from;
    protected int to;

    public Range(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    public void setOffset(int offset) {
        from += offset;
        to += offset;
    }
}
