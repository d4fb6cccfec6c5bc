/*
 * Turns the per-day program lists from getWeekPrograms into one flat list of sections and passes
 * it to the view. Each day gets a header followed by that day's entries. The request is switched
 * by applySchedulers, bound to the view's lifecycle until ON_DESTROY, and delivered through
 * DialogHttpObserver.onSuccess.
 */
package com.nordevan.lgd.fmtvlive.module.fmlive.program;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.Nullable;

import com.nordevan.lgd.fmtvlive.api.FmApi;
import com.nordevan.lgd.fmtvlive.bean.fm.Program;
import com.nordevan.lgd.fmtvlive.bean.fm.ProgramSection;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

class ProgramPresenterImpl implements ProgramContract.ProgramPresenter {

    private ProgramContract.ProgramView view;
    private AndroidLifecycleScopeProvider autoDisposeScope;

    ProgramPresenterImpl(ProgramContract.ProgramView view) {
        this.view = view;
        // The cast requires the view to be a LifecycleOwner; ProgramFragment passes itself.
        autoDisposeScope = AndroidLifecycleScopeProvider.from((LifecycleOwner) this.view, Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public void loadPrograms() {
        FmApi.getWeekPrograms()
                .flatMap(new Function<List<List<Program>>, ObservableSource<List<ProgramSection>>>() {
                    @Override
                    public ObservableSource<List<ProgramSection>> apply(List<List<Program>> lists) throws Exception {

                        // One header section per broadcast day, followed by that day's programs
                        List<ProgramSection> sections = new ArrayList<>();
                        for (List<Program> programs : lists) {
                            // Empty days are skipped, since the header date is read from the day's
                            // first program.
                            if (programs.isEmpty())
                                continue;
                            // The header uses only the first program's date. For example,
                            // [[A,B],[],[C]] yields [header(A's date), A, B, header(C's date), C].
                            String date = programs.get(0).getBrocastDate();
                            sections.add(new ProgramSection(true, date));
                            for (Program program : programs) {
                                sections.add(new ProgramSection(program));
                            }
                        }

                        // All sections are emitted as one list, so the view receives a single
                        // update.
                        return Observable.just(sections);
                    }
                })
                .compose(HttpTransformers.applySchedulers())
                .as(AutoDispose.autoDisposable(autoDisposeScope))
                .subscribe(new DialogHttpObserver<List<ProgramSection>>() {
                    @Override
                    protected void onSuccess(@Nullable List<ProgramSection> sections) throws Exception {
                        // sections may be null, as the annotation allows, and goes to the view as
                        // is.
                        view.showPrograms(sections);
                    }
                });
    }
}
