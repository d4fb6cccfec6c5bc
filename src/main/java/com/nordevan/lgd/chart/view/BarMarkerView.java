/*
 * Popup shown over a highlighted bar. Each redraw writes the entry's value, or a candle entry's
 * high, as a whole number into the layout's text view, and the offset centres the popup above the
 * touched point.
 */
package com.nordevan.lgd.chart.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.nordevan.lgd.chart.R;

public class BarMarkerView extends MarkerView {
    private final TextView contentView;

    public BarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.contentView = (TextView) findViewById(R.id.tvContent);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            // Zero decimals, with thousands grouped.
            contentView.setText(Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            contentView.setText(Utils.formatNumber(e.getY(), 0, true));
        }

        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifting by half the width and the full height puts the popup's bottom centre on the
        // touched point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
