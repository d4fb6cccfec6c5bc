/*
 * Callbacks for refreshing a list: showing the empty state and reporting whether the refresh
 * request succeeded.
 */
package com.nordevan.lgd.biz.framework.view;

import com.nordevan.lgd.common.lifecycle.MessageView;

public interface RefreshView extends LoadingView, MessageView {
    void showEmpty();

    void onNetworkStateChanged(boolean networkAvailable);


}
