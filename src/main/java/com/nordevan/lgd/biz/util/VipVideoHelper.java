package com.nordevan.lgd.biz.util;

import com.nordevan.lgd.bean.AppConfig;

/**
 * Utility to determine VIP video download restrictions.
 */

public class VipVideoHelper {

    /**
     * Check if VIP video is enabled.
     *
     * @param appConfig The app configuration containing the can_download_vip_video field
     * @return true if VIP video is available, false otherwise
     */
    public static boolean isVipVideoEnabled(AppConfig appConfig) {
        // A null config counts as disabled, so VIP videos are refused when no config is available.
        return appConfig != null && appConfig.getCanDownloadVipVideo() == 1;
    }

    /**
     * Check if a video with the given VIP level is allowed.
     * - vipLevel == 1 (VIP video): allowed only when can_download_vip_video == 1
     * - any other level: always allowed
     *
     * @param appConfig The app configuration containing the can_download_vip_video field
     * @param vipLevel  The video's VIP level (1 = VIP)
     * @return true if the video is allowed, false otherwise
     */
    public static boolean isVideoAllowed(AppConfig appConfig, int vipLevel) {
        // Only level 1 is gated. Level 0, negative levels and higher levels pass whatever the
        // config says.
        if (vipLevel == 1) {
            return isVipVideoEnabled(appConfig);
        }
        // Non-VIP videos are always allowed
        return true;
    }
}
