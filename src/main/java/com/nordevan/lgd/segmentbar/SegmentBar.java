/*
 * A SeekBar that works either as a plain slider or, in segment mode, draws node + 2 evenly spaced
 * circles along the track and snaps progress to the nearest one when the finger lifts. initView
 * reads the XML attributes once and resolves color resource ids to colors. initColor then applies
 * max, the thumb and a layered track drawable made from lineBg and lineColor, and pushes progress
 * so the new drawable shows it. onMeasure records the width and padding that onDraw uses to place
 * the circles. While dragging, onDraw derives checkItem from progress; on ACTION_UP, onTouchEvent
 * rounds to a node, sets progress and notifies OnItemCheckBarListener, with isActtonUp telling
 * onDraw which of the two is in charge.
 */
package com.nordevan.lgd.segmentbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.nordevan.lgd.common.util.BitmapUtils;

/**
 * 两种类型的进度条:
 * 0.普通进度条。
 * 1.带节点的分段进度条，抬起手指时吸附到最近的节点。
 */
public class SegmentBar extends AppCompatSeekBar {

    private Context mContext;

    /**
     * Notified only from onTouchEvent after a segment-mode snap; setCheckItem and setProgress
     * calls do not reach it.
     */
    private OnItemCheckBarListener onItemCheckBarListener;

    /**
     * Values of the bar_type attribute; onTouchEvent and onDraw test for SCALE while initColor
     * tests for DEFAULT, so only these two values act consistently.
     */
    private static final int DEFAULT = 0;
    private static final int SCALE = 1;

    /**
     * 进度总长度
     */
    private int maxLength = 100;

    /**
     * 进度条比较长度计量单位,目前没用上。
     */
    private int minLength = 0;

    /**
     * Drawable resource id for the thumb, applied by initColor; setBlockBg alone does not reapply
     * it.
     */
    private int blockBg = 0;
    /**
     * 中间节点数量
     */
    private int node = 4;

    /**
     * 样式类型，0-》普通进度条, 1-》分段节点式
     */
    private int type = 0;

    /**
     * 目前选中项
     */
    private int checkItem = 0;

    /**
     * 点未达标颜色
     */
    private int spotColor = 0;
    /**
     * 线达标颜色
     */
    private int lineColor = 0;

    /**
     * 点半径
     */
    private int spotSize = 15;

    /**
     * 线未达标颜色（背景）
     */
    private int lineBg = 0;
    /**
     * 最大高度
     */
    private int maxHeight = 0;

    /**
     * Set on ACTION_UP and cleared on ACTION_DOWN; while set, onDraw keeps checkItem as snapped
     * instead of recomputing it from progress, and paints the current node with tran.
     */
    private boolean isActtonUp = false;

    // 控件的宽度
    private int viewWidth = 0;
    // 绘制节点圆点的画笔
    Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 抬起手指时当前节点使用的透明色
    int tran = getContext().getResources().getColor(R.color.bar_tran);

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        // The SeekBar max only follows maxLength when initColor calls setMax, so this setter
        // rebuilds through initColor.
        this.maxLength = maxLength;
        initColor();
    }

    public int getBlockBg() {
        return blockBg;
    }

    public void setBlockBg(int blockBg) {
        this.blockBg = blockBg;
    }

    public int getNode() {
        return node;
    }

    public void setNode(int node) {
        this.node = node;
        // Rebuilds through initColor, so in segment mode progress moves to checkItem times the new
        // segment length; e.g. max 100, node changed from 4 to 1 with checkItem 2 gives 2 * 50 =
        // 100.
        initColor();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        // Stored only; the track and progress follow the new type on the next initColor call,
        // while onTouchEvent and onDraw read it directly.
        this.type = type;
    }

    public int getSpotColor() {
        return spotColor;
    }

    public void setSpotColor(int spotColor) {
        // Takes a color resource id and stores the resolved color, so the value from getSpotColor
        // cannot be passed back here; a redraw is enough because onDraw reads it.
        this.spotColor = ContextCompat.getColor(getContext(), spotColor);
        invalidate();
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        // Also expects a resource id; initColor is needed because lineColor is baked into the drag
        // layer of the track drawable.
        this.lineColor = ContextCompat.getColor(getContext(),lineColor);
        initColor();
    }

    public int getSpotSize() {
        return spotSize;
    }

    public void setSpotSize(int spotSize) {
        this.spotSize = spotSize;
        // spotSize is the circle radius in pixels used by onDraw, so a redraw is enough.
        invalidate();
    }

    public int getLineBg() {
        return lineBg;
    }

    public void setLineBg(int lineBg) {
        this.lineBg = ContextCompat.getColor(getContext(),lineBg);
        initColor();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isActtonUp = true;
            // 分段节点式
            if (type == SCALE) {
                // Lets SeekBar finish tracking and set progress from the lift position before it
                // is rounded below.
                super.onTouchEvent(event);
                // 每段的长度
                int segment = maxLength / (node + 1);
                int min = getProgress();
                // 当前节点位置与进度的差值
                int r = (checkItem * segment) - min;
                // progress在第checkItem数之后
                if (r < 0) {
                    // Within half a segment of the current node progress returns to it; e.g. node
                    // at 40, progress 47, r = -7, stays at 40.
                    if (Math.abs(r) < segment / 2) {
                        setProgress(checkItem * segment);
                    } else {
                        // 得到需要移动多少个点
                        int stepInt = (Math.abs(r) + (segment / 2)) / segment;
                        // 吸附处理
                        if (stepInt > 1) {
                            checkItem += stepInt;
                        } else {
                            // For stepInt 0 or 1 the node moves by exactly one; 0 can occur with
                            // an odd segment, e.g. segment 21 and |r| 10 give 20 / 21 = 0.
                            checkItem += 1;
                        }
                        setProgress(checkItem * segment);
                    }
                } else {
                    // progress在第checkItem数之前
                    if (r < segment / 2) {
                        // Mirrors the branch above for progress left of the current node, moving
                        // checkItem down.
                        setProgress(checkItem * segment);
                    } else {
                        // 得到需要移动多少个点
                        int stepInt = (Math.abs(r) + (segment / 2)) / segment;
                        // 吸附处理
                        if (stepInt > 1) {
                            checkItem -= stepInt;
                        } else {
                            checkItem -= 1;
                        }

                        setProgress(checkItem * segment);
                    }
                }
                // onDraw now paints the snapped node with tran because isActtonUp is set.
                invalidate();
                if (onItemCheckBarListener != null) {
                    onItemCheckBarListener.onItemChecked(this);
                }
                // In segment mode ACTION_UP passes through SeekBar.onTouchEvent first so tracking
                // ends; the listener runs after progress is already snapped.
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isActtonUp = false;
        }
        // DEFAULT mode and every action other than UP get plain SeekBar handling.
        return super.onTouchEvent(event);
    }

    public void setOnItemCheckBarListener(OnItemCheckBarListener onItemCheckBarListener) {
        this.onItemCheckBarListener = onItemCheckBarListener;
    }

    public int getCheckItem() {
        return checkItem;
    }

    public void setCheckItem(int checkItem) {
        this.checkItem = checkItem;
        // Rebuilds so that in segment mode progress jumps to checkItem * segment; values outside 0
        // to node + 1 reach setProgress as they are, where SeekBar clamps them to 0..max.
        initColor();
    }

    public SegmentBar(Context context) {
        super(context);
        // With null attrs every attribute takes its default in initView.
        initView(null);
    }


    public SegmentBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public SegmentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SegmentBar);
        maxLength = a.getInteger(R.styleable.SegmentBar_max_length, 100);
        // The XML default of 0 nodes replaces the field's initial 4; checkItem defaults to 1.
        node = a.getInteger(R.styleable.SegmentBar_node, 0);
        blockBg = a.getResourceId(R.styleable.SegmentBar_block_bg, R.drawable.bar_back);
        spotColor = a.getResourceId(R.styleable.SegmentBar_spot_color, R.color.bar_point);
        type = a.getInteger(R.styleable.SegmentBar_bar_type, 0);
        lineColor = a.getResourceId(R.styleable.SegmentBar_line_color, R.color.bar_line);
        lineBg = a.getResourceId(R.styleable.SegmentBar_line_bg, R.color.bar_line_bg);
        checkItem = a.getInteger(R.styleable.SegmentBar_check_item, 1);
        spotSize = a.getInteger(R.styleable.SegmentBar_spot_size, 15);
        // From here on the three color fields hold color values, not resource ids.
        lineColor = ContextCompat.getColor(getContext(), lineColor);
        lineBg = ContextCompat.getColor(getContext(), lineBg);
        spotColor = ContextCompat.getColor(getContext(), spotColor);

        a.recycle();
        // Must follow the reads so the track is built from the resolved colors.
        initColor();
    }

    public void initColor() {
        // Setting max first keeps the progress values set below in range.
        setMax(maxLength);
        //进度条背景
        setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bar_background));
        //滑块
        setThumb(ContextCompat.getDrawable(getContext(), blockBg));
        // Bounds of the bar_background drawable are handed to the replacement so it starts at the
        // same size.
        Rect bounds = getProgressDrawable().getBounds();
        LayerDrawable layerDrawable;
        ClipDrawable fill;
        ClipDrawable drag;
        PaintDrawable paintDrawable = new PaintDrawable(lineBg);
        drag = new ClipDrawable(new PaintDrawable(lineColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        fill = new ClipDrawable(new PaintDrawable(lineBg), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // Bottom to top: a full-width lineBg background, a lineBg clip layer and a lineColor clip
        // layer; the clip layers show only the left part their level allows, which SeekBar sets
        // from progress.
        layerDrawable = new LayerDrawable(new Drawable[]{paintDrawable, fill, drag});
        setProgressDrawable(layerDrawable);
        getProgressDrawable().setBounds(bounds);
        if (type == DEFAULT) {
            int progress = getProgress();
            // SeekBar ignores setProgress with an unchanged value, so stepping one below and back
            // forces the new drawable to take the current progress.
            setProgress(progress - 1);
            setProgress(progress);
        } else {
            int segment = maxLength / (node + 1);
            // E.g. max 100, node 4, checkItem 2 gives 40, reached through 39.
            int nowProgress = checkItem * segment;
            // At node 0 the detour goes through 1, as -1 would clamp to 0 and not count as a
            // change.
            if (checkItem == 0) {
                setProgress(1);
                setProgress(0);
            } else {
                setProgress(nowProgress - 1);
                setProgress(nowProgress);
            }
        }
        invalidate();
    }

    /**
     * 将原图进行缩放。
     *
     * @param source 原图。
     * @param dst_w  缩放后的宽。
     * @param dst_h  缩放后的高。
     * @return 缩放后的图。
     */
    private Drawable zoomDrawable(Drawable source, int dst_w, int dst_h) {
        int width = source.getIntrinsicWidth();
        int height = source.getIntrinsicHeight();
        // The source is rendered at its intrinsic size and resized to dst_w by dst_h by
        // BitmapUtils.scale; the result is wrapped without Resources.
        Bitmap sourceBitmap = drawableToBitmap(source);
        Matrix matrix = new Matrix();
        float widthScale = dst_w / (width * 1.0f);
        float heightScale = dst_h / (height * 1.0f);
        matrix.postScale(widthScale, heightScale);
        Bitmap scaleBitmap = BitmapUtils.scale(sourceBitmap, (float) dst_w, (float) dst_h);
        return new BitmapDrawable(null, scaleBitmap);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables use RGB_565 as no alpha is needed, others ARGB_8888; the drawable must
        // report a positive intrinsic width and height, as createBitmap rejects sizes below 1.
        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Drawing needs bounds, and this changes the bounds of the drawable passed in.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Horizontal insets onDraw uses to place the first and last circles, refreshed by
     * initSegmentBar on each measure.
     */
    private int mPaddingLeft;
    private int mPaddingRight;

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取进度控件的宽
        viewWidth = getMeasuredWidth();
        // Width and padding are refreshed on every measure, so onDraw spaces circles for the
        // current size.
        initSegmentBar();
    }

    public void initSegmentBar() {
        // Before API 17 only left and right padding exist; later the start and end values are
        // read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mPaddingLeft = getPaddingLeft();
            mPaddingRight = getPaddingRight();
        } else {
            mPaddingLeft = getPaddingStart();
            mPaddingRight = getPaddingEnd();
        }
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        super.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (type == SCALE) {
            // Circles sit pointDistance apart across the width inside padding, node + 2 in all
            // counting both ends; for node below 0 the distance is 0 and every circle lands on the
            // left padding.
            int pointDistance = node >= 0? (viewWidth - mPaddingLeft - mPaddingRight) / (node + 1):0;
            if (!isActtonUp) {
                // While dragging, the node is progress rounded down to a segment: progress 67 with
                // segment 20 gives 3.
                checkItem = getProgress() / (maxLength / (node + 1));
            }
            // Draws node + 2 circles, i from 0 to node + 1; circles below checkItem use lineColor,
            // the one at it lineColor or tran after release, those above spotColor.
            for (int i = 0; i <= node + 1; i++) {
                if (i == checkItem) {
                    if (isActtonUp) {
                        linePaint.setColor(tran);
                    } else {
                        linePaint.setColor(lineColor);
                    }
                } else if (i < checkItem) {
                    linePaint.setColor(lineColor);
                } else {
                    linePaint.setColor(spotColor);
                }
                // E.g. width 500, padding 20 on each side, node 4 give pointDistance 92 and
                // centers at 20, 112, 204, 296, 388, 480, vertically centered.
                canvas.drawCircle(mPaddingLeft + pointDistance * i, getMeasuredHeight() / 2, spotSize, linePaint);
            }

        }
        // Runs after the circles so the track and thumb are painted over them.
        super.onDraw(canvas);
    }


    public interface OnItemCheckBarListener {

        /**
         * Receives the bar itself; getCheckItem and getProgress already hold the snapped values.
         */
        void onItemChecked(SegmentBar bar);
    }
}
