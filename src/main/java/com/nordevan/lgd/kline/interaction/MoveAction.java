package com.nordevan.lgd.kline.interaction;

import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.nordevan.lgd.kline.chart.ChartSettings;
import com.nordevan.lgd.kline.listener.OnChartStateListener;
import com.nordevan.lgd.kline.listener.OnDismissListener;
import com.nordevan.lgd.kline.listener.OnRefreshListener;

import java.util.List;

/**
 * One-finger gestures of the K-line view: a drag or fling scrolls the candles (index 0, the newest,
 * sits at the right edge; getLineWidth is the first index shown there and getDpRatio the pixel
 * offset within one candle), reaching the oldest candle asks for more, a long press selects the
 * candle under the finger for the crosshair, and a tap goes to the layer it lands on or else to the
 * candle click listener.
 */
public class MoveAction extends GestureDetector.SimpleOnGestureListener {
    private final View view;
    private final ChartSettings state;
    private final GestureDetector detector;
    private final OverScroller scroller;
    private List<ChartInteraction> interactions;
    private OnRefreshListener clickListener;
    private OnChartStateListener longPressListener;
    private OnDismissListener loadMoreListener;
    private int lastFlingX;

    public MoveAction(View view, ChartSettings state) {
        this.view = view;
        this.state = state;
        detector = new GestureDetector(view.getContext(), this);
        scroller = new OverScroller(view.getContext());
    }

    public void setChartInteractions(List<ChartInteraction> interactions) {
        this.interactions = interactions;
    }

    public void setOnCandleClickListener(OnRefreshListener listener) {
        clickListener = listener;
    }

    public void setOnCandleLongPressListener(OnChartStateListener listener) {
        longPressListener = listener;
    }

    public void setOnLoadMoreListener(OnDismissListener listener) {
        loadMoreListener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        if (state.isHighlighted()) {
            // While a candle is selected the finger moves the selection instead of the chart.
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                select(event.getX(), event.getY());
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                state.setHighlighted(false);
                view.getParent().requestDisallowInterceptTouchEvent(false);
                if (longPressListener != null) {
                    longPressListener.onFinish();
                }
                view.invalidate();
            }
            return;
        }
        detector.onTouchEvent(event);
    }

    /** Nothing of its own to draw: the crosshair of a selection is drawn by the renderers. */
    public void draw(Canvas canvas) {
    }

    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            scrollBy(x - lastFlingX);
            lastFlingX = x;
            view.invalidate();
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        scroller.forceFinished(true);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        // A finger moving right (distanceX < 0) brings older candles in from the left.
        scrollBy(-distanceX);
        view.invalidate();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        lastFlingX = 0;
        scroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        view.invalidate();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (state.isEmpty()) {
            return;
        }
        view.getParent().requestDisallowInterceptTouchEvent(true);
        state.setHighlighted(true);
        if (longPressListener != null) {
            longPressListener.onStart();
        }
        select(e.getX(), e.getY());
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (interactions != null) {
            for (ChartInteraction layer : interactions) {
                if (layer.getBounds() != null && layer.getBounds().contains(e.getX(), e.getY())) {
                    layer.onClick();
                    view.invalidate();
                    return true;
                }
            }
        }
        if (clickListener != null) {
            clickListener.onRefresh();
        }
        return true;
    }

    /** Moves the candles by dx pixels (positive: toward older ones), kept between both ends. */
    void scrollBy(float dx) {
        float width = state.getScaledValue();
        if (width <= 0 || state.isEmpty()) {
            return;
        }
        float offset = state.getLineWidth() * width + state.getDpRatio() + dx;
        // The newest candle may not leave the right edge, nor the gap kept for the present price.
        float min = state.isZoomed() ? -state.getLastAction() : 0;
        float content = state.getAnchor() - state.getStartIndex() - state.getChartHeight() * 2;
        float max = Math.max(min, state.getDataSize() * width - content);
        if (offset < min) {
            offset = min;
        }
        if (offset >= max) {
            offset = max;
            scroller.forceFinished(true);
            loadMore();
        }
        int first = offset < 0 ? 0 : (int) (offset / width);
        state.setLineWidth(first);
        state.setDpRatio(offset - first * width);
    }

    /** At the oldest candle: asks once for older ones until the chart says loading ended or no more exist. */
    private void loadMore() {
        if (loadMoreListener == null || state.isEnabled() || state.getPeriodIndex() == 2) {
            return;
        }
        state.setEnabled(true);
        state.setPeriodIndex(1);
        loadMoreListener.onDismiss();
    }

    /** Selects the candle under x (view coordinates) and reports its index. */
    void select(float x, float y) {
        float width = state.getScaledValue();
        if (width <= 0) {
            return;
        }
        float right = state.getAnchor() - state.getStartIndex() - state.getChartHeight();
        int index = state.getLineWidth() + (int) Math.floor((right - x + state.getDpRatio()) / width);
        index = Math.max(state.getLineWidth(), Math.min(index, state.getDataSize() - 1));
        state.setTouchPoint(x, y);
        if (index != state.getSelectedIndex()) {
            state.setSelectedIndex(index);
            if (longPressListener != null) {
                longPressListener.onProgress(index);
            }
        }
        view.invalidate();
    }
}
