/*
 * Pairs a view, which shows push events, now-playing TV and audio, an avatar and search
 * placeholders, with a presenter whose four methods load or handle that same data; the presenter
 * also extends DisposableOwner.
 */
package com.nordevan.lgd.biz.live;

import com.nordevan.lgd.bean.PushEvent;
import com.nordevan.lgd.biz.live.bean.FmNow;
import com.nordevan.lgd.biz.live.bean.TvNow;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

import java.util.List;

public interface LiveContract {

    interface LiveView extends MessageView {
        void showPushEvent(PushEvent event);
        void showNowPlaying(TvNow tv, FmNow audio);
        void showAvatar(String avatar);
        void showPlaceholders(List<String> placeholders);
    }

    interface LivePresenter extends DisposableOwner {
        void loadNowPlaying();
        void handlePushEvent(PushEvent event);
        void loadPlaceholders();
        void loadAvatar();
    }

}
