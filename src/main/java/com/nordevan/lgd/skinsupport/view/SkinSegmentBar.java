/*
 * Makes a SegmentBar's spot colour, line background and view background follow the skin. The spot
 * and line resource ids come from the SegmentBar attributes, and the background from
 * SkinCompatBackgroundHelper. applySkin resolves the ids to the current skin's targets and passes
 * them to the setters.
 */
package com.nordevan.lgd.skinsupport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;

import com.nordevan.lgd.segmentbar.SegmentBar;
import com.nordevan.lgd.skinsupport.R;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinSegmentBar extends SegmentBar implements SkinCompatSupportable {


    /**
     * 0 means the attribute was not given, and applySkin then skips it.
     */
    private @ColorRes
    int spotColor = 0;
    private @ColorRes
    int lineBg = 0;
    private SkinCompatBackgroundHelper backgroundHelper = null;

    public SkinSegmentBar(Context context) {
        this(context, null);
    }

    public SkinSegmentBar(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public SkinSegmentBar(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);

        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(set, defStyleAttr);

        // Read after the background helper has loaded, and before applySkin, which needs both ids.
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.SegmentBar, defStyleAttr, 0);
        spotColor = a.getResourceId(R.styleable.SegmentBar_spot_color, 0);
        lineBg = a.getResourceId(R.styleable.SegmentBar_line_bg, 0);
        a.recycle();

        applySkin();
    }

    @Override
    public void applySkin() {
        try {
            spotColor = SkinUtils.checkResId(spotColor);
            // getResId follows references, so each setter receives the resource id that the
            // current skin supplies.
            if (spotColor != 0) setSpotColor(SkinUtils.getResId(spotColor));
            lineBg = SkinUtils.checkResId(lineBg);
            if (lineBg != 0) setLineBg(SkinUtils.getResId(lineBg));
            // The background is applied last, and all three steps share one catch, so an exception
            // from either setter also skips the background.
            backgroundHelper.applySkin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
