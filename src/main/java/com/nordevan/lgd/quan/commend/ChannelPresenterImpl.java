/*
 * Connects the channel view to ChannelModelImpl. Each load method subscribes to a model
 * observable, switches results to the Android main thread and calls back into the view. Every
 * subscription goes into one CompositeDisposable, so clearDisposables can cancel requests still in
 * flight.
 */
package com.nordevan.lgd.quan.commend;

import com.nordevan.lgd.quan.bean.ChannelInfo;
import com.nordevan.lgd.quan.bean.Channels;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class ChannelPresenterImpl implements ChannelContract.ChannelPresenter {
    private ChannelContract.ChannelView view;
    private ChannelContract.ChannelModel model;
    /**
     * Holds every active request. clear disposes them but leaves the container usable for later
     * loads.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public ChannelPresenterImpl(ChannelContract.ChannelView view) {
        this.view = view;
        // The model is created here rather than passed in, so every presenter uses
        // ChannelModelImpl.
        this.model = new ChannelModelImpl();
    }

    @Override
    public void clearDisposables() {
        disposables.clear();
    }

    @Override
    public void loadChannelInfo(final String channelId) {
        Disposable disposable = model.fetchChannelInfo(channelId)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })
                .subscribe(new Consumer<ChannelInfo>() {
                    @Override
                    public void accept(ChannelInfo channelInfo) throws Exception {
                        // Only a status code of 200 reaches the view. Any other code calls no view
                        // method, and a failed request is only logged.
                        if(channelInfo.getStatus_code() == 200) {
                            view.showChannelInfo(channelInfo.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取channel Info失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadChannels() {
        Disposable disposable = model.fetchChannels()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Channels>() {
                    @Override
                    public void accept(Channels channels) throws Exception {
                        // Unlike loadChannelInfo, a non-200 status shows the server's message as a
                        // toast. A failure is logged and also shows a fixed toast.
                        if (channels.getStatus_code() == 200) {
                            view.showChannels(channels);
                        } else {
                            view.showToast(channels.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取channels");
                        view.showToast("获取频道失败");
                    }
                });
        disposables.add(disposable);
    }
}
