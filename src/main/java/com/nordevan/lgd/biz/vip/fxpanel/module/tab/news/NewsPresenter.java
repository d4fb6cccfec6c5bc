/*
 * Fetches one page of news for a futures item and routes the outcome back to the view. loadNews
 * builds a search request whose only filter is a keyword field holding the item's synonym words,
 * subscribes until the fragment is destroyed, and on success hands the page number and list to
 * showNews; on failure it picks the view callback by page.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module.tab.news;

import android.support.annotation.Nullable;

import com.nordevan.lgd.biz.vip.fxpanel.api.FxPanelApi;
import com.nordevan.lgd.biz.vip.fxpanel.entity.Futures;
import com.nordevan.lgd.biz.vip.fxpanel.entity.News;
import com.nordevan.lgd.biz.vip.fxpanel.entity.SearchParamReq;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

class NewsPresenter implements NewsContract.Presenter {
    private NewsContract.View2 view;

    NewsPresenter(NewsContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadNews(final int page, int pageSize, Futures futures, String currentTime) {
        SearchParamReq request = buildRequest(page, pageSize, "reference", futures, currentTime);
        // The chain is bound to the fragment's DESTROY event, so a reply that comes after destroy
        // does not reach the view.
        FxPanelApi.searchNews(request)
                .compose(view.bindFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new DialogHttpObserver<List<News>>() {
                    @Override
                    protected void onSuccess(@Nullable List<News> news) throws Exception {
                        view.showNews(page, news);
                    }

                    @Override
                    protected void onFailure(Throwable e, String message) {
                        super.onFailure(e, message);
                        // A failed first page goes to the view's HTTP onError; a failed later page
                        // goes to showError, which the fragment uses to fail the load-more footer.
                        if (page == 1) {
                            view.onError();
                        } else {
                            view.showError();
                        }
                    }
                });
    }

    private SearchParamReq buildRequest(int page, int pageSize, String action, Futures futures, String currentTime) {
        SearchParamReq request = new SearchParamReq();
        request.setPage(page);
        request.setPage_size(pageSize);
        request.setType(action);
        request.setPosition("hero_watch");
        List<SearchParamReq.Field> list = new ArrayList<>();
        // 同义词
        SearchParamReq.Field field = new SearchParamReq.Field();
        field.setK("keyword");
        field.setOp("or");
        field.setV(futures.getSyno_words());
        list.add(field);

        request.setFields(list);
        return request;
    }
}
