/*
 * Item decoration that pins a copy of the nearest header-type row at or above the first visible
 * item to the top of a RecyclerView. getItemOffsets only tracks the adapter and registers an
 * observer that drops the cached header on any data change. onDraw rebuilds the header when the
 * pinned position changes, works out how far the next header pushes it up, and clips the list
 * drawing. onDrawOver then draws the header using that frame's offset and clip rect, so onDraw
 * must run first. The header is a separate ViewHolder created and bound from the adapter, not one
 * of the list's children.
 */
package com.nordevan.lgd.biz.vip.fxpanel.widget;

import static android.support.v7.widget.RecyclerView.NO_POSITION;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region.Op;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.AdapterDataObserver;
import android.support.v7.widget.RecyclerView.LayoutManager;
import android.support.v7.widget.RecyclerView.State;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;

public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

  private final String TAG = getClass().getSimpleName();

  private View                     headerView;
  private Adapter                  adapter;
  private AdapterDataObserver      dataObserver;
  private RecyclerView             recyclerView;
  /**
   * Adapter position the header was last built for; NO_POSITION forces a rebuild on the next draw.
   */
  private int                      pinnedPosition   = NO_POSITION;
  private boolean                  hidden           = false;
  private int                      firstVisiblePosition; //第一个可见的item

  private int     paddingLeft, paddingTop; //RecyclerView padding
  private int     marginLeft, marginTop, marginRight; //children margin

  private int           headerLeft, headerTop, headerRight, headerBottom;
  /**
   * Zero or negative: how far the next header pushes the pinned one up.
   */
  private int           headerOffsetY; //绘制headerView偏移量
  private int           headerViewType;
  private Rect          clipRect;

  private PinnedHeaderItemDecoration(Builder builder) {
    headerViewType = builder.viewType;
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
    // Used only as a hook to see the current adapter; outRect is left unchanged, so items keep
    // their normal spacing.
    bindAdapter(parent);
  }

  @Override public void onDraw(Canvas c, RecyclerView parent, State state) {
    updateHeader(parent);

    // Nothing is pinned while the first visible item comes before the header position.
    if (hidden || headerView == null || firstVisiblePosition < pinnedPosition) {
      return;
    }

    clipRect = c.getClipBounds();
    int headerBottomPosition = headerView.getTop() + headerView.getHeight();
    // Probes one pixel below the pinned header's bottom edge, at mid-width, to find the row under
    // it.
    View child = parent.findChildViewUnder(c.getWidth() / 2, headerBottomPosition + 1);
    if (isPinnedHeader(parent, child)) {
      // Example: paddingTop 0, marginTop 0, a 50px header and the next header's top at 30 give
      // -20, so the pinned header moves 20px up as the next one arrives.
      headerOffsetY =
        child.getTop() - (paddingTop + headerView.getHeight() + marginTop);
      clipRect.top = paddingTop;
    } else {
      headerOffsetY = 0;
      clipRect.top = paddingTop;
    }
    c.clipRect(clipRect);
  }

  @Override public void onDrawOver(Canvas c, RecyclerView parent, State state) {
    if (hidden || headerView == null || firstVisiblePosition < pinnedPosition) {
      return;
    }

    c.save();
    // The header is clipped at its own top edge, so its upper part is hidden when pushed up rather
    // than drawn over the padding.
    clipRect.top = paddingTop + marginTop;
    c.clipRect(clipRect, Op.INTERSECT);
    // The header draws from its own origin, so the padding and margin it was laid out at are
    // applied by translating the canvas.
    c.translate(paddingLeft + marginLeft, headerOffsetY + paddingTop + marginTop);
    headerView.draw(c);
    c.restore();
  }

  private boolean isPinnedHeader(RecyclerView parent, View child) {
    int position = parent.getChildAdapterPosition(child);
    if (position == NO_POSITION) {
      return false;
    }

    if (isPinnedViewType(adapter.getItemViewType(position))) {
      return true;
    }
    return false;
  }

  private void updateHeader(RecyclerView parent) {
    if (adapter == null) {
      return;
    }
    firstVisiblePosition = findFirstVisiblePosition(parent.getLayoutManager());
    int position = findPinnedPosition(firstVisiblePosition);
    // A negative result means no header type at or before the first visible item, so the previous
    // header is kept.
    if (position < 0 || pinnedPosition == position) {
      return;
    }

    pinnedPosition = position;
    int viewType = adapter.getItemViewType(pinnedPosition);
    // A fresh holder is made each time, so the list's own recycled views are never touched.
    ViewHolder holder = adapter.createViewHolder(parent, viewType);
    adapter.bindViewHolder(holder, pinnedPosition);
    headerView = holder.itemView;

    LayoutParams layoutParams = headerView.getLayoutParams();
    if (layoutParams == null) {
      layoutParams = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
      headerView.setLayoutParams(layoutParams);
    }

    int widthSize, heightSize, widthMode, heightMode;
    heightMode = MeasureSpec.getMode(layoutParams.height);
    heightSize = MeasureSpec.getSize(layoutParams.height);
    // A fixed pixel height has zero mode bits, so it is measured EXACTLY at that size, capped at
    // the list's inner height; e.g. 120px in an 800px list with no padding stays 120.
    if (heightMode == 0) {
      heightMode = MeasureSpec.EXACTLY;
    }

    paddingLeft = parent.getPaddingLeft();
    int paddingRight = parent.getPaddingRight();
    paddingTop = parent.getPaddingTop();
    int paddingBottom = parent.getPaddingBottom();
    // Without margin params, the margins keep their previous values, which start at 0.
    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
      marginLeft = ((MarginLayoutParams) layoutParams).leftMargin;
      marginTop = ((MarginLayoutParams) layoutParams).topMargin;
      marginRight = ((MarginLayoutParams) layoutParams).rightMargin;
    }

    heightSize = Math.min(heightSize, parent.getHeight() - paddingTop - paddingBottom);
    // E.g. 1080 wide with no padding and 16px side margins gives 1048, measured EXACTLY.
    widthSize = parent.getWidth() - paddingLeft - paddingRight - marginLeft - marginRight;
    widthMode = MeasureSpec.EXACTLY;

    int widthSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
    int heightSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
    headerView.measure(widthSpec, heightSpec);

    headerLeft = paddingLeft + marginLeft;
    headerRight = headerLeft + headerView.getMeasuredWidth();
    headerTop = paddingTop + marginTop;
    headerBottom = headerTop + headerView.getMeasuredHeight();
    headerView.layout(headerLeft, headerTop, headerRight, headerBottom);
  }

  private int findPinnedPosition(int position) {
    // Scans backward, so the nearest header at or before the first visible item wins; returns -1
    // if there is none.
    for (int i = position; i >= 0; i--) {
      if (isPinnedViewType(adapter.getItemViewType(i))) {
        return i;
      }
    }
    return -1;
  }

  private boolean isPinnedViewType(int viewType) {
    if (headerViewType == viewType) {
      return true;
    }
    return false;
  }

  private int findFirstVisiblePosition(LayoutManager layoutManager) {
    if (layoutManager instanceof LinearLayoutManager) {
      return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
    }
    // Other layout managers are treated as if position 0 were the first visible item.
    return 0;
  }

  private void bindAdapter(RecyclerView recyclerView) {
    if (this.recyclerView != recyclerView) {
      this.recyclerView = recyclerView;
    }

    Adapter adapter = recyclerView.getAdapter();
    // On an adapter change the cached header belongs to the old data, so it is cleared and the
    // observer moves to the new adapter.
    if (this.adapter != adapter) {
      headerView = null;
      pinnedPosition = NO_POSITION;
      if (this.adapter != null && dataObserver != null) {
        this.adapter.unregisterAdapterDataObserver(dataObserver);
      }
      this.adapter = adapter;
      dataObserver = new AdapterDataObserver() {
        @Override public void onChanged() {
          super.onChanged();
          resetHeader();
        }

        @Override public void onItemRangeChanged(int positionStart, int itemCount) {
          super.onItemRangeChanged(positionStart, itemCount);
          resetHeader();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
          super.onItemRangeChanged(positionStart, itemCount, payload);
          resetHeader();
        }

        @Override public void onItemRangeInserted(int positionStart, int itemCount) {
          super.onItemRangeInserted(positionStart, itemCount);
          resetHeader();
        }

        @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
          super.onItemRangeRemoved(positionStart, itemCount);
          resetHeader();
        }

        @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
          super.onItemRangeMoved(fromPosition, toPosition, itemCount);
          resetHeader();
        }
      };
      this.adapter.registerAdapterDataObserver(dataObserver);
    }
  }

  private void resetHeader() {
    // Clearing both makes the position check in the next onDraw fail, so the header is rebuilt.
    pinnedPosition = NO_POSITION;
    headerView = null;
  }

  public static class Builder {

    /**
     * The one adapter view type treated as a header.
     */
    private int viewType;

    public Builder(int viewType) {
      this.viewType = viewType;
    }

    public PinnedHeaderItemDecoration build() {
      return new PinnedHeaderItemDecoration(this);
    }
  }
}
