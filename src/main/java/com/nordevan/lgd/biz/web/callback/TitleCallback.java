/*
 * Callback that receives a title string through its one method, setTitle.
 */
package com.nordevan.lgd.biz.web.callback;

public interface TitleCallback {

    void setTitle(String title);
}
