/*
 * Drives the search screen's requests and paging. search resets pageIndex to 1 and loads the first
 * page through a RefreshSubscriber, while loadMore fetches pageIndex through a
 * PagedLoadSubscriber. Both advance pageIndex only when a response has status 200. Every
 * subscription goes into one CompositeDisposable, which clearDisposables empties when the activity
 * is destroyed.
 */
package com.nordevan.lgd.quan.search;

import com.nordevan.lgd.common.error.PagedLoadSubscriber;
import com.nordevan.lgd.common.error.RefreshErrorHandler;
import com.nordevan.lgd.common.error.RefreshSubscriber;
import com.nordevan.lgd.quan.bean.HotTags;
import com.nordevan.lgd.quan.bean.SearchList;
import com.nordevan.lgd.quan.util.ContentFormatter;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

public class SearchPresenter implements SearchContract.SearchPresenterContract {

    private SearchContract.SearchModel model;
    private SearchContract.SearchContractView view;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Next page to request. After a good first page it is 2, after a good load-more 3, and so on;
     * a non-200 response leaves it, so the next load-more asks for the same page again.
     */
    private int pageIndex = 1;

    public SearchPresenter(SearchContract.SearchContractView view) {
        this.view = view;
        model = new SearchModelImpl();
    }

    @Override
    public void clearDisposables() {
        disposables.clear();
    }

    @Override
    public void loadHotTags() {
        Disposable disposable = model.fetchHotTags()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<HotTags>() {
            @Override
            public void accept(HotTags hotTags) throws Exception {
                // Non-200 hot-tag responses are dropped silently, leaving the tag cloud unchanged.
                if (hotTags.getStatus_code() == 200) {
                    view.showHotTags(hotTags.getData());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e("获取热搜词失败", throwable);
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void search(String keyword) {
        pageIndex = 1;
        view.onInitListeners();

        Disposable disposable = model.fetchSearchResults(keyword, 20, pageIndex)
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(new Action() {
            @Override
            public void run() throws Exception {
                view.onLoadData();
            }
        })
        .subscribe(new RefreshSubscriber<SearchList, SearchList.DataBean>(view) {
            @Override
            protected List<SearchList.DataBean> extractList(SearchList searchList) {
                // Contents are formatted in place on each item before the list is handed to the
                // subscriber.
                formatContents(searchList.getData());
                return searchList.getData();
            }

            @Override
            protected boolean isResponseOk(SearchList searchList) {
                if (searchList.getStatus_code() == 200) {
                    // The first successful page also hides the hot-tag section; a failed search
                    // leaves it visible.
                    pageIndex++;
                    //隐藏热门搜索
                    view.hideHotTags();
                }
                return searchList.getStatus_code() == 200;
            }

            @Override
            protected int getPageSize() {
                // Same 20 as the request's count argument above.
                return 20;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable, "获取搜索结果失败");
            }
        });
        disposables.add(disposable);
    }

    private void formatContents(List<SearchList.DataBean> datas){
        for (SearchList.DataBean data: datas) {
            // ContentFormatter's result replaces each item's content, so the adapter gets already
            // formatted text.
            data.setContent(ContentFormatter.format(data.getContent()));
        }
    }

    @Override
    public void loadMore(String keyword) {
        Disposable disposable = model.fetchSearchResults(keyword, 20, pageIndex)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new PagedLoadSubscriber<SearchList, SearchList.DataBean>(view) {
            @Override
            protected List<SearchList.DataBean> extractList(SearchList searchList) {
                formatContents(searchList.getData());
                return searchList.getData();
            }

            @Override
            protected boolean isResponseOk(SearchList searchList) {
                if (searchList.getStatus_code() == 200) {
                    pageIndex++;
                }
                return searchList.getStatus_code() == 200;
            }

            @Override
            protected int getPageSize() {
                return 20;
            }
        }, new RefreshErrorHandler(view) {
            @Override
            protected String getLogTag() {
                return "加载搜索分页失败";
            }
        });

        disposables.add(disposable);
    }
}
