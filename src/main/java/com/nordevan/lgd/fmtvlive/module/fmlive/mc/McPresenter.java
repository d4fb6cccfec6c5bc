/*
 * Loads one block of text through two dependent requests: getAnchor yields an Mc, and its getAname
 * value is passed to getDescription. The returned string is normalised before delivery. The chain
 * is switched by HttpTransformers.applySchedulers and disposed automatically when the view's
 * lifecycle reaches ON_DESTROY. Its result reaches the view only through
 * DialogHttpObserver.onSuccess.
 */
package com.nordevan.lgd.fmtvlive.module.fmlive.mc;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.Nullable;

import com.nordevan.lgd.fmtvlive.api.FmApi;
import com.nordevan.lgd.fmtvlive.bean.fm.Mc;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

class McPresenter {

    private final String className = getClass().getSimpleName();

    private McContract.McView view;
    private AndroidLifecycleScopeProvider autoDisposeScope;

    McPresenter(McContract.McView view) {
        this.view = view;
        // The view must also be a LifecycleOwner; otherwise this cast throws ClassCastException
        // when the presenter is created.
        autoDisposeScope = AndroidLifecycleScopeProvider.from((LifecycleOwner) this.view, Lifecycle.Event.ON_DESTROY);
    }

    public void loadInfo() {
        FmApi.getAnchor()
                .flatMap(new Function<Mc, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Mc mc) throws Exception {
                        return FmApi.getDescription(mc.getAname());
                    }
                })
                .flatMap(new Function<String, ObservableSource<String>>() {
                    // Order matters: "\r\n\t" is replaced before "\r\n" so that the tab is removed
                    // too. For example, "a:\r\n\tb c" becomes "a：\nbc".
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        // Normalise line breaks, drop spaces and use full-width colons
                        return Observable.just(s.replace("\r\n\t", "\n")
                                .replace("\r\n", "\n")
                                .replace(" ", "")
                                .replace(":", "："));
                    }
                })
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(autoDisposeScope))
                .subscribe(new DialogHttpObserver<String>() {
                    @Override
                    protected void onSuccess(@Nullable String info) throws Exception {
                        // info may be null, as the annotation allows, and is passed on unchanged.
                        view.showInfo(info);
                    }
                });
    }
}
