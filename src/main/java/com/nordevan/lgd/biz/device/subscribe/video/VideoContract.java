/*
 * Declares both sides of the subscribed video-topic screen: a lifecycle-aware view that renders
 * the whole video category list or one newly subscribed category, and the presenter that loads
 * each.
 */
package com.nordevan.lgd.biz.device.subscribe.video;

import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.device.subscribe.bean.VideoTopicCategory;
import com.nordevan.lgd.common.lifecycle.FragmentLifecycle;

import java.util.List;

public interface VideoContract {

    interface VideoView extends FragmentLifecycle {

        void showTopics(List<VideoTopicCategory> categories);

        void onTopicSubscribed(Tag tag, VideoTopicCategory categories);
    }

    interface VideoPresenter {
        void loadTopics();

        void loadCategoryForTag(final Tag tag);
    }

}
