/*
 * Loads a category's message list for an UnfoldView. Both loads call the same MessageApi endpoint
 * on the io scheduler and differ only in the cursor argument, the transformer and the consumer.
 * loadList sends "0", uses RefreshTransformer and PageConsumer, and replaces the view's data.
 * loadMoreList sends the caller's item id, uses LoadMoreTransformer and LoadMoreConsumer, and
 * appends. Each subscription is added to the inherited disposables, so the owner's
 * clearDisposables cancels it.
 */
package com.nordevan.lgd.biz.message.unfold;

import com.nordevan.lgd.biz.framework.consumer.LoadMoreConsumer;
import com.nordevan.lgd.biz.framework.consumer.PageConsumer;
import com.nordevan.lgd.biz.framework.transformer.LoadMoreTransformer;
import com.nordevan.lgd.biz.framework.transformer.RefreshTransformer;
import com.nordevan.lgd.biz.message.api.MessageApi;
import com.nordevan.lgd.biz.message.bean.UnfoldList;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UnfoldPresenterImpl extends DisposableHost implements UnfoldContract.UnfoldPresenter {

    private UnfoldContract.UnfoldView presenterView;

    public UnfoldPresenterImpl(UnfoldContract.UnfoldView view) {
        presenterView = view;
    }

    @Override
    public void loadList(String category, long categoryId) {
        // The third argument is the paging cursor; "0" here asks for the first page, where
        // loadMoreList passes an item id instead.
        Disposable disposable = RetrofitClient.getInstance().create(MessageApi.class)
                .getUnfoldDetailList(category, String.valueOf(categoryId), "0")
                .subscribeOn(Schedulers.io())
                .compose(new RefreshTransformer<>(presenterView))
                .subscribe(new PageConsumer<UnfoldList>(presenterView) {
                    @Override
                    protected int getPageSize() {
                        // The page size is 40. countItems below reports how many items the response
                        // actually held.
                        return 40;
                    }

                    @Override
                    protected int countItems(UnfoldList unfoldList) {
                        return unfoldList.getData().size();
                    }

                    @Override
                    protected void handleData(UnfoldList unfoldList) {
                        presenterView.setNewData(unfoldList.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取列表失败");
                    }
                });
        // Kept in the inherited set so clearDisposables on screen teardown cancels the request.
        disposables.add(disposable);
    }

    @Override
    public void loadMoreList(String category, long categoryId, String id) {
        Disposable disposable = RetrofitClient.getInstance().create(MessageApi.class)
                .getUnfoldDetailList(category, String.valueOf(categoryId), id)
                .subscribeOn(Schedulers.io())
                .compose(new LoadMoreTransformer<>(presenterView))
                .subscribe(new LoadMoreConsumer<UnfoldList>(presenterView) {
                    // Matches the first-page size of 40, so both consumers judge a page against
                    // the same limit.
                    @Override
                    protected int getPageSize() {
                        return 40;
                    }

                    @Override
                    protected int countItems(UnfoldList unfoldList) {
                        return unfoldList.getData().size();
                    }

                    @Override
                    protected void handleData(UnfoldList unfoldList) {
                        // Appends rather than replaces, so earlier pages stay in the list.
                        presenterView.addData(unfoldList.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取列表失败");
                    }
                });
        disposables.add(disposable);
    }
}
