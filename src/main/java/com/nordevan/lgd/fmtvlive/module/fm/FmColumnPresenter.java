/*
 * Fetches the list of radio columns and hands it to a view that must also be a LifecycleOwner and
 * an Activity, with an extra "直播" column placed at index 0. The request goes through the shared
 * HTTP scheduler transformer and then a cache transformer keyed by this class name plus a fixed
 * suffix. It is auto-disposed when the owner reaches ON_DESTROY, so a destroyed view gets no
 * callback.
 */
package com.nordevan.lgd.fmtvlive.module.fm;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.nordevan.lgd.fmtvlive.api.FmApi;
import com.nordevan.lgd.fmtvlive.bean.fm.FmColumn;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.support.util.CacheTransformer;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

public class FmColumnPresenter {

    private ColumnCallbacks.ColumnsListener view;
    private AndroidLifecycleScopeProvider lifecycleProvider;

    public FmColumnPresenter(ColumnCallbacks.ColumnsListener view) {
        this.view = view;
        // The cast runs at construction, so passing a view that is not a LifecycleOwner throws
        // ClassCastException here rather than at load time.
        lifecycleProvider = AndroidLifecycleScopeProvider.from((LifecycleOwner) this.view, Lifecycle.Event.ON_DESTROY);
    }

    public void loadColumns() {
        FmApi.getColumns().compose(HttpTransformers.applySchedulers())
                .compose(CacheTransformer.cacheTransformer(getClass().getName() + "_getFmColumnList", new TypeToken<List<FmColumn>>() {
                }.getType()))
                .as(AutoDispose.autoDisposable(lifecycleProvider)).subscribe(new DialogHttpObserver<List<FmColumn>>() {
            @Override
            protected void onSuccess(List<FmColumn> fmColumns) throws Exception {
                // 在列表首位插入"直播"栏目
                fmColumns.add(0, new FmColumn(null, -1, "直播", -1, -1, null));
                // The inserted column is always first, so any index-based use of this list on the
                // view side is shifted by one against the server data.
                view.onColumnsLoaded(fmColumns);
            }

            @Override
            protected Context getContext() {
                // The view is cast to Activity to give the dialog observer a Context, so the view
                // must be an Activity.
                return (Activity) view;
            }
        });
    }
}
