package com.nordevan.lgd.biz.view.stick;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.timehop.stickyheadersrecyclerview.HeaderPositionCalculator;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.caching.HeaderProvider;
import com.timehop.stickyheadersrecyclerview.caching.HeaderViewCache;
import com.timehop.stickyheadersrecyclerview.calculation.DimensionCalculator;
import com.timehop.stickyheadersrecyclerview.util.LinearLayoutOrientationProvider;
import com.timehop.stickyheadersrecyclerview.util.OrientationProvider;

/**
 * Base of sticky-header decorations that work out their own offsets, with the sticky-headers
 * library's calculators at hand for the headers of the given adapter.
 */
public class StickyRecyclerDecoration extends RecyclerView.ItemDecoration {
    protected final OrientationProvider orientationProvider = new LinearLayoutOrientationProvider();
    protected final DimensionCalculator dimensionCalculator = new DimensionCalculator();
    protected final Rect headerMargins = new Rect();
    protected HeaderProvider headerProvider;
    protected HeaderPositionCalculator headerPositionCalculator;

    public StickyRecyclerDecoration() {
    }

    public StickyRecyclerDecoration(StickyRecyclerHeadersAdapter adapter) {
        headerProvider = new HeaderViewCache(adapter, orientationProvider);
        headerPositionCalculator = new HeaderPositionCalculator(adapter, headerProvider, orientationProvider, dimensionCalculator);
    }

    protected View getHeaderView(RecyclerView parent, int position) {
        return headerProvider.getHeader(parent, position);
    }
}
