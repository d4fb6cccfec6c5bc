/*
 * Fetches more playable sources related to a given source and hands them to a callback.
 * loadSources picks a request by the type of the source's data, either book chapter or radio item.
 * It maps each returned entity to a Source tagged with the current categories and subscribes a
 * SourceObserver, which carries the caller's position through to the callback. Requests are tied
 * to the callback's lifecycle. HTTP error responses become an empty page, while any other failure
 * is reported through onFailure.
 */
package com.nordevan.lgd.fmtvlive.dialog;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.Nullable;

import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmtvlive.api.FmApi;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBook;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBookChapter;
import com.nordevan.lgd.fmtvlive.bean.fm.FmItem;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava2.HttpException;

public class SourceLoader {

    private SourceCallbacks.SourceCallback callback;

    private AndroidLifecycleScopeProvider scope;

    private List<String> categories;

    /**
     * A callback that is not a LifecycleOwner makes the cast below throw ClassCastException at
     * construction.
     */
    SourceLoader(SourceCallbacks.SourceCallback callback) {
        this.callback = callback;
        // the callback is expected to be a lifecycle owner; requests are disposed on its destroy
        scope= AndroidLifecycleScopeProvider.from((LifecycleOwner) callback, Lifecycle.Event.ON_DESTROY);
    }

    /**
     * Call this before loadSources. The list is read only when a response is mapped, so if it is
     * still unset at that moment, toFmSource receives null.
     */
    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    /**
     * Data of any other type starts no request, and the callback is then never invoked for this
     * call. The position is sent to the API as its second argument and comes back unchanged in the
     * callback.
     */
    public void loadSources(FmPlayerService.Source source,final int position) {
        if (source.getData() instanceof FmBookChapter) {
            final FmBookChapter bookChapter= (FmBookChapter) source.getData();
            final FmBook book=bookChapter.getFmBook();
            FmApi.getBookChapters(bookChapter.getRequestBookId(),position)
                    .map(new Function<List<FmBookChapter>, List<FmPlayerService.Source>>() {
                        @Override
                        public List<FmPlayerService.Source> apply(List<FmBookChapter> bookChapters) throws Exception {
                            List<FmPlayerService.Source> sources = new ArrayList<>();
                            for (FmBookChapter chapter : bookChapters) {
                                // Each returned chapter is given the book and request book id of
                                // the chapter that started the load, so the sources built from it
                                // keep that context. This runs before toFmSource, so the
                                // conversion sees these values.
                                chapter.setFmBook(book);
                                chapter.setRequestBookId(bookChapter.getRequestBookId());
                                sources.add(chapter.toFmSource(categories));
                            }
                            return sources;
                        }
                    })
                    .compose(HttpTransformers.<List<FmPlayerService.Source>>applySchedulers())
                    .as(AutoDispose.<List<FmPlayerService.Source>>autoDisposable(scope))
                    .subscribe(new SourceObserver(position));
        } else if (source.getData() instanceof FmItem) {
            final FmItem fmItem = (FmItem) source.getData();
            FmApi.getFmItems(fmItem.getRequestType(),position)
                    .map(new Function<List<FmItem>, List<FmPlayerService.Source>>() {
                        @Override
                        public List<FmPlayerService.Source> apply(List<FmItem> items) throws Exception {
                            List<FmPlayerService.Source> sources = new ArrayList<>();
                            for (FmItem item : items) {
                                // The type name and request type are likewise copied from the
                                // triggering item before each conversion.
                                item.setTypeName(fmItem.getTypeName());
                                item.setRequestType(fmItem.getRequestType());
                                sources.add(item.toFmSource(categories));
                            }
                            return sources;
                        }
                    })
                    .compose(HttpTransformers.<List<FmPlayerService.Source>>applySchedulers())
                    .as(AutoDispose.<List<FmPlayerService.Source>>autoDisposable(scope))
                    .subscribe(new SourceObserver(position));
        }
    }

    /**
     * Keeps the position of the request it serves, so replies for different positions are reported
     * with the right one even if they arrive out of order.
     */
    private class SourceObserver extends DialogHttpObserver<List<FmPlayerService.Source>> {

        private int position;

        public SourceObserver(int position) {
            this.position = position;
        }

        @Override
        protected void onSuccess(@Nullable List<FmPlayerService.Source> sources) throws Exception {
            callback.onSources(position,sources);
        }

        @Override
        protected void onFailure(Throwable e, String message) {
            super.onFailure(e, message);
            // A Retrofit HttpException means the server answered with a non-2xx status, and that
            // case is treated as an empty page: a 404 yields onSources(position, []). Other
            // errors, such as an I/O failure, go to onFailure instead.
            if (e instanceof HttpException) {
                callback.onSources(position, new ArrayList<FmPlayerService.Source>());
            } else
                callback.onFailure();
        }
    }
}
