/*
 * Listener for visibility changes, passed a visible flag and a compact flag.
 */
package com.nordevan.lgd.biz.web.callback;

public interface VisibilityListener {

    void onVisibilityChanged(boolean vis, boolean compact);
}
