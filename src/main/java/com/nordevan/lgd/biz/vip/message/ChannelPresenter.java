/*
 * Fetches the message channel list and passes it to the view. loadChannels builds the request from
 * the shared Retrofit client, then runs it through the shared API-result and scheduler
 * transformers. It ties the request to the view's lifecycle before subscribing.
 */
package com.nordevan.lgd.biz.vip.message;

import com.nordevan.lgd.biz.push.his.PushHistoryApi;
import com.nordevan.lgd.biz.vip.message.bean.VIPMessageChannel;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ChannelPresenter implements ChannelContract.Presenter {
    private ChannelContract.ChannelView view;

    public ChannelPresenter(ChannelContract.ChannelView view) {
        this.view = view;
    }

    @Override
    public void loadChannels() {
        // Each call starts a new request; the result is not cached here.
        RetrofitClient.getInstance().create(PushHistoryApi.class)
                .getChannelList()
                .compose(HttpTransformers.<List<VIPMessageChannel>>handleApiResult())
                .compose(HttpTransformers.<List<VIPMessageChannel>>applySchedulers())
                .compose(view.bindActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<List<VIPMessageChannel>>() {
                    @Override
                    public void accept(List<VIPMessageChannel> vipMessageChannels) throws Exception {
                        handleChannels(vipMessageChannels);
                    }

                    private void handleChannels(List<VIPMessageChannel> vipMessageChannels) throws Exception {
                        view.showChannels(vipMessageChannels);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    // Errors are only printed; the view is not told, so it receives no channels.
                    private void handleError(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }
}
