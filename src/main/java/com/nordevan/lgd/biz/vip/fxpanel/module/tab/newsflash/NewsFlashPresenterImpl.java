/*
 * Runs news-flash searches for its view. loadNews packs paging and the optional keyword, date and
 * tag filters into a search request of type "flash" and sends it through the API. It hands a
 * non-null result back to the view together with the requested page number. The subscription
 * passes through the view's transformer for the fragment's DESTROY event. joinTagIds builds a
 * comma-separated string from a Futures' flash tag ids.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module.tab.newsflash;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nordevan.lgd.biz.vip.fxpanel.api.FxPanelApi;
import com.nordevan.lgd.biz.vip.fxpanel.entity.Futures;
import com.nordevan.lgd.biz.vip.fxpanel.entity.NewsFlash;
import com.nordevan.lgd.biz.vip.fxpanel.entity.SearchParamReq;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

class NewsFlashPresenterImpl
        implements NewsFlashContract.NewsFlashPresenter {
    private static final String TAG = "b";

    /**
     * Set once in the constructor; every callback of every request reports to this view.
     */
    private NewsFlashContract.NewsFlashView view;

    NewsFlashPresenterImpl(NewsFlashContract.NewsFlashView view) {
        this.view = view;
    }

    @Override
    public void loadNews(int page, int pageSize, Futures futures, String from, String to, String keyword, String tag) {
        SearchParamReq req = buildRequest(page, pageSize, "flash",
                futures, from, to, keyword, tag);

        // The view's transformer ties this request to the fragment's DESTROY event before the
        // observer subscribes.
        FxPanelApi.searchNewsFlashes(req)
                .compose(view.bindFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new DialogHttpObserver<List<NewsFlash>>() {
                    @Override
                    protected void onSuccess(@Nullable List<NewsFlash> newsFlashes) throws Exception {
                        // A null result is ignored, so the view keeps whatever it already shows.
                        if (newsFlashes != null) {
                            view.showNews(page, newsFlashes);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) {
                        super.onFailure(e, msg);
                        // Only failures on later pages reach the view. A first-page failure gets
                        // just the base observer's handling from super.onFailure.
                        if (page != 1) {
                            view.showError();
                        }
                    }
                });
    }

    @Override
    public String joinTagIds(Futures futures) {
        StringBuilder sb = new StringBuilder();
        for (String tag : futures.getFlash_tag_ids()) {
            sb.append(tag).append(",");
        }

        // Each id is followed by a comma, so the last one is cut off. Example: ids a, b, c build
        // "a,b,c," and become "a,b,c". With no ids the builder stays empty and "" is returned.
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }

        return sb.toString();
    }

    /**
     * Each non-empty filter becomes one Field (key, operator, value) in the order keyword, from,
     * to, tag. Keyword and tag use "or" and the date bounds use "and". Null or empty strings are
     * skipped, so with no filters the field list is empty.
     */
    private SearchParamReq buildRequest(int page, int pageSize, String searchType,
                                        Futures futures, String from, String to,
                                        String keyword, String tag) {

        SearchParamReq req = new SearchParamReq();
        req.setPage(page);
        req.setPage_size(pageSize);
        req.setType(searchType);
        req.setPosition("hero_watch");

        List<SearchParamReq.Field> fields = new ArrayList<>();
        // This first Field is added only when keyword is non-empty. Each later filter creates its
        // own Field, so no two entries share an object.
        SearchParamReq.Field field = new SearchParamReq.Field();
        if (!TextUtils.isEmpty(keyword)) {
            field.setK("keyword");
            field.setOp("or");
            field.setV(keyword);
            fields.add(field);
        }
        if (!TextUtils.isEmpty(from)) {
            field = new SearchParamReq.Field();
            field.setK("from");
            field.setOp("and");
            field.setV(from);
            fields.add(field);
        }
        if (!TextUtils.isEmpty(to)) {
            field = new SearchParamReq.Field();
            field.setK("to");
            field.setOp("and");
            field.setV(to);
            fields.add(field);
        }
        if (!TextUtils.isEmpty(tag)) {
            field = new SearchParamReq.Field();
            field.setK("tag");
            field.setOp("or");
            field.setV(tag);
            fields.add(field);
        }

        req.setFields(fields);

        return req;
    }
}
