/*
 * Searches cached topics by text and marks which results have push entries. search zips the
 * filtered topic list with the push list from the subscription model and sets each category's
 * status to 1 or 0. It then applies the HttpTransformers schedulers, binds to the fragment's
 * DESTROY event and hands the result and query to the view.
 */
package com.nordevan.lgd.biz.device.subscribe;

import android.support.annotation.Nullable;

import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.device.bean.Push;
import com.nordevan.lgd.biz.device.bean.PushList;
import com.nordevan.lgd.biz.device.topic.TopicCache;
import com.nordevan.lgd.biz.device.subscription.SubscribeModelImpl;
import com.nordevan.lgd.biz.news.bean.TopicCategory;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class SubscribePresenter implements SubscribeContract.Presenter {
    private static final String TAG = "c";


    private SubscribeContract.View2 view;


    public SubscribePresenter(SubscribeContract.View2 view) {
        this.view = view;
    }

    @Override
    public void search(final String query) {

        Observable<List<TopicCategory>> topics = searchCategories(query);

        Observable<List<Push>> pushes = fetchPushes();

        // zip pairs one list from each source, so the result only arrives once both requests have
        // emitted.
        Observable.zip(topics, pushes

                , new io.reactivex.functions.BiFunction<List<TopicCategory>, List<Push>, List<TopicCategory>>() {
                    @Override
                    public List<TopicCategory> apply(List<TopicCategory> categories, List<Push> pushes) throws Exception {

                        // Status starts at 0 and becomes 1 once any of the category's tags has an
                        // id equal to some push's tag id. For tags [A, B] and pushes [B], B
                        // matches and the status is 1. A category without tags stays 0.
                        for (TopicCategory category : categories) {
                            category.setStatus(0);

                            if (category.getTags() != null && !category.getTags().isEmpty()) {
                                for (Tag tag : category.getTags()) {
                                    for (Push push : pushes) {
                                        if (tag != null && tag.getId() != null && tag.getId().equals(push.getTagId())) {
                                            category.setStatus(1);
                                            // Ends only the push loop for this tag; the remaining
                                            // tags are still checked but cannot set the status
                                            // back.
                                            break;
                                        }
                                    }
                                }
                            }

                        }
                        return categories;
                    }
                })
                .compose(HttpTransformers.applySchedulers())
                .compose(view.bindFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new DialogHttpObserver<List<TopicCategory>>() {

                    @Override
                    protected void onSuccess(@Nullable List<TopicCategory> categories) throws Exception {

                        view.showCategoryList(query, categories);

                    }
                });

    }

    /**
     * A status other than 200 or a null data list yields an empty list, so every category in the
     * search comes out with status 0 and the search still completes.
     */
    public Observable<List<Push>> fetchPushes() {
        return new SubscribeModelImpl().getPushList()
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return extractPushes((PushList) o);
                    }

                    public List<Push> extractPushes(PushList pushList) throws Exception {
                        if (pushList.getStatus() == 200) {
                            if (pushList.getData() != null) {
                                return pushList.getData();
                            } else {
                                return new ArrayList<Push>();
                            }
                        } else {
                            return new ArrayList<Push>();
                        }
                    }
                })
                ;
    }

    /**
     * Keeps categories whose non-blank title or introduction contains the query, ignoring case;
     * for query "Gold" a title "gold price" matches. An empty query matches every category with a
     * non-blank title or introduction.
     */
    public Observable<List<TopicCategory>> searchCategories(final String query) {
        return new TopicCache().getTopics().map(
                new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {

                        return filterCategories((List<TopicCategory>) o);
                    }

                    public List<TopicCategory> filterCategories(List<TopicCategory> o) throws Exception {
                        List<TopicCategory> filtered = new ArrayList<>();
                        for (TopicCategory category : o) {
                            // && binds tighter than ||, so each field's blank check guards only
                            // its own contains test.
                            if (org.apache.commons.lang3.StringUtils.isNotBlank(category.getTitle()) && category.getTitle().toLowerCase().contains(query.toLowerCase()) ||
                                    org.apache.commons.lang3.StringUtils.isNotBlank(category.getIntroduction()) && category.getIntroduction().toLowerCase().contains(query.toLowerCase())) {
                                filtered.add(category);
                            }

                        }

                        return filtered;

                    }
                }
        );
    }
}
