/*
 * Applies skin-dependent colors to ActionView and RankView widgets through one shared instance.
 * Each apply method first re-reads all six colors from their resource ids through SkinUtils, so
 * the current skin's values are used. It then chooses between them by a boolean: light or not for
 * emphasis, enabled or not for availability.
 */
package com.nordevan.lgd.view.dialog.subscribe;

import android.text.TextPaint;

import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.dialog.R;
import com.nordevan.lgd.view.rankview.RankView;

public class TagColorTheme {

    private int primaryColor;
    private int primaryDeepColor;
    private int primaryLightColor;
    private int grayColor;
    private int grayDeepColor;
    private int textGrayColor;

    private int primaryRes = R.color.dialog_blue;
    private int primaryDeepRes = R.color.dialog_blue_deep;
    private int primaryLightRes = R.color.dialog_blue_light;
    private int grayRes = R.color.dialog_gray;
    private int grayDeepRes = R.color.dialog_gray_deep;
    private int textGrayRes = R.color.dialog_text_gray;

    /**
     * The instance is created by class initialization the first time ThemeHolder is used, and the
     * private constructor allows no other instance.
     */
    public static class ThemeHolder {
        public static TagColorTheme instance = new TagColorTheme();
    }

    private TagColorTheme() {

    }

    private void resolveColors() {
        primaryColor = SkinUtils.getColor(primaryRes);
        primaryDeepColor = SkinUtils.getColor(primaryDeepRes);
        primaryLightColor = SkinUtils.getColor(primaryLightRes);
        grayColor = SkinUtils.getColor(grayRes);
        grayDeepColor = SkinUtils.getColor(grayDeepRes);
        textGrayColor = SkinUtils.getColor(textGrayRes);
    }

    // apply light theme
    public void applyActionView(ActionView actionView, boolean lightEnable) {
        resolveColors();

        // bold text when light is enabled
        TextPaint paint = actionView.getPaint();
        paint.setAntiAlias(true);
        paint.setFakeBoldText(lightEnable);

        // Light gives bold primary text on the light primary theme color; otherwise the text is
        // normal-weight deep primary on gray.
        actionView.setActionTextColor(lightEnable ? primaryColor : primaryDeepColor);
        actionView.setThemeColor(lightEnable ? primaryLightColor : grayColor);
    }

    public void applyRankView(RankView rankView, boolean lightEnable) {
        resolveColors();
        rankView.setThemeColor(lightEnable ? primaryLightColor : grayColor);
    }

    public void applyActionViewEnabled(ActionView actionView, boolean enabled) {
        resolveColors();

        actionView.setEnabled(enabled);
        // The theme color stays gray in both states; only the text color shows whether the view is
        // enabled.
        actionView.setActionTextColor(enabled ? grayDeepColor : textGrayColor);
        actionView.setThemeColor(grayColor);
    }

    public void applyRankViewEnabled(RankView rankView, boolean enabled) {
        resolveColors();

        rankView.setEnabled(enabled);
        // Disabled rank views are drawn at alpha 128 of 255, about half opacity.
        rankView.setImageAlpha(enabled ? 255 : 128);
        rankView.setThemeColor(grayColor);
    }
}
