/*
 * Declares the callback through which the history presenter hands a screen each loaded page of
 * day-grouped sections.
 */
package com.nordevan.lgd.audio.module.historylist;

import com.nordevan.lgd.audio.entity.HistorySection;
import com.nordevan.lgd.common.lifecycle.ActivityLifecycle;

import java.util.List;

public interface HistoryContract {
    interface HistoryView extends ActivityLifecycle {
        void onSectionsLoaded(int page, List<HistorySection> sections);
    }
}
