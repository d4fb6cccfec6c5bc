/*
 * Pairs the drawer's view interface, which shows a title, menu lists, an ad, login state and
 * counts, with its presenter interface, which loads and saves the shortcut and main menu lists.
 * The presenter owns disposables through DisposableOwner, and the view reports messages through
 * MessageView.
 */
package com.nordevan.lgd.biz.drawer;

import com.nordevan.lgd.bean.AppMenu;
import com.nordevan.lgd.biz.vip.bean.SingleAd;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

import java.util.List;

public class DrawerContract {

    public interface DrawerView extends MessageView {
        void showTitle(String string);

        void showMenus(List<AppMenu> menuList);

        void showUserMenus(List<AppMenu> menuList);

        void showAd(SingleAd ad);

        void showUserInfo(boolean isLogin, String nickName, String avatar);

        void showCounts(int fans, int follows, int feeds);

        void showMessageCount(int unread);

        void showUnreadCount(int unread);
    }

    public interface DrawerPresenter extends DisposableOwner {
        /**
         * Shortcuts and main menus each have a load and save pair, and each save takes a whole
         * list.
         */
        void loadShortcuts();

        void saveShortcuts(List<AppMenu> list);

        void loadMenus();

        void saveMenus(List<AppMenu> list);
    }
}
