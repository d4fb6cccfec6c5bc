/*
 * Item offsets for a sticky-header list, reserving space only where a new header begins. The
 * header view is fetched and its margins read before deciding the offset from the list's
 * orientation.
 */
package com.nordevan.lgd.biz.flash.view2;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordevan.lgd.biz.view.stick.StickyRecyclerDecoration;

public class LiveStickDecoration extends StickyRecyclerDecoration {


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        // Views being removed or not yet bound have no adapter position, so they get no offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // Only a position that starts a new header changes outRect; every other item keeps the
        // offsets it was given.
        if (headerPositionCalculator.hasNewHeader(position, orientationProvider.isReverseLayout(parent))) {
            View headerView = getHeaderView(parent, position);
            // This fills headerMargins, which the horizontal branch below reads, so it must run
            // first.
            dimensionCalculator.initMargins(headerMargins, headerView);

            // Vertical lists get no top offset; otherwise the header width and margins are reserved on the left
            if (orientationProvider.getOrientation(parent) == RecyclerView.VERTICAL) {
                outRect.top = 0;
            } else {
                outRect.left = headerView.getWidth() + headerMargins.left + headerMargins.right;
            }
        }
    }


}
