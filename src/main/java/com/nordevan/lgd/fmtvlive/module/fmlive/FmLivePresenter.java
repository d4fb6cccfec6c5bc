/*
 * Polls the radio API every minute for the current anchor and program and pushes each result into
 * the FmLiveView it was built with. Both loads share one lifecycle scope taken from that view,
 * which must also be a LifecycleOwner. AutoDispose ends both polls when the owner reaches
 * ON_DESTROY, and results reach the view through DialogHttpObserver callbacks.
 */
package com.nordevan.lgd.fmtvlive.module.fmlive;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.api.FmApi;
import com.nordevan.lgd.fmtvlive.bean.fm.Mc;
import com.nordevan.lgd.fmtvlive.bean.fm.Program;
import com.nordevan.lgd.fmtvlive.module.fmlive.FmLiveContract.FmLiveView;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

class FmLivePresenter {

    private final String tag = getClass().getSimpleName();

    private FmLiveView view;
    private AndroidLifecycleScopeProvider lifecycleScope;

    FmLivePresenter(FmLiveView view) {
        this.view = view;
        // The cast throws at construction if the view is not a LifecycleOwner; FmLiveActivity
        // creates this presenter in a field initializer, so the check happens when the activity
        // object is built.
        this.lifecycleScope = AndroidLifecycleScopeProvider.from((LifecycleOwner) this.view,
                Lifecycle.Event.ON_DESTROY);
    }

    public void loadAnchor() {
        // Emits at 0 and then every minute; flatMap starts a new request on each tick without
        // waiting for the previous one. Under RxJava rules an error from a request ends the
        // stream, so polling stops after the first failure.
        Observable.interval(0, 1, TimeUnit.MINUTES)
                .flatMap(new Function<Long, ObservableSource<Mc>>() {
                    @Override public ObservableSource<Mc> apply(Long tick)
                            throws Exception {
                        return FmApi.getAnchor();
                    }
                })
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(this.lifecycleScope))
                .subscribe(new DialogHttpObserver<Mc>() {
                    @Override protected void onSuccess(Mc mc) throws Exception {
                        Log.d(tag, "onSucceed -> mc: " + mc);
                        // The cover URL is the anchor image path with the anchor's name put in
                        // place of %s.
                        view.showCover(String.format(
                                "https://fm.radio.example/assets/imgs/anchor/app/detail/%s.jpg",
                                mc.getAname()));
                        view.showAnchor(mc.getAname());
                    }

                    @Override protected void onFailure(Throwable e, String message) {
                        super.onFailure(e, message);
                        // On failure the placeholder drawable id is passed instead of a URL, which
                        // is why showCover takes an Object.
                        view.showCover(R.drawable.fmtvlive_fm_thumb);
                    }
                });
    }

    public void loadProgram() {
        // Same polling as loadAnchor but with no failure override, so errors are handled only by
        // DialogHttpObserver's own onFailure.
        Observable.interval(0, 1, TimeUnit.MINUTES)
                .flatMap(new Function<Long, ObservableSource<Program>>() {
                    @Override public ObservableSource<Program> apply(Long tick)
                            throws Exception {
                        return FmApi.getCurrentProgram();
                    }
                })
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(this.lifecycleScope))
                .subscribe(new DialogHttpObserver<Program>() {
                    @Override protected void onSuccess(@Nullable Program program)
                            throws Exception {
                        Log.d(tag, "onSucceed -> program: " + program);
                        view.showProgram(program);
                    }
                });
    }

}
