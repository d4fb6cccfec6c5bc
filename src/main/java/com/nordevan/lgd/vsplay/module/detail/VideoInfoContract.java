/*
 * Pairs a view that receives one loaded video and request status callbacks with a presenter that
 * loads a video by name and after.
 */
package com.nordevan.lgd.vsplay.module.detail;

import com.nordevan.lgd.httpsupport.callback.HttpCallback;
import com.nordevan.lgd.vsplay.entity.SmallVideo;

interface VideoInfoContract {

    interface VideoInfoView extends HttpCallback {

        void showVideo(SmallVideo video);
    }

    interface VideoInfoPresenter {

        void loadVideo(String name, long after);
    }
}
