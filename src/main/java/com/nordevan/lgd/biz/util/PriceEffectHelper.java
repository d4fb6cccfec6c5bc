/*
 * Singleton that turns an economic data release into an effect label and styles a SkinTextView
 * from that label. The affected-market text starts from the SpHelper key "affectTarget" (default
 * "金银 原油") and can be replaced at runtime. getEffectLabel compares the actual value with the
 * forecast, or else the previous value, and picks 利多 or 利空 using a direction flag that is inverted
 * when the target mentions 美元 or 加元. applyStyle then picks the background and text colour from the
 * label's prefix and the star rating.
 */
package com.nordevan.lgd.biz.util;

import android.graphics.Color;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 商品影响辅助类
 */

public class PriceEffectHelper {

    private static final String TAG = "b";
    /**
     * The field initializer runs before the constructor body. This lets the constructor swap an
     * empty stored value for the default.
     */
    private String affectTarget = SpHelper.getInstance().getString("affectTarget", "金银 原油");
    private PriceEffectHelper() {
        if (org.apache.commons.lang3.StringUtils.isEmpty((CharSequence)this.affectTarget)) {
            this.affectTarget = "金银 原油";
        }
    }

    /**
     * Only the in-memory value changes; nothing here writes it back to SpHelper. Later
     * getEffectLabel calls use the new value for both the target text and the currency check.
     */
    public void setAffectTarget(String affectTarget) {
        this.affectTarget = affectTarget;
    }

    /**
     * Checks run in order: exact "未公布", then the prefix 利空, then the prefix 利多, then a neutral
     * style. A star of 3 or more gives a filled drawable with white text; a lower star gives a
     * stroke drawable with the passed colour resource, resolved through SkinUtils. effect must be
     * non-null.
     */
    public void applyStyle(SkinTextView view, String effect, int star, int noPublishColor, int bearishColor, int bullishColor, int neutralColor) {
        if ("未公布".equals(effect)) {
            view.setBackgroundDrawable(SkinUtils.getDrawable(R.drawable.effect_no_publish_stroke));
            view.setTextColor(SkinUtils.getColor(noPublishColor));
        } else if (effect.startsWith("利空")) {
            if (star >= 3) {
                view.setBackgroundDrawable(SkinUtils.getDrawable(R.drawable.effect_likong_filled));
                view.setTextColor(Color.WHITE);
            } else {
                view.setBackgroundDrawable(SkinUtils.getDrawable(R.drawable.effect_likong_stroke));
                view.setTextColor(SkinUtils.getColor(bearishColor));
            }
        } else if (effect.startsWith("利多")) {
            if (star >= 3) {
                view.setBackgroundDrawable(SkinUtils.getDrawable(R.drawable.effect_liduo_filled));
                view.setTextColor(Color.WHITE);
            } else {
                view.setBackgroundDrawable(SkinUtils.getDrawable(R.drawable.effect_liduo_stroke));
                view.setTextColor(SkinUtils.getColor(bullishColor));
            }
        } else if (star >= 3) {
            view.setBackgroundDrawable(SkinUtils.getDrawable(R.drawable.effect_orange_filled));
            view.setTextColor(Color.WHITE);
        } else {
            view.setBackgroundDrawable(SkinUtils.getDrawable(R.drawable.effect_orange_stroke));
            view.setTextColor(SkinUtils.getColor(neutralColor));
        }

        view.setText(effect);
    }

    public static PriceEffectHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns "" when actual is empty. type 1 names the target "股票"; any other type uses
     * affectTarget. Example: type 0, direction 1, target "金银 原油", actual 3.5, forecast 3.0 gives
     * "利空 金银 原油". If the target contained 美元, the same input would give "利多".
     */
    public String getEffectLabel(int type, int direction, String actual, String forecast, String previous) {
        if (org.apache.commons.lang3.StringUtils.isEmpty((CharSequence)actual)) {
            return "";
        } else {
            float actualValue = this.parseNumber(actual);
            String target;
            if (type == 1) {
                target = "股票";
            } else {
                target = this.affectTarget;
            }

            float compareValue;
            // The fallback order is forecast, then previous, then actual itself. The last case
            // always yields "影响较小".
            if (org.apache.commons.lang3.StringUtils.isNotEmpty((CharSequence)forecast)) {
                compareValue = this.parseNumber(forecast);
            } else if (org.apache.commons.lang3.StringUtils.isNotEmpty((CharSequence)previous)) {
                compareValue = this.parseNumber(previous);
            } else {
                compareValue = actualValue;
            }

            // 影响对象含美元或加元时方向取反
            if (!this.affectTarget.contains("美元") && !this.affectTarget.contains("加元")) {
                type = direction;
            } else if (direction == 0) {
                type = 1;
            } else {
                type = 0;
            }

            if (type == 1) {
                if (actualValue > compareValue) {
                    return "利空 " + target;
                } else if (actualValue < compareValue) {
                    return "利多 " + target;
                } else {
                    return "影响较小";
                }
            } else if (actualValue > compareValue) {
                return "利多 " + target;
            } else {
                return actualValue < compareValue ? "利空 " + target : "影响较小";
            }
        }
    }

    /**
     * Plain numbers parse directly. Otherwise the first numeric run found by extractNumber is
     * used, for example "3.5%" gives 3.5. When no digits are found the value is 0.
     */
    private float parseNumber(String text) {
        try {
            return Float.parseFloat(text);
        } catch (Exception e) {
            e.printStackTrace();
            return Float.parseFloat(this.extractNumber(text));
        }
    }

    private String extractNumber(String text) {
        if (text != null) {
            try {
                Matcher matcher = Pattern.compile("-*\\d+(\\.\\d+)?").matcher(text);

                while(matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    if (start < text.length() && end <= text.length()) {
                        return text.substring(start, end);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "0";
    }

    /**
     * The holder's static initializer runs on the first getInstance call. JVM class initialization
     * makes that creation happen once across threads.
     */
    public static class SingletonHolder {
        private static PriceEffectHelper instance;

        static {
            instance = new PriceEffectHelper();
        }
    }
}
