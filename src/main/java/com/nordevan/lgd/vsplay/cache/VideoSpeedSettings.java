/*
 * Persists the video playback speed under sp_speed_video through SpHelper, reading 1.0 when
 * nothing has been stored.
 */
package com.nordevan.lgd.vsplay.cache;

import com.nordevan.lgd.common.util.SpHelper;

public class VideoSpeedSettings {
    public static void setSpeed(float speed) {
        SpHelper.getInstance().putFloat("sp_speed_video", speed);
    }

    public static float getSpeed() {
        return SpHelper.getInstance().getFloat("sp_speed_video", 1.0f);
    }
}
