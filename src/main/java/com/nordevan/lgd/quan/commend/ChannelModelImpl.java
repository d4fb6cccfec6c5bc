package com.nordevan.lgd.quan.commend;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.bean.ChannelInfo;
import com.nordevan.lgd.quan.bean.Channels;

import io.reactivex.functions.Function;
import io.reactivex.p;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.u;

public class ChannelModelImpl implements ChannelContract.ChannelModel {
    @Override
    public p<ChannelInfo> fetchChannelInfo(final String channelId) {
        return ServerPicker.getCurrentServer().observeOn(Schedulers.b())
            .flatMap(new Function<String, u<ChannelInfo>>() {
                @Override
                public u<ChannelInfo> apply(String server) throws Exception {
                    return RetrofitClient.getInstance().create(ForumApi.class).getChannelInfo(server, "channelInfo", channelId);
                }
            });
    }

    @Override
    public p<Channels> fetchChannels() {
        return ServerPicker.getCurrentServer().observeOn(Schedulers.b())
                .flatMap(new Function<String, u<Channels>>() {
                    @Override
                    public u<Channels> apply(String server) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class).getChannels(server, "channels");
                    }
                });
    }
}
