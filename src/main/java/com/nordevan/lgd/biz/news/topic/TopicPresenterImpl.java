/*
 * Drives the topic screen by fetching news pages for a topic and by reading or updating the
 * subscription state of a tag. One page counter, shared by refresh and load-more, decides which
 * page is requested: refresh resets it to 1 and sets it to 2 on success, and each successful
 * load-more advances it by one. Every subscription is added to the inherited disposables, so the
 * owner can clear them all when the screen ends. The view is held as a TagStatusView, and news
 * callbacks reach it only when it also implements TopicView.
 */
package com.nordevan.lgd.biz.news.topic;

import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.device.bean.Push;
import com.nordevan.lgd.biz.device.bean.PushList;
import com.nordevan.lgd.biz.device.subscription.SubscribeContract;
import com.nordevan.lgd.biz.device.subscription.SubscribeModelImpl;
import com.nordevan.lgd.biz.framework.consumer.LoadMoreConsumer;
import com.nordevan.lgd.biz.framework.consumer.PageConsumer;
import com.nordevan.lgd.biz.framework.transformer.LoadMoreTransformer;
import com.nordevan.lgd.biz.framework.transformer.RefreshTransformer;
import com.nordevan.lgd.biz.news.bean.NewsList;
import com.nordevan.lgd.biz.news.NewsRepository;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class TopicPresenterImpl extends DisposableHost implements TopicContract.TopicPresenter {

    /**
     * Receives every callback; it is typed as the narrower TagStatusView so that screens showing
     * only subscription state can use this presenter too.
     */
    private TopicContract.TagStatusView view;

    private NewsRepository newsService;
    private SubscribeContract.SubscribeModel subscribeRepo;
    /**
     * Next page number to request. It starts at 1 and moves only after a page arrives, so a failed
     * load-more asks for the same page again.
     */
    private int page;

    public TopicPresenterImpl(TopicContract.TagStatusView view) {
        this.page = 1;
        this.newsService = new NewsRepository();
        this.subscribeRepo = new SubscribeModelImpl();
        this.view = view;
    }

    @Override
    public void refreshNews(Object topicId) {
        // Reset before the request so a refresh always fetches the first page, at 20 items per
        // page.
        page = 1;

        Disposable disposable = newsService.fetchNewsPage(topicId, page, 20)
                .compose(new RefreshTransformer<NewsList>(view))
                .subscribe(new PageConsumer<NewsList>(view) {
                    @Override
                    protected void handleData(NewsList newsList) {
                        // A view that only tracks tag status gets no news callback, but the page
                        // counter still moves to 2.
                        if (view instanceof TopicContract.TopicView)
                            ((TopicContract.TopicView) view).onNewsLoaded(newsList.getData());
                        // The first page is loaded, so the next load-more asks for page 2.
                        TopicPresenterImpl.this.page = 2;
                    }

                    @Override
                    protected int countItems(NewsList newsList) {
                        // Gives PageConsumer the number of items returned, next to the page size
                        // of 20 used in the request.
                        return newsList.getData().getList().size();
                    }

                    @Override
                    protected int getPageSize() {
                        return 20;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "根据topic id获取");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadMoreNews(Object topicId) {
        // Uses the current counter without resetting it; right after a refresh this requests page
        // 2.
        Disposable disposable = newsService.fetchNewsPage(topicId, page, 20)
                .compose(new LoadMoreTransformer<NewsList>(view))
                .subscribe(new LoadMoreConsumer<NewsList>(view) {
                    @Override
                    protected void handleData(NewsList newsList) {
                        if (view instanceof TopicContract.TopicView)
                            ((TopicContract.TopicView) view).onMoreNewsLoaded(newsList.getData());
                        // Advanced only on success: once page 2 has loaded, the counter moves to
                        // 3.
                        TopicPresenterImpl.this.page++;
                    }

                    @Override
                    protected int countItems(NewsList newsList) {
                        return newsList.getData().getList().size();
                    }

                    @Override
                    protected int getPageSize() {
                        return 20;
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "根据topic id获取");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void queryTagStatus(final String tagId) {
        // Loads the push list in the background and handles the result on the main thread, where
        // the view may be touched.
        Disposable disposable = subscribeRepo.getPushListInBackground(tagId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PushList>() {
                    @Override
                    public void accept(PushList pushList) throws Exception {
                        // The defaults 0 and 0 mean not subscribed and push off. They are reported
                        // when the status is not 200, when the data is null, or when no item
                        // matches.
                        int push = 0;
                        int status = 0;
                        if (pushList.getStatus() == 200 && pushList.getData() != null) {
                            for (Push item : pushList.getData()) {
                                // The first entry whose tag id equals the queried one marks the
                                // tag as subscribed (status 1) and supplies its push flag; any
                                // later duplicates are ignored.
                                if (item.getTagId().equals(tagId)) {
                                    status = 1;
                                    push = item.getPush();
                                    break;
                                }
                            }
                        }
                        // fromEvent is false because this state comes from a query, not from a
                        // user change.
                        view.onTagStatusChanged(tagId, false, push, status);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "查询订阅状态失败");
                        // On failure the view is still answered with the unsubscribed defaults, so
                        // it is not left without a state.
                        view.onTagStatusChanged(tagId, false, 0, 0);
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void updateTagStatus(String tagType, final String tagId, final int push, final int status) {
        // The server call takes a list, so the single tag is wrapped in a one-element list.
        List<Tag> tags = new ArrayList<>();
        Tag tag = new Tag();
        tag.setId(tagId);
        tag.setPush(push);
        tag.setStatus(status);
        tags.add(tag);
        Disposable disposable = subscribeRepo.postTags(tagType, tags)
                .map(new Function<Status, Status>() {
                    @Override
                    public Status apply(Status result) throws Exception {
                        // Runs before the switch to the main thread. The local record is written
                        // only after the server accepted the change with status 200.
                        if (result.getStatus() == 200) {
                            subscribeRepo.insertTopic(tagId, push, status);
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status result) throws Exception {
                        if (result.getStatus() == 200) {
                            // Reported with fromEvent true and only on status 200; any other
                            // status or an error leaves the view unchanged.
                            view.onTagStatusChanged(tagId, true, push, status);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "设置标签失败");
                    }
                });
        disposables.add(disposable);
    }

}
