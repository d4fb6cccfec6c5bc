/*
 * Fetches pages of folded messages for a category string over Retrofit and RxJava and pushes them
 * to a FoldListView. Both loads call the same getDetailList endpoint with the category and a
 * cursor id. When the category names a global promotion, each returned item is flagged as a system
 * notice. Each request runs on the io scheduler and ends in a page or load-more consumer that
 * calls showMsgs or showMoreMsgs. Every subscription is added to the inherited disposables, so
 * clearDisposables can release it when the view goes away.
 */
package com.nordevan.lgd.biz.message.fold;

import com.nordevan.lgd.biz.framework.consumer.ErrorConsumer;
import com.nordevan.lgd.biz.framework.consumer.LoadMoreConsumer;
import com.nordevan.lgd.biz.framework.consumer.PageConsumer;
import com.nordevan.lgd.biz.framework.transformer.LoadMoreTransformer;
import com.nordevan.lgd.biz.framework.transformer.RefreshTransformer;
import com.nordevan.lgd.biz.message.api.MessageApi;
import com.nordevan.lgd.biz.message.bean.FoldList;
import com.nordevan.lgd.biz.message.bean.FoldMsg;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class FoldListPresenterImpl extends DisposableHost implements FoldContracts.FoldPresenter {
    private FoldContracts.FoldListView view;

    public FoldListPresenterImpl(FoldContracts.FoldListView view) {
        this.view = view;
    }

    /**
     * Matches the two substrings anywhere in the string, so a comma-joined value such as
     * "x_global,y_promote" also counts even though no single category holds both.
     */
    private boolean isGlobalPromote(String category) {//是否为全局推广
        return category != null && category.contains("global") && category.contains("promote");
    }

    private FoldList markSystemNotice(FoldList result,boolean isGlobalPromote) {//标识data的Item为全局推广信息
        if (!isGlobalPromote) {
            return result;
        }
        // Items are flagged only on a status 200 response; any other status returns the result
        // unchanged.
        if (result.getStatus() == 200) {
            for (FoldMsg _fold : result.getData()) {
                _fold.setSystemNoticeData(true);
            }
        }
        return result;
    }


    @Override
    public void loadList(String category, String id) {
        // Evaluated once per call and captured for the mapping step, which runs on the io
        // scheduler.
        final boolean global = isGlobalPromote(category);
        Disposable d = RetrofitClient.getInstance().create(MessageApi.class)
                .getDetailList(category, id)
                .<FoldList>map(new Function<FoldList, FoldList>() {
                    @Override
                    public FoldList apply(FoldList result) throws Exception {
                        return markSystemNotice(result,global);
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(new RefreshTransformer<FoldList>(view))
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after success, error or disposal, so the dialog opened in
                        // the fragment's loadData closes in every case.
                        view.hideLoadingDialog();
                    }
                })
                .subscribe(new PageConsumer<FoldList>(view) {
                               @Override
                               protected int getPageSize() {
                                   // 40 is the page size that both this consumer and the one in
                                   // loadMoreList report; countItems gives the size of the page
                                   // actually returned.
                                   return 40;
                               }

                               @Override
                               protected int countItems(FoldList data) {
                                   return data.getData().size();
                               }

                               @Override
                               protected void handleData(FoldList data) {
                                   // A first page replaces the whole list on the view.
                                   view.showMsgs(data.getData());
                               }
                           }
                        , new ErrorConsumer(view) {
                            @Override
                            public void handleError(Throwable throwable) throws Exception {
                                super.handleError(throwable);
                                Logger.e(throwable, "获取列表失败");
                            }
                        });
        // Kept so that clearDisposables, called from the fragment's onDestroyView, releases the
        // request.
        disposables.add(d);
    }

    @Override
    public void loadMoreList(String category,
                             String aid) {
        // Same pipeline as loadList but with the load-more transformer and consumer and no
        // doFinally, so paging never touches the loading dialog.
        final boolean global = isGlobalPromote(category);
        Disposable d = RetrofitClient.getInstance().create(MessageApi.class)
                .getDetailList(category, aid)
                .<FoldList>map(new Function<FoldList, FoldList>() {
                    @Override
                    public FoldList apply(FoldList result) throws Exception {
                        return markSystemNotice(result,global);
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(new LoadMoreTransformer<FoldList>(view))
                .subscribe(new LoadMoreConsumer<FoldList>(view) {
                    @Override
                    protected int getPageSize() {
                        return 40;
                    }

                    @Override
                    protected int countItems(FoldList data) {
                        return data.getData().size();
                    }

                    @Override
                    protected void handleData(FoldList data) {
                        // The next page is appended; the view trims it to its cap.
                        view.showMoreMsgs(data.getData());
                    }


                }, new ErrorConsumer(view) {
                    @Override
                    public void handleError(Throwable throwable) throws Exception {
                        super.handleError(throwable);
                        Logger.e(throwable, "获取列表失败");
                    }
                });
        disposables.add(d);
    }
}
