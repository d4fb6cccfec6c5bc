/*
 * Single-method interface for anything that can be asked to reload.
 */
package com.nordevan.lgd.biz.web.callback;

public interface Reloadable {

    void reload();
}
