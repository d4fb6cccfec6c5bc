/*
 * Pairs a view that shows the anchor's cover, the anchor's name and the current program with a
 * presenter that feeds it data.
 */
package com.nordevan.lgd.fmtvlive.module.fm.play;

import com.nordevan.lgd.fmtvlive.bean.fm.Program;

public interface FmPlayContract {

  interface PlayView {

    /**
     * The cover may be an image URL String or a drawable resource id Integer, and the fragment
     * loads each kind differently.
     */
    void showCover(Object cover);

    void showAnchor(String anchor);

    void showProgram(Program program);

  }

  interface PlayPresenter {

    void start();

    void stop();

  }

}
