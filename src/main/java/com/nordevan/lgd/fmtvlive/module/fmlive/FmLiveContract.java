/*
 * Callbacks through which the presenter pushes cover, anchor and program data to the live screen.
 */
package com.nordevan.lgd.fmtvlive.module.fmlive;

import com.nordevan.lgd.fmtvlive.bean.fm.Program;

public interface FmLiveContract {

    interface FmLiveView {
        void showCover(Object avatar);
        void showAnchor(String anchor);
        void showProgram(Program program);
    }
}
