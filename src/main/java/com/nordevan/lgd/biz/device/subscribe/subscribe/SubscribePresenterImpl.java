/*
 * Builds the subscribed-category list by joining the user's push subscriptions with the cached
 * topic categories, and finds the category for a single newly subscribed tag. Both flows are
 * RxJava chains bound to the view's DESTROY event. They report back only through the view
 * interface: loadTopics through showTopics, and loadCategoryForTag through onTopicSubscribed. Each
 * matched category has its status set to 1 before it reaches the view.
 */
package com.nordevan.lgd.biz.device.subscribe.subscribe;

import android.support.annotation.Nullable;

import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.device.bean.Push;
import com.nordevan.lgd.biz.device.bean.PushList;
import com.nordevan.lgd.biz.device.subscription.SubscribeModelImpl;
import com.nordevan.lgd.biz.device.topic.TopicCache;
import com.nordevan.lgd.biz.news.bean.TopicCategory;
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

public class SubscribePresenterImpl implements SubscribeContract.SubscribePresenter {
    /**
     * This is the only output channel, and both load methods also take their lifecycle binding
     * from it.
     */
    private SubscribeContract.SubscribeView view;

    public SubscribePresenterImpl(SubscribeContract.SubscribeView view) {
        this.view = view;
    }

    @Override
    public void loadTopics() {
        // The chain fetches the push list, reduces it to a list of pushes, joins it with the
        // cached topic categories, and then hands the result to showTopics. An empty push list
        // still reaches showTopics as an empty list, so the view can show its empty state.
        new SubscribeModelImpl().getPushList()
                .map(new Function<PushList, List<Push>>() {
                    @Override
                    public List<Push> apply(PushList pushList) throws Exception {
                        // Status 200 with no data means zero subscriptions and yields an empty
                        // list. Any other status also yields an empty list.
                        if (pushList.getStatus() == 200) {
                            if (pushList.getData() != null) {
                                return pushList.getData();
                            }
                            return new ArrayList<>();
                        }
                        return new ArrayList<>();
                    }
                })
                .flatMap(new Function<List<Push>, ObservableSource<List<TopicCategory>>>() {
                    @Override
                    public ObservableSource<List<TopicCategory>> apply(final List<Push> pushes) throws Exception {
                        return new TopicCache().getTopics()
                                .map(new Function<List<TopicCategory>, List<TopicCategory>>() {
                                    @Override
                                    public List<TopicCategory> apply(List<TopicCategory> topics) throws Exception {
                                        // A set keeps a category that several pushes match only
                                        // once; as a result, the returned list does not follow the
                                        // cache order.
                                        Set<TopicCategory> categorySet = new HashSet<>();
                                        // For each push, only the first category in cache order
                                        // that holds a tag whose non-blank id equals the push's
                                        // tag id is taken. Example: pushes a and b, with C1
                                        // holding tag a and C2 holding tags a and b, give push a
                                        // to C1 and push b to C2, so the result holds C1 and C2.
                                        for (Push push : pushes) {
                                            for (TopicCategory category : topics) {
                                                boolean found = false;
                                                if (category.getTags() != null && category.getTags().size() > 0) {
                                                    for (Tag tag : category.getTags()) {
                                                        if (StringUtils.isNotBlank(tag.getId()) &&
                                                                tag.getId().equals(push.getTagId())) {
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
                                        // Status 1 is written on the matched category objects
                                        // themselves, and the new list below holds those same
                                        // objects.
                                        for (TopicCategory category : categorySet) {
                                            category.setStatus(1);
                                        }
                                        return new ArrayList<>(categorySet);
                                    }
                                });
                    }
                })
                .compose(HttpTransformers.applySchedulers())
                .compose(view.bindFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new DialogHttpObserver<List<TopicCategory>>() {
                    @Override
                    protected void onSuccess(@Nullable List<TopicCategory> topicCategories) throws Exception {
                        view.showTopics(topicCategories);

                    }
                });
    }

    @Override
    public void loadCategoryForTag(final Tag tag) {
        // Looks up one tag in the cached categories; when no category holds it, the stream
        // completes without a value and onTopicSubscribed is not called.
        new TopicCache().getTopics()
                .flatMap(new Function<List<TopicCategory>, ObservableSource<TopicCategory>>() {

                    @Override
                    public ObservableSource<TopicCategory> apply(List<TopicCategory> topics) throws Exception {
                        // Yields the first category holding the tag, or nothing when none does.
                        TopicCategory targetCategory = null;
                        for (TopicCategory category : topics) {
                            if (category.getTags() != null && category.getTags().size() > 0) {
                                // The tag loop runs to its end even after a match, but every match
                                // names this same category, so the check below stops the scan at
                                // the first holder.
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
                        return targetCategory == null ? Observable.<TopicCategory>empty()
                                : Observable.just(targetCategory);
                    }
                })
                .compose(HttpTransformers.applySchedulers())
                .compose(view.bindFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new DialogHttpObserver<TopicCategory>() {
                    @Override
                    protected void onSuccess(TopicCategory category) throws Exception {
                        // Status 1 is set here, so the view receives the category already at
                        // status 1.
                        if(category != null){
                            category.setStatus(1);
                            view.onTopicSubscribed(tag, category);
                        }
                    }
                });
    }

}
