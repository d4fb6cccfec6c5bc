/*
 * Presenter for the calendar screen that connects View2 to a remote data source and to stored
 * preferences. loadCategories streams categories from CalendarRemoteDataSource through a
 * StatusTransformer into the view. saveFilter and restoreFilter pass a DataFilter through JSON
 * under the preferences key "filterConfig". The two must keep using the same key and the same JSON
 * form. Every subscription is added to the inherited disposables, so DisposableHost can dispose of
 * them together.
 */
package com.nordevan.lgd.biz.calendar;

import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.bean.DataFilter;
import com.nordevan.lgd.biz.calendar.bean.CategoryList;
import com.nordevan.lgd.biz.framework.transformer.StatusTransformer;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.lang3.StringUtils;

/**
 * 日历契约的实现
 */
public class CalendarPresenterImpl extends DisposableHost implements CalendarContract2.Presenter {
    /**
     * view
     */
    private CalendarContract2.View2 view;
    /**
     * Assigned once in the constructor and never replaced, so requests always go to the remote
     * source.
     */
    private CalendarContract2.DataSource2 dataSource;

    public CalendarPresenterImpl(CalendarContract2.View2 view) {
        dataSource = new CalendarRemoteDataSource();
        this.view = view;
    }

    @Override
    public void loadCategories() {
        // The source already subscribes on the io scheduler. StatusTransformer also receives the
        // view, so request status can be reported through it.
        final Disposable disposable = dataSource.fetchCategories()
                .compose(new StatusTransformer<CategoryList>(view))
                .subscribe(new Consumer<CategoryList>() {
                    @Override
                    public void accept(CategoryList categoryList) throws Exception {
                        handleCategories(categoryList);
                    }
                    public void handleCategories(CategoryList list) throws Exception{
                        // getData() is passed on as it is, so whatever list the response holds,
                        // null or empty included, reaches showCategories unchanged.
                        view.showCategories(list.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable e) throws Exception {
                        // On failure the error is only logged. The view gets no categories call.
                        Logger.e(e, "请求日历category失败");
                    }
                });
        // If the host disposes before the response arrives, the callback never reaches the view.
        disposables.add(disposable);
    }

    /**
     * 保存过滤配置
     */
    @Override
    public void saveFilter(DataFilter filter) {
        /*
            修改的配置保存到sp
         */
        final Disposable disposable = Observable.just(filter)
                .observeOn(Schedulers.io())
                .map(new Function<DataFilter, String>() {
                    @Override
                    public String apply(DataFilter filter) throws Exception {
                        return toJson(filter);
                    }

                    public String toJson(DataFilter filter) throws Exception {
                        return JSON.toJSONString(filter);
                    }
                }).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        saveToSp(s);
                    }

                    public void saveToSp(String str) throws Exception {
                        // The key must match the one read in restoreFilter. Otherwise a saved
                        // filter is never restored.
                        SpHelper.getInstance().putString("filterConfig",str);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable e) throws Exception {
                        Logger.e(e, "修改的配置保存到sp失败");
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 获取过滤配置
     */
    @Override
    public void restoreFilter() {
        /*
        从sp获取过滤的配置
         */
        final Disposable disposable = SpHelper.getInstance().observeString("filterConfig")
                .observeOn(Schedulers.io())
                .map(new Function<String, DataFilter>() {
                    @Override
                    public DataFilter apply(String s) throws Exception {
                        return parseFilter(s);
                    }

                    public DataFilter parseFilter(String str) throws Exception {
                        // isEmpty is true for both null and "", so a first run with nothing stored
                        // gives a default DataFilter instead of a parse error.
                        if (StringUtils.isEmpty(str)) {
                            return new DataFilter();
                        }
                        return JSON.parseObject(str, DataFilter.class);
                    }
                }).firstElement().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DataFilter>() {
                    @Override
                    public void accept(DataFilter dataFilter) throws Exception {
                        handleFilter(dataFilter);
                    }

                    public void handleFilter(DataFilter filter) throws Exception {
                        view.showFilter(filter);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable e) throws Exception{
                        // A parse or read error is only logged, and showFilter is not called in
                        // that case.
                        Logger.e(e, "监控日历过滤数据失败");
                    }
                });
        disposables.add(disposable);
    }



}
