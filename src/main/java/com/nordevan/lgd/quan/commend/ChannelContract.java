/*
 * Declares the three roles of the channel screen: a model that returns observables of channel info
 * and channel lists, a view that displays results or messages, and a presenter that triggers loads
 * and owns their subscriptions.
 */
package com.nordevan.lgd.quan.commend;

import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;
import com.nordevan.lgd.quan.bean.ChannelInfo;
import com.nordevan.lgd.quan.bean.Channels;

public interface ChannelContract {
    interface ChannelModel {
        io.reactivex.Observable<ChannelInfo> fetchChannelInfo(String channelId);

        io.reactivex.Observable<Channels> fetchChannels();
    }

    interface ChannelView extends MessageView {
        void showChannelInfo(ChannelInfo.DataBean data);
        void showChannels(Channels channels);

        @Override
        void showToast(String message);
    }

    interface ChannelPresenter extends DisposableOwner {
        void loadChannelInfo(String channelId);
        void loadChannels();
    }
}
