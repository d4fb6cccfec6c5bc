/*
 * Declares the three roles of the flash-news screen: the presenter takes push events, channel
 * edits, live item changes and market lookups and answers by calling the view, while the
 * repository supplies channels, live lists and unread counts as RxJava streams. The presenter is a
 * DisposableOwner, so the subscriptions it starts are held by it.
 */
package com.nordevan.lgd.biz.flash;

import com.nordevan.lgd.bean.PushData;
import com.nordevan.lgd.biz.flash.bean.Channel;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.flash.bean.LiveList;
import com.nordevan.lgd.biz.flash.bean.QuanUnreadCount;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

import io.reactivex.Observable;

import java.util.List;

public interface FlashContract {

    interface FlashView extends MessageView {

        void showPush(PushData pushData);

        void showLive(Live live);

        void showUnreadCount(QuanUnreadCount unreadCount);

        /**
         * FlashPresenterImpl passes, in order, the item name, the dotted code, the price formatted
         * to the item's decimals, the formatted percent change and the price change formatted to
         * the same decimals.
         */
        void showMarketItem(String name, String formatVPrefixPrice, String dec, String oriPrice, String closePrice);

        void showChannels(List<Channel> channels);

        void hideEditPanel();

        void showUpdatedLive(Live live);

        void removeLive(String liveId);
    }

    interface FlashPresenter extends DisposableOwner {

        void handlePush(PushData pushData);

        void loadChannels();

        void refresh();

        void saveChannels(List<Channel> data);

        void addLive(Live reFormat);

        void updateLive(Live reFormat);

        void deleteLive(String id);

        void resetEdit();

        /**
         * code is expected as two dot-separated parts, which the presenter splits to look the item
         * up.
         */
        void loadMarketItem(String code, float lastPrice, float percent, float diffPrice);

        void loadUnreadCount();

    }

    interface FlashRepository {
        /**
         * 请求最新的channels，与 sp 中缓存的channels合并后写回 sp
         */
        io.reactivex.disposables.Disposable syncChannels();

        /**
         * 从 sp 中读取缓存的channels
         */
        Observable<List<Channel>> fetchChannels();

        Observable<QuanUnreadCount> fetchUnreadCount();

        Observable<LiveList> fetchLivesByType(Integer channelId, String lastTime, int originType);

        Observable<LiveList> fetchLives(Integer channelId, String lastTime);
    }

}
