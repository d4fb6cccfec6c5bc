/*
 * Sets up one guide item fluently. The fields stay package-private so GuideItem can read them
 * directly, and build wraps this same builder instead of copying it.
 */
package com.nordevan.lgd.guide.highlight;

import android.view.View;

import com.nordevan.lgd.guide.listener.ViewFactory;

public class GuideItemBuilder {
    /**
     * 圆角
     */
    int radius;

    /**
     * 内边距
     * 某一边的内边距为0时，该边取该值；否则以该边的值为准
     */
    int padding;

    /**
     * 左边内边距（若为0，说明未设置）
     */
    int paddingLeft;

    /**
     * 顶部内边距（若为0，说明未设置）
     */
    int paddingTop;

    /**
     * 右边内边距（若为0，说明未设置）
     */
    int paddingRight;

    /**
     * 底部内边距（若为0，说明未设置）
     */
    int paddingBottom;

    /**
     * item的形状：0为圆角矩形，1为圆形，默认圆角矩形
     */
    int shape = 0;

    /**
     * 高亮的View
     */
    View view;

    /**
     * 图像工厂：用于创建自定义的视图
     */
    ViewFactory viewFactory;

    /**
     * 图像大小，包含宽和高
     */
    int[] size = {-2, -2};

    /**
     * 图像相对于高亮区域的位置（左、右、下、上、中等），默认居中
     */
    int position = 5;

    /**
     * 对齐方式：16为起始边对齐，32为末尾边对齐，48为居中
     */
    int gravity = 48;

    /**
     * 位置的偏移量
     */
    int offsetX, offsetY;

    public GuideItemBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public GuideItemBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public GuideItemBuilder setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /**
     * MaskLayout cuts a rounded rect for 0 and a circle for 1, and cuts no hole for any other
     * value.
     */
    public GuideItemBuilder setShape(int shape) {
        this.shape = shape;
        return this;
    }

    public GuideItemBuilder setViewFactory(ViewFactory viewFactory) {
        this.viewFactory = viewFactory;
        return this;
    }

    /**
     * The array is stored without copying and used as the hint view's width and height
     * LayoutParams; the default -2 is WRAP_CONTENT.
     */
    public GuideItemBuilder setSize(int[] size) {
        this.size = size;
        return this;
    }

    /**
     * MaskLayout reads 1 as left, 2 as right, 3 as below, 4 as above and 5 as centred, while 6 and
     * 7 sit inside on the bottom or top edge.
     */
    public GuideItemBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * Only 16, 32 and 48 move the hint along the hole's side, and position 5 ignores gravity.
     */
    public GuideItemBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public GuideItemBuilder setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public GuideItemBuilder setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public GuideItem build() {
        return new GuideItem(this);
    }
}
