/*
 * Runs the message page's network requests through MessageApi and reports results to a View2. Each
 * method builds an RxJava chain that subscribes on the io scheduler and passes through a
 * transformer given the view. It then adds its Disposable to the inherited disposables, so the
 * owner can release them together. Only loadMessages and readAll call back into the view; a
 * failure in any method is only logged.
 */
package com.nordevan.lgd.biz.message;

import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.framework.transformer.RefreshTransformer;
import com.nordevan.lgd.biz.framework.transformer.StatusTransformer;
import com.nordevan.lgd.biz.message.api.MessageApi;
import com.nordevan.lgd.biz.message.bean.GroupedMsg;
import com.nordevan.lgd.biz.message.bean.MsgItem;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.ListIterator;

public class MessagePresenter extends DisposableHost implements MessageContract.Presenter {

    private MessageContract.View2 view;

    public MessagePresenter(MessageContract.View2 view){
        this.view = view;
    }

    @Override
    public void loadMessages() {
        // getGroupedList is called with null, which Retrofit leaves out of the query, so no app
        // parameter is sent.
        Disposable disposable = RetrofitClient.getInstance()
                .create(MessageApi.class)
                .getGroupedList(null)
                .map(new Function<GroupedMsg, GroupedMsg>() {
                    @Override
                    public GroupedMsg apply(GroupedMsg groupedMsg) throws Exception {
                        // drop unfold items that have no last item
                        if (groupedMsg != null && groupedMsg.getStatus() == 200){
                            List<MsgItem> data = groupedMsg.getData();
                            if (data != null){
                                ListIterator<MsgItem> iterator = data.listIterator();
                                while (iterator.hasNext()){
                                    MsgItem item = iterator.next();
                                    if ("unfold".equals(item.getType()) && item.getLast_item() == null){
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                        return groupedMsg;
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(new RefreshTransformer<GroupedMsg>(view))
                .subscribe(new Consumer<GroupedMsg>() {
                    @Override
                    public void accept(GroupedMsg groupedMsg) throws Exception {
                        // Whatever the transformer lets through reaches the view as is, including
                        // the data of a non-200 response, which the map left unfiltered.
                        view.showMessages(groupedMsg.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取列表失败");
                    }
                });

        // disposables comes from DisposableHost; storing each request there lets the owner dispose
        // them together.
        disposables.add(disposable);

    }

    @Override
    public void readCategory(String category, String id) {
        // Marks one category read on the server; the success handler is empty, so neither the view
        // nor the list changes.
        Disposable disposable = RetrofitClient.getInstance()
                .create(MessageApi.class)
                .readCategoryMessages(category, id)
                .subscribeOn(Schedulers.io())
                .compose(new StatusTransformer<Status>(view))
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status status) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "请求已读失败");
                    }
                });

        disposables.add(disposable);

    }

    @Override
    public void readAll() {
        Disposable disposable = RetrofitClient.getInstance()
                .create(MessageApi.class)
                .readAllMessages()
                .subscribeOn(Schedulers.io())
                .compose(new StatusTransformer<Status>(view))
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status status) throws Exception {
                        // Only a 200 status tells the view to clear its unread state.
                        if (status.getStatus() == 200){
                            view.onMessagesCleared();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "请求全部已读失败");
                    }
                });

        disposables.add(disposable);

    }

    @Override
    public void deleteCategory(String category, String id) {
        // Posts the category and id as form fields; success gives no view callback, and failure is
        // logged like the other requests.
        Disposable disposable = RetrofitClient.getInstance().create(MessageApi.class).deleteCategoryMessages(category,id)
                .subscribeOn(Schedulers.io())
                .compose(new StatusTransformer<Status>(view))
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status status) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable,"请求全部已读失败");
                    }
                });
        disposables.add(disposable);
    }
}
