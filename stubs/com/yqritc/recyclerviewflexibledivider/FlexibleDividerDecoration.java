// Stand-in for RecyclerView-FlexibleDivider (com.yqritc.recyclerviewflexibledivider), written from this app's callers.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A divider after each row but the last, of a size and a colour (fixed or per position). */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /** The colour of the divider after the row at position. */
    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    protected final ColorProvider mColorProvider;
    protected final int mSize;
    private final Paint mPaint = new Paint();

    protected FlexibleDividerDecoration(Builder builder) {
        mColorProvider = builder.mColorProvider;
        mSize = builder.mSize;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue;
            }
            mPaint.setColor(mColorProvider.dividerColor(position, parent));
            drawDivider(c, parent, child, mPaint);
        }
    }

    protected abstract void drawDivider(Canvas c, RecyclerView parent, View child, Paint paint);

    /** Sets the divider's size and colour before build(). */
    public static class Builder<T extends Builder> {
        private final Context mContext;
        private ColorProvider mColorProvider;
        private int mSize = 2;

        public Builder(Context context) {
            mContext = context;
            // This stub starts every divider black, where the library, with no colour set, draws
            // the theme's listDivider drawable.
            color(Color.BLACK);
        }

        @SuppressWarnings("unchecked")
        public T colorProvider(ColorProvider provider) {
            mColorProvider = provider;
            return (T) this;
        }

        public T color(final int color) {
            return colorProvider(new ColorProvider() {
                @Override
                public int dividerColor(int position, RecyclerView parent) {
                    return color;
                }
            });
        }

        public T colorResId(@ColorRes int colorId) {
            return color(ContextCompat.getColor(mContext, colorId));
        }

        @SuppressWarnings("unchecked")
        public T sizeResId(@DimenRes int sizeId) {
            mSize = mContext.getResources().getDimensionPixelSize(sizeId);
            return (T) this;
        }
    }
}
