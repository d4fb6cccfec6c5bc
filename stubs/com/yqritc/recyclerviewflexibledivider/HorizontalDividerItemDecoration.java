// Stand-in for RecyclerView-FlexibleDivider (com.yqritc.recyclerviewflexibledivider), written from this app's callers.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A horizontal line under each row of a vertical list but the last. */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.set(0, 0, 0, position != RecyclerView.NO_POSITION && position < count - 1 ? mSize : 0);
    }

    @Override
    protected void drawDivider(Canvas c, RecyclerView parent, View child, Paint paint) {
        // The child's bottom margin is left out in this stub, while the library starts the line
        // below that margin.
        int top = child.getBottom() + (int) child.getTranslationY();
        c.drawRect(child.getLeft(), top, child.getRight(), top + mSize, paint);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
