/*
 * Defines the two sides of the browsing-history screen. The presenter loads and deletes history
 * entries, then calls back into the view to show the list, remove items and recount the selection.
 */
package com.nordevan.lgd.biz.history;

import com.nordevan.lgd.biz.history.entity.BrowseHistoryMultiItem;
import com.nordevan.lgd.common.lifecycle.ActivityLifecycle;
import com.nordevan.lgd.common.lifecycle.MessageView;

import java.util.List;

public interface BrowseHistoryContract {
    interface BrowseHistoryView extends ActivityLifecycle, MessageView {
        void removeItem(BrowseHistoryMultiItem item);

        void showList(List<BrowseHistoryMultiItem> list);

        void refreshCheckViews();
    }

    interface BrowseHistoryPresenter {
        void loadHistory();

        void deleteItems(List<BrowseHistoryMultiItem> items);
    }
}
