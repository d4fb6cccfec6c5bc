/*
 * Gives read-only access to a GuideItemBuilder. Every getter reads the builder's field at call
 * time, so changes made to that builder after build still show, and getSize returns the builder's
 * own array.
 */
package com.nordevan.lgd.guide.highlight;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class GuideItem {
    private GuideItemBuilder builder;

    public GuideItem(GuideItemBuilder builder) {
        this.builder = builder;
    }

    /**
     * This is the highlighted target. MaskLayout reads its window position and measured size, so
     * it must be set.
     */
    public View getView() {
        return builder.view;
    }

    public int getRadius() {
        return builder.radius;
    }

    public int getPadding() {
        return builder.padding;
    }

    public int getPaddingLeft() {
        return builder.paddingLeft;
    }

    public int getPaddingTop() {
        return builder.paddingTop;
    }

    public int getPaddingRight() {
        return builder.paddingRight;
    }

    public int getPaddingBottom() {
        return builder.paddingBottom;
    }

    public int getShape() {
        return builder.shape;
    }

    /**
     * Delegates to the builder's ViewFactory, which must be set. MaskLayout calls this once per
     * item and passes itself as viewGroup.
     */
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        return builder.viewFactory.inflate(inflater, viewGroup);
    }

    public int[] getSize() {
        return builder.size;
    }

    public int getPosition() {
        return builder.position;
    }

    public int getGravity() {
        return builder.gravity;
    }

    public int getOffsetX() {
        return builder.offsetX;
    }

    public int getOffsetY() {
        return builder.offsetY;
    }

    public static GuideItemBuilder newBuilder() {
        return new GuideItemBuilder();
    }
}
