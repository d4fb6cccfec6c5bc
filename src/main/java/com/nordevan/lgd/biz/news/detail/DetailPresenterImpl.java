/*
 * Loads article and video details and records them in browse history. Raw JSON comes from
 * DetailModelImpl, is parsed with fastjson, goes through ResponseTransformer and is unwrapped to
 * its data bean for the view. Video loads also fetch the comment count in parallel, merge it into
 * the detail and report network state to the view on success or failure. Browse history is written
 * to tb_browse_history on an IO thread: the row keyed by id and type is updated if present and
 * inserted if not. Load subscriptions go into the inherited disposables, while history saves keep
 * no handle.
 */
package com.nordevan.lgd.biz.news.detail;

import android.content.ContentValues;

import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.biz.framework.consumer.ErrorConsumer;
import com.nordevan.lgd.biz.framework.transformer.ResponseTransformer;
import com.nordevan.lgd.biz.news.api.CommentApi;
import com.nordevan.lgd.biz.news.bean.CommentCnt;
import com.nordevan.lgd.biz.news.bean.NewsDetail;
import com.nordevan.lgd.biz.news.bean.VideoDetail;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.db.bean.BrowseHistory;
import com.nordevan.lgd.db.manager.DatabaseManager;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class DetailPresenterImpl extends DisposableHost implements NewsDetailContract.DetailPresenter {

  private NewsDetailContract.DetailView view;

  private NewsDetailContract.DetailModel model;

  /**
   * The model is always a new DetailModelImpl built here; only the view is passed in.
   */
  public DetailPresenterImpl(NewsDetailContract.DetailView view) {
    model = new DetailModelImpl();
    this.view = view;
  }

  @Override
  public void loadNewsDetail(final String api, Object id) {
    // Parsing comes before ResponseTransformer so it receives the whole NewsDetail; only
    // afterwards is it unwrapped to the data bean the view takes.
    Disposable subscribe = model.requestDetail(api, id)
        .map(new Function<String, NewsDetail>() {
          @Override
          public NewsDetail apply(String s) throws Exception {
            return JSON.parseObject(s, NewsDetail.class);
          }
        })
        .compose(new ResponseTransformer<>(view))
        .map(new Function<NewsDetail, NewsDetail.DataBean>() {
          @Override
          public NewsDetail.DataBean apply(NewsDetail detail) throws Exception {
            return detail.getData();
          }
        })
        .subscribe(new Consumer<NewsDetail.DataBean>() {
                     @Override
                     public void accept(NewsDetail.DataBean dataBean) throws Exception {
                       view.showNewsDetail(dataBean);
                     }
                   }, new Consumer<Throwable>() {
                     @Override
                     public void accept(Throwable throwable) throws Exception {
                       // Failures are only logged and the view is not told, unlike
                       // loadVideoDetail, which routes errors through ErrorConsumer.
                       Logger.e("\u8bf7\u6c42" + api + "\u8be6\u60c5\u51fa\u9519", new Object[0]);
                     }
                   }
        );
    // Added to the inherited disposables so this request can be disposed along with the
    // presenter's other subscriptions.
    disposables.add(subscribe);
  }

  @Override
  public void loadVideoDetail(final String api, Object id) {
    // zip emits once both the comment count and the detail have arrived and pairs them; an error
    // from either source ends the stream and goes to the error consumer instead.
    Disposable subscribe =
        Observable.zip(RetrofitClient.getInstance().create(CommentApi.class).commentCount(id, api)
                .subscribeOn(Schedulers.io()),
            model.requestDetail(api, id), new BiFunction<CommentCnt, String, VideoDetail>() {
              @Override
              public VideoDetail apply(CommentCnt commentCnt, String s) throws Exception {
                VideoDetail videoDetail = JSON.parseObject(s, VideoDetail.class);
                // The count replaces the detail's total only when it is present and positive; e.g.
                // a count of 12 sets total to 12, while 0 or null data keeps the total parsed from
                // the detail JSON. The long is narrowed to int for the setter.
                if (commentCnt.getData() != null && commentCnt.getData().getTotal() > 0L) {
                  videoDetail.getData().setTotal((int) commentCnt.getData().getTotal());
                }
                return videoDetail;
              }
            })
            .compose(new ResponseTransformer<>(view))
            .map(new Function<VideoDetail, VideoDetail.DataBean>() {
              @Override
              public VideoDetail.DataBean apply(VideoDetail detail) throws Exception {
                return detail.getData();
              }
            })
            .subscribe(new Consumer<VideoDetail.DataBean>() {
              @Override
              public void accept(VideoDetail.DataBean dataBean) throws Exception {
                // Reports the network as reachable before showing the data; the error path below
                // reports it as unreachable.
                view.onNetworkStateChanged(true);
                view.showVideoDetail(dataBean);
              }
            }, new ErrorConsumer(view) {
                         @Override
                         public void handleError(Throwable throwable) throws Exception {
                           // ErrorConsumer's own handling runs first, then the view is flagged
                           // offline and the error is logged with its stack trace.
                           super.handleError(throwable);
                           view.onNetworkStateChanged(false);
                           Logger.e(throwable, "\u8bf7\u6c42" + api + "\u8be6\u60c5\u51fa\u9519");
                         }
                       }
            );
    disposables.add(subscribe);
  }

  @Override
  public void saveNewsBrowseHistory(final NewsDetail.DataBean bean) {
    // The returned Disposable is neither kept nor added to disposables, so nothing here can cancel
    // a save once it has started.
    Observable.create(new ObservableOnSubscribe<Object>() {
      @Override
      public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        // Id and type are embedded as quoted SQL literals with each single quote doubled, so the
        // value stays inside its literal; e.g. id a'b becomes 'a''b'.
        String sql = String.format("SELECT * FROM %s WHERE %s = '%s' AND %s = '%s'",
            "tb_browse_history",
            "_id", String.valueOf(bean.getId()).replace("'", "''"),
            "type", String.valueOf(bean.getType()).replace("'", "''"));
        // blockingFirst waits on this IO thread for the first query result; a fresh BrowseHistory
        // is passed as the default, and the isBlank check below relies on its id to choose between
        // insert and update.
        BrowseHistory history = DatabaseManager.getInstance().query("tb_browse_history", sql)
            .mapToOneOrDefault(BrowseHistory.MAPPER, new BrowseHistory()).blockingFirst();
        // Falls back to -1 as the user id when no loginUid is stored.
        int uid = SpHelper.getInstance().getInt("loginUid", -1);
        // The whole bean is stored as JSON with a new createTime, so updating an existing row also
        // refreshes its timestamp.
        ContentValues values = new BrowseHistory.Builder().id(String.valueOf(bean.getId())).type(bean.getType())
            .data(JsonUtils.toJson(bean)).userId(uid).createTime(System.currentTimeMillis()).build();
        // 没有记录时插入，已有记录时更新
        if (TextCheckUtils.isBlank(history.getId())) {
          DatabaseManager.getInstance().insert("tb_browse_history", values);
        } else {
          // The update matches the stored row's id and the bean's type, the same key the select
          // used.
          DatabaseManager.getInstance().update("tb_browse_history", values, "_id = ? AND type = ?",
              history.getId() + "", String.valueOf(bean.getType()));
        }
        // A single throwaway item and completion are emitted only to end the stream; the
        // subscriber below ignores the value.
        emitter.onNext(new Object());
        emitter.onComplete();
      }
    }).subscribeOn(Schedulers.io())
        .subscribe(new Consumer<Object>() {
                     @Override
                     public void accept(Object o) throws Exception {
                     }
                   },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                // A failed save is only logged with the bean type; nothing reaches the view.
                Logger.e(throwable, "\u63d2\u5165\u6d4f\u89c8\u5386\u53f2\u5931\u8d25 -> " + bean.getType());
              }
            });
  }


  @Override
  public void saveNewsBrowseHistory(final VideoDetail.DataBean bean) {
    Observable.create(new ObservableOnSubscribe<Object>() {
      @Override
      public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        // Same quote doubling as the article save keeps id and type inside their SQL literals.
        String sql = String.format("SELECT * FROM %s WHERE %s = '%s' AND %s = '%s'",
            "tb_browse_history",
            "_id", String.valueOf(bean.getId()).replace("'", "''"),
            "type", String.valueOf(bean.getType()).replace("'", "''"));
        BrowseHistory history = DatabaseManager.getInstance().query("tb_browse_history", sql)
            .mapToOneOrDefault(BrowseHistory.MAPPER, new BrowseHistory()).blockingFirst();

        int uid = SpHelper.getInstance().getInt("loginUid", -1);
        ContentValues values = new BrowseHistory.Builder().id(String.valueOf(bean.getId())).type(bean.getType())
            .data(JsonUtils.toJson(bean)).userId(uid)
            .createTime(System.currentTimeMillis()).build();
        // 没有记录时插入，已有记录时更新
        if (TextCheckUtils.isBlank(history.getId())) {
          DatabaseManager.getInstance().insert("tb_browse_history", values);
        } else {
          DatabaseManager.getInstance().update("tb_browse_history", values, "_id = ? AND type = ?",
              history.getId() + "", String.valueOf(bean.getType()));
        }
        emitter.onNext(new Object());
        emitter.onComplete();
      }
    }).subscribeOn(Schedulers.io())
        .subscribe(new Consumer<Object>() {
                     @Override
                     public void accept(Object o) throws Exception {
                     }
                   },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable, "\u63d2\u5165\u6d4f\u89c8\u5386\u53f2\u5931\u8d25 -> " + bean.getType());
              }
            });
  }
}
