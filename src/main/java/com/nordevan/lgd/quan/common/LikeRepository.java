/*
 * Turns like and unlike requests into Retrofit calls against the server chosen by ServerPicker.
 * Each method waits for the current server address, moves downstream work to the io scheduler,
 * then flatMaps the address into one ForumApi request. That request carries an action name plus
 * the user and reply ids. Nothing is subscribed here, so callers decide when the request starts.
 */
package com.nordevan.lgd.quan.common;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.bean.Status;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LikeRepository implements LikeContract.LikeApi {
    @Override
    public Observable<Status> postLike(final String userId, final String replyId) {
        // observeOn(io) moves the ForumApi creation and the request inside flatMap off whichever
        // thread the server lookup emitted on.
        return ServerPicker.getCurrentServer()
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<Status>>() {
                    @Override
                    public ObservableSource<Status> apply(String server) throws Exception {
                        // A ForumApi proxy is created on every call from
                        // RetrofitClient.getInstance().
                        return RetrofitClient.getInstance()
                                .create(ForumApi.class)
                                .cancelAction(server, "like", userId, replyId);
                    }
                });
    }

    @Override
    public Observable<Status> postUnlike(final String userId, final String replyId) {
        // Built the same way as postLike, but goes through toggleAction with the action name
        // unlike.
        return ServerPicker.getCurrentServer()
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<Status>>() {
                    @Override
                    public ObservableSource<Status> apply(String server) throws Exception {
                        return RetrofitClient.getInstance()
                                .create(ForumApi.class)
                                .toggleAction(server, "unlike", userId, replyId);
                    }
                });
    }
}
