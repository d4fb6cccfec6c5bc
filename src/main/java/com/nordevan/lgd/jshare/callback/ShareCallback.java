package com.nordevan.lgd.jshare.callback;

import com.nordevan.lgd.jshare.PlatformType;

/**
 * Outcome callbacks for a share. Every method is told which platform the result came from.
 */
public interface ShareCallback {

    /**
     * 分享成功的回调
     *
     * @param platform 分享平台标识
     */
    void onSuccess(PlatformType platform);

    /**
     * 分享出错的回调
     *
     * @param platform 分享平台标识
     */
    void onError(PlatformType platform);

    /**
     * 分享取消的回调
     *
     * @param platform 分享平台标识
     */
    void onCancel(PlatformType platform);
}
