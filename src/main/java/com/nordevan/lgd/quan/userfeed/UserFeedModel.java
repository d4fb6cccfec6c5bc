/*
 * Builds the network Observables behind the user-feed screen. Every forum method first waits for
 * ServerPicker to emit the current host, moves to the io scheduler, and then flatMaps into a
 * ForumApi call that carries that host and a fixed action name, so one subscription makes one host
 * lookup followed by one request. fetchMedalWall is the exception: it reads a fixed JSON address
 * through MedalWallApi with no host lookup. Only fetchCommentedFeeds checks the server status
 * here; every other method passes the raw response on for the presenter to check.
 */
package com.nordevan.lgd.quan.userfeed;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.api.MedalWallApi;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.bean.Comment;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.quan.bean.Medal;
import com.nordevan.lgd.quan.bean.MedalWallItem;
import com.nordevan.lgd.quan.bean.UserCounter;
import com.nordevan.lgd.quan.session.UserSession;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

public class UserFeedModel implements UserFeedContract.Model {
    public Observable<UserCounter> fetchUserCounter(String uid) {
        // observeOn(io) sits before flatMap, so building the Retrofit service and issuing the call
        // run on an io thread, whatever thread the host is emitted on.
        return ServerPicker.getCurrentServer()
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<String, ObservableSource<UserCounter>>() {
                    @Override
                    public ObservableSource<UserCounter> apply(String host) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class)
                                .getUserCounter(host, "userCounter", uid, UserSession.getInstance().getSid());
                    }
                });
    }

    public Observable<Feed> fetchUserFeed(int count,String extraKey, final String uid,String extraValue) {
        return ServerPicker.getCurrentServer()
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<String, ObservableSource<Feed>>() {
                    @Override
                    public ObservableSource<Feed> apply(String host) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class)
                                .getActionFeeds(host, "userFeed", 1, uid,count,0,extraKey,extraValue);
                    }
                });
    }

    /**
     * Unlike the other methods, this one unwraps the response, so subscribers receive the list
     * itself and never see a failing status as data.
     */
    public Observable<List<Comment.DataBean>> fetchCommentedFeeds(int count,String extraKey,final String uid,String extraValue) {
        return ServerPicker.getCurrentServer()
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<String, ObservableSource<List<Comment.DataBean>>>() {
                    @Override
                    public ObservableSource<List<Comment.DataBean>> apply(String host) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class)
                                .getComments(host, "commentedFeeds", uid,count,extraKey)
                                .flatMap(new Function<Comment, ObservableSource<List<Comment.DataBean>>>() {
                                    @Override
                                    public ObservableSource<List<Comment.DataBean>> apply(Comment comment) throws Exception {
                                        // A status of 200 emits getData(). Any other code becomes
                                        // onError instead; for example, a status of 500 produces
                                        // IllegalStateException("commentedFeeds status 500").
                                        if (comment.getStatus_code() == 200) {
                                            return Observable.just(comment.getData());
                                        }
                                        return Observable.error(new IllegalStateException(
                                                "commentedFeeds status " + comment.getStatus_code()));
                                    }
                                });
                    }
                });
    }

    public Observable<Feed> fetchLikedFeeds(int count,String extraKey,final String uid,String extraValue) {
        return ServerPicker.getCurrentServer()
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<String, ObservableSource<Feed>>() {
                    @Override
                    public ObservableSource<Feed> apply(String host) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class)
                                .getRelatedFeeds(host, "likedFeeds", uid,count,extraKey);
                    }
                });
    }

    public Observable<Medal> fetchMedals(String uid) {
        return ServerPicker.getCurrentServer()
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<String, ObservableSource<Medal>>() {
                    @Override
                    public ObservableSource<Medal> apply(String host) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class).getMedal(host,"medals",uid);
                    }
                });
    }

    @Override
    public Observable<List<MedalWallItem>> fetchMedalWall() {
        // Uses subscribeOn rather than observeOn, because there is no upstream host lookup to
        // switch away from; the whole request runs on io.
        return RetrofitClient.getInstance().create(MedalWallApi.class)
                .getMedalWall("https://cdn.feedapp.example/json/medal/list.json")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

}
