/*
 * Shows the push history as a pull-to-refresh list grouped by day. On creation it wires a
 * PushAdapter with a sticky-header decoration and starts a refresh. Each refresh downloads the
 * push list, rewrites every item's time fields and message text, and replaces the adapter data on
 * the main thread. A data observer tells the decoration to invalidate its headers whenever the
 * adapter reports a change, and every request's Disposable is kept so it can be cancelled in
 * onDestroy.
 */
package com.nordevan.lgd.biz.push.his;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.util.ContentFilter;
import com.nordevan.lgd.biz.view.livedecoration.LiveRecyclerDecoration;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

@Route(path = "/app/PushHisActivity")
public class PushHisActivity extends BaseBackActivity {
    @BindView(R.id.rv_pushhis)
    RecyclerView rvNewsletter;
    @BindView(R.id.refreshLayout)
    Jin10RefreshLayout refresh;
    private PushAdapter adapter;
    private CompositeDisposable disposables = new CompositeDisposable();
    private LiveRecyclerDecoration decoration;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_history;
    }

    /**
     * In night theme the status bar darkness is the inverse of the base class choice.
     */
    @Override
    protected boolean isStatusBarDark() {
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new PushAdapter(this);
        // The decoration reads header ids from this adapter; the observer is registered before the
        // first refresh so that the first data load already invalidates the headers.
        decoration = new LiveRecyclerDecoration(adapter);
        rvNewsletter.setLayoutManager(new LinearLayoutManager(this));
        rvNewsletter.setAdapter(adapter);
        rvNewsletter.addItemDecoration(decoration);
        adapter.registerAdapterDataObserver(adapterDataObserver);
        refresh.autoRefresh();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadPushList();
            }
        });
    }

    /**
     * Fetches the list off the main thread, splits it into single pushes, rewrites each one and
     * collects them back into one list in the server's order before delivering it on the main
     * thread.
     */
    private void loadPushList() {
        Disposable disposable = RetrofitClient.getInstance()
                .create(PushHistoryApi.class)
                .getPushListByUrl("https://www.news.example/json/pushList.json")
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<Push>, ObservableSource<Push>>() {
                    @Override
                    public ObservableSource<Push> apply(List<Push> pushes) throws Exception {
                        return Observable.fromIterable(pushes);
                    }
                })
                .map(new Function<Push, Push>() {
                    @Override
                    public Push apply(Push push) throws Exception {
                        // Expects a time shaped yyyy-MM-dd HH:mm:ss. A string under 11 characters,
                        // or with non-digit date parts, throws here and fails the whole refresh
                        // through the error consumer. The year, month and day digits are joined
                        // into the numeric header id yyyyMMdd, so pushes of one day share a sticky
                        // header.
                        String time = push.getTime();
                        String year = time.substring(0, 4);
                        String month = time.substring(5, 7);
                        String day = time.substring(8, 10);

                        push.setDay(day);
                        push.setMonth(month);

                        long id = Long.parseLong(year + month + day);
                        push.setHeaderId(id);
                        String content = push.getMessage();
                        // The message is passed through ContentFilter before it is shown.
                        content = ContentFilter.filter(content);
                        push.setMessage(content);

                        String date = year + "-" + month + "-" + day;
                        push.setDate(date);
                        // Everything from index 11 on, the clock time after the date and its
                        // separator, becomes the row's time text.
                        String hms = time.substring(11);
                        push.setHms(hms);
                        return push;
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Push>>() {
                    @Override
                    public void accept(List<Push> pushes) throws Exception {
                        // Replaces the whole list instead of appending, so each refresh shows only
                        // the latest download; finishRefresh(false) on error stops the refresh
                        // with a failure state.
                        adapter.setNewData(pushes);
                        refresh.finishRefresh(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取历史推送数据失败");
                        refresh.finishRefresh(false);
                    }
                });
        // Each refresh adds its disposable; clear in onDestroy disposes all pending requests, so a
        // late response does not reach a destroyed screen.
        disposables.add(disposable);
    }

    /**
     * A connectivity change ends any running refresh and reports success only when the device is
     * online.
     */
    @Override
    public void onNetworkStateChanged(boolean isOnline) {
        super.onNetworkStateChanged(isOnline);
        refresh.finishRefresh(isOnline);
    }


    /**
     * The observer is removed before the base teardown, so the adapter no longer calls into the
     * decoration.
     */
    @Override
    protected void onDestroy() {
        adapter.unregisterAdapterDataObserver(adapterDataObserver);
        disposables.clear();
        super.onDestroy();
    }

    private RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            decoration.invalidateHeaders();
        }
    };

    /**
     * The push history label, reported as this screen's referer.
     */
    @Override
    protected String getReferer() {
        return "推送历史";
    }
}
