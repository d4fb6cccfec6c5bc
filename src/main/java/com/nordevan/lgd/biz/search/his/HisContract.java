/*
 * Declares the two sides of the search-history screen: the presenter loads hot words and stored
 * history or clears history, and hands each list back to the view for display.
 */
package com.nordevan.lgd.biz.search.his;

import com.nordevan.lgd.biz.search.bean.Hotword;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

import java.util.List;

public interface HisContract {

    interface HisView extends MessageView {

        void showHotwords(List<Hotword> hotwords);

        void showHistory(List<Hotword> history);

    }

    interface HisPresenter extends DisposableOwner {

        void loadHotwords();

        void loadHistory();

        void clearHistory();
    }


}
