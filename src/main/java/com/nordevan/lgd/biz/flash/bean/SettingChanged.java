/*
 * Event describing a changed setting. action names which setting changed: 1 effect, 2
 * only-important, 3 font. The other fields carry the new values.
 */
package com.nordevan.lgd.biz.flash.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SettingChanged {

    public static final int SETTING_EFFECT = 1;
    public static final int SETTING_ONLY_IMPORTANT = 2;
    public static final int SETTING_FONT = 3;

    private int action;
    /**
     * These three value fields default to 0 or false unless their setters are called, whatever the
     * action is.
     */
    private int newFontSize;
    private boolean onlyImportant;
    private boolean showEffect;

    /**
     * Leaves action at 0, which matches none of the SETTING constants.
     */
    public SettingChanged() {
    }

    public SettingChanged(@Action int action) {
        this.action = action;
    }

    public void setNewFontSize(int fontSize) {
        newFontSize = fontSize;
    }

    public int getNewFontSize() {
        return newFontSize;
    }

    public void setOnlyImportant(boolean onlyImportant) {
        this.onlyImportant = onlyImportant;
    }

    public boolean getOnlyImportant() {
        return onlyImportant;
    }

    public void setShowEffect(boolean showEffect) {
        this.showEffect = showEffect;
    }

    public boolean getShowEffect() {
        return showEffect;
    }


    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * SOURCE retention means the marker on the constructor parameter is not kept at runtime or
     * checked there.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {

    }
}
