package com.nordevan.lgd.biz.live.bean;

import java.util.List;

/**
 * The radio's anchors, the one on air first.
 */
public class AnchorData {
    private List<Anchor> anchors;

    public List<Anchor> getAnchors() {
        return anchors;
    }
}
