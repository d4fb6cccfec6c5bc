/*
 * Reads the cached full topic lists from preferences as JSON and parses them into typed lists.
 * Each read is wrapped in a cold Observable, so the work happens on subscribe, on whatever
 * scheduler the subscriber uses.
 */
package com.nordevan.lgd.biz.device.topic;

import com.nordevan.lgd.biz.device.subscribe.bean.VideoTopicCategory;
import com.nordevan.lgd.biz.news.bean.TopicCategory;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.support.util.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.List;

public class TopicCache {

    public Observable<List<TopicCategory>> getTopics(){
        return Observable.create(new ObservableOnSubscribe<List<TopicCategory>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<TopicCategory>> e) throws Exception {
                // blockingFirst waits for the first value the preference observation emits before
                // parsing it; each subscription emits one list and then completes, and an
                // exception thrown here reaches the subscriber through onError.
                e.onNext(JsonUtils.fromJsonList(SpHelper.getInstance().observe("sp_url_cdn_all_topics").blockingFirst(), TopicCategory.class));
                e.onComplete();
            }
        });
    }

    public Observable<List<VideoTopicCategory>> getVideoTopics(){
        return Observable.create(new ObservableOnSubscribe<List<VideoTopicCategory>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<VideoTopicCategory>> e) throws Exception {
                // Works as above, for the video topic key and VideoTopicCategory.
                e.onNext(JsonUtils.fromJsonList(SpHelper.getInstance().observe("sp_url_cdn_all_topics_video").blockingFirst(), VideoTopicCategory.class));
                e.onComplete();
            }
        });
    }

}
