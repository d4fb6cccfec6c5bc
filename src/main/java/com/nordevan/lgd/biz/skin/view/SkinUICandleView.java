/*
 * Candle chart view whose grid line, marker text, timeline cover, negative and positive colors
 * follow the active skin. The constructor keeps the five CandleStick attributes as resource ids
 * and calls applySkin. applySkin checks each id with SkinCompatHelper.checkResourceId, stores the
 * result back and passes the resolved color to the matching setter.
 */
package com.nordevan.lgd.biz.skin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.nordevan.lgd.kline.R;
import com.nordevan.lgd.kline.view.UICandleView;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinUICandleView extends UICandleView implements SkinCompatSupportable {
    /**
     * Each field holds a resource id; 0 means the attribute was missing or a literal color, and
     * that color is then never set here.
     */
    private int markerTextColor2;
    private int timelineCoverColor2;
    private int gridLineColor2;
    private int negativeColor2;
    private int positiveColor2;

    public SkinUICandleView(@NonNull Context context) {
        this(context, null);
    }

    public SkinUICandleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinUICandleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CandleStick, defStyleAttr, 0);
        try {
            gridLineColor2 = ta.getResourceId(R.styleable.CandleStick_gridLineColor, 0);
            markerTextColor2 = ta.getResourceId(R.styleable.CandleStick_markerTextColor, 0);
            timelineCoverColor2 = ta.getResourceId(R.styleable.CandleStick_timelineCoverColor, 0);
            negativeColor2 = ta.getResourceId(R.styleable.CandleStick_nagativeColor, 0);
            positiveColor2 = ta.getResourceId(R.styleable.CandleStick_positiveColor, 0);
        } finally {
            ta.recycle();
        }
        // Applied once at construction so the view starts with the current skin's colors.
        applySkin();
    }

    @Override
    public void applySkin() {
        // The checked id is written back, so later skin changes start from it.
        gridLineColor2 = SkinCompatHelper.checkResourceId(gridLineColor2);
        // Each color is applied on its own: if only positiveColor is set, only setPositiveColor
        // runs and the other four keep their current values.
        if (gridLineColor2 != 0) {
            setGridLineColor(SkinUtils.getColor(gridLineColor2));
        }

        markerTextColor2 = SkinCompatHelper.checkResourceId(markerTextColor2);
        if (markerTextColor2 != 0) {
            setMarkerTextColor(SkinUtils.getColor(markerTextColor2));
        }

        timelineCoverColor2 = SkinCompatHelper.checkResourceId(timelineCoverColor2);
        if (timelineCoverColor2 != 0) {
            setTimelineCoverColor(SkinUtils.getColor(timelineCoverColor2));
        }

        negativeColor2 = SkinCompatHelper.checkResourceId(negativeColor2);
        if (negativeColor2 != 0) {
            setNagativeColor(SkinUtils.getColor(negativeColor2));
        }

        positiveColor2 = SkinCompatHelper.checkResourceId(positiveColor2);
        if (positiveColor2 != 0) {
            setPositiveColor(SkinUtils.getColor(positiveColor2));
        }
    }
}
