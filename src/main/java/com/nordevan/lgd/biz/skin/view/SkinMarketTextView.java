/*
 * Colors text by market direction, with the sign of upOrDown choosing a rise, fall or neutral grey
 * color. Rise and fall colors are resolved through SkinUtils and swapped by
 * RiseFallColors.isRiseFallNormal. setUpOrDown caches them, while applySkin always resolves them
 * again so the cache follows the skin.
 */
package com.nordevan.lgd.biz.skin.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.util.RiseFallColors;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

public class SkinMarketTextView extends SkinTextView {
    public int upOrDown;

    private int fallColor = 0;
    private int riseColor = 0;

    public SkinMarketTextView(Context context) {
        super(context);
    }

    public SkinMarketTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinMarketTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getUpOrDown() {
        return upOrDown;
    }

    public void setUpOrDown(int upOrDown) {
        this.upOrDown = upOrDown;
        // A cached value of 0 counts as missing, so a color that resolves to 0 is looked up again
        // on every call.
        if (fallColor == 0 || riseColor == 0) {
            riseColor = getRiseColor();
            fallColor = getFallColor();
        }
        if (upOrDown > 0) {
            setTextColor(riseColor);
        } else if (upOrDown < 0) {
            setTextColor(fallColor);
        } else {
            setTextColor(SkinUtils.getColor(R.color.base_text_color_888));
        }
        invalidate();
    }

    private int getRiseColor() {
        // When isRiseFallNormal is true, rising uses the positive color and falling the negative
        // one; otherwise the two are swapped.
        return SkinUtils.getColor(
                RiseFallColors.isRiseFallNormal() ? R.color.market_positive_color : R.color.market_nagative_color);
    }

    private int getFallColor() {
        return SkinUtils.getColor(
                RiseFallColors.isRiseFallNormal() ? R.color.market_nagative_color : R.color.market_positive_color);
    }

    @Override
    public void applySkin() {
        riseColor = getRiseColor();
        fallColor = getFallColor();
        if (upOrDown > 0) {
            setTextColor(riseColor);
        } else if (upOrDown < 0) {
            setTextColor(fallColor);
        } else {
            // The neutral color is not cached and is resolved on each pass.
            setTextColor(SkinUtils.getColor(R.color.base_text_color_888));
        }
        invalidate();
    }
}
