/*
 * Drives the feed screen. Each public method starts one FeedApi request, switches its result to
 * the Android main thread, and turns the response into calls on the FeedView. A response counts as
 * success only when its status code is 200; any other code shows the server's message or an error
 * state. Every subscription goes into one CompositeDisposable, so clearDisposables cancels all
 * in-flight requests and stops further view callbacks. loadNewComments is the one method that
 * combines two requests, appending newer comments after the first page.
 */
package com.nordevan.lgd.quan.feed;

import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.error.ErrorHandler;
import com.nordevan.lgd.common.error.LoadMoreErrorHandler;
import com.nordevan.lgd.common.error.PagedLoadSubscriber;
import com.nordevan.lgd.common.error.RefreshErrorHandler;
import com.nordevan.lgd.common.error.RefreshSubscriber;
import com.nordevan.lgd.quan.bean.Comment;
import com.nordevan.lgd.quan.bean.FeedShow;
import com.nordevan.lgd.quan.bean.HasFollow;
import com.nordevan.lgd.quan.bean.Status;
import com.nordevan.lgd.quan.feed.FeedContract.FeedApi;
import com.nordevan.lgd.quan.feed.FeedContract.FeedPresenter;
import com.nordevan.lgd.quan.feed.FeedContract.FeedView;
import com.nordevan.lgd.quan.official.OfficialUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class FeedPresenterImpl implements FeedPresenter {

  /**
   * Holds every subscription this presenter makes, so they can be cancelled together.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  private FeedView view;
  /**
   * Each presenter builds its own FeedApiImpl; the view is the only collaborator passed in.
   */
  private FeedApi api = new FeedApiImpl();

  public FeedPresenterImpl(FeedView view) {
    this.view = view;
  }

  @Override
  public void clearDisposables() {
    // clear() disposes each pending request. Unlike dispose(), it leaves the container open, so
    // the presenter can still start new loads afterwards.
    disposables.clear();
  }

  @Override
  public void loadFeedShow(String feedId, String itemId) {
    Disposable disposable = api.fetchFeedShow(feedId, itemId)
        .map(new Function<FeedShow, FeedShow>() {

          @Override
          public FeedShow apply(@NonNull FeedShow feedShow) throws Exception {
            // map runs before the switch to the main thread, so the official flag is set before
            // the view sees the data. A response without data passes through unchanged.
            if (feedShow.getData() != null) {
              feedShow.getData().setOfficial(OfficialUtils.isOfficial(feedShow.getData().getUid()));
            }
            return feedShow;
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<FeedShow>() {
          @Override
          public void accept(FeedShow feedShow) throws Exception {
            // A non-200 reply is only toasted and does not touch the view. Transport errors go to
            // the ErrorHandler given below with its log tag.
            if (feedShow.getStatus_code() == 200) {
              view.showFeedShow(feedShow);
            } else {
              ToastUtil.show(feedShow.getMessage());
            }
          }
        }, new ErrorHandler("拉取feedshow出错") {});
    disposables.add(disposable);
  }

  @Override
  public void checkFollow(String feedId, String itemId) {
    Disposable disposable = api.fetchHasFollow(feedId, itemId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<HasFollow>() {
          @Override
          public void accept(HasFollow hasFollow) throws Exception {
            // getData() is read only on 200, so a failed reply without data never reaches
            // getStatus().
            if (200 == hasFollow.getStatus_code()) {
              view.setFollowStatus(hasFollow.getData().getStatus());
            } else {
              view.showMessage(hasFollow.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Logger.e(throwable, "请求关注失败");
            view.showMessage("请求关注失败");
          }
        });
    disposables.add(disposable);
  }

  @Override
  public void follow(String feedId, String itemId) {
    Disposable disposable = api.follow(feedId, itemId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Status>() {
          @Override
          public void accept(Status status) throws Exception {
            if (200 == status.getStatus_code()) {
              // The follow state is set locally to 1 rather than queried again from the server.
              view.setFollowStatus(1);
            } else {
              view.showMessage(status.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Logger.e(throwable, "添加关注失败");
            view.showMessage("添加关注失败");
          }
        });
    disposables.add(disposable);
  }

  @Override
  public void unfollow(String feedId, String itemId) {
    Disposable disposable = api.unfollow(feedId, itemId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Status>() {
          @Override
          public void accept(Status status) throws Exception {
            if (200 == status.getStatus_code()) {
              // Mirrors follow: 0 marks the item as not followed.
              view.setFollowStatus(0);
            } else {
              view.showMessage(status.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Logger.e(throwable, "取消关注失败");
            view.showMessage("取消关注失败");
          }
        });
    disposables.add(disposable);
  }

  /**
   * Loads one page of replies after lastId and hands it to the view keyed by that same lastId,
   * which showReplies receives as its comment id. doFinally hides the loading indicator on
   * success, error or disposal alike.
   */
  @Override
  public void loadMoreReplies(String feedId, final String lastId, int pageSize,
      Integer commentType) {
    Disposable disposable = api.fetchComments(feedId, pageSize, lastId, commentType)
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(new Action() {
          @Override
          public void run() throws Exception {
            view.hideLoading();
          }
        })
        .subscribe(new Consumer<Comment>() {
          @Override
          public void accept(Comment comment) throws Exception {
            if (comment.getStatus_code() == 200) {
              view.showReplies(lastId, comment.getData());
            } else {
              view.showMessage(comment.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // Errors show a generic message and, unlike the follow calls, are not logged.
            view.showMessage("加载失败");
          }
        });
    disposables.add(disposable);
  }

  /**
   * Pages through replies with a PagedLoadSubscriber, which works from the list, the 200 check and
   * the pageSize supplied here. Failures go to a RefreshErrorHandler with its own log tag.
   */
  @Override
  public void loadReplies(String feedId, String lastId, final int pageSize, Integer commentType) {
    Disposable disposable = api.fetchComments(feedId, pageSize, lastId, commentType)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new PagedLoadSubscriber<Comment, Comment.DataBean>(view) {

          @Override
          protected List<Comment.DataBean> extractList(Comment comment) {
            return comment.getData();
          }

          @Override
          protected boolean isResponseOk(Comment comment) {
            return comment.getStatus_code() == 200;
          }

          @Override
          protected int getPageSize() {
            return pageSize;
          }
        }, new RefreshErrorHandler(view) {
          @Override
          protected String getLogTag() {
            return "加载评论失败";
          }
        });
    disposables.add(disposable);
  }


  /**
   * Loads the first page of comments, with null lastId and null type. When refresh is true,
   * onInitListeners runs before the request and onLoadData runs after it ends. Because onLoadData
   * sits in doFinally, it fires on success, on error and on disposal.
   */
  @Override
  public void loadComments(String feedId, final int pageSize, final boolean refresh) {
    if (refresh) {
      view.onInitListeners();
    }
    Disposable disposable = api.fetchComments(feedId, pageSize, null, null)
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(new Action() {
          @Override
          public void run() throws Exception {
            if (refresh) {
              view.onLoadData();
            }
          }
        })
        .subscribe(new RefreshSubscriber<Comment, Comment.DataBean>(view) {
          @Override
          protected List<Comment.DataBean> extractList(Comment comment) {
            // Logs the whole page as JSON at error level each time a page arrives.
            Logger.e(JSON.toJSONString(comment.getData()));
            return comment.getData();
          }

          @Override
          protected boolean isResponseOk(Comment response) {
            return response.getStatus_code() == 200;
          }

          @Override
          protected int getPageSize() {
            return pageSize;
          }

        }, new LoadMoreErrorHandler(view) {
          @Override
          protected String getLogTag() {
            return "获取评论失败";
          }
        });
    disposables.add(disposable);
  }

  @Override
  public void loadNewComments(final String feedId, final int pageSize, final String lastId,
      final boolean showLoading) {
    if (showLoading) {
      view.onInitListeners();
    }
    // zip waits for both requests and pairs their single results; if either request errors, the
    // merged stream errors and handleError runs. The first call fetches the first page, and the
    // second fetches type 1 comments after lastId.
    Observable<Comment> newComments = Observable.zip(api.fetchComments(feedId, pageSize, null, null),
        api.fetchComments(feedId, pageSize, lastId, 1),
        new BiFunction<Comment, Comment, Comment>() {
          @Override
          public Comment apply(@NonNull Comment baseComment, @NonNull Comment newest)
              throws Exception {
            // Status checks come first. The first non-200 reply is passed on unchanged, so
            // handleComments shows the error view.
            if (baseComment.getStatus_code() != 200) {
              return baseComment;
            }
            if (newest.getStatus_code() != 200) {
              return newest;
            }
            Comment response = new Comment();
            response.setStatus_code(200);
            List<Comment.DataBean> result = new ArrayList<>();
            result.addAll(baseComment.getData());
            List<Comment.DataBean> more = new ArrayList<>();
            // Newer comments are appended only when the first page is full. With pageSize 20 and
            // 15 base comments, the second reply is ignored and the 15 are returned alone.
            if (result.size() == pageSize) {
              int cnt = newest.getData().size();
              if (cnt > 0) {
                //内容太多一页显示不完
                for (int i = 0; i < cnt; i++) {
                  // A linear scan by id, so a newer comment already on the first page is skipped.
                  boolean exists = false;
                  for (Comment.DataBean comment : result) {
                    if (newest.getData().get(i).getId().equals(comment.getId())) {
                      exists = true;
                      break;
                    }
                  }
                  if (!exists) {
                    // The separator is added only when the newest reply's first item is new.
                    // Example with pageSize 2: base [A,B] and newest [C,D] give
                    // [A,B,separator,C,D]. Newest [B,C] gives [A,B,C] with no separator, because B
                    // at index 0 is a duplicate.
                    if (i == 0) {
                      // separator item shown before the newer comments
                      Comment.DataBean line = new Comment.DataBean();
                      line.setItemType(2);
                      more.add(line);
                    }
                    more.add(newest.getData().get(i));
                  }
                }
              }
            }
            // more is empty unless the full-page branch found new items, and in that case this
            // addAll adds nothing.
            result.addAll(more);
            response.setData(result);
            return response;
          }
        });
    Disposable disposable = newComments
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(new Action() {
          @Override
          public void run() throws Exception {
            if (showLoading) {
              view.onLoadData();
            }
          }
        })
        .subscribe(new Consumer<Comment>() {
          @Override
          public void accept(Comment comment) throws Exception {
            handleComments(comment);
          }

          private void handleComments(Comment comment) throws Exception {
            if (comment.getStatus_code() == 200) {
              // An empty merged list shows the empty view and leaves load-more as it was;
              // otherwise load-more is enabled.
              view.setData(comment.getData());
              if (comment.getData().size() == 0) {
                view.showEmptyView();
              } else {
                view.setLoadMoreEnabled(true);
              }
              // The lastId passed in is handed back to the view, not an id taken from the
              // response.
              view.setLastId(lastId);
              view.setRefreshEnabled(true);
            } else {
              // A non-200 reply shows the error view and disables pull-to-refresh, the same as a
              // thrown error below.
              view.showErrorView();
              view.setRefreshEnabled(false);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            handleError(throwable);
          }

          private void handleError(Throwable throwable) throws Exception {
            Logger.e(throwable, "加载评论失败");
            view.showErrorView();
            view.setRefreshEnabled(false);
          }
        });
    disposables.add(disposable);

  }

}
