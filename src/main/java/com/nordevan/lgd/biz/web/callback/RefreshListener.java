/*
 * Listener asked to refresh, receiving a boolean enable flag with each call.
 */
package com.nordevan.lgd.biz.web.callback;

public interface RefreshListener {

  void onRefresh(boolean enable);
}
