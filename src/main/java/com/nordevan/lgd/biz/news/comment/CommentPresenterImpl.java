/*
 * Drives the comment screen: each public method starts one or more CommentService requests, merges
 * or filters the results into one value, and hands it to the view through the framework's
 * transformers and consumers. Loads that need several requests use Observable.zip, so nothing
 * reaches the view until every request has emitted, and an error from any of them goes to the
 * error consumer instead. Items are given a header id, header title and total and have delTag
 * called before display. Entries with empty formatted text are dropped from some lists and left
 * untagged in others. Results go to the view passed to the constructor.
 */
package com.nordevan.lgd.biz.news.comment;

import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.framework.consumer.ErrorConsumer;
import com.nordevan.lgd.biz.framework.consumer.LoadMoreConsumer;
import com.nordevan.lgd.biz.framework.consumer.PageConsumer;
import com.nordevan.lgd.biz.framework.filter.ResponseFilter;
import com.nordevan.lgd.biz.framework.transformer.LoadMoreTransformer;
import com.nordevan.lgd.biz.framework.transformer.RefreshTransformer;
import com.nordevan.lgd.biz.news.bean.CommentData;
import com.nordevan.lgd.biz.news.bean.CommentItem;
import com.nordevan.lgd.biz.news.bean.CommentList;
import com.nordevan.lgd.biz.news.bean.OneComment;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Each load adds its Disposable to the inherited disposables.
 */
public class CommentPresenterImpl extends DisposableHost implements CommentContract.CommentPresenter {

    /**
     * Always a CommentRemoteSource, whose Observables already subscribe on the io scheduler.
     */
    private CommentContract.CommentService service = new CommentRemoteSource();
    private CommentContract.CommentView view;

    public CommentPresenterImpl(CommentContract.CommentView view) {
        this.view = view;
    }

    /**
     * Fetches pages 0, 1 and 2 together (20, 100 and 100 per page) and builds one CommentData,
     * whose items go to setNewDatas. The order is all of page 1, then all of page 2, then only the
     * page-0 items with isgood 0 and non-empty formatted text. For example, 3 items on page 1, 2
     * on page 2, and 5 on page 0 of which 2 qualify give a list of 7.
     */
    @Override
    public void loadFirstPage(Object models, String keyLabel, long vipChannel) {
        // zip emits once, after each of the three requests has emitted a response, and runs the
        // lambda on the thread that delivered the last one.
        Disposable disposable = Observable.zip(service.getComments(models, null, keyLabel, vipChannel, 0, 20)
                , service.getComments(models, null, keyLabel, vipChannel, 1, 100)
                , service.getComments(models, null, keyLabel, vipChannel, 2, 100), (commentList, commentList2, commentList3) -> {
                    CommentData data = new CommentData();
                    // Only the first two responses decide success. Page 2's status is not checked,
                    // and its items are used only when its data and item list are non-null.
                    if (commentList.getStatus() == 200 && commentList2.getStatus() == 200) {
                        data.setStatus(200);
                        List<CommentItem> list = new ArrayList<>();
                        // Every page-1 item is added, but only those with formatted text get the
                        // header fields and delTag.
                        if (commentList2.getData().getItems() != null) {
                            for (CommentItem item : commentList2.getData().getItems()) {
                                if (!StringUtils.isEmpty(item.getFormatText())) {
                                    item.setHeaderId(2);
                                    item.setHeaderTitle("最新评论");
                                    // The total set on each item comes from page 0's response, not
                                    // from the page the item came from.
                                    item.setTotal(commentList.getData().getTotal());
                                    item.delTag();
                                }
                            }
                            list.addAll(commentList2.getData().getItems());
                        }
                        if (commentList3.getData() != null && commentList3.getData().getItems() != null) {
                            for (CommentItem item : commentList3.getData().getItems()) {
                                if (!StringUtils.isEmpty(item.getFormatText())) {
                                    item.setHeaderId(2);
                                    item.setHeaderTitle("最新评论");
                                    item.setTotal(commentList.getData().getTotal());
                                    item.delTag();
                                }
                            }
                            list.addAll(commentList3.getData().getItems());
                        }
                        // A zero total on page 0 skips its items, so its item list is never read.
                        if (commentList.getData().getTotal() != 0) {
                            for (CommentItem item : commentList.getData().getItems()) {
                                if (item.getIsgood() == 0) {
                                    if (!StringUtils.isEmpty(item.getFormatText())) {
                                        item.setHeaderId(2);
                                        item.setHeaderTitle("最新评论");
                                        item.setTotal(commentList.getData().getTotal());
                                        item.delTag();
                                        list.add(item);
                                    }
                                }
                            }
                        }
                        data.setItems(list);
                    } else {
                        // Failure is reported as status 555, with the two server messages joined
                        // with no separator.
                        data.setStatus(555);
                        data.setMessage(commentList.getMessage() + commentList2.getMessage());
                    }
                    return data;
                })
                .compose(new RefreshTransformer<>(view))
                .subscribe(new PageConsumer<CommentData>(view) {
                    @Override
                    protected void handleData(CommentData data) {
                        CommentPresenterImpl.this.view.setNewDatas(data.getItems());
                    }

                    @Override
                    protected int countItems(CommentData data) {
                        return data.getItems().size();
                    }

                    @Override
                    protected int getPageSize() {
                        return 1;
                    }
                }, new ErrorConsumer(view) {
                    // ErrorConsumer's own handling runs first, then the throwable is logged.
                    @Override
                    public void handleError(Throwable throwable) throws Exception {
                        super.handleError(throwable);
                        Logger.e(throwable, "请求评论列表失败");
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Like loadFirstPage, but it fetches only pages 0 and 1, both with the caller's pageSize, and
     * keeps every item of both pages, page 1 first and then page 0. No isgood filter applies here,
     * and items with empty formatted text are added untagged.
     */
    @Override
    public void loadPage(Object models, String keyLabel, long vipChannel, int pageSize) {
        Disposable disposable = Observable.zip(service.getComments(models, null, keyLabel, vipChannel, 0, pageSize)
                , service.getComments(models, null, keyLabel, vipChannel, 1, pageSize)
                , new BiFunction<CommentList, CommentList, CommentData>() {
                    @Override
                    public CommentData apply(CommentList commentList, CommentList commentList2) throws Exception {
                        CommentData data = new CommentData();
                        if (commentList.getStatus() == 200 && commentList2.getStatus() == 200) {
                            data.setStatus(200);
                            List<CommentItem> list = new ArrayList<>();
                            // Each page's items are read only when that page reports a non-zero
                            // total. Items on both pages take their total from page 0.
                            if (commentList2.getData().getTotal() != 0) {
                                for (CommentItem item : commentList2.getData().getItems()) {
                                    if (!StringUtils.isEmpty(item.getFormatText())) {
                                        item.setHeaderId(2);
                                        item.setHeaderTitle("最新评论");
                                        item.setTotal(commentList.getData().getTotal());
                                        item.delTag();
                                    }
                                }
                                list.addAll(commentList2.getData().getItems());
                            }
                            if (commentList.getData().getTotal() != 0) {
                                for (CommentItem item : commentList.getData().getItems()) {
                                    if (!StringUtils.isEmpty(item.getFormatText())) {
                                        item.setHeaderId(2);
                                        item.setHeaderTitle("最新评论");
                                        item.setTotal(commentList.getData().getTotal());
                                        item.delTag();
                                    }
                                }
                                list.addAll(commentList.getData().getItems());
                            }
                            data.setItems(list);
                        } else {
                            data.setStatus(555);
                            // Failure gives the same 555 status and joined messages as
                            // loadFirstPage.
                            data.setMessage(commentList.getMessage() + commentList2.getMessage());
                        }
                        return data;
                    }
                })
                .compose(new RefreshTransformer<>(view))
                .subscribe(new PageConsumer<CommentData>(view) {
                    @Override
                    protected void handleData(CommentData data) {
                        CommentPresenterImpl.this.view.setNewDatas(data.getItems());
                    }

                    @Override
                    protected int countItems(CommentData data) {
                        return data.getItems().size();
                    }

                    @Override
                    protected int getPageSize() {
                        return 1;
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable, "请求评论列表失败");
                    }
                });
        disposables.add(disposable);
    }


    /**
     * Requests page 0 with 20 per page. It replaces the response's item list in place with only
     * the items that have isgood 0 and non-empty formatted text, tagged as in loadFirstPage. The
     * trimmed CommentList then reaches showComments through the load-more transformer and
     * consumer.
     */
    @Override
    public void loadMore(Object models, String keyLabel, long vipChannel) {
        Disposable disposable = service.getComments(models, null, keyLabel, vipChannel, 0, 20)
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return filterComments((CommentList) o);
                    }

                    public CommentList filterComments(CommentList t) throws Exception {
                        List<CommentItem> commentItems = new ArrayList<>();
                        if (t.getData() != null && t.getData().getItems() != null) {
                            for (CommentItem item : t.getData().getItems()) {
                                if (item.getIsgood() == 0) {
                                    if (!StringUtils.isEmpty(item.getFormatText())) {
                                        item.setHeaderId(2);
                                        item.setHeaderTitle("最新评论");
                                        item.setTotal(t.getData().getTotal());
                                        item.delTag();
                                        commentItems.add(item);
                                    }
                                }
                            }
                        }
                        // When data is null the response passes through unchanged, still with null
                        // data.
                        if (t.getData() != null) {
                            t.getData().setItems(commentItems);
                        }
                        return t;
                    }
                })
                .compose(new LoadMoreTransformer<>(view))
                .subscribe(new LoadMoreConsumer(view) {
                    @Override
                    protected void handleData(Object o) {
                        // Receives only the filtered items, because the map step has already
                        // replaced the list.
                        CommentPresenterImpl.this.view.showComments(((CommentList) o).getData().getItems());
                    }

                    @Override
                    protected int countItems(Object o) {
                        return ((CommentList) o).getData().getItems().size();
                    }

                    @Override
                    protected int getPageSize() {
                        return 1;
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable, "加载更多失败");
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Sends a like for commentId and switches to the main thread. Only statuses that pass
     * ResponseFilter reach showLiked, which gets the captured commentId and nothing from the
     * response.
     */
    @Override
    public void like(final long commentId) {
        Disposable disposable = service.likeComment(commentId)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new ResponseFilter<Status>(this.view, true))
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status t) throws Exception {
                        handleStatus(t);
                    }

                    public void handleStatus(Status t) throws Exception {
                        view.showLiked(commentId);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable, "对评论点赞失败");
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Fetches one comment and the first 20 comments tied to it. The list starts with the single
     * comment, followed by the related comments that have non-empty formatted text. Every related
     * comment gets header id 1 and delTag, including the ones later dropped.
     */
    @Override
    public void loadDetail(Object commentId, Object predictorId, String keyLabel, long vipChannel) {
        // If either request fails, zip fails and no list is built; only the log call below runs.
        Disposable disposable = Observable.zip(service.getComment(commentId), service.getComments(predictorId, commentId, keyLabel, vipChannel, 0, 20),
                new BiFunction<OneComment, CommentList, CommentData>() {
                    @Override
                    public CommentData apply(OneComment oneComment, CommentList commentList) throws Exception {
                        CommentData data = new CommentData();
                        if (oneComment.getStatus() == 200 && commentList.getStatus() == 200) {
                            data.setStatus(200);
                            // A raw List, so whatever type oneComment.getData() returns can sit
                            // ahead of the CommentItem entries.
                            List list = new ArrayList<>();
                            // delTag runs only when the single comment's data is present.
                            if (oneComment.getData() != null) {
                                oneComment.getData().delTag();
                            }
                            list.add(oneComment.getData());
                            for (CommentItem item : commentList.getData().getItems()) {
                                item.setHeaderId(1);
                                item.setHeaderTitle("全部评论");
                                item.delTag();
                            }

                            List<CommentItem> list2 = new ArrayList<>();
                            for (CommentItem item : commentList.getData().getItems()) {
                                if (!StringUtils.isEmpty(item.getFormatText())) {
                                    list2.add(item);
                                }
                            }
                            list.addAll(list2);
                            data.setItems(list);
                            // The server's total, not the list size, becomes the count. For
                            // example, 1 head comment plus 20 shown replies with a server total of
                            // 57 gives countItems 57, against a page size of 20 that matches the
                            // request.
                            data.setTotal(commentList.getData().getTotal());
                        } else {
                            data.setStatus(555);
                            data.setMessage(oneComment.getMessage() + commentList.getMessage());
                        }
                        return data;
                    }
                })
                .compose(new RefreshTransformer<>(view))
                .subscribe(new PageConsumer<CommentData>(view) {
                    @Override
                    protected void handleData(CommentData data) {
                        CommentPresenterImpl.this.view.setNewDatas(data.getItems());
                    }

                    @Override
                    protected int countItems(CommentData data) {
                        return data.getTotal();
                    }

                    @Override
                    protected int getPageSize() {
                        return 20;
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        Logger.e(throwable, "请求评论详情失败");
                    }
                });
        disposables.add(disposable);
    }
}
