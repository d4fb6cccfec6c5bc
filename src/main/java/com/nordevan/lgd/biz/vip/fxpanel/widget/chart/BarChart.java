/*
 * Draws a scrollable bar chart with a baseline, horizontal grid lines, y-axis labels for zero and
 * for the largest visible value, an x-axis label under each bar, and a rounded tooltip with a down
 * arrow over the selected bar. updateLayout works out the sizes whenever the view size changes or
 * data arrives through setData or addOrUpdate. onDraw reads those sizes and paints only the window
 * of visibleCount bars that starts at startIndex. Touch drags and flings both go through scrollBy,
 * which moves scrollOffset in whole bar slots and keeps startIndex in step with it. A tap selects
 * the bar under the finger and sends a log event.
 */
package com.nordevan.lgd.biz.vip.fxpanel.widget.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.nordevan.lgd.net.socket.SessionModule;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BarChart extends View {
    private static final String TAG = "BarChart";
    private final int gridDivisions = 2;
    private List<String> axisLabels = new ArrayList<>();
    private List<BarData> data = new ArrayList<>();

    /**
     * Index of the first bar in the drawn window; onDraw paints bars from startIndex to startIndex
     * + visibleCount - 1 and scales their heights against the largest value among them.
     */
    private int startIndex;
    private final int zeroIndex = 0;
    /**
     * X of bar 0's left edge at zero scroll: origin.x plus half a gap, so each bar sits centered
     * in a slot of barWidth + gapWidth.
     */
    private float startX;
    /**
     * tooltipWidth is recomputed from the text of each tooltip drawn; tooltipHeight is fixed in
     * init from the label font box plus tooltipPaddingV.
     */
    private float tooltipWidth;
    private float tooltipHeight;
    /**
     * Largest value in the drawn window, recomputed on every onDraw; when it is zero, every bar is
     * drawn with zero height.
     */
    private float maxValue;
    private float gapWidth;
    private float barWidth;
    private float textHeight;
    /**
     * chartHeight is the pixel height of a bar whose value equals maxValue; it equals gridLines *
     * gridStep, so the tallest bar reaches the top grid line.
     */
    private float chartHeight;
    private float gridStep;
    /**
     * Width of the widest whole-number label over zero and all bars, not just the visible ones, so
     * origin.x does not move while scrolling; y-axis labels are right-aligned within it.
     */
    private float labelWidth;
    // 创建一个Path对象
    private Path path = new Path();
    // 创建一个Rect对象，用于指定Path的位置和大小
    private RectF barRect = new RectF();
    private Paint fillPaint = new Paint();
    private Paint labelPaint = new Paint();
    /**
     * Area inside the padding; it is set in onMeasure, before onSizeChanged calls updateLayout,
     * which reads it.
     */
    private RectF contentRect = new RectF();
    // 原点，数据的起始位置，文字显示区域
    private PointF origin = new PointF();
    /**
     * 轴线颜色
     */
    private int axisColor = Color.parseColor("#31323A");
    /**
     * 轴线宽度
     */
    private float strokeWidth = dpToPx(0.5f);
    /**
     * 柱状颜色
     */
    private int barColor = Color.parseColor("#515867");
    /**
     * 默认展示条数
     */
    private int visibleCount = 10;
    /**
     * 文字颜色
     */
    private int labelColor = Color.parseColor("#888888");
    /**
     * 文字与轴线间距
     */
    private int labelOffset = dpToPx(4);
    /**
     * 文字大小
     */
    private int textSize = spToPx(10);
    /**
     * 横线条数
     */
    private int gridLines = 2;
    /**
     * 文字小数位数
     */
    private int decimalPlaces = 0;
    /**
     * 气泡圆角
     */
    private float cornerRadius = dpToPx(2f);
    /**
     * 气泡背景颜色
     */
    private int tooltipColor = Color.parseColor("#505050");
    /**
     * 气泡文字颜色
     */
    private int tooltipTextColor = Color.parseColor("#E5E9F2");
    /**
     * 气泡阴影颜色
     */
    private int tooltipShadowColor = Color.parseColor("#90000000");
    private Paint tooltipPaint = new Paint();
    /**
     * 图表顶部预留线宽
     */
    private float lineWidth = dpToPx(1);
    /**
     * 气泡倒三角距离
     */
    private float tooltipMargin = dpToPx(4);
    /**
     * 气泡内间距
     */
    private float tooltipPadding = dpToPx(12);
    private float tooltipPaddingV = dpToPx(4);
    private Path arrowPath = new Path();
    /**
     * 倒三角大小
     */
    private float arrowWidth = dpToPx(4);
    private float arrowHeight = dpToPx(3);
    /**
     * 选中的下标
     */
    private int selectedIndex = -1;
    /**
     * 是否可滚动
     */
    private boolean scrollable = false;

    /**
     * 是停留最后一个
     */
    private boolean stickToEnd = true;

    /**
     * The fling animation; it is cancelled on a new touch down, on a new fling and when scrollBy
     * reaches either end.
     */
    private ValueAnimator animator;
    private GestureDetector gestureDetector;
    /**
     * Only flings are handled here, and only when the data is wider than the view.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (scrollable) {
                fling(velocityX);
            }
            return false;
        }
    };

    /**
     * 滚动偏移量
     */
    private float scrollOffset = 0f;
    /**
     * currentScrollOffset adds up every drag or fling delta, and lastScrollOffset marks where the
     * last whole-slot step happened; scrollOffset moves only when the two are a slot apart.
     * maxScrollOffset is the total width of the slots beyond the first page.
     */
    private float lastScrollOffset;
    private float currentScrollOffset;
    private float pendingOffset = 0;
    private float maxScrollOffset = 0;

    /**
     * Reset after each drag step, so each delta is measured from the previous step and not from
     * the first touch.
     */
    private PointF touchDownPoint;
    /**
     * Raw pixels, not scaled by density.
     */
    private int touchSlop = 8; // 触摸灵敏度
    private boolean isDragging;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Optional category name; when it is not blank, it is attached to the click and move log
     * events.
     */
    private String cateName;

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        contentRect.set(
                getPaddingLeft(),
                getPaddingTop(),
                getMeasuredWidth() - getPaddingRight(),
                getMeasuredHeight() - getPaddingBottom()
        );
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制原点
        fillPaint.setColor(axisColor);
        canvas.drawLine(origin.x, origin.y, origin.x + getWidth(), origin.y, fillPaint);

        // 画横线
        for (int i = 1; i <= gridLines; i++) {
            float y = origin.y - i * gridStep;
            canvas.drawLine(origin.x, y, origin.x + getWidth(), y, fillPaint);
        }

        // 计算最大值
        maxValue = 0;
        for (int i = startIndex; i < startIndex + visibleCount; i++) {
            if (i < data.size()) {
                maxValue = Math.max(data.get(i).value, maxValue);
            }
        }

        // 生成轴标签
        axisLabels.clear();
        axisLabels.add(formatNumber("0.0" + "", decimalPlaces));
        // Each grid line's label is a running sum of maxValue / gridLines, rounded to a whole
        // number: maxValue 37 with 2 lines gives 18.5 to 19, then 37.0 to 37, so the list is "0",
        // "19", "37".
        float v = maxValue / gridLines;
        float s = 0;
        for (int i = 0; i < gridLines; i++) {
            s += v;
            axisLabels.add(formatNumber(Integer.toString((int) (s + 0.5f)), decimalPlaces));
        }

        // 绘制轴标签
        labelPaint.setColor(labelColor);
        for (int i = 0; i <= gridLines; i++) {
            // Only the bottom and top labels are drawn; the middle ones are built but not painted.
            if (i == 0 || i == gridLines) {
                String axisLabel = "" + axisLabels.get(i);
                float textWidth = measureTextWidth(labelPaint, axisLabel);
                Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
                float gap = (fontMetrics.descent - fontMetrics.ascent) / 2;
                // The baseline centers the text's ascent-to-descent box on the grid line: with
                // ascent -10 and descent 3, gap is 6.5 and the baseline lands 3.5 px below the
                // line.
                float textY = origin.y - (i * gridStep) + gap - fontMetrics.descent;
                canvas.drawText(axisLabel, getPaddingLeft() + (labelWidth - textWidth), textY, labelPaint);
            }
        }

        int start = startIndex;
        // end is clamped to data.size(), so a short list just draws fewer bars; an empty list, or
        // a window starting past the end, draws only the grid and the axis labels.
        int end = data.size() <= (startIndex + visibleCount) ? data.size() : startIndex + visibleCount;
        if (start >= data.size()) {
            return;
        }


        // 绘制柱状图
        fillPaint.setColor(barColor);
        // scrollOffset is only ever 0, -maxScrollOffset or shifted by whole slots, and startIndex
        // moves with it, so bar startIndex is drawn at startX.
        float xOffset = startX + scrollOffset;
        for (int i = start; i < end; i++) {
            BarData item = data.get(i);
            float barHeight = maxValue > 0 ? item.value / maxValue * chartHeight : 0;
            // Bar i sits i slots right of startX; startX 105, a 100 px slot and scrollOffset -500
            // put bar 7 at 105 - 500 + 700 = 305.
            float left = xOffset + (barWidth + gapWidth) * i;
            float right = left + barWidth;
            float top = origin.y - barHeight;
            float bottom = origin.y;
            // Bars wholly left of origin.x are skipped; a bar crossing origin.x is cut at half the
            // baseline stroke, so it does not cover the y-axis label column.
            if (right > origin.x) {
                if (left < origin.x + strokeWidth / 2) {
                    left = origin.x + strokeWidth / 2;
                }
                barRect.set(left, top, right, bottom);
                canvas.drawRect(barRect, fillPaint);
            }
        }

        // 绘制X轴标签
        labelPaint.setColor(labelColor);
        for (int i = start; i < end; i++) {
            BarData item = data.get(i);
            float left = xOffset + (barWidth + gapWidth) * i;
            float textWidth = measureTextWidth(labelPaint, item.label);
            // Subtracting the ascent puts the top of the text labelOffset below the baseline.
            float textY = origin.y + labelOffset + -labelPaint.getFontMetrics().ascent;
            float centerX = barWidth / 2 + left;
            float centerXStart = centerX - (textWidth / 2);
            // A label is drawn only if its left edge does not fall left of origin.x; its right
            // edge is not checked.
            if (centerXStart >= origin.x) {
                centerX = left + barWidth / 2 - (textWidth / 2);
                canvas.drawText(item.label, centerX, textY, labelPaint);
            }
        }

        // 绘制气泡
        for (int i = start; i < end; i++) {
            if (i == selectedIndex) {
                float left = xOffset + (barWidth + gapWidth) * i;
                BarData item = data.get(i);
                // Tooltip text is the value run through formatNumber plus the unit 手; 12.6f with
                // decimalPlaces 0 gives "13手".
                String label = formatNumber(item.value + "", decimalPlaces) + "手";

                float textWidth = labelPaint.measureText(label);
                // tooltipPadding is the total horizontal padding, half on each side of the text.
                tooltipWidth = tooltipPadding + textWidth;

                float barHeight = maxValue > 0 ? item.value / maxValue * chartHeight : 0;
                // The box sits above the bar top, leaving room for the arrow and tooltipMargin;
                // updateLayout reserved this room in chartHeight, so the tallest bar's tooltip
                // stays inside the view.
                float top = origin.y - barHeight - tooltipHeight - arrowHeight - tooltipMargin;
                float bottom = top + tooltipHeight;
                float arrowTop = top + tooltipHeight;
                // Shifting left by half the width difference centers the box on the bar.
                left = left - (tooltipWidth / 2 - barWidth / 2);
                float right = left + tooltipWidth;
                // The arrow is a downward triangle, arrowWidth wide under the box center, with its
                // tip arrowHeight below the box.
                float firstArrowX = left + tooltipWidth / 2 + arrowWidth / 2;
                float secondCenterX = left + tooltipWidth / 2;
                float thirdArrowX = left + tooltipWidth / 2 - arrowWidth / 2;

                float right1 = (barWidth + gapWidth) * ((float) i)
                        + xOffset + barWidth;
                // No tooltip is drawn when its bar is hidden left of origin.x.
                if (right1 < origin.x) {
                    continue;
                }

                barRect.set(left, top, right, bottom);
                // 使用 Path 绘制自定义形状
                path.reset();
                path.addRoundRect(
                        barRect,
                        cornerRadius, cornerRadius, Path.Direction.CW);
                tooltipPaint.setColor(tooltipColor);
                // The shadow on this shape relies on the software layer set in init.
                tooltipPaint.setShadowLayer(dpToPx(2f), 0, 0, tooltipShadowColor);
                arrowPath.reset();
                arrowPath.moveTo(firstArrowX, arrowTop);
                arrowPath.lineTo(secondCenterX, arrowTop + arrowHeight);
                arrowPath.lineTo(thirdArrowX, arrowTop);
                arrowPath.close();
                // Path.op needs API 19 or later. Older versions fall back to adding the arrow to
                // the path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    path.op(arrowPath, Path.Op.UNION);
                } else {
                    path.addPath(arrowPath);
                }
                // 绘制 Path
                canvas.drawPath(path, tooltipPaint);

                // labelPaint's color changes here; the next onDraw sets labelColor again before it
                // draws any labels.
                labelPaint.setColor(tooltipTextColor);
                float textX = left + (tooltipWidth / 2 - textWidth / 2);
                Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
                float gap = (fontMetrics.descent - fontMetrics.ascent) / 2;
                // Same vertical centering as the y-axis labels, applied within the tooltip box.
                float textY = top + tooltipHeight / 2 + gap - fontMetrics.descent;

                canvas.drawText(label, textX, textY, labelPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector so that flings are seen; the DOWN and MOVE branches
        // still return true, so the view keeps receiving the gesture.
        boolean handled = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the gesture until the motion turns out to
                // be vertical.
                getParent().requestDisallowInterceptTouchEvent(true);
                isDragging = false;
                if (animator != null) {
                    animator.cancel();
                }
                // ACTION_MOVE measures its deltas from this point.
                touchDownPoint = new PointF(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - touchDownPoint.x;
                float deltaY = event.getY() - touchDownPoint.y;
                // Drags count only when scrollable; once past touchSlop, the down point moves
                // here, so each scrollBy gets only the motion since the last step.
                if (scrollable && Math.abs(deltaX) > touchSlop) {
                    isDragging = true;
                    touchDownPoint.x = event.getX();
                    touchDownPoint.y = event.getY();
                    scrollBy(deltaX);
                    invalidate();
                }
                // A mainly vertical move lets the parent intercept again.
                if (Math.abs(deltaY) > Math.abs(deltaX) && Math.abs(deltaY) > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release with no drag step is a tap: it selects the bar under the finger and
                // logs a click; otherwise it logs a move. When the chart is not scrollable,
                // isDragging stays false, so every release counts as a tap.
                if (!isDragging) {
                    selectedIndex = indexAt(event);
                    invalidate();
                    if (StringUtils.isNotBlank(cateName)) {
                        SessionModule.instance().sendLogSelectFunc("点击COMEX柱形图", Collections.singletonList(cateName));
                    } else {
                        SessionModule.instance().sendLogSelectFunc("点击COMEX柱形图");
                    }
                } else {
                    if (StringUtils.isNotBlank(cateName)) {
                        SessionModule.instance().sendLogSelectFunc("移动COMEX柱形图", Collections.singletonList(cateName));
                    } else {
                        SessionModule.instance().sendLogSelectFunc("移动COMEX柱形图");
                    }
                }
                break;
        }
        return handled;
    }

    /**
     * Returns the bar whose slot, from its left edge to the next bar's left edge (the bar plus the
     * gap to its right), contains the touch x; with startX 105, a 100 px slot and scrollOffset 0,
     * x 250 gives bar 1. An x outside every slot, such as over the y-axis labels, returns 0 and so
     * selects the first bar.
     */
    private int indexAt(MotionEvent event) {
        for (int i = 0; i < data.size(); ++i) {
            if (event.getX() >= startX + i * (barWidth + gapWidth) + scrollOffset &&
                    event.getX() < startX + (i + 1) * (barWidth + gapWidth) + scrollOffset) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Sets the paint styles, the fling detector and tooltipHeight; labelPaint's text size has to
     * be set before its font metrics are read.
     */
    private void init() {
        // 初始化画笔
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(axisColor);
        fillPaint.setStrokeWidth(strokeWidth);

        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(textSize);

        tooltipPaint.setStyle(Paint.Style.FILL);
        tooltipPaint.setAntiAlias(true);

        gestureDetector = new GestureDetector(getContext(), gestureListener);

        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        tooltipHeight = (fontMetrics.bottom - fontMetrics.top) + tooltipPaddingV;

        // Software rendering lets the tooltip's shadow layer be drawn on the path.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Derives every size onDraw uses from the current width, the data and the label font, then
     * sets the scroll position and selection. It runs on size change, setData and addOrUpdate.
     */
    private void updateLayout() {
        // Resetting maxValue to 0 makes the first width measured that of the label "0".
        maxValue = 0;
        labelWidth = measureTextWidth(labelPaint, Integer.toString((int) (maxValue + 0.5f)));
        for (BarData item : data) {
            float w = measureTextWidth(labelPaint, Integer.toString((int) (item.value + 0.5f)));
            labelWidth = Math.max(labelWidth, w);
        }
        textHeight = getTextHeight(labelPaint);
        // 获取文字尺寸
        origin.x = (int) contentRect.left + labelWidth + labelOffset;
        origin.y = contentRect.bottom - textHeight - labelOffset;
        // Above the tallest bar, room is reserved for its tooltip, arrow, margin and one line
        // width.
        chartHeight = origin.y - contentRect.top - arrowHeight - tooltipMargin - tooltipHeight - lineWidth;
        gridStep = (chartHeight) / gridLines;

        // Bars and gaps split the plot width equally, so visibleCount slots fill it exactly: width
        // 1080 with origin.x 80 gives 1000 / 10 / 2 = 50 px each, a 100 px slot.
        gapWidth = (getWidth() - origin.x) / visibleCount / 2;
        barWidth = (getWidth() - origin.x) / visibleCount / 2;

        // 计算起始位置
        startX = (int) origin.x + gapWidth / 2;

        float v = (barWidth + gapWidth) * data.size();
        int i = (int) (contentRect.right - contentRect.left - labelWidth - labelOffset);
        // Scrolling is allowed only when all slots together are wider than the content width minus
        // the label column, and that width is positive.
        scrollable = v > i && (i > 0);
        if (scrollable) {
            // With 15 bars and a 100 px slot, maxScrollOffset is 500; sticking to the end then
            // sets startIndex 5 and scrollOffset -500, which shows bars 5 to 14.
            maxScrollOffset = (barWidth + gapWidth) * (data.size() - visibleCount);
            startIndex = stickToEnd ? data.size() - visibleCount : startIndex;
            // Without stickToEnd, the kept startIndex is turned back into a whole-slot offset.
            scrollOffset = stickToEnd ? -maxScrollOffset : -(barWidth + gapWidth) * startIndex;
        } else {
            scrollOffset = 0;
            startIndex = 0;
        }
        // Sticking to the end also selects the last bar, which gives -1 when there is no data.
        selectedIndex = stickToEnd ? data.size() - 1 : selectedIndex;

        // The drag trackers restart at the new offset, so the next slot step counts from here.
        lastScrollOffset = scrollOffset;
        currentScrollOffset = scrollOffset;


    }

    /**
     * Moves the chart by delta pixels; negative deltas scroll toward later bars. Past either end,
     * it pins to that end and stops a fling. Otherwise motion collects in currentScrollOffset, and
     * scrollOffset jumps one slot whenever the motion since the last jump reaches the slot width.
     * With a 100 px slot, deltas -30, -40 and -35 bring currentScrollOffset from 0 to -105, so
     * scrollOffset drops by 100, startIndex rises by 1 and lastScrollOffset becomes -105.
     */
    private void scrollBy(float delta) {
        if (scrollOffset + delta < -maxScrollOffset) {
            scrollOffset = -maxScrollOffset;
            startIndex = data.size() - visibleCount;
            stickToEnd = true;
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        } else {
            if (scrollOffset + delta > 0) {
                scrollOffset = 0;
                startIndex = 0;
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
            } else {
                currentScrollOffset += delta;
                // 更新滚动状态
                // 检查是否跨过柱体并更新状态机
                if (Math.abs(currentScrollOffset - lastScrollOffset) >= barWidth + gapWidth) {
                    if (currentScrollOffset < lastScrollOffset) {
                        scrollOffset -= (barWidth + gapWidth);
                        startIndex++;
                    } else if (currentScrollOffset > lastScrollOffset) {
                        scrollOffset += (barWidth + gapWidth);
                        startIndex--;
                    }
                    // stickToEnd is recomputed here and at the end clamp while scrolling. It decides
                    // whether updateLayout jumps back to the last page and selects the last bar.
                    stickToEnd = startIndex == data.size() - visibleCount;
                    lastScrollOffset = currentScrollOffset;
                }
            }
        }
    }

    /**
     * Starts a decelerating animation that scrolls by velocityX / 100 on each frame, scaled by a
     * fraction falling from 1 to 0, so the total distance depends on how many frames run. A
     * velocityX of -2000 px/s gives steps from -20 px down to 0 over 1000 + 500 = 1500 ms.
     */
    private void fling(float velocityX) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                float deltaX = velocityX / 100 * fraction;
                scrollBy(deltaX);
                invalidate();
            }
        });
        animator.setDuration(1000 + ((int) Math.abs(velocityX) / 4));
        animator.start();
    }

    private float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    private float getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (fontMetrics.descent - fontMetrics.ascent);
    }

    /**
     * Keeps the given list itself, not a copy, so addOrUpdate later appends to the caller's list.
     * It turns on stickToEnd, so the last bar is selected and, when the chart is scrollable, the
     * last page is shown.
     */
    public void setData(List<BarData> data) {
        this.data = data;
        stickToEnd = true;
        selectedIndex = this.data.size() - 1;
        updateLayout();
        invalidate();
    }

    /**
     * Bars are matched by label: every bar with that label takes the new value, and the given
     * object is appended only when none match. stickToEnd keeps its current state, so the chart
     * jumps to the end only if the user left it there.
     */
    public void addOrUpdate(BarData data) {
        boolean check = false;
        for (BarData datum : this.data) {
            if (datum.label.equals(data.label)) {
                datum.value = data.value;
                check = true;
            }
        }
        if (!check) {
            this.data.add(data);
        }
        updateLayout();
        invalidate();
    }

    /**
     * Uses the system display density rather than the view's context, and rounds to the nearest
     * pixel.
     */
    private static int dpToPx(float value) {
        return (int) ((value * Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }

    private static int spToPx(float value) {
        return (int) ((value * Resources.getSystem().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    /**
     * Parses number as a decimal and uses 0 when it is empty or cannot be parsed. A non-negative i
     * fixes that many decimals, rounding half up ("37.6" with 0 gives "38"). A negative i rounds
     * to at most -i decimals and drops trailing zeros ("2.50" with -2 gives "2.5"), and zero comes
     * back as "0".
     */
    private static String formatNumber(CharSequence number, int i) {
        BigDecimal decimal;
        try {
            if (!TextUtils.isEmpty(number)) {
                decimal = new BigDecimal(number.toString());
            } else {
                decimal = new BigDecimal("0");
            }
        } catch (Exception e) {
            decimal = new BigDecimal("0");
        }
        if (i >= 0) {
            decimal = decimal.setScale(i, BigDecimal.ROUND_HALF_UP);
            return decimal.toString();
        }
        if (decimal.doubleValue() == 0) {
            return "0";
        }
        decimal = decimal.setScale(Math.abs(i), BigDecimal.ROUND_HALF_UP);
        decimal = decimal.stripTrailingZeros();
        String value = decimal.toPlainString();
        return value;
    }

    /**
     * One bar: its value and its x-axis label, which is also the key addOrUpdate matches on.
     */
    public static class BarData {
        public String label = "";
        public float value = 0;

        @Override
        public String toString() {
            return "Bean{" +
                    "xText='" + label + '\'' +
                    ", value=" + value +
                    '}';
        }
    }
}
