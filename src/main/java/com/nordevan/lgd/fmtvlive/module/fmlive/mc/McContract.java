/*
 * Declares the single callback through which McPresenter hands over its formatted text.
 */
package com.nordevan.lgd.fmtvlive.module.fmlive.mc;

public interface McContract {
    interface McView {
        void showInfo(String info);
    }
}
