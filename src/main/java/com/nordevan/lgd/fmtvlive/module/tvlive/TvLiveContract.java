/*
 * Defines the presenter calls for the TV live screen and the view callbacks that receive their
 * results. Those results are the title, the menus, the menu data, the cover image URL and the
 * subscription status as an int.
 */
package com.nordevan.lgd.fmtvlive.module.tvlive;

import com.nordevan.lgd.fmtvlive.bean.tv.TvMenu;
import com.nordevan.lgd.fmtvlive.bean.tv.TvMenuData;

import java.util.List;

public interface TvLiveContract {

    interface TvLivePresenter {
        void loadMenus();

        void loadMenuData(String menuId);

        void loadCoverImage(String channelId, String menuId);

        void checkSubscribed(int tagId);

        void subscribe(int tagId, int status);
    }

    interface TvLiveView {
        void showTitle(String title);

        void showMenus(List<TvMenu> menus);

        void showMenuData(TvMenuData data);

        void showCoverImage(String url);

        void setSubscribed(int status);
    }
}
