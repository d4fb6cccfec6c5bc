/*
 * Declares both sides of the subscribed-topic screen: a lifecycle-aware view that renders the
 * whole category list or one newly subscribed category, and the presenter that loads each.
 */
package com.nordevan.lgd.biz.device.subscribe.subscribe;

import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.news.bean.TopicCategory;
import com.nordevan.lgd.common.lifecycle.FragmentLifecycle;

import java.util.List;

public interface SubscribeContract {

    interface SubscribeView extends FragmentLifecycle {

        void showTopics(List<TopicCategory> topicCategories);

        void onTopicSubscribed(Tag tag, TopicCategory categories);
    }

    interface SubscribePresenter {
        void loadTopics();

        void loadCategoryForTag(final Tag tag);
    }

}
