/*
 * Draws a horizontal row of star bitmaps, where the first currentLevel stars use a filled image
 * and the rest use an unfilled image, optionally over a rounded border or a filled background. The
 * constructor reads styled attributes with defaults, then decodes and scales the bitmaps. The
 * filled bitmap switches to the important image whenever currentLevel reaches importanceDegree,
 * and the setters that change the level or the degree repeat that choice. onMeasure and onDraw
 * size and centre the row from the unfilled bitmap's width, bitmapInterval and totalStarCount,
 * while onSizeChanged shrinks both bitmaps step by step until the row fits a new width. State
 * survives recreation through a SavedState parcel whose write and read orders must match.
 */
package com.nordevan.lgd.view.rankview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Every layout and drawing step reads unfilledImage's size, so both bitmaps must be built before
 * the first measure, which the constructor guarantees.
 */
public class RankView extends View
{


    private static final String TAG = "RankView";

    /**
     * 星星个数
     */
    private int totalStarCount;

    /**
     * 点亮的星星个数
     */
    private int currentLevel;

    /**
     * 重要度(1-totalStarCount），当currentLevel >= importanceDegree时，点亮的星星使用重要图片
     */
    private int importanceDegree;

    /**
     * x轴上的缩放比例
     */
    private float imgScaleX;

    /**
     * y轴上的缩放比例
     */
    private float imgScaleY;

    /**
     * RankView的宽
     */
    private int viewWidth;

    /**
     * RankView的高
     */
    private int viewHeight;

    /**
     * border宽度
     */
    private float borderWidth;

    /**
     * 边框颜色
     */
    private int themeColor;

    /**
     * 圆角弧度
     */
    private float corners;
    /**
     * 边框背景
     */
    private GradientDrawable gd = new GradientDrawable();

    /**
     * 是否显示边框和圆角
     */
    private boolean displayBorder;

    /**
     * 背景是否填充
     */
    private boolean backgroundFilled;

    /**
     * 填充的图片
     */
    private Bitmap filledImage;

    /**
     * 填充的重要图片Id
     */
    private int filledImportantImageId;

    /**
     * 填充的普通图片Id
     */
    private int filledImageId;

    /**
     * 未填充的图片Id
     */
    private int unfilledImageId;

    /**
     * 未填充的图片
     */
    private Bitmap unfilledImage;

    /**
     * 两个图片间的间距，默认为2dp
     */
    private int bitmapInterval;

    /**
     * 绘制bitmap的画笔
     */
    private Paint bitmapPaint;

    /**
     * 星星透明度
     */
    private int imageAlpha;

    public RankView(Context context)
    {
        // Passing null attrs makes every attribute fall back to the defaults given in the
        // three-argument constructor.
        this(context, null);
    }

    public RankView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RankView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // The R.styleable.RankView_* constants are positions in the R.styleable.RankView array
        // passed here, so that array and those indices must stay in step.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RankView);
        totalStarCount = typedArray.getInt(R.styleable.RankView_totalStarCount, 5);
        currentLevel = typedArray.getInt(R.styleable.RankView_currentLevel, 0);
        importanceDegree = typedArray.getInt(R.styleable.RankView_importanceDegree, 3);
        imgScaleX = typedArray.getFloat(R.styleable.RankView_imgScaleX, 1f);
        imgScaleY = typedArray.getFloat(R.styleable.RankView_imgScaleY, 1f);
        // dp2px rounds to whole pixels; for example, 1dp at density 2 gives (int)(2 + 0.5) = 2 px.
        borderWidth = typedArray.getDimension(R.styleable.RankView_borderWidth, dp2px(1));
        themeColor = typedArray.getColor(R.styleable.RankView_strokeColor, ContextCompat.getColor(context, R.color.defaultUnSelectedColor));
        corners = typedArray.getDimension(R.styleable.RankView_corners, dp2px(3));
        displayBorder = typedArray.getBoolean(R.styleable.RankView_displayBorder, false);
        backgroundFilled = typedArray.getBoolean(R.styleable.RankView_backgroundFilled, false);
        filledImportantImageId = typedArray.getResourceId(R.styleable.RankView_filledImportantImage, R.drawable.ic_rank_red);
        filledImageId = typedArray.getResourceId(R.styleable.RankView_filledImage, R.drawable.ic_rank_yellow);
        unfilledImageId = typedArray.getResourceId(R.styleable.RankView_unfilledImage, R.drawable.ic_rank_gray);
        // Unlike getDimension, this rounds the interval to an integer pixel size, which matches
        // the int field.
        bitmapInterval = typedArray.getDimensionPixelSize(R.styleable.RankView_imageInterval, dp2px(2));
        // 0xff is fully opaque; the value is later handed to Paint.setAlpha, which works in the 0
        // to 255 range.
        imageAlpha = typedArray.getInteger(R.styleable.RankView_imageAlpha, 0xff);
        // Recycling must come after the last read, because a recycled TypedArray may not be used
        // again.
        typedArray.recycle();
        // For example, with importanceDegree 3, a currentLevel of 3 or more selects the important
        // image and a level of 2 selects the normal filled image.
        if (currentLevel >= importanceDegree)
        {
            filledImage = thumbImageWithScale(filledImportantImageId, imgScaleX, imgScaleY);
        }
        else
        {
            filledImage = thumbImageWithScale(filledImageId, imgScaleX, imgScaleY);
        }

        // The unfilled bitmap is the one that measuring, centring and refitting read sizes from.
        unfilledImage = thumbImageWithScale(unfilledImageId, imgScaleX, imgScaleY);

        // This single paint's alpha applies to every star drawn in onDraw.
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setAlpha(imageAlpha);
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        // The scale factors are not part of the saved state, so the bitmaps rebuilt on restore use
        // whatever imgScaleX and imgScaleY this instance holds at that time.
        ss.currentLevel = currentLevel;
        ss.importanceDegree = importanceDegree;
        ss.totalStarCount = totalStarCount;
        ss.borderWidth = borderWidth;
        ss.themeColor = themeColor;
        ss.backgroundFilled = backgroundFilled;
        ss.displayBorder = displayBorder;

        ss.filledImportantImageId = filledImportantImageId;
        ss.filledImageId = filledImageId;
        ss.unfilledImageId = unfilledImageId;
        ss.imageAlpha = imageAlpha;

        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        // The cast expects the state produced by onSaveInstanceState; any other Parcelable would
        // raise a ClassCastException.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        currentLevel = ss.currentLevel;
        importanceDegree = ss.importanceDegree;
        totalStarCount = ss.totalStarCount;

        filledImportantImageId = ss.filledImportantImageId;
        filledImageId = ss.filledImageId;
        unfilledImageId = ss.unfilledImageId;

        // The filled image is chosen again from the restored level and degree, using the same rule
        // as the constructor.
        if (currentLevel >= importanceDegree)
        {
            filledImage = thumbImageWithScale(filledImportantImageId, imgScaleX, imgScaleY);
        }
        else
        {
            filledImage = thumbImageWithScale(filledImageId, imgScaleX, imgScaleY);
        }

        unfilledImage = thumbImageWithScale(unfilledImageId, imgScaleX, imgScaleY);

        borderWidth = ss.borderWidth;
        themeColor = ss.themeColor;
        backgroundFilled = ss.backgroundFilled;
        displayBorder = ss.displayBorder;

        imageAlpha = ss.imageAlpha;
        // The paint keeps its own alpha, so the restored field value has to be pushed into it
        // explicitly.
        bitmapPaint.setAlpha(imageAlpha);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // For wrap_content, the width is stars times the unfilled width plus the gaps plus
        // horizontal padding; for example, 5 stars 20 px wide with a 4 px gap give 100 + 16 = 116
        // px before padding.
        if (widthSpecMode == MeasureSpec.AT_MOST || widthSpecMode == MeasureSpec.UNSPECIFIED)
        {
            viewWidth = totalStarCount * unfilledImage.getWidth() + bitmapInterval * (totalStarCount - 1)
                    + getPaddingLeft() + getPaddingRight();
        }
        else if (widthSpecMode == MeasureSpec.EXACTLY)
        {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        }

        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED)
        {
            // Height is one star high plus vertical padding, because all stars sit on a single
            // row.
            viewHeight = unfilledImage.getHeight() + getPaddingTop() + getPaddingBottom();
        }
        else if (heightSpecMode == MeasureSpec.EXACTLY)
        {
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // 内容区域的宽度
        int contentWidth = totalStarCount * unfilledImage.getWidth() + bitmapInterval * (totalStarCount - 1);
        // 内容区域的左上角x坐标
        int xOffset = (int) ((getWidth() - contentWidth) / 2f);
        // The border or background fills the whole view, drawn first so the stars paint over it.
        if (displayBorder)
        {
            gd.setCornerRadius(corners);
            // Filled mode paints a solid colour; otherwise only a stroke of borderWidth is drawn
            // around the rounded rectangle.
            if (backgroundFilled)
            {
                gd.setBounds(0, 0, getWidth(), getHeight());
                gd.setColor(themeColor);
            }
            else
            {
                gd.setBounds(0, 0, getWidth(), getHeight());
                gd.setStroke((int) borderWidth, themeColor);
            }
            gd.draw(canvas);
        }
        super.onDraw(canvas);
        // Star i is filled when i < currentLevel; for example, with currentLevel 2 of 5, stars 0
        // and 1 are filled and 2 to 4 are unfilled.
        for (int i = 0; i < totalStarCount; i++)
        {
            // Each step advances by the filled image's width plus the gap while contentWidth uses
            // the unfilled width, so centring assumes both bitmaps are equally wide; y centres the
            // row vertically.
            canvas.drawBitmap(i < currentLevel ? filledImage : unfilledImage,
                    xOffset + i * (filledImage.getWidth() + bitmapInterval), (getHeight() - unfilledImage.getHeight()) / 2, bitmapPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Only width changes trigger a refit; requestLayout then makes onMeasure recompute sizes
        // from the new bitmaps.
        if (w != oldw)
        {
            // resize the images to fit the new layout_width
            refitImage(w);
            requestLayout();
        }
    }

    /**
     * Shrinks both scale factors by 0.01 per pass, decoding the original resources each time so
     * every pass scales from full size, until the row fits the padded width or scaling fails.
     */
    private void refitImage(int w)
    {
        int totalImgWidth = calImageWidth();
        // With no stars calImageWidth is zero or negative, so nothing is rescaled.
        if (totalImgWidth > 0)
        {
            // If padding exceeds w, maxWidth is zero or negative and the loop keeps shrinking
            // until createBitmap rejects the size.
            int maxWidth = w - getPaddingLeft() - getPaddingRight();
            // once scaling has failed the images no longer shrink, so stop
            while (totalImgWidth > maxWidth && enableScale)
            {
                // The reduced scale is kept in the fields, so later rebuilds in the setters also
                // use it.
                imgScaleY -= 0.01;
                imgScaleX -= 0.01;
                // 对图片通过矩阵进行缩放
                Bitmap filled = thumbImageWithScale(BitmapFactory.decodeResource(getResources(),
                        currentLevel >= importanceDegree ? filledImportantImageId : filledImageId), imgScaleX, imgScaleY);
                Bitmap unfilled = thumbImageWithScale(BitmapFactory.decodeResource(getResources(), unfilledImageId), imgScaleX, imgScaleY);
                // thumbImageWithScale clears enableScale when createBitmap throws and then returns
                // the unscaled original, so that result is discarded and this pass's reduction is
                // undone.
                if (enableScale)
                {
                    filledImage = filled;
                    unfilledImage = unfilled;
                }
                else
                {
                    imgScaleY += 0.01;
                    imgScaleX += 0.01;
                }
                // Recomputed from the newly assigned unfilledImage so the loop condition sees the
                // shrunk width.
                totalImgWidth = calImageWidth();
            }
        }
    }

    /**
     * Same formula as the content width in onMeasure and onDraw without padding; zero stars give
     * -bitmapInterval.
     */
    private int calImageWidth()
    {
        int totalImagWidth = 0;
        for (int i = 0; i < totalStarCount; i++)
        {
            totalImagWidth += unfilledImage.getWidth();
        }
        totalImagWidth += (totalStarCount - 1) * bitmapInterval;
        return totalImagWidth;
    }

    /**
     * A one-way flag: once a scale attempt throws, refitImage stops shrinking for the rest of this
     * view's life.
     */
    private boolean enableScale = true;

    /**
     * Decodes the resource and returns a new bitmap scaled by the matrix, with filtering enabled;
     * unlike the Bitmap overload it neither reads enableScale nor catches exceptions.
     */
    private Bitmap thumbImageWithScale(@DrawableRes int iconId, float scaleX, float scaleY)
    {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconId);

        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private Bitmap thumbImageWithScale(Bitmap bitmap, float scaleX, float scaleY)
    {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        //throw an exception when the bitmap size is less than 1,
        //so we'd better not scale the graph up too small
        if (enableScale)
        {
            try
            {
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            catch (IllegalArgumentException e)
            {
                // After this, the input bitmap is returned unchanged for this call and every later
                // call.
                enableScale = false;
            }
        }
        return bitmap;
    }

    public int getTotalStarCount()
    {
        return totalStarCount;
    }

    public void setTotalStarCount(int totalStarCount)
    {
        this.totalStarCount = totalStarCount;
        // Only layout is requested, since the measured width depends on the star count.
        requestLayout();
    }

    public int getCurrentLevel()
    {
        return currentLevel;
    }

    public void setCurrentLevel(int currentLevel)
    {
        // No relayout is needed because the view's size does not depend on the level, only which
        // bitmap each star uses.
        this.currentLevel = currentLevel;

        if (currentLevel >= importanceDegree)
        {
            filledImage = thumbImageWithScale(filledImportantImageId, imgScaleX, imgScaleY);
        }
        else
        {
            filledImage = thumbImageWithScale(filledImageId, imgScaleX, imgScaleY);
        }

        // The unfilled bitmap is rebuilt as well, so both bitmaps use the current scale factors.
        unfilledImage = thumbImageWithScale(unfilledImageId, imgScaleX, imgScaleY);

        invalidate();
    }

    public int getImportanceDegree()
    {
        return importanceDegree;
    }

    public void setImportanceDegree(int importanceDegree)
    {
        this.importanceDegree = importanceDegree;

        // Moving the threshold can switch the filled image even though the level is unchanged.
        if (currentLevel >= importanceDegree)
        {
            filledImage = thumbImageWithScale(filledImportantImageId, imgScaleX, imgScaleY);
        }
        else
        {
            filledImage = thumbImageWithScale(filledImageId, imgScaleX, imgScaleY);
        }

        unfilledImage = thumbImageWithScale(unfilledImageId, imgScaleX, imgScaleY);

        invalidate();
    }

    public int getImageAlpha()
    {
        return imageAlpha;
    }

    public void setImageAlpha(int alpha)
    {
        imageAlpha = alpha;
        // Stored in the paint straight away, so the next onDraw uses the new alpha.
        bitmapPaint.setAlpha(imageAlpha);
        invalidate();
    }

    public float getBorderWidth()
    {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth)
    {
        this.borderWidth = borderWidth;
        // A fresh drawable drops any stroke or colour set on an earlier draw; onDraw applies the
        // current settings again.
        gd = new GradientDrawable();
        invalidate();
    }

    public int getThemeColor()
    {
        return themeColor;
    }

    public void setThemeColor(int themeColor)
    {
        this.themeColor = themeColor;
        // The drawable's colour is only applied inside onDraw, so a redraw is enough.
        invalidate();
    }

    public boolean isBackgroundFilled()
    {
        return backgroundFilled;
    }

    public void setBackgroundFilled(boolean backgroundFilled)
    {
        this.backgroundFilled = backgroundFilled;
        // Recreated so a stroke from unfilled mode does not remain after switching to filled mode,
        // or the reverse.
        gd = new GradientDrawable();
        invalidate();
    }

    public boolean isDisplayBorder()
    {
        return displayBorder;
    }

    public void setDisplayBorder(boolean displayBorder)
    {
        this.displayBorder = displayBorder;
        invalidate();
    }

    protected int dp2px(float dpVal)
    {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dpVal * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Carries the view's settings alongside the base View state; the scale factors and corner
     * radius are not included.
     */
    private static class SavedState extends BaseSavedState
    {

        int currentLevel;

        int importanceDegree;

        int totalStarCount;

        float borderWidth;

        int themeColor;

        boolean backgroundFilled;

        boolean displayBorder;

        int filledImportantImageId;

        int filledImageId;

        int unfilledImageId;

        int imageAlpha;

        /**
         * Fields must be read in exactly the order writeToParcel writes them, after the superclass
         * state.
         */
        SavedState(Parcel source)
        {
            super(source);
            totalStarCount = source.readInt();
            currentLevel = source.readInt();
            importanceDegree = source.readInt();
            borderWidth = source.readFloat();
            themeColor = source.readInt();
            // The array must have the same length as the two-element array written in
            // writeToParcel.
            boolean[] boolValues = new boolean[2];
            source.readBooleanArray(boolValues);
            backgroundFilled = boolValues[0];
            displayBorder = boolValues[1];
            filledImportantImageId = source.readInt();
            filledImageId = source.readInt();
            unfilledImageId = source.readInt();
            imageAlpha = source.readInt();
        }

        SavedState(Parcelable superState)
        {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // The superclass state goes first, so the Parcel constructor's super(source) reads it
            // before these fields.
            super.writeToParcel(dest, flags);
            dest.writeInt(totalStarCount);
            dest.writeInt(currentLevel);
            dest.writeInt(importanceDegree);
            dest.writeFloat(borderWidth);
            dest.writeInt(themeColor);
            dest.writeBooleanArray(new boolean[]{backgroundFilled, displayBorder});
            dest.writeInt(filledImportantImageId);
            dest.writeInt(filledImageId);
            dest.writeInt(unfilledImageId);
            dest.writeInt(imageAlpha);

        }

        /**
         * The framework uses CREATOR to rebuild SavedState from a Parcel through the Parcel
         * constructor.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>()
        {
            @Override
            public SavedState createFromParcel(Parcel in)
            {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size)
            {
                return new SavedState[size];
            }
        };
    }
}
