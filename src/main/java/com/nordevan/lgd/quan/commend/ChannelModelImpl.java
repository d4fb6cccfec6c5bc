/*
 * Fetches channel data from the forum API. It first obtains the current server address from
 * ServerPicker, then issues the Retrofit request against that server. The two methods differ only
 * in the endpoint name and arguments, and callers choose the thread they observe on.
 */
package com.nordevan.lgd.quan.commend;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.bean.ChannelInfo;
import com.nordevan.lgd.quan.bean.Channels;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableSource;

public class ChannelModelImpl implements ChannelContract.ChannelModel {
    @Override
    public Observable<ChannelInfo> fetchChannelInfo(final String channelId) {
        // observeOn moves the flatMap below onto the io scheduler, so the API proxy and the
        // request are built off the caller's thread. Each server string that is emitted yields one
        // request.
        return ServerPicker.getCurrentServer().observeOn(Schedulers.io())
            .flatMap(new Function<String, ObservableSource<ChannelInfo>>() {
                @Override
                public ObservableSource<ChannelInfo> apply(String server) throws Exception {
                    return RetrofitClient.getInstance().create(ForumApi.class).getChannelInfo(server, "channelInfo", channelId);
                }
            });
    }

    @Override
    public Observable<Channels> fetchChannels() {
        return ServerPicker.getCurrentServer().observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<Channels>>() {
                    @Override
                    public ObservableSource<Channels> apply(String server) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class).getChannels(server, "channels");
                    }
                });
    }
}
