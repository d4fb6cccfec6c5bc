/*
 * Carries out the audio detail screen's work for an AudioDetailView. Network calls go through
 * AudioApi, local playback and browse records go through DatabaseManager, and each outcome is
 * reported back by calling methods on the view. Most requests are composed with the view's
 * bindActivityEvent(DESTROY), so RxLifecycle ends the subscription when the activity is destroyed.
 * Local lookups return a default object (id -1, or an empty BrowseHistory) when nothing matches,
 * and that choice selects insert versus update. The view must also be an Activity, because the
 * page observers cast it to obtain their Context.
 */
package com.nordevan.lgd.audio.module.detail;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.Nullable;

import com.nordevan.lgd.audio.api.AudioApi;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.audio.entity.CollectReq;
import com.nordevan.lgd.wealthstory.entity.ShareReq;
import com.nordevan.lgd.audio.observer.ResultObserver;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.db.bean.BrowseHistory;
import com.nordevan.lgd.db.manager.DatabaseManager;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.httpsupport.http.PageHttpObserver;
import com.nordevan.lgd.support.util.JsonUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AudioDetailPresenterImpl implements AudioDetailContract.AudioDetailPresenter {

  /**
   * The only shared state: assigned once in the constructor and used by every callback.
   */
  private AudioDetailContract.AudioDetailView view;
  private final String tag = getClass().getSimpleName();

  public AudioDetailPresenterImpl(AudioDetailContract.AudioDetailView view) {
    this.view = view;
  }

  @Override
  public void loadAudioDetail(long audioId, String albumId, boolean updateView) {
    view.showAudioLoading(audioId);
    AudioApi.getAudioDetail(audioId, albumId)
            .compose(view.bindActivityEvent(ActivityEvent.DESTROY))
            .subscribe(new PageHttpObserver<AudioDetail>() {
              @Override
              protected void onSuccess(@Nullable AudioDetail o) throws Exception {
                view.showAudioDetail(o, updateView);
                view.hideLoading();
              }

              @Override
              protected void onApiError(Integer integer, String s, @Nullable Object o) {
                super.onApiError(integer, s, o);
                view.onLoadError();
              }

              @Override
              protected Context getContext() {
                // This cast requires the view to be an Activity; any other implementation throws
                // ClassCastException when the observer asks for its Context.
                return (Activity) view;
              }

              @Override
              public HttpCallback getPageStatus() {
                // PageHttpObserver reports page status to the view itself.
                return view;
              }
            });
  }

  @Override
  public void reloadAudioDetail(long audioId, String albumId, boolean updateView) {
    view.showAudioLoading(audioId);
    AudioApi.getAudioDetail(audioId, albumId)
            .compose(view.bindActivityEvent(ActivityEvent.DESTROY))
            .subscribe(new PageHttpObserver<AudioDetail>() {
              @Override
              protected void onSuccess(@Nullable AudioDetail o) throws Exception {
                view.showAudioDetailSilently(o, updateView);
                view.hideLoading();
              }

              @Override
              protected void onApiError(Integer integer, String s, @Nullable Object o) {
                super.onApiError(integer, s, o);
                view.onLoadError();
              }

              @Override
              protected Context getContext() {
                return (Activity) view;
              }

              @Override
              public HttpCallback getPageStatus() {
                return view;
              }
            });
  }

  @Override
  public void restoreProgress(final AudioDetail audio, final long position) {
    String sql = "SELECT * FROM tb_audio_detail WHERE _id = " + audio.getId();
    // Delivery is moved to the main thread before the lifecycle binding because onResult calls
    // into the view.
    DatabaseManager.getInstance().query("tb_audio_detail", sql)
            .mapToOneOrDefault(AudioDetail.MAPPER, new AudioDetail(-1L))
            .observeOn(AndroidSchedulers.mainThread())
            .compose(view.bindActivityEvent(ActivityEvent.DESTROY))
            .subscribe(new ResultObserver<AudioDetail>() {
              @Override
              protected void onResult(AudioDetail o) throws Exception {
                super.onResult(o);
                // -1 is the default object's id, so this test tells a real saved row apart from a
                // miss.
                if (o.getId() != -1) {
                  view.showPlayProgress(o.getProgress(), position);
                } else {
                  view.showPlayProgress(audio.getProgress(), position);
                }
              }
            });
  }

  @Override
  public void saveAudioRecord(final AudioDetail audio) {
    String sql = "SELECT * FROM tb_audio_detail WHERE _id = " + audio.getId();
    DatabaseManager.getInstance().query("tb_audio_detail", sql)
            .mapToOneOrDefault(AudioDetail.MAPPER, new AudioDetail(-1L))
            .observeOn(AndroidSchedulers.mainThread())
            .compose(view.bindActivityEvent(ActivityEvent.DESTROY))
            .subscribe(new ResultObserver<AudioDetail>() {
              @Override
              protected void onResult(AudioDetail o) throws Exception {
                // Miss: insert a new row that carries the audio's id as _id.
                if (o.getId() == -1) {
                  DatabaseManager.getInstance().insert("tb_audio_detail",
                      new AudioDetail.Builder()
                          .id(audio.getId())
                          .bookName(audio.getBook_name())
                          .bookBg(audio.getBook_bg())
                          .bookImg(audio.getBook_img())
                          .narratorName(audio.getNarrator_name())
                          .title(audio.getTitle())
                          .vip(audio.getVip())
                          .playTime(System.currentTimeMillis())
                          .progress(audio.getProgress())
                          .audioDuration(audio.getAudio_duration())
                          .audioUrl(audio.getAudio_url())
                          .playType(audio.getPlay_type()).build());
                } else {
                  // Hit: update the matched row in place. The builder omits id, so _id keeps its
                  // value, and the row is selected by its id converted to a string for the ?
                  // placeholder.
                  DatabaseManager.getInstance().update("tb_audio_detail",
                      new AudioDetail.Builder()
                          .bookName(audio.getBook_name())
                          .bookBg(audio.getBook_bg())
                          .bookImg(audio.getBook_img())
                          .narratorName(audio.getNarrator_name())
                          .title(audio.getTitle())
                          .vip(audio.getVip())
                          .playTime(System.currentTimeMillis())
                          .progress(audio.getProgress())
                          .audioDuration(audio.getAudio_duration())
                          .audioUrl(audio.getAudio_url())
                          .playType(audio.getPlay_type()).build(), "_id = ?", o.getId() + "");
                }
                view.onHistorySaved();
              }
            });
  }

  @Override
  public void checkCollectState(long audioId, String albumId) {
    AudioApi.getCollectStatus(audioId, albumId)
            .compose(view.bindActivityEvent(ActivityEvent.DESTROY))
            .subscribe(new DialogHttpObserver<Integer>() {
              @Override
              protected void onSuccess(Integer o) throws Exception {
                // Maps the server's integer status to a boolean: 1 means collected, and any other
                // value, such as 0 or 2, shows as not collected.
                view.showCollectState(o == 1);
              }
            });
  }

  @Override
  public void collectAudio(CollectReq collectReq) {
    AudioApi.collect(collectReq)
            .compose(view.bindActivityEvent(ActivityEvent.DESTROY))
            .subscribe(new DialogHttpObserver<Object>() {
              @Override
              protected void onSuccess(Object o) throws Exception {
                view.onCollectSuccess();
              }
            });
  }

  @Override
  public void uncollectAudio(long id, String albumId) {
    AudioApi.cancelCollect(id, albumId)
            .compose(view.bindActivityEvent(ActivityEvent.DESTROY))
            .subscribe(new DialogHttpObserver<Object>() {
              @Override
              protected void onSuccess(Object o) throws Exception {
                view.onUncollectSuccess();
              }
            });
  }

  @Override
  public void reportPlay(long id, String albumId) {
    AudioApi.cancelCollect(id, albumId)
        .subscribe(new DialogHttpObserver<Object>() {
          @Override
          protected void onSuccess(Object o) throws Exception {

          }
        });
  }

  @Override
  public void shareAudio(Object shareReq, final String channel) {
    AudioApi.share(buildShareRequest(shareReq))
            .compose(view.bindActivityEvent(ActivityEvent.DESTROY))
            .subscribe(new DialogHttpObserver<String>() {
              @Override
              protected void onSuccess(String o) throws Exception {
                view.showShareResult(channel, o);
              }
            });
  }

  @Override
  public void reportEvent(String audioId, long albumId, String action) {
    AudioApi.reportAction(audioId, albumId, action)
            .compose(HttpTransformers.<Object>applySchedulers())
            .subscribe(new DialogHttpObserver<Object>() {
              @Override
              protected void onSuccess(@Nullable Object o) throws Exception {

              }
            });
  }

  @Override
  public void saveBrowseHistory(final AudioDetail audioDetail) {
    Observable.create(new ObservableOnSubscribe<Object>() {
      @Override
      public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
        // For id 42 this builds SELECT * FROM tb_browse_history WHERE _id = '42' AND type =
        // 'audio'.
        String selection = String.format("SELECT * FROM %s WHERE %s = '%s' AND %s = '%s'", "tb_browse_history",
            "_id", String.valueOf(audioDetail.getId()), "type", "audio");

        // blockingFirst waits for the first result; this blocks only the io thread chosen by
        // subscribeOn below.
        BrowseHistory history = DatabaseManager.getInstance().query("tb_browse_history", selection)
            .mapToOneOrDefault(BrowseHistory.MAPPER, new BrowseHistory()).blockingFirst();
        // -1 is stored as userId when no login uid has been saved.
        int uid = SpHelper.getInstance().getInt("loginUid", -1);
        ContentValues values = new BrowseHistory.Builder()
            .id(String.valueOf(audioDetail.getId()))
            .type(audioDetail.getType())
            .data(JsonUtils.toJson(audioDetail))
            .createTime(System.currentTimeMillis())
            .userId(uid)
            .build();

        // A blank id on the looked-up history means there is no matching row, so a new row is
        // inserted; otherwise the row with that id is overwritten.
        if (TextCheckUtils.isBlank(history.getId())) {
          DatabaseManager.getInstance().insert("tb_browse_history", values);
        } else {
          DatabaseManager.getInstance().update("tb_browse_history", values, "_id = ?",
              "" + history.getId());
        }
        // The emitted object carries no data; it only signals the end of the work, and the success
        // consumer ignores it.
        emitter.onNext(new Object());
        emitter.onComplete();
      }
    }).subscribeOn(Schedulers.io())
        .subscribe(new Consumer<Object>() {
          @Override
          public void accept(Object o) throws Exception {
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Logger.e(throwable, "插入浏览历史失败 -> audio");
          }
        });
  }

  /**
   * Sets meta exactly as given, with no type check, and fixes the type to audio for every share.
   */
  private ShareReq buildShareRequest(Object meta) {
    ShareReq req = new ShareReq();
    req.setMeta(meta);
    req.setType("audio");
    return req;
  }
}
