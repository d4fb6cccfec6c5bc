/*
 * Pairs a presenter that starts loading the program list with a view that receives the list as
 * sections.
 */
package com.nordevan.lgd.fmtvlive.module.fmlive.program;

import com.nordevan.lgd.fmtvlive.bean.fm.ProgramSection;

import java.util.List;

public interface ProgramContract {
    interface ProgramPresenter {
        void loadPrograms();
    }

    interface ProgramView {
        void showPrograms(List<ProgramSection> programs);
    }
}
