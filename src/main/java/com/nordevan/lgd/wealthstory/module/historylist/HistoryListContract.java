/*
 * Callback contract through which the history presenter hands a loaded page of section rows back
 * to its lifecycle-aware screen.
 */
package com.nordevan.lgd.wealthstory.module.historylist;

import com.nordevan.lgd.common.lifecycle.ActivityLifecycle;
import com.nordevan.lgd.wealthstory.entity.HistorySection;

import java.util.List;

public interface HistoryListContract {
    interface PageLoadListener extends ActivityLifecycle {
        void onPageLoaded(int page, List<HistorySection> sections);
    }
}
