/*
 * Declares the callback that receives a loaded page of playable sources, or news of a failure.
 */
package com.nordevan.lgd.fmtvlive.dialog;

import com.nordevan.lgd.fmplayer.FmPlayerService;

import java.util.List;

public interface SourceCallbacks {

    interface SourceCallback {

        void onSources(int position,List<FmPlayerService.Source> sources);

        void onFailure();
    }
}
