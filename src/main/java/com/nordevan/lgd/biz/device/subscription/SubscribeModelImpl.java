/*
 * Provides data for the subscription screen. It reads push tag states and posts tag changes
 * through DeviceApi on Retrofit, and keeps topic rows in the tb_subscribe_topic table. The three
 * push-list methods differ only in the tag argument and in the thread that results are delivered
 * on. saveTopics replaces the table's contents inside one transaction.
 */
package com.nordevan.lgd.biz.device.subscription;

import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.device.DeviceApi;
import com.nordevan.lgd.biz.device.bean.PostTags;
import com.nordevan.lgd.biz.device.bean.PushList;
import com.nordevan.lgd.biz.news.bean.TopicCategory;
import com.nordevan.lgd.biz.news.bean.TopicCategoryItem;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.db.manager.DatabaseManager;
import com.orhanobut.logger.Logger;
import com.squareup.sqlbrite2.BriteDatabase;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SubscribeModelImpl implements SubscribeContract.SubscribeModel {

    @Override
    public Observable<PushList> getPushList() {
        // Passes null as the tag argument. Results are subscribed on the io scheduler and are not
        // switched back, so callers must observe on the main thread before touching views.
        return RetrofitClient.getInstance()
                .create(DeviceApi.class)
                .getTagList(null)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<PushList> getPushListOnMain(String tags) {
        // Delivers on the main thread, so subscribers can update views directly.
        return RetrofitClient.getInstance()
                .create(DeviceApi.class)
                .getTagList(tags)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<PushList> getPushListInBackground(String tag) {
        return RetrofitClient.getInstance()
                .create(DeviceApi.class)
                .getTagList(tag)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Status> postTags(String pushId, List<Tag> tags) {
        DeviceApi api = RetrofitClient.getInstance()
                .create(DeviceApi.class);
        if (tags != null) {
            tags.size();
        }
        // The request body carries only the tag list.
        PostTags postTags = new PostTags();
        postTags.setTags(tags);
        return api.postTags(postTags)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public boolean saveTopics(List<TopicCategoryItem> result) {
        // The delete and every insert share this transaction. markSuccessful is reached only if
        // all of them succeed, and end() in the finally block commits or rolls back.
        BriteDatabase.Transaction transaction = DatabaseManager.getInstance().getTransaction();
        boolean success = true;
        try {
            //每次成功获取的时候更新，清空数据
            DatabaseManager.getInstance().delete("tb_subscribe_topic",
                    "",new String[]{});
            for (TopicCategoryItem item : result) {
                for (TopicCategory topic : item.getList()) {
                    // Writes one row per topic, using the first subscription id as subId. A topic
                    // with no subscription ids throws here, which rolls back the clearing as well
                    // and makes the method return false.
                    DatabaseManager.getInstance().insert("tb_subscribe_topic", new TopicCategory.Builder()
                            .topicId(topic.getId())
                            .subId(topic.getSubscription_ids().get(0))
                            .title(topic.getTitle())
                            .push(topic.getPush())
                            .status(topic.getStatus())
                            .build());
                }
            }
            transaction.markSuccessful();
        } catch (Exception e) {
            success = false;
            Logger.e(e, "保存话题状态到数据库失败");
        } finally {
            transaction.end();
        }
        // Returns false after any exception. loadTopics discards this value.
        return success;
    }

    //修改数据库状态
    @Override
    public long insertTopic(String subId,int push,int status) {
        // The new row carries only subId, push and status, without a topic id or title. The return
        // value is whatever DatabaseManager.insert returns.
        return DatabaseManager.getInstance().insert("tb_subscribe_topic", new TopicCategory.Builder()
                .subId(subId)
                .push(push)
                .status(status)
                .build());
    }
}
