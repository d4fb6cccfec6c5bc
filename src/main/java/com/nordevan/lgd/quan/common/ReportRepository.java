/*
 * Maps block, unblock and report requests to ForumApi calls on the server address supplied by
 * ServerPicker. Each method waits for the address, switches to the io scheduler, and flatMaps the
 * address into one Retrofit request. That request is tagged with an action name, the acting user
 * id and a second id. The three requests use three different ForumApi methods, and the report
 * request also sends the ReportContent. Nothing is subscribed here, so the request starts only
 * when a caller subscribes.
 */
package com.nordevan.lgd.quan.common;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.bean.ReportContent;
import com.nordevan.lgd.quan.bean.Status;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ReportRepository implements ReportContract.ReportApi {


    @Override
    public Observable<Status> postBlock(final String userId, final String targetId) {
        // Sent through fetchStatus with the action name ignore.
        return ServerPicker.getCurrentServer()
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<Status>>() {
                    @Override
                    public ObservableSource<Status> apply(String server) throws Exception {
                        return RetrofitClient.getInstance()
                                .create(ForumApi.class)
                                .fetchStatus(server, "ignore", userId, targetId);
                    }
                });
    }

    @Override
    public Observable<Status> postUnblock(final String userId, final String targetId) {
        // Uses fetchStatusDetail with the action deleteIgnore, which is a different ForumApi
        // method from the one postBlock uses.
        return ServerPicker.getCurrentServer()
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<Status>>() {
                    @Override
                    public ObservableSource<Status> apply(String server) throws Exception {
                        return RetrofitClient.getInstance()
                                .create(ForumApi.class)
                                .fetchStatusDetail(server, "deleteIgnore", userId, targetId);
                    }
                });
    }

    @Override
    public Observable<Status> postReport(final String userId, final String replyId, final ReportContent content) {
        // reportContent receives replyId as the second id, together with the content object.
        return ServerPicker.getCurrentServer()
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<Status>>() {
                    @Override
                    public ObservableSource<Status> apply(String server) throws Exception {
                        return RetrofitClient.getInstance()
                                .create(ForumApi.class)
                                .reportContent(server, "report", userId, replyId, content);
                    }
                });
    }

}
