package com.nordevan.lgd.biz.view.cardstackview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's items out as a stack of cards: the item at the top position lies on top,
 * up to visibleCount cards lie under it, each smaller and shifted toward stackFrom. The top card
 * is dragged and swiped by CardStackView.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private static final float SCALE_STEP = 0.05f;
    private final Context context;
    private final CardStackListener listener;
    private StackFrom stackFrom = StackFrom.None;
    private List<Direction> directions = new ArrayList<>();
    private int visibleCount = 3;
    private int topPosition = 0;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
        requestLayout();
    }

    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = Math.max(1, visibleCount);
        requestLayout();
    }

    public int getTopPosition() {
        return topPosition;
    }

    List<Direction> getDirections() {
        return directions;
    }

    CardStackListener getListener() {
        return listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        boolean first = getChildCount() == 0 && state.getItemCount() > 0 && topPosition == 0;
        detachAndScrapAttachedViews(recycler);
        int shift = (int) (8 * context.getResources().getDisplayMetrics().density);
        int last = Math.min(state.getItemCount(), topPosition + visibleCount) - 1;
        for (int i = last; i >= topPosition; i--) {
            View card = recycler.getViewForPosition(i);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            int left = getPaddingLeft();
            int top = getPaddingTop();
            layoutDecoratedWithMargins(card, left, top, left + getDecoratedMeasuredWidth(card), top + getDecoratedMeasuredHeight(card));
            int depth = i - topPosition;
            float scale = 1f - depth * SCALE_STEP;
            card.setTranslationX(0);
            card.setTranslationY(0);
            card.setRotation(0);
            card.setVisibility(View.VISIBLE);
            card.setScaleX(scale);
            card.setScaleY(scale);
            int d = depth * shift;
            switch (stackFrom) {
                case Left: card.setTranslationX(-d); break;
                case Right: card.setTranslationX(d); break;
                case Top: card.setTranslationY(-d); break;
                case Bottom: card.setTranslationY(d); break;
                default: break;
            }
        }
        if (first && listener != null && getChildCount() > 0) {
            listener.onCardAppeared(getTopView(), topPosition);
        }
    }

    /**
     * The view of the card on top, or null when the stack is empty.
     */
    public View getTopView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /**
     * The top card was swiped away: the next card comes to the top.
     */
    void onSwiped(Direction direction) {
        View old = getTopView();
        int oldPosition = topPosition;
        topPosition++;
        if (listener != null) {
            listener.onCardSwiped(direction);
            listener.onCardDisappeared(old, oldPosition);
        }
        requestLayout();
        if (listener != null && topPosition < getItemCount()) {
            final int position = topPosition;
            listener.onCardAppeared(findViewByPosition(position), position);
        }
    }
}
