/*
 * Pill-shaped badge that draws a count centered on a colored rounded rectangle. Its height comes
 * from the measure spec, or from fixedHeight once setNumSize has run. onMeasure derives the text
 * size from that height minus textInterval and widens the view for text longer than one character,
 * and layout pins the width to that measurement. setNumber updates the text through the view's
 * message queue and triggers a new measure. The text, spacing, colors and fixedHeight survive
 * state save and restore.
 */
package com.nordevan.lgd.view.numview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 数量提示，红色数字框，介于2个数字和带+号数字时
 */
public class NumPromptView extends View {

    private Paint backgroundPaint = null;

    private Paint textPaint = null;

    // 固定的高度
    private int fixedHeight = -1;

    // 数字
    private String numberText = "0";

    // 边框
    private RectF bounds = new RectF();

    // 文本与边框的间距尺寸
    private float textInterval;

    // 高度尺寸
    private int promptSize;

    // 数字高度尺寸
    private int numSize;

    // 数字颜色
    private int numColor;

    // 背景颜色
    private int backgroundColor;

    /**
     * Width the badge would need for "99+" at the current size, refreshed on every measure.
     */
    private int maxWidth;

    public NumPromptView(Context context) {
        this(context, null);
    }

    public NumPromptView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes fall back to the num_prompt_view_text_interval dimension, white text and a holo
     * red dark background. The paints are built afterwards so they pick up these colors.
     */
    public NumPromptView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 阅读属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NumPromptView);
        textInterval = ta.getDimension(R.styleable.NumPromptView_numberTextInterval, getResources().getDimensionPixelSize(R.dimen.num_prompt_view_text_interval));
        numColor = ta.getColor(R.styleable.NumPromptView_numberColor, ContextCompat.getColor(context, android.R.color.white));
        backgroundColor = ta.getColor(R.styleable.NumPromptView_promptBackgroundColor, ContextCompat.getColor(context, android.R.color.holo_red_dark));
        ta.recycle();

        // 初始化画板
        initPaints();
    }

    /**
     * 初始化画板
     */
    private void initPaints() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(numColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // -1 means no fixed height, so the height spec's size is used whatever its mode.
        if (fixedHeight != -1) {
            promptSize = fixedHeight;
        } else {
            // 获取高度 - 正方形
            promptSize = MeasureSpec.getSize(heightMeasureSpec); // 高度
        }

        // 按高度和间距设置文本尺寸
        numSize = (int) (promptSize - textInterval);
        // 设置文字大小
        textPaint.setTextSize(numSize);

        // Example: height 40 and interval 10 give text size 30. If "12" measures 34px, the width
        // is 40 + 34 - 17 = 57, the height plus every character but one; a single character keeps
        // the view square.
        int currentNumSize = (int) textPaint.measureText(numberText);

        // 重测量自己的宽度
        setMeasuredDimension(numberText.length() > 1 ? promptSize + currentNumSize - currentNumSize / numberText.length() : promptSize, promptSize);


        // Applies the same width formula to the widest text that setNumber can produce.
        int max = (int) textPaint.measureText("99+");
        maxWidth = promptSize + max - max / ("99+".length());
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // The right edge is forced to left plus measured width, so a wider slot from the parent
        // does not stretch the badge.
        super.layout(l, t, l + getMeasuredWidth(), b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background height is promptSize rather than getHeight, with half of it as the
        // radius. This makes a circle for one character and a pill otherwise.
        bounds.set(0, 0, getWidth(), promptSize);

        // 画背景框
        canvas.drawRoundRect(bounds, promptSize / 2, promptSize / 2, backgroundPaint);

        // 在背景框上画数字
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textLineTop = fm.top;
        float textLineBottom = fm.bottom;
        // Subtracting the midpoint of top and bottom from the center puts the middle of the glyph
        // box on the box center. For example, top -28 and bottom 8 on centerY 20 give a baseline
        // of 30.
        float textCenterYReduce = bounds.centerY() - textLineTop / 2 - textLineBottom / 2;
        canvas.drawText(numberText, bounds.centerX(), (int) textCenterYReduce, textPaint);
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * 设置数字颜色
     *
     * @param numColor color
     */
    public void setNumColor(int numColor) {
        this.numColor = numColor;
        textPaint.setColor(numColor);
        invalidate();
    }

    /**
     * 获取数字颜色
     *
     * @return 数字颜色
     */
    public int getNumColor() {
        return numColor;
    }

    /**
     * 设置背景颜色
     *
     * @param backgroundColor 颜色
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    /**
     * 获取背景颜色
     *
     * @return 背景颜色
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * 设置自定义数字
     *
     * @param number 要显示的数字
     */
    public void setNumber(final int number) {
        // The work is posted, so the change, and any exception, happens later on the view's
        // thread; until then getNumber returns the old value.
        post(new Runnable() {
            @Override public void run() {
                // Values below 1 are rejected. Values from 1 to 99 show as digits, and 100 and
                // above collapse to "99+".
                if (number < 1) {
                    throw new IllegalArgumentException("无效数字");
                } else if (number < 10){
                    numberText = "" + number;
                } else if (number < 100){
                    numberText = "" + number;
                } else {
                    numberText = "99" + "+";
                }
                requestLayout();
                invalidate();
            }
        });
    }

    /**
     * 获取当前显示的数字
     *
     * @return 当前设置的数字
     */
    public int getNumber() {
        // Strips the plus, so "99+" reads back as 99 and the initial text as 0.
        return Integer.valueOf(numberText.replace("+", ""));
    }

    /**
     * 设置数字大小
     *
     * @param textSize 数字大小
     */
    public void setNumSize(int textSize) {
        this.numSize = textSize;
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Example: ceil(descent - top) of 30 gives textHeight 32, and with interval 4 fixedHeight
        // is 16 + 4 = 20.
        int textHeight = (int) Math.ceil(fm.descent - fm.top) + 2;
        fixedHeight = (int) (textHeight / 2 + textInterval);
        // Layout params must already be present. The next onMeasure resets the text size to
        // fixedHeight minus textInterval, 16 in the example, replacing the size set here.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = fixedHeight;
        setLayoutParams(lp);
    }

    /**
     * 获取数字大小
     *
     * @return 数字大小
     */
    public int getNumSize() {
        return numSize;
    }

    /**
     * 设置数字字体的间距
     *
     * @param textInterval 间距
     */
    public void setNumTextInterval(float textInterval) {
        this.textInterval = textInterval;
        // Re-measures so the text size is recomputed from the new interval.
        requestLayout();
    }

    /**
     * 获取数字的间距
     *
     * @return 间距
     */
    public float getNumTextInterval() {
        return textInterval;
    }

    @Nullable @Override protected Parcelable onSaveInstanceState() {
        Parcelable parcelable =  super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        savedState.numberText = numberText;
        savedState.textInterval = textInterval;
        savedState.numColor = numColor;
        savedState.backgroundColor = backgroundColor;
        savedState.fixedHeight = fixedHeight;
        return savedState;
    }

    @Override protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        numberText = savedState.numberText;
        textInterval = savedState.textInterval;
        numColor = savedState.numColor;
        backgroundColor = savedState.backgroundColor;
        fixedHeight = savedState.fixedHeight;
        // Paints are rebuilt to carry the restored colors; the text size is set again by the next
        // measure.
        initPaints();
    }

    /** 状态保存与恢复 */
    private static class SavedState extends BaseSavedState {
        int fixedHeight;
        String numberText;
        float textInterval;
        int numColor;
        int backgroundColor;

        SavedState(Parcel source) {
            super(source);
            // Fields are read in the same order that writeToParcel writes them; changing one order
            // without the other misaligns every value.
            fixedHeight = source.readInt();
            numColor = source.readInt();
            backgroundColor = source.readInt();
            textInterval = source.readFloat();
            numberText = source.readString();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(fixedHeight);
            out.writeInt(numColor);
            out.writeInt(backgroundColor);
            out.writeFloat(textInterval);
            out.writeString(numberText);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild the state from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
