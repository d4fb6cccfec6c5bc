package com.nordevan.lgd.biz.view.stickyitemdecoration;

/**
 * Told by StickyItemDecoration when the sticky header shows (with how far the next sticky row
 * pushes it up, 0 or less) and when it hides.
 */
public interface OnStickyChangeListener {
    void onStickyShow(int offset);

    void onStickyHide();
}
