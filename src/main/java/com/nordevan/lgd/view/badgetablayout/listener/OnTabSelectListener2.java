package com.nordevan.lgd.view.badgetablayout.listener;

/**
 * Tab changes of a BadgeTabLayout: a newly selected tab, or a tap on the tab already selected.
 */
public interface OnTabSelectListener2 {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
