package com.nordevan.lgd.biz.nav.bean;

import com.nordevan.lgd.bean.NavMenu;

import java.util.List;

/**
 * Event posted by the nav editor: the edited tabs in their new order, and which page they belong
 * to (usage).
 */
public class NewNav {
    private int usage;
    private List<NavMenu> navMenus;

    public int getUsage() {
        return usage;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }

    public List<NavMenu> getNavMenus() {
        return navMenus;
    }

    public void setNavMenus(List<NavMenu> navMenus) {
        this.navMenus = navMenus;
    }
}
