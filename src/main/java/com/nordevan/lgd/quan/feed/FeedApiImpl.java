/*
 * Implements the feed's network calls as RxJava observables. Each method takes the base URL
 * emitted by ServerPicker.getCurrentServer(), moves downstream work onto the io scheduler, and
 * flatMaps that URL into a Retrofit call on a ForumApi proxy. That call receives the URL, an
 * action name and the caller's ids. No state is kept between calls. A new ForumApi proxy is
 * created per emission, and nothing runs until the returned observable is subscribed.
 */
package com.nordevan.lgd.quan.feed;

import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.bean.Comment;
import com.nordevan.lgd.quan.bean.FeedShow;
import com.nordevan.lgd.quan.bean.HasFollow;
import com.nordevan.lgd.quan.bean.Status;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class FeedApiImpl implements FeedContract.FeedApi {

  @Override
  public Observable<FeedShow> fetchFeedShow(final String feedId, final String itemId) {
    // observeOn makes the flatMap, and so the creation of the Retrofit call, run on an io thread.
    // If the server observable emits more than once, flatMap issues one request per emission.
    return ServerPicker.getCurrentServer().observeOn(Schedulers.io())
        .flatMap(new Function<String, ObservableSource<FeedShow>>() {
          @Override
          public ObservableSource<FeedShow> apply(String baseUrl) throws Exception {
            return RetrofitClient.getInstance().create(ForumApi.class)
                .getFeedShow(baseUrl, "feedShow", feedId, itemId);
          }
        });
  }

  @Override
  public Observable<HasFollow> fetchHasFollow(final String feedId, final String itemId) {
    return ServerPicker.getCurrentServer().observeOn(Schedulers.io())
        .flatMap(new Function<String, ObservableSource<HasFollow>>() {
          @Override
          public ObservableSource<HasFollow> apply(String baseUrl) throws Exception {
            return RetrofitClient.getInstance().create(ForumApi.class)
                .hasFollow(baseUrl, "hasFollow", feedId, itemId);
          }
        });
  }

  @Override
  public Observable<Status> follow(final String feedId, final String itemId) {
    return ServerPicker.getCurrentServer().observeOn(Schedulers.io())
        .flatMap(new Function<String, ObservableSource<Status>>() {
          @Override
          public ObservableSource<Status> apply(String baseUrl) throws Exception {
            // Follow goes through postAction, while unfollow below goes through sendAction; both
            // produce a Status.
            return RetrofitClient.getInstance().create(ForumApi.class)
                .postAction(baseUrl, "follow", feedId, itemId);
          }
        });
  }

  @Override
  public Observable<Status> unfollow(final String feedId, final String itemId) {
    return ServerPicker.getCurrentServer().observeOn(Schedulers.io())
        .flatMap(new Function<String, ObservableSource<Status>>() {
          @Override
          public ObservableSource<Status> apply(String baseUrl) throws Exception {
            return RetrofitClient.getInstance().create(ForumApi.class)
                .sendAction(baseUrl, "unfollow", feedId, itemId);
          }
        });
  }

  @Override
  public Observable<Comment> fetchComments(final String feedId, final int pageSize, final String lastId,
      final Integer type) {
    return ServerPicker.getCurrentServer().observeOn(Schedulers.io())
        .flatMap(new Function<String, ObservableSource<Comment>>() {
          @Override
          public ObservableSource<Comment> apply(String baseUrl) throws Exception {
            // lastId and type are passed as given, including null. The presenter's first-page load
            // passes null for both, and its newest-comments query passes type 1.
            return RetrofitClient.getInstance().create(ForumApi.class)
                .getItemComments(baseUrl, "comments/v1", feedId, lastId, pageSize, type);
          }
        });
  }
}
