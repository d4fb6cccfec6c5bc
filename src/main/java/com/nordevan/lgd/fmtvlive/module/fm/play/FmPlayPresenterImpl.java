/*
 * Drives the play view with two independent polls, one for the current anchor and one for the
 * current program, each firing at once and then every minute. Each tick's request runs through the
 * shared scheduler transformer, and the results go to the view. Every subscription is disposed
 * automatically on the view's ON_DESTROY, which requires the view to be a LifecycleOwner.
 */
package com.nordevan.lgd.fmtvlive.module.fm.play;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.api.FmApi;
import com.nordevan.lgd.fmtvlive.bean.fm.Mc;
import com.nordevan.lgd.fmtvlive.bean.fm.Program;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

class FmPlayPresenterImpl implements FmPlayContract.PlayPresenter {

  private final String logTag = getClass().getSimpleName();

  private FmPlayContract.PlayView view;

  private AndroidLifecycleScopeProvider lifecycleScope;

  FmPlayPresenterImpl(FmPlayContract.PlayView view) {
    this.view = view;
    // The cast throws unless the view is a LifecycleOwner. Ending at ON_DESTROY keeps the polls
    // alive while the fragment is only stopped.
    lifecycleScope = AndroidLifecycleScopeProvider.from(((LifecycleOwner) view), Lifecycle.Event.ON_DESTROY);
  }

  @Override
  public void start() {
    // interval(0, 1, MINUTES) emits right away and then every minute. flatMap lets a slow request
    // overlap the next tick instead of queuing behind it.
    Observable
        .interval(0, 1, TimeUnit.MINUTES)  // 标记：每分钟刷新一次主播信息
        .flatMap(new Function<Long, ObservableSource<Mc>>() {
          @Override
          public ObservableSource<Mc> apply(Long aLong) throws Exception {
            return FmApi.getAnchor();
          }
        })
        .compose(HttpTransformers.applySchedulers())
        .as(AutoDispose.autoDisposable(lifecycleScope))
        .subscribe(new DialogHttpObserver<Mc>() {
          @Override
          protected void onSuccess(Mc mc) throws Exception {
            // The image name from the response is appended to a fixed anchor image path, so
            // showCover gets a URL String.
            view.showCover(String.format("https://fm.radio.example/assets/imgs/anchor/%s", mc.getAimg()));
            view.showAnchor(mc.getAname());
          }

          @Override
          protected void onFailure(Throwable e, String msg) {
            super.onFailure(e, msg);
            // On failure, the cover falls back to an Integer resource id, which takes showCover's
            // resource branch, and the anchor name is left as it was.
            view.showCover(Integer.valueOf(R.drawable.fmtvlive_fm_thumb));
          }
        });
  }

  @Override
  public void stop() {
    // Same one-minute polling as start(), but for the current program. Failures get only
    // DialogHttpObserver's default handling.
    Observable
        .interval(0, 1, TimeUnit.MINUTES)  // 标记：每分钟刷新一次节目信息
        .flatMap(new Function<Long, ObservableSource<Program>>() {
          @Override
          public ObservableSource<Program> apply(Long aLong) throws Exception {
            return FmApi.getCurrentProgram();
          }
        })
        .compose(HttpTransformers.applySchedulers())
        .as(AutoDispose.autoDisposable(lifecycleScope))
        .subscribe(new DialogHttpObserver<Program>() {
          @Override
          protected void onSuccess(@Nullable Program program) throws Exception {
            Log.d(logTag, "onSucceed -> program: " + program);
            view.showProgram(program);
          }
        });
  }
}
