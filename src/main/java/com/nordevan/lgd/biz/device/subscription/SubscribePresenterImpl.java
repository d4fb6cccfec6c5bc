/*
 * Merges topic and subscription lists from NewsRepository with push tag states from
 * SubscribeModelImpl, then hands the merged lists to the view on the main thread. Toggling a tag
 * posts the change, broadcasts it on EventBus, writes it to the local table and updates the tapped
 * switch. Turning push on is sent through the login requirement first. Every request's disposable
 * goes into the inherited disposables so the host can cancel it.
 */
package com.nordevan.lgd.biz.device.subscription;

import android.widget.ImageView;

import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.device.adapter.TopicListAdapter;
import com.nordevan.lgd.biz.device.bean.Push;
import com.nordevan.lgd.biz.device.bean.PushList;
import com.nordevan.lgd.biz.news.NewsContract;
import com.nordevan.lgd.biz.news.NewsRepository;
import com.nordevan.lgd.biz.news.event.NewsSubscribeEvent;
import com.nordevan.lgd.biz.news.bean.NavBarList;
import com.nordevan.lgd.biz.news.bean.SubscriptionListBean;
import com.nordevan.lgd.biz.news.bean.TopicCategory;
import com.nordevan.lgd.biz.news.bean.TopicCategoryItem;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class SubscribePresenterImpl extends DisposableHost implements SubscribeContract.SubscribePresenter {

    private SubscribeContract.SubscribeView view;
    private SubscribeContract.SubscribeModel model;
    private NewsContract.Model newsModel;

    public SubscribePresenterImpl(SubscribeContract.SubscribeView view) {
        this.model = new SubscribeModelImpl();
        this.newsModel = new NewsRepository();
        this.view = view;
    }

    /**
     * 加载专题列表
     * 1.请求专题列表接口
     * 2.请求推送状态
     * 3.合并处理数据，然后更新推送状态
     * 4.持久化数据，更新本地表
     * 5.渲染界面
     */
    @Override
    public void loadTopics() {
        // zip waits for one item from each source and pairs them. If either source fails, only the
        // error consumer runs and the view is not updated.
        Disposable d = Observable.zip(
                newsModel.fetchTopicCategories(),
                model.getPushList(),
                new BiFunction<List<TopicCategoryItem>, PushList, List<TopicCategoryItem>>() {
                    @Override
                    public List<TopicCategoryItem> apply(List<TopicCategoryItem> result, PushList pushList) throws Exception {
                        // Merges only when the push list status is 200. Otherwise topics pass
                        // through with their own push and status. A topic whose subscription ids
                        // include a push tag id takes that push value and status 1. For example,
                        // ids "12" and "30" with a push for tag "30" set to 1 give push 1 and
                        // status 1.
                        if (pushList.getStatus() == 200) {
                            for (TopicCategoryItem item : result) {
                                List<TopicCategory> categories = item.getList();
                                for (TopicCategory topic : categories) {
                                    for (Push push : pushList.getData()) {
                                        for (String id : topic.getSubscription_ids()) {
                                            if (id.equals(push.getTagId())) {
                                                //以网络返回的推送状态为准
                                                topic.setPush(push.getPush());
                                                topic.setStatus(1);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        return result;
                    }
                }).map(new Function<List<TopicCategoryItem>, List<TopicCategoryItem>>() {
            @Override
            public List<TopicCategoryItem> apply(List<TopicCategoryItem> items) throws Exception {
                // Saves to the database before the switch to the main thread, and ignores whether
                // saving succeeded.
                model.saveTopics(items);
                return items;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<TopicCategoryItem>>() {
            @Override
            public void accept(List<TopicCategoryItem> items) throws Exception {
                view.showTopicCategories(items);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable, "请求tag状态失败");

            }
        });

        disposables.add(d);
    }

    /**
     * Not part of the presenter interface. Results already arrive on the main thread, and errors
     * are ignored by the empty handler.
     */
    public void loadPushes(String ids) {
        Disposable d = model.getPushListOnMain(ids)
                .subscribe(new Consumer<PushList>() {
                    @Override
                    public void accept(PushList pushList) throws Exception {
                        view.showPushList(pushList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        disposables.add(d);
    }


    //用户点击开关触发的订阅
    @Override
    public void updateTagPush(final String tagId, final ImageView imageView, final List<Tag> tags) {
        // Only when the first tag's push value is 1 is the request wrapped in an action handed to
        // TopicListAdapter.requireLogin. A null or empty list, or any other value, posts at once.
        if (tags != null && tags.size() > 0 && tags.get(0).getPush() == 1) {
            TopicListAdapter.requireLogin(new Action() {
                @Override
                public void run() throws Exception {
                    applyTagPush(tagId, imageView, tags);
                }
            });
        } else {
            applyTagPush(tagId, imageView, tags);
        }
    }

    private void applyTagPush(final String pushId, final ImageView imageView, final List<Tag> tags) {
        Disposable d = model.postTags(pushId, tags)
                .map(new Function<Status, Status>() {
                    @Override
                    public Status apply(Status status) throws Exception {
                        // On status 200, the first tag is broadcast as a NewsSubscribeEvent and
                        // written to the local table. This happens before the switch to the main
                        // thread.
                        if (status.getStatus() == 200) {
                            //更新数据库，更新专题列表界面
                            Tag tag = tags.get(0);
                            EventBus.getDefault().post(new NewsSubscribeEvent(tag.getId(), false, tag.getPush(),tag.getStatus()));
                            model.insertTopic(tag.getId(), tag.getPush(),tag.getStatus());
                        }
                        return status;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status status) throws Exception {
                        onTagUpdated(status);
                    }

                    public void onTagUpdated(Status status) throws Exception {
                        // Every tag is posted on EventBus on its own, and then the view redraws
                        // the tapped switch. A status other than 200 changes nothing.
                        if (status.getStatus() == 200) {
                            //更新订阅需要的推送状态
                            for (Tag tag : tags) {
                                EventBus.getDefault().post(tag);
                            }
                            // 更新界面
                            view.showTags(imageView,tags);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onTagUpdateError(throwable);
                    }

                    public void onTagUpdateError(Throwable e) throws Exception {
                        // Failures are only logged, and the switch is left as it was.
                        Logger.e(e, "请求订阅api失败");
                    }
                });
        disposables.add(d);

    }

    /**
     * 加载专题订阅列表
     * 1.请求订阅列表
     * 2.请求推送状态
     * 3.合并数据，更新订阅状态
     * 4.渲染界面
     */
    @Override
    public void loadSubscriptions(String id) {
        // Pairs the subscription list for the given id with the push list. A failure in either is
        // only logged.
        Disposable d = Observable.zip(newsModel.fetchNavBarList(id), model.getPushList(), new BiFunction<NavBarList, PushList, List<SubscriptionListBean>>() {
            @Override
            public List<SubscriptionListBean> apply(NavBarList navBarLists, PushList pushList) throws Exception {
                // Merges only when push status is 200, data is present and the list is non-empty.
                // Each bean's first subscription id, as a string, is compared with each push tag
                // id. For example, id 42 matches tagId "42" and takes its push value.
                if (pushList.getStatus() == 200 && navBarLists.getData() != null
                        && navBarLists.getData().getSubscription_list().size() > 0) {
                    for (SubscriptionListBean bean : navBarLists.getData().getSubscription_list()) {
                        for (Push push : pushList.getData()) {
                            if (push.getTagId().equals("" + String.valueOf(bean.getSubscription_ids().get(0)))) {
                                bean.setPushState(push.getPush());
                            }
                        }
                    }
                }
                // Missing data gives the view an empty list instead of null.
                if (navBarLists.getData() == null) {
                    return new ArrayList<SubscriptionListBean>();
                }
                return navBarLists.getData().getSubscription_list();
            }

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<SubscriptionListBean>>() {
            @Override
            public void accept(List<SubscriptionListBean> list) throws Exception {
                view.showSubscriptions(list);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable, "请求tag状态失败");
            }

        });

        disposables.add(d);

    }
}
