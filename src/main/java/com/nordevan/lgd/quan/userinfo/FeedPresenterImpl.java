/*
 * Loads a target user's posted, liked and commented feeds through the user-feed model and delivers
 * the results to the FeedView on the Android main thread. Posted and liked feeds share bindFeeds,
 * which turns each Feed response into FeedItem entries after extracting URLs from each entry's
 * content. Commented feeds go straight to showComments. Every subscription joins one
 * CompositeDisposable when it subscribes, so detach cancels all requests still running; after
 * detach, any later load is disposed as soon as it subscribes.
 */
package com.nordevan.lgd.quan.userinfo;

import android.support.annotation.Nullable;

import com.nordevan.lgd.httpsupport.callback.HttpCallback;
import com.nordevan.lgd.httpsupport.http.PageHttpObserver;
import com.nordevan.lgd.quan.bean.Comment;
import com.nordevan.lgd.quan.bean.Feed;
import com.nordevan.lgd.quan.bean.FeedItem;
import com.nordevan.lgd.quan.compress.UrlExtractor;
import com.nordevan.lgd.quan.userfeed.UserFeedContract;
import com.nordevan.lgd.quan.userfeed.UserFeedModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class FeedPresenterImpl implements FeedContract.FeedPresenter {
    private FeedContract.FeedView view;
    private UserFeedContract.Model feedService = new UserFeedModel();
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Passed to doOnSubscribe so that each request's disposable joins the composite before any
     * result arrives; without it, detach could not cancel requests still in flight.
     */
    private final Consumer<Disposable> addToDisposables = new Consumer<Disposable>() {
        @Override
        public void accept(Disposable d) throws Exception {
            disposables.add(d);
        }
    };

    public FeedPresenterImpl(FeedContract.FeedView view) {
        this.view = view;
    }

    @Override
    public void loadUserFeeds(String authorization, String uid, String targetUid) {
        // The model call takes targetUid before uid, the reverse of this method's parameter order.
        bindFeeds(targetUid, feedService.fetchUserFeed(20, authorization, targetUid, uid), "user");
    }

    @Override
    public void loadComments(String authorization, String uid, String targetUid) {
        feedService.fetchCommentedFeeds(20, authorization, targetUid, uid)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(addToDisposables)
                .subscribe(new PageHttpObserver<List<Comment.DataBean>>() {
                    @Override
                    protected void onSuccess(@Nullable List<Comment.DataBean> t) throws Exception {
                        view.showComments(targetUid, t);
                    }

                    // The observer receives the view as its HttpCallback through this method.
                    @Override
                    public HttpCallback getPageStatus() {
                        return view;
                    }
                });
    }

    @Override
    public void loadLikedFeeds(String authorization, String uid, String targetUid) {
        bindFeeds(targetUid, feedService.fetchLikedFeeds(20, authorization, targetUid, uid), "like");
    }

    private void bindFeeds(final String targetUid, Observable<Feed> observable, final String type) {
        observable.map(new Function<Feed, List<FeedItem>>() {
                    @Override
                    public List<FeedItem> apply(Feed t) throws Exception {
                        List<FeedItem> items = new ArrayList<>();
                        // Each entry is updated in place with the URLs found in its content before
                        // it is wrapped, so the view gets items whose contentUrls are already
                        // filled; a response with three entries yields a list of three items.
                        for (Feed.DataBean data : t.getData()) {
                            data.setContentUrls(UrlExtractor.extractUrls(data.getContent()));
                            // item type 4 marks a comment entry, 1 a regular feed entry
                            if ("comment".equals(type)) {
                                items.add(new FeedItem(4, data));
                            } else {
                                items.add(new FeedItem(1, data));
                            }
                        }
                        return items;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(addToDisposables)
                .subscribe(new PageHttpObserver<List<FeedItem>>() {
                    @Override
                    protected void onSuccess(@Nullable List<FeedItem> t) throws Exception {
                        view.showFeeds(targetUid, t);
                    }

                    // As in loadComments, the view is handed to the observer as its HttpCallback.
                    @Override
                    public HttpCallback getPageStatus() {
                        return view;
                    }
                });
    }

    @Override
    public void detach() {
        // Disposing the composite cancels every tracked request; a CompositeDisposable stays
        // disposed, so this presenter cannot start new loads afterwards.
        disposables.dispose();
    }
}
