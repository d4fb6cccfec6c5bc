/*
 * Sends a TakeVote to the server address from ServerPicker as a postVote ForumApi request, built
 * on the io scheduler once the address arrives.
 */
package com.nordevan.lgd.quan.common;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.bean.Status;
import com.nordevan.lgd.quan.bean.TakeVote;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class VoteRepository implements VoteContract.VoteApi {

    @Override
    public Observable<Status> postVote(final TakeVote vote, final String userId) {
        // Subscribing starts only the address lookup, and the Retrofit request begins inside
        // flatMap once an address is emitted. A lookup that never emits therefore sends nothing.
        return ServerPicker.getCurrentServer()
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<Status>>() {
                    @Override
                    public ObservableSource<Status> apply(String server) throws Exception {
                        return RetrofitClient.getInstance()
                                .create(ForumApi.class)
                                .takeVote(server, "postVote", userId, vote);
                    }
                });
    }
}
