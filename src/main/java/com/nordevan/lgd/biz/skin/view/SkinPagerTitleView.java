/*
 * Lets a ColorTransitionPagerTitleView take its normal and selected colors from skin resources.
 * Each setter stores a color resource id and at once resolves it into the inherited color field.
 * The getters resolve the id again on every call, so the colors follow the current skin without an
 * applySkin hook.
 */
package com.nordevan.lgd.biz.skin.view;

import android.content.Context;

import com.nordevan.lgd.skinsupport.util.SkinUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class SkinPagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * Zero means no resource id was set, and the getters fall back to the superclass colors.
     */
    private int normalColorResId;

    private int selectedColorResId;

    public SkinPagerTitleView(Context context) {
        super(context);
    }

    public int getNormalColorResId() {
        return normalColorResId;
    }

    public void setNormalColorResId(int normalColorResId) {
        this.normalColorResId = normalColorResId;
        mNormalColor = SkinUtils.getColor(normalColorResId);
    }

    public int getSelectedColorResId() {
        return selectedColorResId;
    }

    public void setSelectedColorResId(int selectedColorResId) {
        this.selectedColorResId = selectedColorResId;
        mSelectedColor = SkinUtils.getColor(selectedColorResId);
    }

    @Override
    public int getSelectedColor() {
        // Re-resolving here also refreshes mSelectedColor, so code that reads the field directly
        // sees the latest value after this runs.
        if (selectedColorResId != 0) {
            mSelectedColor = SkinUtils.getColor(selectedColorResId);
            return mSelectedColor;
        }
        return super.getSelectedColor();
    }

    @Override
    public int getNormalColor() {
        if (normalColorResId != 0) {
            mNormalColor = SkinUtils.getColor(normalColorResId);
            return mNormalColor;
        }
        return super.getNormalColor();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
