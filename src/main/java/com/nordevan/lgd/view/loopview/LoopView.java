/*
 * Custom view drawing a wheel of strings around a fixed middle row. While dragging, touch moves
 * totalScrollY directly. A fling or a release computes a target offset snapped to whole rows and
 * hands the remaining distance to ScrollTask on a single-thread scheduled executor. Work reaches
 * the UI through the main-thread handler's three message kinds. Drawing maps totalScrollY to item
 * positions relative to initPosition, wrapping when looping and skipping out-of-range rows
 * otherwise. setItems and setCurrentPosition cancel any running scroll and reset the offset to
 * zero.
 */
package com.nordevan.lgd.view.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Wheel picker: a vertical list of texts whose middle row is the selected item. It is dragged or
 * flung, then settles on the nearest row (ScrollTask) and reports that row's position.
 * totalScrollY is the scroll offset in pixels from the row set by setCurrentPosition().
 */
public class LoopView extends View {

    /**
     * The handler runs on the main looper, so code on the executor thread reaches the view only by
     * posting these codes.
     */
    private static final int MSG_INVALIDATE = 1000;
    private static final int MSG_SETTLE = 2000;
    private static final int MSG_SELECTED = 3000;
    /**
     * Rows shown at once; the measured height is also seven row heights.
     */
    private static final int VISIBLE_COUNT = 7;

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INVALIDATE) {
                invalidate();
            } else if (msg.what == MSG_SETTLE) {
                settle();
            } else if (msg.what == MSG_SELECTED) {
                // Recomputes the selection from the final offset, so the reported index matches
                // the row drawn in the middle.
                selectedItem = positionAt(totalScrollY);
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(selectedItem);
                }
            }
        }
    };

    /**
     * Package-private, so other classes in this package, such as ScrollTask, can reach it.
     */
    int totalScrollY;
    boolean isLoop = true;

    /**
     * Replaced in scrollBy when shut down, because onDetachedFromWindow shuts it down and the view
     * may be attached again.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    /**
     * Row height is text size times this, e.g. 16 sp at density 3 gives 48 px text and 96 px rows.
     */
    private float lineSpacingMultiplier = 2.0f;
    /**
     * The item that sits in the middle when totalScrollY is 0; every offset counts from it.
     */
    private int initPosition;
    private int selectedItem;
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        outerPaint.setTextSize(textSize);
        outerPaint.setColor(0xFFAFAFAF);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(0xFF313131);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setFakeBoldText(true);
        dividerPaint.setColor(0xFFD5D5D5);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                fling(velocityY);
                return true;
            }
        });
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        // Null becomes an empty list. The given list is kept, not copied, so later changes to it
        // show on the next draw.
        this.items = items == null ? new ArrayList<String>() : items;
        // Keeps initPosition valid for the new list; with an empty list it becomes 0.
        if (initPosition >= this.items.size()) {
            initPosition = 0;
        }
        cancelFuture();
        totalScrollY = 0;
        selectedItem = initPosition;
        requestLayout();
        invalidate();
    }

    public void setCurrentPosition(int position) {
        // With an empty list any non-negative position is accepted, so this may be called before
        // setItems, which resets it to 0 if it no longer fits.
        if (position < 0 || (!items.isEmpty() && position >= items.size())) {
            return;
        }
        cancelFuture();
        initPosition = position;
        selectedItem = position;
        totalScrollY = 0;
        invalidate();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setLoop(boolean loop) {
        this.isLoop = loop;
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        this.lineSpacingMultiplier = multiplier;
        requestLayout();
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // Cancelling with interruption stops a running step, and clearing the field lets the
            // next scrollBy start fresh.
            future.cancel(true);
            future = null;
        }
    }

    /** Lowest scroll offset without looping: the first item in the middle row. */
    float getLimitTop() {
        // E.g. initPosition 3 with 96 px rows gives -288.
        return -initPosition * itemHeight();
    }

    /** Highest scroll offset without looping: the last item in the middle row. */
    float getLimitBottom() {
        return (items.size() - 1 - initPosition) * itemHeight();
    }

    private float itemHeight() {
        return centerPaint.getTextSize() * lineSpacingMultiplier;
    }

    private int positionAt(int scrollY) {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        // Offsets round to the nearest row. With 96 px rows and initPosition 2, scrollY 150 is
        // 1.56 rows, rounds to 2, and gives position 4. Looping over 5 items, scrollY -300 gives 2
        // - 3 = -1, wrapped to 4.
        int position = initPosition + Math.round(scrollY / itemHeight());
        if (isLoop) {
            position = ((position % size) + size) % size;
        } else {
            position = Math.max(0, Math.min(size - 1, position));
        }
        return position;
    }

    private void scrollBy(int distance) {
        cancelFuture();
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        // Starts at once and repeats every 10 ms with the distance; any earlier task is cancelled
        // first.
        future = executor.scheduleWithFixedDelay(new ScrollTask(this, distance), 0, 10, TimeUnit.MILLISECONDS);
    }

    /** Moves to the nearest row boundary. */
    private void settle() {
        float height = itemHeight();
        // E.g. 96 px rows and offset 130: 1.35 rows rounds to 1, the target is 96, and the scroll
        // is -34.
        int target = Math.round(Math.round(totalScrollY / height) * height);
        scrollBy(target - totalScrollY);
    }

    private void fling(float velocityY) {
        float height = itemHeight();
        // Velocity in px/s becomes a throw of 0.3 s of travel. It is subtracted because a downward
        // fling, with positive velocity, moves to lower offsets. E.g. offset 0, velocity 1000 and
        // 96 px rows give -300 / 96 = -3.125, which rounds to -3 rows and a target of -288.
        float target = Math.round((totalScrollY - velocityY * 0.3f) / height) * height;
        if (!isLoop) {
            // Without looping, the target is clamped between the first and last items.
            target = Math.max(getLimitTop(), Math.min(getLimitBottom(), target));
        }
        scrollBy(Math.round(target) - totalScrollY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        // Fed every event so it can detect the fling. On the up event it returns true when onFling
        // ran, in which case fling has already scheduled the scroll and the settle below is
        // skipped.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up, with y decreasing, raises the offset and brings later items
                // into the middle.
                totalScrollY += (int) (lastY - event.getY());
                lastY = event.getY();
                if (!isLoop) {
                    totalScrollY = (int) Math.max(getLimitTop(), Math.min(getLimitBottom(), totalScrollY));
                }
                invalidate();
                break;
            // Up, cancel and other actions snap to the nearest row unless a fling already started
            // a scroll.
            default:
                if (!flung) {
                    handler.sendEmptyMessage(MSG_SETTLE);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. 96 px rows give 672 px, which resolveSize may reduce to fit the parent's limit.
        int height = (int) (itemHeight() * VISIBLE_COUNT);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float height = itemHeight();
        float centerY = getHeight() / 2f;
        float top = centerY - height / 2;
        canvas.drawLine(0, top, getWidth(), top, dividerPaint);
        canvas.drawLine(0, top + height, getWidth(), top + height, dividerPaint);
        int size = items.size();
        // middle is the row nearest the centre and offset is the remainder within half a row. E.g.
        // offset 130 with 96 px rows gives middle 1 and offset 34, so every row is drawn 34 px
        // above its slot.
        int middle = Math.round(totalScrollY / height);
        float offset = totalScrollY - middle * height;
        // One extra row on each side (4 for 7 visible), so partly scrolled rows at the edges are
        // still drawn.
        int half = VISIBLE_COUNT / 2 + 1;
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        // Moves the baseline so the text's ascent-to-descent box is centred on y.
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int i = -half; i <= half; i++) {
            int position = initPosition + middle + i;
            if (isLoop) {
                position = ((position % size) + size) % size;
            } else if (position < 0 || position >= size) {
                continue;
            }
            float y = centerY + i * height - offset;
            // Only a row within half a row of the centre gets the dark bold paint.
            Paint paint = Math.abs(y - centerY) < height / 2 ? centerPaint : outerPaint;
            canvas.drawText(items.get(position), getWidth() / 2f, y + baseline, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelFuture();
        // shutdownNow stops the executor thread; scrollBy creates a new one if the view is used
        // again.
        executor.shutdownNow();
    }
}
