/*
 * Handlers implement this contract: ShareManager calls onPlatformShare with the credentials, then
 * onMediaShare.
 */
package com.nordevan.lgd.jshare;

import android.app.Activity;

import com.nordevan.lgd.jshare.callback.ShareCallback;
import com.nordevan.lgd.jshare.media.IMedia;

public interface ShareListener {
    void onPlatformShare(Activity activity, PlatformConfig.Platform platform);
    void onMediaShare(IMedia media, ShareCallback callback);
}
