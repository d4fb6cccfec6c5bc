/*
 * Gives the tab layout only a title. Both icon getters return 0, which is not a valid resource id,
 * so the tab shows text alone.
 */
package com.nordevan.lgd.biz.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A text-only tab of a CommonTabLayout.
 */
public class Tab implements CustomTabEntity {
    private final String title;

    public Tab(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
