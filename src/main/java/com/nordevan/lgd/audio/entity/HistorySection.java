package com.nordevan.lgd.audio.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the listening history: a day header, or one AudioDetail under it.
 */
public class HistorySection extends SectionEntity<AudioDetail> {

    public HistorySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public HistorySection(AudioDetail t) {
        super(t);
    }
}
