package com.nordevan.lgd.qrscanview;

/**
 * Called after the flashlight toggle's state and UI have switched.
 */
public interface LightToggleListener {
    //当轻触打开了, 此方法可以执行
    public void onLightOpened();

    //当轻触关闭了, 此方法可以执行
    public void onLightClosed();

}
