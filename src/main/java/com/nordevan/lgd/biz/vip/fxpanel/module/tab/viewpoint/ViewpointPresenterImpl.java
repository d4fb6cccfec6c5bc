/*
 * Loads trader viewpoints for its view. Each call builds a search request of type "trader", using
 * the futures' getSyno_words() as the keyword and the given date as the "to" field. It then sends
 * the request and returns the result to the view with its page number. The subscription passes
 * through the view's transformer for the fragment's DESTROY event.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module.tab.viewpoint;

import android.support.annotation.Nullable;

import com.nordevan.lgd.biz.vip.fxpanel.api.FxPanelApi;
import com.nordevan.lgd.biz.vip.fxpanel.entity.Futures;
import com.nordevan.lgd.biz.vip.fxpanel.entity.SearchParamReq;
import com.nordevan.lgd.biz.vip.fxpanel.entity.Viewpoint;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

class ViewpointPresenterImpl implements ViewpointContract.ViewpointPresenter {

    private ViewpointContract.ViewpointView view;

    ViewpointPresenterImpl(ViewpointContract.ViewpointView view) {
        this.view = view;
    }

    @Override
    public void loadViewpoints(int page, int pageSize, Futures futures, String date) {
        SearchParamReq req = buildRequest(page, pageSize, "trader", futures, date);
        FxPanelApi.searchViewpoints(req)
                .compose(view.bindFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new DialogHttpObserver<List<Viewpoint>>() {
                    @Override
                    protected void onSuccess(@Nullable List<Viewpoint> viewpoints) throws Exception {
                        view.showViewpoints(page, viewpoints);
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) {
                        super.onFailure(e, msg);
                        // A first-page failure goes to onError from the view's HTTP callback.
                        // Later pages go to showError, which in the fragment marks load-more
                        // failed and keeps the rows already loaded.
                        if (page == 1) {
                            view.onError();
                        } else {
                            view.showError();
                        }
                    }
                });
    }

    /**
     * Always yields exactly two fields: keyword with "or", then to with "and". Both are added even
     * when their values are null or empty, unlike the news-flash builder, which skips empty
     * filters.
     */
    private SearchParamReq buildRequest(int page, int pageSize, String searchType,
                                        Futures futures, String date) {
        SearchParamReq req = new SearchParamReq();
        req.setPage(page);
        req.setPage_size(pageSize);
        req.setType(searchType);
        req.setPosition("hero_watch");
        List<SearchParamReq.Field> fields = new ArrayList<>();
        SearchParamReq.Field field = new SearchParamReq.Field();
        field.setK("keyword");
        field.setOp("or");
        field.setV(futures.getSyno_words());
        fields.add(field);
        field = new SearchParamReq.Field();
        field.setK("to");
        field.setOp("and");
        field.setV(date);
        fields.add(field);
        req.setFields(fields);
        return req;
    }
}
