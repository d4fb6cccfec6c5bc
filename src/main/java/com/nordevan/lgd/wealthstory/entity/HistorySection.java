package com.nordevan.lgd.wealthstory.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the listening history: a day header, or one WealthStoryDetail under it.
 */
public class HistorySection extends SectionEntity<WealthStoryDetail> {

    public HistorySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public HistorySection(WealthStoryDetail t) {
        super(t);
    }
}
