/*
 * Builds the subscribed video-category list by joining the user's push subscriptions with the
 * cached video topic categories, and finds the category for a single newly subscribed tag. Both
 * flows are RxJava chains bound to the view's DESTROY event. They answer only through the view:
 * loadTopics through showTopics, and loadCategoryForTag through onTopicSubscribed. Each matched
 * category is set to status 1 before delivery.
 */
package com.nordevan.lgd.biz.device.subscribe.video;

import android.support.annotation.Nullable;

import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.device.bean.Push;
import com.nordevan.lgd.biz.device.bean.PushList;
import com.nordevan.lgd.biz.device.subscription.SubscribeModelImpl;
import com.nordevan.lgd.biz.device.topic.TopicCache;
import com.nordevan.lgd.biz.device.subscribe.bean.VideoTopicCategory;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class VideoPresenterImpl implements VideoContract.VideoPresenter {
    /**
     * This is the only output channel, and the load methods also take their lifecycle binding from
     * it.
     */
    private VideoContract.VideoView view;

    public VideoPresenterImpl(VideoContract.VideoView view) {
        this.view = view;
    }

    @Override
    public void loadTopics() {
        // The chain fetches pushes, reduces them to a list, joins them with the cached video
        // categories, and passes the result to showTopics, even when it is empty.
        new SubscribeModelImpl().getPushList()
                .map(new Function<PushList, List<Push>>() {
                    @Override
                    public List<Push> apply(PushList pushList) throws Exception {
                        // Status 200 with no data yields an empty list. Any other status also
                        // yields an empty list.
                        if (pushList.getStatus() == 200) {
                            if (pushList.getData() != null) {
                                return pushList.getData();
                            }
                            return new ArrayList<>();
                        }
                        return new ArrayList<>();
                    }
                })
                .flatMap(new Function<List<Push>, ObservableSource<List<VideoTopicCategory>>>() {
                    @Override
                    public ObservableSource<List<VideoTopicCategory>> apply(final List<Push> pushes) throws Exception {
                        return new TopicCache().getVideoTopics()
                                .map(new Function<List<VideoTopicCategory>, List<VideoTopicCategory>>() {
                                    @Override
                                    public List<VideoTopicCategory> apply(List<VideoTopicCategory> topics) throws Exception {
                                        // A set keeps each category once even when several pushes
                                        // match it; the list built from it does not keep the cache
                                        // order.
                                        Set<VideoTopicCategory> categorySet = new HashSet<>();
                                        for (Push push : pushes) {
                                            // Each push takes at most one category: the first in
                                            // cache order that holds its tag id and has getP_id()
                                            // of 0.
                                            for (VideoTopicCategory category : topics) {
                                                boolean found = false;
                                                if (category.getTags() != null && category.getTags().size() > 0) {
                                                    for (Tag tag : category.getTags()) {
                                                        // A match needs a non-blank tag id equal to the
                                                        // push's tag id and getP_id() equal to 0. Example:
                                                        // for push t, with A listed before B, A having p_id
                                                        // 5 and holding t is skipped, so B having p_id 0 and
                                                        // holding t is taken.
                                                        if (StringUtils.isNotBlank(tag.getId()) &&
                                                                tag.getId().equals(push.getTagId()) && category.getP_id() == 0) {
                                                            found = true;
                                                            categorySet.add(category);

                                                        }
                                                    }
                                                }
                                                if (found) {
                                                    break;
                                                }
                                            }
                                        }
                                        // Status 1 is written on the matched objects themselves,
                                        // which are the ones the returned list holds.
                                        for (VideoTopicCategory category : categorySet) {
                                            category.setStatus(1);
                                        }


                                        return new ArrayList<>(categorySet);
                                    }
                                });

                    }
                })
                .compose(HttpTransformers.applySchedulers())
                .compose(view.bindFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new DialogHttpObserver<List<VideoTopicCategory>>() {
                    @Override
                    protected void onSuccess(@Nullable List<VideoTopicCategory> topicCategories) throws Exception {
                        view.showTopics(topicCategories);
                    }
                });
    }

    @Override
    public void loadCategoryForTag(final Tag tag) {

        // Looks up one tag across the cached video categories; if no category holds it, the stream
        // completes empty and the view is not called.
        new TopicCache().getVideoTopics()
                .flatMap(new Function<List<VideoTopicCategory>, ObservableSource<VideoTopicCategory>>() {


                    @Override
                    public ObservableSource<VideoTopicCategory> apply(List<VideoTopicCategory> topics) throws Exception {
                        // Yields the first category holding the tag, or nothing. Unlike loadTopics,
                        // no getP_id() filter applies here.
                        VideoTopicCategory targetCategory = null;
                        for (VideoTopicCategory category : topics) {
                            if (category.getTags() != null && category.getTags().size() > 0) {
                                // Every tag of a category is checked even after a match, but a
                                // match can only name this category, so the check below ends the
                                // scan at the first holder.
                                for (Tag childTag : category.getTags()) {
                                    if (StringUtils.isNotBlank(childTag.getId()) &&
                                            childTag.getId().equals(tag.getId())) {
                                        targetCategory = category;
                                    }
                                }
                            }
                            if (targetCategory != null) {
                                break;
                            }
                        }

                        return targetCategory == null ? Observable.<VideoTopicCategory>empty()
                                : Observable.just(targetCategory);
                    }
                })
                .compose(HttpTransformers.applySchedulers())
                .compose(view.bindFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new DialogHttpObserver<VideoTopicCategory>() {
                    @Override
                    protected void onSuccess(VideoTopicCategory category) throws Exception {
                        // The view receives the category already at status 1, whether it then
                        // marks an existing entry or inserts this one at the head.
                        if (category != null) {
                            category.setStatus(1);
                            view.onTopicSubscribed(tag, category);
                        }
                    }
                });
    }
}
