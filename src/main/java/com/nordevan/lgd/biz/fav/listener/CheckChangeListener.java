/*
 * Callback reporting that item idx became checked or unchecked.
 */
package com.nordevan.lgd.biz.fav.listener;

public interface CheckChangeListener {
    void onCheckChanged(int idx, boolean isChecked);
}
