/*
 * Draws a horizontally scrollable, pinch-zoomable line chart of time-stamped values, with a filled
 * area under the line, value labels in a column on the right and date markers at points that fall
 * exactly on local midnight. Callers supply points through setData or addOrUpdatePoint, and
 * decimal places through setPointerScale; each of these reruns computeLayout, which fixes the plot
 * corner, column width, point spacing and scroll limits, then requests a redraw. Every onDraw
 * recomputes the visible index range and the min/max of that range before drawing. Touch handlers
 * change scrollOffset, columnWidth and zoom, which the next draw reads. A tap with no scroll
 * reports the nearest point at or left of the finger to a PointClickListener and, when one is set,
 * logs it through SessionModule; a horizontal swipe is logged too.
 */
package com.nordevan.lgd.biz.vip.fxpanel.widget.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.nordevan.lgd.net.socket.SessionModule;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Points are laid out by index, not by time: point i sits at basePoint.x + scrollOffset + i *
 * pointSpacing, with 24 points to each column, so the x axis treats samples as evenly spaced in
 * list order.
 */
public class LineChart extends View {

    private final String tag = this.getClass().getSimpleName();
    private final int baseIndex = 0;
    private final int initialPrecision = 2;//预设保留2位小数
    private final int initialGridCount = 4;
    private final int strokeScale = 1;
    /**
     * drawOffset is the screen x of index 0 for the current frame, refreshed at the start of every
     * onDraw and shared by all drawing and hit-testing helpers.
     */
    private float textHeight, columnWidth, pointSpacing, drawOffset;
    int lastAction;
    private boolean isScrollingX, isScrollingY, isPinching;
    /**
     * zoom is kept within [1, 4] by onPinchZoom; a pinchCenter of 0 means no pinch centre has been
     * latched yet.
     */
    private float pinchStartDistance, zoom = 1f, pinchCenter, pinchDelta;
    private float plotTop;
    /**
     * Number of columns that fit across the plot; starts at 7 and is recomputed from columnWidth
     * after each pinch step.
     */
    private float visibleColumns = 7f;
    private int gridLineCount = 4;
    private int decimalPlaces = initialPrecision;
    /**
     * Both stay -1 when there are fewer than two points, and onDraw then skips the line, area and
     * date labels.
     */
    private int firstVisibleIndex = -1, lastVisibleIndex = -1;
    /**
     * True while the view should stay pinned to the newest data; scrollBy sets it only when it
     * clamps at -maxScrollOffset, and computeLayout reads it to jump to the end after new data.
     */
    private boolean scolledToEnd = true;
    private boolean scaleEnabled = false;
    private boolean scrollEnabled = true;
    private boolean touchEnabled = true;
    /**
     * Raw pixel distance a finger must move before the chart scrolls or a gesture counts as a
     * swipe.
     */
    private int touchSlop = 8;
    private float labelWidth;
    /**
     * minValue and maxValue hold the value range of the visible points; plotHeight is the pixel
     * height that range maps onto, and gridSpacing is that height split over gridLineCount.
     */
    private float minValue, maxValue, plotHeight, gridSpacing;
    /**
     * scrollOffset is clamped to [-maxScrollOffset, 0]; 0 shows the first point at basePoint.x.
     */
    private float maxScrollOffset;
    /**
     * Holds gridLineCount + 1 formatted values from bottom to top, rebuilt on every draw.
     */
    private List<String> yLabels = new ArrayList<>();
    private List<DataPoint> data = new ArrayList<>();
    private RectF rect = new RectF();
    private Paint gridPaint = new Paint();
    private float dotsize = dpToPx(4f);
    private int gridColor = Color.parseColor("#cacaca");
    private Paint mlinePaint = new Paint();
    private int axisColor = Color.parseColor("#31323A");
    private float linewidth = dpToPx(0.5f);
    private RectF clipRect = new RectF();
    private Path clipPath = new Path();
    private Path path = new Path();
    private Paint darea = new Paint();
    private int dareaColor = Color.parseColor("#157d99e0");
    private Paint clbg = new Paint();
    private int labelbgColor = Color.parseColor("#cacaca");
    private int labelcolor = Color.parseColor("#000000");
    private float bgpaddingx = dpToPx(2f);
    private float bgpaddingy = dpToPx(1f);
    private Paint dot = new Paint();
    private int dotcolor = Color.parseColor("#7fa4ff");
    private int dotradius = dpToPx(4f);
    private Paint text = new Paint();
    private int textColor = Color.parseColor("#888888");
    private int clbgmargin = dpToPx(12f);
    private int datetop = dpToPx(4);
    private int textSize = spToPx(10f);
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        // A fling starts a decelerating scroll unless scrolling is disabled or a pinch is active;
        // returning true marks it handled either way.
        @Override
        public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
            Log.i(tag, "Gesture -> onFling: " + velocityX);
            if (!scrollEnabled || isPinching) {
                return true;
            }
            startFling(velocityX);
            return true;
        }

        // Only logs; dragging is applied in onTouchMove from the raw events.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.i(tag, "Gesture -> onScroll: " + distanceX);

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    };
    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

        // Only logs; zooming is computed in onPinchZoom from the pointer span, not from the
        // detector's scale factor.
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Log.i(tag, "Gesture -> onScale: " + detector.getScaleFactor());

            return super.onScale(detector);
        }
    };
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private ValueAnimator animator;
    /**
     * Bottom-right corner of the plot area: x is where the line stops and the label column begins,
     * y is the line of the x axis.
     */
    private PointF plotCorner = new PointF();
    /**
     * Converts a change in finger span into a zoom step; set in onSizeChanged to 4 divided by the
     * view's diagonal.
     */
    private float pinchSensitivity;
    private float scrollOffset = 0;
    /**
     * Screen position of index 0 when scrollOffset is 0, half a column in from the left padding.
     */
    private PointF basePoint = new PointF();
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat simpleFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
    /**
     * Reused for every date label, so drawing does not allocate a Date per point.
     */
    private Date rDate = new Date();
    private PointClickListener clickListener;
    /**
     * Reference position for scroll deltas; moved forward each time a scroll step is applied.
     */
    private PointF touchPoint;
    private String cateName;

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // rect is the content area inside the padding; computeLayout and every draw step measure
        // from it.
        rect.set(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The guard avoids a zero diagonal. For a 1080 x 600 view the diagonal is about 1235.5,
        // giving about 0.00324, so spreading the fingers by 100 px grows columns by about 32%.
        if (w > 0 && h > 0) {
            pinchSensitivity = (float) (4 / Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2)));
        }
        // Runs after onMeasure has set rect for the new size, so the layout uses the current
        // bounds.
        computeLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fixed once per frame so the range search, scaling and every drawn point share one
        // offset.
        drawOffset = basePoint.x + scrollOffset;
        // The visible range must be known first, since min and max are taken only over the visible
        // points.
        computeVisibleRange();
        computeValueRange();

        // Order matters: drawAxes resets mlinePaint to the thin axis style that drawGrid and
        // drawDateLabels reuse, and drawLineSeries must run before drawArea because it builds
        // clipPath and clips the canvas away from the label column.
        drawAxes(canvas);

        drawGrid(canvas);

        drawLastValueLabel(canvas);

        if (firstVisibleIndex != -1 && lastVisibleIndex != -1) {
            drawDateLabels(canvas);

            drawLineSeries(canvas);

            drawArea(canvas);
        }

    }

    /**
     * 画背景区域
     */
    private void drawArea(Canvas canvas) {
        // Traces the same polyline as drawLineSeries, then closes it down to the x axis under the
        // last and first visible points to form the fill region.
        if (data.size() >= 2) {
            path.reset();

            for (int i = firstVisibleIndex; i <= lastVisibleIndex; i++) {
                DataPoint dp = data.get(i);
                // The last index has no successor, so it only enters as the end of the previous
                // segment.
                if (i < data.size() - 1) {
                    PointF s1 = toScreenPoint(dp, i, drawOffset);
                    PointF s2 = toScreenPoint(data.get(i + 1), i + 1, drawOffset);
                    if (i == firstVisibleIndex) {
                        path.moveTo(s1.x, s1.y);
                        Log.i(tag, "drawArea: " + s1.x + ", " + i + ", " + drawOffset + ", " + pointSpacing);
                    }
                    path.lineTo(s2.x, s2.y);
                }
            }

            PointF lastPoint = toScreenPoint(data.get(lastVisibleIndex), lastVisibleIndex, drawOffset);
            path.lineTo(lastPoint.x, plotCorner.y);
            PointF rightPoint = toScreenPoint(data.get(firstVisibleIndex), firstVisibleIndex, drawOffset);
            path.lineTo(rightPoint.x, plotCorner.y);
            Log.i(tag, "drawArea: " + rightPoint.x + ", " + firstVisibleIndex + ", " + drawOffset + ", " + pointSpacing);

            path.close();
            // On API 19 and later the label column is cut out of the path itself; on earlier
            // versions the canvas clip is used instead. Either way clipPath comes from
            // drawLineSeries in the same frame.
            if (Build.VERSION.SDK_INT >= 19) {
                path.op(clipPath, Path.Op.DIFFERENCE);
            } else {
                canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
            }
            canvas.drawPath(path, darea);
        }
    }

    /**
     * 画走势图主几何图形
     */
    private void drawLineSeries(Canvas canvas) {
        // The series overrides the thin axis style; drawAxes restores it at the start of the next
        // frame.
        mlinePaint.setColor(Color.parseColor("#7fa4ff"));
        mlinePaint.setStrokeWidth(dpToPx(1f));
        if (data.size() >= 2) {
            path.reset();
            for (int i = firstVisibleIndex; i <= lastVisibleIndex; i++) {
                DataPoint dataPoint = data.get(i);
                if (i < data.size() - 1) {
                    PointF s1 = toScreenPoint(dataPoint, i, drawOffset);
                    PointF s2 = toScreenPoint(data.get(i + 1), i + 1, drawOffset);
                    if (i == firstVisibleIndex) {
                        path.moveTo(s1.x, s1.y);
                    }
                    path.lineTo(s2.x, s2.y);
                }
            }
            // clipPath covers the label column right of plotCorner.x; clipping by DIFFERENCE keeps
            // the line, and later the area fill, out of it.
            clipPath.reset();
            clipRect.set(plotCorner.x, rect.top, rect.right, rect.bottom);
            clipPath.addRect(clipRect, Path.Direction.CW);
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);

            canvas.drawPath(path, mlinePaint);
        }
    }

    /**
     * 画最新值标签
     */
    private void drawLastValueLabel(Canvas canvas) {
        // The label always uses the newest point, even when it is scrolled out of view, but it is
        // drawn only when its y falls between plotTop and the axis, because the value range comes
        // from the visible points alone.
        if (data.size() >= 2) {
            DataPoint lastDataPoint = data.get(data.size() - 1);
            PointF lastPoint = toScreenPoint(lastDataPoint, data.size() - 1, drawOffset);
            if (lastPoint.y >= plotTop && lastPoint.y <= plotCorner.y) {
                String label = formatDecimal(Float.toString(lastDataPoint.value), decimalPlaces);

                Paint.FontMetrics fontMetrics = text.getFontMetrics();
                // Offset from a centre line to the text baseline: half the text height minus
                // descent, so the label sits vertically centred on lastPoint.y.
                float baseLine = ((fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent);

                float position_x = plotCorner.x + clbgmargin;
                float position_y = lastPoint.y + baseLine;

                final float v = position_x - bgpaddingx;
                float tw = measureTextWidth(text, label);
                final float w = position_x + tw + bgpaddingx;
                // The background spans the text width plus bgpaddingx on each side and the text
                // height plus bgpaddingy above and below; the dashed guide line then runs from the
                // left edge to the background.
                canvas.drawRect(v,
                        lastPoint.y - getTextHeight(text) / 2 - bgpaddingy,
                        w,
                        lastPoint.y + getTextHeight(text) / 2 + bgpaddingy, clbg);
                text.setColor(labelcolor);
                canvas.drawText(label, position_x, position_y, text);
                canvas.drawLine(rect.left, lastPoint.y, v, lastPoint.y, gridPaint);
            }
        }
    }

    /**
     * 画X轴日期标签
     */
    private void drawDateLabels(final Canvas canvas) {
        text.setColor(textColor);

        for (int i = firstVisibleIndex; i <= lastVisibleIndex; i++) {
            final DataPoint dataPoint = data.get(i);
            // highlighted marks points at exact local midnight, set by computeValueRange; only
            // those get a vertical line, an MM-dd label centred under the axis and a dot on the
            // line.
            if (dataPoint.highlighted) {
                final PointF point = toScreenPoint(dataPoint, i, drawOffset);
                float x = point.x;
                // Markers that would fall in the label column are skipped.
                if (x < plotCorner.x) {
                    canvas.drawLine(x, plotCorner.y, x, plotTop, mlinePaint);

                    rDate.setTime(dataPoint.time);
                    String date = simpleFormat.format(rDate);
                    float tw = measureTextWidth(text, date);
                    // Minus ascent is the height above the baseline, so the top of the date sits
                    // datetop below the axis.
                    float th = -text.getFontMetrics().ascent;
                    canvas.drawText(date, x - tw / 2, plotCorner.y + datetop + th, text);
                    canvas.drawCircle(x, point.y, dotradius, dot);
                }
            }
        }
    }

    /**
     * 画分隔线
     */
    private void drawGrid(final Canvas canvas) {
        // Draws gridLineCount lines from plotTop downward in gridSpacing steps; the bottom line at
        // plotCorner.y is the axis from drawAxes. With 4 lines and a spacing of 50 they land at
        // plotTop, +50, +100 and +150.
        for (int i = 0; i < gridLineCount; i++) {
            float y = plotTop + i * gridSpacing;
            canvas.drawLine(rect.left, y, plotCorner.x, y, mlinePaint);
        }

        text.setColor(textColor);
        // There is one more label than lines, placed from the axis upward to match the
        // gridLineCount + 1 entries of yLabels; with no data only the bottom label is drawn.
        for (int i = 0; i <= gridLineCount; i++) {
            if (data.isEmpty()) {
                if (i == 0) {
                    String label = "" + yLabels.get(i);
                    Paint.FontMetrics fontMetrics = text.getFontMetrics();
                    float baseLine = ((fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent);

                    canvas.drawText(label, plotCorner.x + clbgmargin, plotCorner.y - i * gridSpacing + baseLine, text);
                }
            } else {
                String label = "" + yLabels.get(i);
                Paint.FontMetrics fontMetrics = text.getFontMetrics();
                float baseLine = ((fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent);

                canvas.drawText(label, plotCorner.x + clbgmargin, plotCorner.y - i * gridSpacing + baseLine, text);
            }
        }
    }

    /**
     * Draws the x axis along plotCorner.y and the y axis up the right edge of the plot at
     * plotCorner.x.
     */
    private void drawAxes(final Canvas canvas) {
        mlinePaint.setColor(axisColor);
        mlinePaint.setStrokeWidth(linewidth);
        canvas.drawLine(rect.left, plotCorner.y, plotCorner.x, plotCorner.y, mlinePaint);
        canvas.drawLine(plotCorner.x, plotCorner.y, plotCorner.x, plotTop, mlinePaint);
    }

    private void computeValueRange() {
        // The range covers visible indices only, so the y scale changes as the chart scrolls. With
        // fewer than two points the previous min and max are kept. Midnight points are flagged
        // here for drawDateLabels, and nothing in this class clears the flag.
        if (data.size() >= 2) {// 找出最大值和最小值
            minValue = data.get(firstVisibleIndex).value;
            maxValue = data.get(firstVisibleIndex).value;
            for (int idx = firstVisibleIndex; idx <= lastVisibleIndex; idx++) {
                DataPoint dateDataPoint = data.get(idx);

                minValue = Math.min(dateDataPoint.value, minValue);
                maxValue = Math.max(dateDataPoint.value, maxValue);

                if (elapsedSinceMidnight(dateDataPoint.time) == 0) {
                    dateDataPoint.highlighted = true;
                }
            }
        }

        // 计算Y标签
        yLabels.clear();
        yLabels.add(formatDecimal(("" + minValue), decimalPlaces));
        // Labels step evenly from min to max: min 10, max 14 and 4 lines give an increment of 1
        // and the labels 10.00, 11.00, 12.00, 13.00 and 14.00 with two decimals.
        float increment = (maxValue - minValue) / gridLineCount;
        float nextVale = minValue;
        for (int i = 0; i < gridLineCount; i++) {
            nextVale += increment;
            yLabels.add(formatDecimal(Float.toString(nextVale), decimalPlaces));
        }
    }

    /**
     * 计算当前可视范围内的第一个和最后一个索引
     */
    private void computeVisibleRange() {
        if (data.size() >= 2) {
            // indexAtX can stop one step short, so the range is widened by one index on each side
            // and clamped to [0, size - 1]. With fewer than two points both are reset to -1.
            firstVisibleIndex = indexAtX(rect.left);
            firstVisibleIndex = (firstVisibleIndex - 1 < 0) ? 0 : firstVisibleIndex - 1;
            lastVisibleIndex = indexAtX(plotCorner.x);
            lastVisibleIndex = (lastVisibleIndex + 1 > data.size() - 1) ? data.size() - 1 : lastVisibleIndex + 1;
        } else {
            firstVisibleIndex = -1;
            lastVisibleIndex = -1;
        }
    }

    /**
     * Maps index to x and value to y: with min 10, max 14 and plotHeight 200, a value of 12 gives
     * 2 / 4 * 200 = 100, so y is 100 px above the axis.
     */
    private PointF toScreenPoint(DataPoint dataPoint, int index, float offset) {
        PointF point = new PointF();

        float x = offset + index * pointSpacing;
        float v1 = dataPoint.value - minValue;
        float v = maxValue - minValue;
        // A point at the minimum lands on the axis without dividing, which also covers a flat
        // visible range where max equals min.
        float v2 = v1 == 0 ? 0 : v1 * 1.0f / v * plotHeight;
        float y = plotCorner.y - v2;
        point.set(x, y);
        return point;
    }

    /**
     * Returns the milliseconds elapsed since local midnight of the same day in the default time
     * zone; 0 means the timestamp is exactly midnight.
     */
    private long elapsedSinceMidnight(long milliseconds) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(milliseconds);
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);

        return milliseconds - date.getTimeInMillis();
    }

    /**
     * Feeds the gesture and scale detectors first when touch is enabled, then handles the masked
     * action itself; every path returns true, so the view consumes all events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            gestureDetector.onTouchEvent(event);
            scaleDetector.onTouchEvent(event);
        }

        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action != lastAction) {
            lastAction = action;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                return true;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Two or more pointers zoom only when scaleEnabled is set; otherwise the move is
                // treated as a drag.
                if (event.getPointerCount() >= 2 && scaleEnabled) {
                    onPinchZoom(event);
                } else {
                    onTouchMove(event);
                }
                return true;
            case MotionEvent.ACTION_POINTER_1_DOWN:
                onSecondPointerDown(event);
                return true;
            case MotionEvent.ACTION_POINTER_1_UP:
                onSecondPointerUp(event);
                return true;
            default:
                return true;
        }
        return true;
    }

    /**
     * Stopping a running fling keeps it from fighting the new drag; the parent is told not to
     * intercept until onTouchMove sees a mostly vertical movement.
     */
    private void onTouchDown(MotionEvent event) {
        isPinching = false;
        if (animator != null) {
            animator.cancel();
        }

        getParent().requestDisallowInterceptTouchEvent(true);

        isScrollingX = false;
        isScrollingY = false;

        touchPoint = new PointF(event.getX(), event.getY());
    }

    /**
     * Marks a pinch in progress, which blocks flings, and records the starting span for the first
     * zoom step.
     */
    private void onSecondPointerDown(MotionEvent event) {
        isPinching = true;

        pinchStartDistance = pointerSpan(event);

        touchPoint = new PointF(event.getX(), event.getY());

    }

    private void onTouchMove(MotionEvent event) {
        float dx = event.getX() - touchPoint.x;
        float dy = event.getY() - touchPoint.y;

        if (scrollEnabled && touchEnabled) {// 阈值 避免 点击事件移动几个像素就滚动走势图的问题
            // Moves under touchSlop neither scroll nor reset touchPoint, so small drift adds up
            // against the last applied position. A rightward drag gives a positive dx, which moves
            // scrollOffset toward 0 and toward earlier points.
            if (Math.abs(dx) > touchSlop) {
                touchPoint.x = event.getX();
                touchPoint.y = event.getY();

                scrollBy(dx);

                invalidate();
            }
        }

        if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > touchSlop) {
            isScrollingX = true;
        }

        // A mostly vertical drag hands the gesture back to the parent, so an enclosing scroll
        // container can take it.
        if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) > touchSlop) {
            isScrollingY = true;
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * 缩放
     */
    private void onPinchZoom(MotionEvent event) {
        float dist = pointerSpan(event);
        pinchDelta = dist - pinchStartDistance;

        if (pinchCenter == 0) {
            pinchCenter = midPointX(event);
        }
        Log.i(tag, "touchPointerMove: " + pinchCenter);

        // Example: a sensitivity of 0.003 and a span grown by 50 px give pinchDx 0.15, so zoom
        // goes from 1 to 1.15. When the product would pass a limit, pinchDx is cut to reach it
        // exactly: at zoom 3.8 it becomes 4 / 3.8 - 1, about 0.053, and zoom is set to 4.
        float pinchDx = pinchDelta * pinchSensitivity;
        float tmp = zoom * (pinchDx + 1);
        if (tmp > 4) {
            pinchDx = 4 / zoom - 1;
            zoom = 4;
        } else if (tmp < 1) {
            pinchDx = 1 / zoom - 1;
            zoom = 1;
        } else {
            zoom = tmp;
        }

        // Rescales scrollOffset by m and subtracts how far the pinch centre's x moves under the
        // same scale: with s 300, m 1.2 and scrollOffset -500, o is -600, f is 60 and the new
        // offset is -660.
        float s = pinchCenter;
        float m = 1 + pinchDx;

        columnWidth *= m;
        float o = scrollOffset * m;
        float n = s * m;
        float f = n - s;
        scrollOffset = o - f;

        // Spacing, origin, visible column count and scroll limit are rebuilt from the new column
        // width as in computeLayout, and scrollBy(0) clamps the rescaled offset into range.
        pointSpacing = columnWidth / 24;
        basePoint.set(rect.left + columnWidth / 2, plotCorner.y);


        visibleColumns = plotCorner.x / columnWidth;
        maxScrollOffset = pointSpacing * data.size() - columnWidth * (visibleColumns - 1 + 0.5f) + columnWidth / 4;

        scrollBy(0);

        invalidate();

        // Resetting the start span makes the next move apply only the change since this one.
        pinchStartDistance = pointerSpan(event);

    }

    private void onTouchUp(MotionEvent event) {
        if (!isScrollingX && !isScrollingY && data.size() > 0 && firstVisibleIndex != -1) {
            // Scans from the right for the first visible point whose x is at or left of the tap,
            // so a tap selects the nearest point on its left; a tap left of every visible point
            // selects nothing.
            for (int idx = lastVisibleIndex; idx >= firstVisibleIndex; idx--) {
                DataPoint dataPoint = data.get(idx);

                PointF pointF = toScreenPoint(dataPoint, idx, drawOffset);
                if (event.getX() >= pointF.x) {
                    if (clickListener != null) {
                        clickListener.onPointClick(dataPoint);
                        if (StringUtils.isNotBlank(cateName)) {
                            SessionModule.instance().sendLogSelectFunc("点击走势图", Collections.singletonList(cateName));
                        } else {
                            SessionModule.instance().sendLogSelectFunc("点击走势图");
                        }
                    }
                    break;
                }
            }
        }
        // A horizontal swipe is logged on release, with cateName as the parameter when it is not
        // blank.
        if (isScrollingX) {
            if (StringUtils.isNotBlank(cateName)) {
                SessionModule.instance().sendLogSelectFunc("滑动走势图", Collections.singletonList(cateName));
            } else {
                SessionModule.instance().sendLogSelectFunc("滑动走势图");
            }
        }
    }

    private void onSecondPointerUp(MotionEvent event) {
        // Moves the scroll reference to the pointer that stays down, so a following drag continues
        // without a jump, and clears pinchCenter so the next pinch latches a fresh centre. It
        // reads pointer 0 or 1, so it assumes exactly two pointers.
        int idx = event.getActionIndex();
        touchPoint = new PointF(event.getX(idx == 0 ? 1 : 0), event.getY(idx == 0 ? 1 : 0));

        pinchCenter = 0;
    }

    private float midPointX(MotionEvent event) {
        // Midpoint x of pointers 0 and 1: the lower x plus half the gap between them.
        return Math.min(event.getX(baseIndex), event.getX(baseIndex + 1)) + Math.abs(Math.abs(event.getX(baseIndex) - event.getX(baseIndex + 1))) / 2;
    }


    /**
     * 二分法搜索当前x坐标最近的点
     */
    private int indexAtX(float x1) {
        // Binary search over point x positions, which rise with index. Example with 10 points and
        // x between index 6 and 7: mid 4 is left of x, so low becomes 5; mid 7 is right, so high
        // becomes 6; mid 5 equals low, so 5 is returned.
        int low = 0;
        int high = data.size() - 1;
        int mid = 0;

        while (low <= high) {
            mid = (low + high) / 2;

            if (low == mid || high == mid) {
                break;
            }
            PointF mp = toScreenPoint(data.get(mid), mid, drawOffset);
            if (mp.x > x1) {
                high = mid - 1;
            } else if (mp.x < x1) {
                low = mid + 1;
            } else {
                return mid;
            }
        }

        return mid;
    }

    private void scrollBy(float dx) {
        // Example: with maxScrollOffset 1375, scrollOffset -1370 and dx -10, the offset clamps to
        // -1375 and scolledToEnd is set; landing exactly on -1375 through the last branch leaves
        // it false.
        if (scrollOffset + dx > 0) {
            scrollOffset = 0;
            scolledToEnd = false;
        } else if (scrollOffset + dx < -maxScrollOffset) {
            scrollOffset = -maxScrollOffset;
            scolledToEnd = true;
        } else {
            scrollOffset += dx;
            scolledToEnd = false;
        }
    }

    private void initPaints() {
        // Sets up every Paint and both gesture detectors once, from the constructor; gridPaint
        // dashes alternate dotsize drawn and dotsize skipped.
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(linewidth);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{dotsize, dotsize}, 0));

        mlinePaint.setStyle(Paint.Style.STROKE);
        mlinePaint.setAntiAlias(true);
        mlinePaint.setColor(axisColor);
        mlinePaint.setStrokeWidth(linewidth);

        clbg.setStyle(Paint.Style.FILL); // 填充样式为 填充
        clbg.setAntiAlias(true);// 设置抗锯齿
        clbg.setColor(labelbgColor);

        text.setStyle(Paint.Style.FILL); // 填充样式为 填充
        text.setAntiAlias(true);// 设置抗锯齿
        text.setColor(textColor);
        text.setTextSize(textSize);

        darea.setStyle(Paint.Style.FILL); // 填充样式为 填充
        darea.setAntiAlias(true);// 设置抗锯齿
        darea.setColor(dareaColor);

        dot.setStyle(Paint.Style.FILL); // 填充样式为 填充
        dot.setAntiAlias(true);// 设置抗锯齿
        dot.setStrokeWidth(dotradius);
        dot.setColor(dotcolor);

        gestureDetector = new GestureDetector(getContext(), gestureListener);
        scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);//关闭硬件加速
    }


    private void computeLayout() {// 计算布局尺寸
        // Resetting maxValue makes the starting label width that of 0.5 formatted to
        // decimalPlaces; maxValue is recomputed from the visible points on the next draw.
        maxValue = 0;
        labelWidth = measureTextWidth(text, formatDecimal(Float.toString(maxValue + 0.5f), decimalPlaces));
        for (DataPoint tempDataPoint : data) {
            // The label column is as wide as the widest formatted value, each measured with 0.5
            // added.
            float tw = measureTextWidth(text, formatDecimal(Float.toString(tempDataPoint.value + 0.5f), decimalPlaces));
            labelWidth = Math.max(labelWidth, tw);
        }
        textHeight = getTextHeight(text);

        // Example: a right edge of 1080, labelWidth 80 and clbgmargin 36 give a plot right edge of
        // 928; with 7 columns each is about 132.6 px wide and points are about 5.5 px apart.
        plotCorner.x = (int) (rect.right) - labelWidth - clbgmargin * 2;
        plotCorner.y = rect.bottom - textHeight - datetop;

        // Half a text height is kept above the plot so the top y label, centred on plotTop, fits
        // inside rect.
        plotHeight = plotCorner.y - rect.top - textHeight / 2;
        plotTop = plotCorner.y - plotHeight;

        gridSpacing = plotHeight / gridLineCount;

        columnWidth = plotCorner.x / visibleColumns;
        Log.i(tag, "calData columnWidth: " + columnWidth);
        pointSpacing = columnWidth / 24;
        basePoint.set(rect.left + columnWidth / 2, plotCorner.y);

        float v = basePoint.x + pointSpacing * data.size();
        int plotRight = (int) plotCorner.x;
        // Scrolling is on only when the last point would land past the plot's right edge;
        // otherwise the chart stays at offset 0.
        scrollEnabled = v > plotRight && plotRight > 0;
        if (scrollEnabled) {
            // At this limit, with rect.left at 0, the last point sits a quarter column plus one
            // point spacing left of plotCorner.x. Example with spacing 100 / 24, 480 points,
            // column 100 and 7 columns: 2000 - 650 + 25 = 1375.
            maxScrollOffset = pointSpacing * data.size() - columnWidth * (visibleColumns - 1 + 0.5f) + columnWidth / 4;
            // Pinned charts jump to the new end; otherwise the previous offset is kept without
            // re-clamping.
            scrollOffset = scolledToEnd ? -maxScrollOffset : scrollOffset;
        } else {
            scrollOffset = 0;
        }
    }

    private void startFling(float velocity) {
        if (animator != null) {
            animator.cancel();
        }

        // Each frame scrolls by velocity / 100 times a value easing from 1 to 0, so steps shrink
        // toward the end; the step is per frame, not per elapsed time. A 2000 px/s fling starts at
        // 20 px a frame and lasts 2000 / 4 + 1000 = 1500 ms.
        animator = ValueAnimator.ofFloat(1, 0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();

                scrollBy(velocity / 100 * v);

                invalidate();
            }
        });

        animator.setDuration((int) Math.abs(velocity) / 4 + 1000);
        animator.start();
    }

    private float pointerSpan(MotionEvent event) {
        // Only the horizontal distance between pointers 0 and 1 counts, matching the horizontal
        // zoom.
        return Math.abs(event.getX(0) - event.getX(1));
    }

    private float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    private float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so this gives the full positive line height.
        return fm.descent - fm.ascent;
    }

    /**
     * convert dp to px
     *
     * @param dpValue dp值
     * @return px值
     */
    private static int dpToPx(float dpValue) {
        // Uses the system display density, so it works in field initialisers before any Context is
        // available, and rounds to the nearest pixel: 4 dp at density 2.75 gives 11.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * convert sp to px
     *
     * @param spValue sp值
     * @return px值
     */
    private static int spToPx(float spValue) {
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 小数格式化，scale小于0时去掉末尾的0
     */
    private static String formatDecimal(CharSequence number, int scale) {
        BigDecimal bigDecimal;
        try {
            // Empty or unparsable input, including the NaN and Infinity text that Float.toString
            // can produce, becomes 0. Example: "12.345" with scale 2 gives "12.35"; "12.300" with
            // scale -3 gives "12.3"; zero with a negative scale gives "0".
            if (!TextUtils.isEmpty(number)) {
                bigDecimal = new BigDecimal(number.toString());
            } else {
                bigDecimal = new BigDecimal("0");
            }
        } catch (Exception e) {
            bigDecimal = new BigDecimal("0");
        }

        if (scale >= 0) {
            bigDecimal = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.toString();
        } else {
            if (bigDecimal.doubleValue() == 0f) {
                return "0";
            } else {
                bigDecimal = bigDecimal.setScale(Math.abs(scale), BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
                return bigDecimal.toPlainString();
            }
        }
    }

    /**
     * 设置走势数据
     */
    public void setData(List<DataPoint> data) {
        // Stores the caller's list itself, so addOrUpdatePoint later appends to that same list,
        // which must therefore allow additions; points are drawn in list order.
        this.data = data;

        computeLayout();

        invalidate();
    }

    /**
     * 添加更新点
     */
    public void addOrUpdatePoint(DataPoint point, int scale) {
        if (animator != null) {
            animator.cancel();
        }
        boolean found = false;
        // Searching backwards reaches recent timestamps first. A match only changes its value,
        // while a new time is appended at the right end whatever its timestamp. If the chart was
        // pinned to the end, the relayout keeps it there.
        for (int i = data.size() - 1; i >= 0; i--) {
            DataPoint p = data.get(i);
            if (p.time == point.time) {
                p.value = point.value;
                found = true;
                break;
            }
        }
        if (!found) {
            data.add(point);
        }

        // The decimal count also changes the label column width, which computeLayout measures
        // again.
        decimalPlaces = scale;

        computeLayout();

        invalidate();
    }

    /**
     * 设置小数位
     *
     * @param scale 小数位
     */
    public void setPointerScale(int scale) {
        // A relayout is needed because the label column width depends on the number of decimals.
        decimalPlaces = scale;

        computeLayout();

        invalidate();
    }

    /**
     * Overloads View.setOnClickListener with a different listener type; only taps handled in
     * onTouchUp reach it.
     */
    public void setOnClickListener(PointClickListener listener) {
        clickListener = listener;
    }

    public interface PointClickListener {
        void onPointClick(final DataPoint point);
    }

    /**
     * time is read as epoch milliseconds by elapsedSinceMidnight; highlighted is package-private
     * and is set while drawing.
     */
    public static class DataPoint {
        public long time;
        public float value;
        boolean highlighted;

        /**
         * @param value 值
         * @param time  时间戳
         */
        public DataPoint(float value, long time) {
            this.value = value;
            this.time = time;
        }

    }
}
