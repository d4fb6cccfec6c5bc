/*
 * Pairs a channel screen, which also provides activity lifecycle binding, with a presenter that
 * fetches the channel list and hands it to that screen.
 */
package com.nordevan.lgd.biz.vip.message;

import com.nordevan.lgd.biz.vip.message.bean.VIPMessageChannel;
import com.nordevan.lgd.common.lifecycle.ActivityLifecycle;

import java.util.List;

public interface ChannelContract {
    interface ChannelView extends ActivityLifecycle{
        void showChannels(List<VIPMessageChannel> channels);
    }

    interface Presenter{
        void loadChannels();
    }
}
