/*
 * Chooses the rise and fall colours from the "rise_fall_settings" preference. With the normal
 * setting, rise uses the positive k-line colour and fall uses the negative one; otherwise the two
 * are swapped. Colours are resolved through SkinUtils, so they follow the current skin.
 */
package com.nordevan.lgd.biz.util;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

/**
 * 红涨绿跌 跟着配置变
 */

public class RiseFallColors {
    public static boolean isRiseFallNormal() {
        // A missing key reads as 0, which is normal. Any nonzero value means the colours are
        // reversed.
        return SpHelper.getInstance().getInt("rise_fall_settings", 0) == 0;
    }

    // 涨的颜色
    public static int getRiseColor() {
        int color;
        if (isRiseFallNormal()) {
            // 红涨
            color = R.color.kline_data_positive_color;
        } else {
            // 绿涨 颜色反转
            color = R.color.kline_data_nagative_color;
        }

        return SkinUtils.getColor(color);
    }

    // 跌的颜色
    public static int getFallColor() {
        int color;
        if (isRiseFallNormal()) {
            // 绿跌
            color = R.color.kline_data_nagative_color;
        } else {
            // 红跌 颜色反转
            color = R.color.kline_data_positive_color;
        }


        return SkinUtils.getColor(color);
    }
}
