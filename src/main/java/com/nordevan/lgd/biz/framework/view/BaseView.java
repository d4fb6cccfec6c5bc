package com.nordevan.lgd.biz.framework.view;

import com.nordevan.lgd.common.lifecycle.MessageView;

/**
 * A page that loads once: it ends its loading state, shows messages and is told whether the
 * request reached the server.
 */
public interface BaseView extends LoadingView, MessageView {

    void onNetworkStateChanged(boolean networkAvailable);
}
