package com.nordevan.lgd.fmtvlive.helper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.fmplayer.FmPlayerService;

/**
 * Entry points into the radio and TV live screens from other parts of the app.
 */
public class FmTvLiveHelper {

    /**
     * Opens the radio's live room, where listeners send their remarks, for the source now playing.
     */
    public static void sendRemark(FmPlayerService.Source source, String path) {
        ARouter.getInstance().build("/fm/live")
                .withString("JStatisticPath", path)
                .navigation();
    }
}
