// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from this app's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A rounded line under the current title; with MODE_EXACTLY it is lineWidth wide, centred. */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private List<Integer> mColors;
    private List<View> mTitles = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles.isEmpty() || mPosition >= mTitles.size()) {
            return;
        }
        View current = mTitles.get(mPosition);
        View next = mTitles.get(Math.min(mPosition + 1, mTitles.size() - 1));
        float left = lineLeft(current) + (lineLeft(next) - lineLeft(current)) * mOffset;
        float right = lineRight(current) + (lineRight(next) - lineRight(current)) * mOffset;
        mLineRect.set(left, getHeight() - mLineHeight, right, getHeight());
        if (mColors != null && !mColors.isEmpty()) {
            // Only the current position's colour is used here, whereas MagicIndicator's indicator
            // blends the current and next colours by the scroll offset.
            mPaint.setColor(mColors.get(mPosition % mColors.size()));
        }
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float lineLeft(View title) {
        if (mMode == MODE_EXACTLY) {
            return title.getLeft() + (title.getWidth() - mLineWidth) / 2;
        }
        // With MODE_WRAP_CONTENT this stub insets the line by the title's padding, whereas the
        // library uses the content bounds its titles report.
        return title.getLeft() + (mMode == MODE_WRAP_CONTENT ? title.getPaddingLeft() : 0);
    }

    private float lineRight(View title) {
        if (mMode == MODE_EXACTLY) {
            return title.getLeft() + (title.getWidth() + mLineWidth) / 2;
        }
        return title.getRight() - (mMode == MODE_WRAP_CONTENT ? title.getPaddingRight() : 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        // Takes the title views themselves, whereas the library's indicator is handed a list of
        // position data measured from the titles.
        mTitles = titleViews;
        invalidate();
    }

    public void setMode(int mode) {
        if (mode != MODE_EXACTLY && mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }
}
