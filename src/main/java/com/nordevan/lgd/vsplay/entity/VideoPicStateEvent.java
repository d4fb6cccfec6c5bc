/*
 * Carries one flag saying whether picture-in-picture mode is on. The flag is given at construction
 * and can be changed through the setter; there is no no-argument constructor.
 */
package com.nordevan.lgd.vsplay.entity;

/**
 * description: 视频画中画状态同步
 */
public class VideoPicStateEvent {

    private boolean inPictureInPictureMode;

    public boolean isInPictureInPictureMode() {
        return inPictureInPictureMode;
    }

    public void setInPictureInPictureMode(boolean inPictureInPictureMode) {
        this.inPictureInPictureMode = inPictureInPictureMode;
    }

    public VideoPicStateEvent(boolean inPictureInPictureMode) {
        this.inPictureInPictureMode = inPictureInPictureMode;
    }
}
