/*
 * Callbacks for playback starting, stopping and switching source; FloatWindow holds one shared
 * instance.
 */
package com.nordevan.lgd.fmplayer.appfloat;

import com.nordevan.lgd.fmplayer.FmPlayerService;

public interface AudioStatusListener {
    void onPlayStopped();

    void onSourceChanged(FmPlayerService.Source source);

    void onPlayStarted();
}
