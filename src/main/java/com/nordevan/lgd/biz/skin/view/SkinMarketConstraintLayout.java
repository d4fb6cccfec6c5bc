/*
 * Paints a ConstraintLayout's background by market direction. The sign of upOrDown picks a rise,
 * fall or grey drawable, and RiseFallColors.isRiseFallNormal decides whether the red or the green
 * drawable means rise. Each drawable id goes through SkinUtils.getResId so the current skin's
 * version is used.
 */
package com.nordevan.lgd.biz.skin.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.util.RiseFallColors;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import skin.support.constraint.SkinCompatConstraintLayout;

public class SkinMarketConstraintLayout extends SkinCompatConstraintLayout {
    /**
     * Positive means rising, negative falling, zero unchanged; only the sign matters.
     */
    public int upOrDown;
    private int fallBackgroundResId = 0;
    private int riseBackgroundResId = 0;

    public SkinMarketConstraintLayout(Context context) {
        super(context);
    }

    public SkinMarketConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinMarketConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getUpOrDown() {
        return upOrDown;
    }

    public void setUpOrDown(int upOrDown) {
        this.upOrDown = upOrDown;
        // The drawable ids are resolved once and reused; either being 0 triggers a fresh lookup of
        // both, and after a skin change applySkin refreshes them.
        if (riseBackgroundResId == 0 || fallBackgroundResId == 0) {
            riseBackgroundResId = SkinUtils.getResId(
                    RiseFallColors.isRiseFallNormal() ? R.drawable.res_market_red : R.drawable.res_market_green);
            fallBackgroundResId = SkinUtils.getResId(
                    RiseFallColors.isRiseFallNormal() ? R.drawable.res_market_green : R.drawable.res_market_red);
        }
        // For example, upOrDown = 5 uses the rise drawable, -2 the fall drawable, and 0 the grey
        // one, which is looked up on each call rather than cached.
        if (upOrDown > 0) {
            setBackgroundResource(riseBackgroundResId);
        } else if (upOrDown < 0) {
            setBackgroundResource(fallBackgroundResId);
        } else {
            setBackgroundResource(SkinUtils.getResId(R.drawable.res_market_grey));
        }
        invalidate();
    }

    @Override
    public void applySkin() {
        riseBackgroundResId = SkinUtils.getResId(
                RiseFallColors.isRiseFallNormal() ? R.drawable.res_market_red : R.drawable.res_market_green);
        fallBackgroundResId = SkinUtils.getResId(
                RiseFallColors.isRiseFallNormal() ? R.drawable.res_market_green : R.drawable.res_market_red);
        if (upOrDown > 0) {
            setBackgroundResource(riseBackgroundResId);
        } else if (upOrDown < 0) {
            setBackgroundResource(fallBackgroundResId);
        } else {
            setBackgroundResource(SkinUtils.getResId(R.drawable.res_market_grey));
        }
        invalidate();
    }
}
