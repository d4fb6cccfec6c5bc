/*
 * Groups the model, view and presenter interfaces of the topic subscription screen. The presenter
 * asks the model for data, merges it with push tag states and hands the results to the view.
 */
package com.nordevan.lgd.biz.device.subscription;

import android.widget.ImageView;

import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.device.bean.PushList;
import com.nordevan.lgd.biz.news.bean.SubscriptionListBean;
import com.nordevan.lgd.biz.news.bean.TopicCategoryItem;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

import io.reactivex.Observable;

import java.util.List;

public interface SubscribeContract {

    interface SubscribeModel {

        Observable<PushList> getPushList();

        Observable<PushList> getPushListOnMain(String tags);

        /**
         * SubscribeModelImpl keeps this result on the io scheduler, while getPushListOnMain
         * delivers on the main thread.
         */
        Observable<PushList> getPushListInBackground(String tag);

        Observable<Status> postTags(String pushId, List<Tag> tags);

        /**
         * Returns false if saving failed.
         */
        boolean saveTopics(List<TopicCategoryItem> result);

        /**
         * SubscribeModelImpl stores this first argument as the row's subId.
         */
        long insertTopic(String topicId, int push,int status);
    }

    interface SubscribeView extends MessageView {

        void showPushList(PushList pushList);

        /**
         * The tapped ImageView is passed back so the view can update that same switch.
         */
        void showTags(ImageView imageView, List<Tag> tags);

        void showTopicCategories(List<TopicCategoryItem> list);

        void showSubscriptions(List<SubscriptionListBean> list);
    }


    /**
     * Each request keeps a disposable so it can be cleared with the owner's lifecycle.
     */
    interface SubscribePresenter extends DisposableOwner {

        void loadTopics();

        //加载专题订阅列表
        void loadSubscriptions(String id);

        void updateTagPush(String pushId, ImageView imageView, List<Tag> tags);
    }
}
