/*
 * Listener told when paging resets and when the current page changes to a given number.
 */
package com.nordevan.lgd.biz.web.callback;

public interface PageListener {

    void onPageReset();

    void onPageChanged(int page);
}
