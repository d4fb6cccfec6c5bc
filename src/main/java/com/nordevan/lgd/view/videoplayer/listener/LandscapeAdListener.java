/*
 * Callbacks that receive the LandscapeAd involved when it is shown or clicked.
 */
package com.nordevan.lgd.view.videoplayer.listener;

import com.nordevan.lgd.view.videoplayer.bean.LandscapeAd;

public interface LandscapeAdListener {
    void onAdShown(LandscapeAd landscapeAd);
    void onAdClicked(LandscapeAd landscapeAd);
}
