/*
 * Holds the mask settings that GuideBuilder fills in; color -1 is white, and setAlpha turns
 * out-of-range alpha into 0.
 */
package com.nordevan.lgd.guide.highlight;

import com.nordevan.lgd.guide.listener.GuideListener;

/**
 * 配置类
 */
public class GuideOptions {

    /**
     * 透明度：默认为0
     */
    public int alpha = 0;

    /**
     * 颜色：默认为白色
     */
    public int color = -1;

    /**
     * 背景色：默认为黑色
     */
    public int backgroundColor = 0xFF000000;

    /**
     * 是否可取消
     */
    public boolean cancelable = true;

    public GuideListener listener;

}
