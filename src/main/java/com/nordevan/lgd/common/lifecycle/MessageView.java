/*
 * View callbacks for showing a toast and receiving a page title.
 */
package com.nordevan.lgd.common.lifecycle;

public interface MessageView {
    void showToast(String msg);

    void onPageTitleSet(String title);
}
