/*
 * Drives the flash news detail screen with RxJava streams. They read cached keywords, fetch the
 * flash body, work out push states for tags and topics from the device and news APIs, post tag
 * subscriptions, fetch share jump data and record the flash in browse history. Each public method
 * starts its own stream and reports back through the view passed to the constructor. Most streams
 * switch to the main thread with observeOn before calling the view. Failures are mostly just
 * logged, and a non-200 status from a tag post is shown to the user as a toast.
 */
package com.nordevan.lgd.biz.flash.detail;

import android.content.ContentValues;
import android.support.annotation.Nullable;

import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.presenter.UserVipPresenter;
import com.nordevan.lgd.biz.bean.ListData;
import com.nordevan.lgd.biz.bean.Status;
import com.nordevan.lgd.biz.device.DeviceApi;
import com.nordevan.lgd.biz.device.bean.Push;
import com.nordevan.lgd.biz.device.bean.PushList;
import com.nordevan.lgd.biz.device.bean.ShortTag;
import com.nordevan.lgd.biz.device.bean.ShortTagList;
import com.nordevan.lgd.biz.device.subscription.SubscribeContract;
import com.nordevan.lgd.biz.device.subscription.SubscribeModelImpl;
import com.nordevan.lgd.biz.flash.FlashRepositoryImpl;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.flash.bean.LiveData;
import com.nordevan.lgd.biz.flash.bean.Remark;
import com.nordevan.lgd.biz.framework.transformer.StatusTransformer;
import com.nordevan.lgd.biz.jump.ShareJumpRepository;
import com.nordevan.lgd.biz.jump.bean.JumpData;
import com.nordevan.lgd.biz.keyword.KeywordContract;
import com.nordevan.lgd.biz.keyword.KeywordRepository;
import com.nordevan.lgd.biz.keyword.bean.Keyword;
import com.nordevan.lgd.biz.news.api.NewsApi;
import com.nordevan.lgd.biz.news.topic.TopicBean;
import com.nordevan.lgd.biz.news.topic.TopicTag;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.db.bean.BrowseHistory;
import com.nordevan.lgd.db.manager.DatabaseManager;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.httpsupport.http.PageHttpObserver;
import com.nordevan.lgd.support.util.JsonUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the flash detail screen. Subscriptions go into disposables from
 * DisposableHost so they can be disposed together; loadRemark instead ties its stream to the
 * view's lifecycle.
 */
public class FlashDetailPresenter extends DisposableHost implements LiveDetailContract.LiveDetailPresenter {
    /**
     * Supplies the keywords cached for a flash id, read by loadLiveById.
     */
    private KeywordContract.KeywordDataSource keywordRepository;
    /**
     * Posts tag subscriptions and stores the accepted ones locally through insertTopic, for
     * loadPage and loadEventDetail.
     */
    private SubscribeContract.SubscribeModel deviceTagRepository;
    private LiveDetailContract.LiveDetailView view;
    /**
     * Only used to read the VIP status passed along with the flash detail request.
     */
    private UserVipPresenter sessionManager;
    private FlashRepositoryImpl flashRepository;
    private final String tag = getClass().getSimpleName();

    /**
     * Each presenter builds its own repositories and keeps the view for its whole life, so every
     * callback below goes to this one view.
     */
    public FlashDetailPresenter(LiveDetailContract.LiveDetailView view) {
        keywordRepository = new KeywordRepository();
        deviceTagRepository = new SubscribeModelImpl();
        flashRepository = new FlashRepositoryImpl();
        sessionManager = new UserVipPresenter();
        this.view = view;
    }

    @Override
    public void loadLiveById(String lid) {
        // Emits the keyword list cached for this flash id, which is delivered to the view on the
        // main thread.
        Disposable disposable = keywordRepository.queryCachedKeywords(lid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Keyword>>() {
                    @Override
                    public void accept(List<Keyword> keywords) throws Exception {
                        view.showKeywords((ArrayList<Keyword>) keywords);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "从数据库读取关键字失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadRemark(String lid) {
        // The VIP status is read once, when the request is built, so a later change in status does
        // not affect a request already in flight.
        flashRepository.fetchLiveData(lid, sessionManager.getVipStatus())
                .map(new Function<LiveData, LiveData>() {
                    @Override
                    public LiveData apply(LiveData liveData) throws Exception {
                        // formatLive is only run on a successful payload, so error responses pass
                        // through to StatusTransformer without being touched.
                        if (liveData.getStatus() == 200) {
                            liveData.getData().formatLive();
                        }
                        return liveData;
                    }
                })
                .compose(new StatusTransformer<LiveData>(view))
                .as(HttpTransformers.<LiveData>bindLifecycle(view))
                .subscribe(new PageHttpObserver<LiveData>() {
                    @Override
                    protected void onSuccess(@Nullable LiveData liveData) throws Exception {
                        // onSuccess passes the inner Live object, not the LiveData wrapper, to the
                        // view.
                        view.showLive(liveData.getData());
                    }

                    @Override
                    protected void onFailure(Throwable e, String errorMsg) {
                        // Calls the base class handling first and then logs, so the base class
                        // behaviour on failure is kept.
                        super.onFailure(e, errorMsg);
                        Logger.e(e, "请求快讯详情api失败");
                    }
                });
    }

    @Override
    public void loadKeywordIds(List<Integer> keywordIds) {
        // The same API instance is used by both the outer request and the nested blocking request
        // inside map.
        final DeviceApi deviceApi = RetrofitClient.getInstance().create(DeviceApi.class);
        // The ids are sent as one comma-joined string, so a list of 3 and 7 becomes "3,7".
        Disposable disposable = deviceApi.getTagsData(StringUtils.join(keywordIds, ","))
                .map(new Function<ShortTagList, ShortTagList>() {
                    @Override
                    public ShortTagList apply(ShortTagList shortTagList) throws Exception {
                        // Collects the ids of the returned tags so their push settings can be
                        // fetched in one second request.
                        List<ShortTag> shortTags = shortTagList.getData();
                        List<Integer> tagIds = new ArrayList<>();
                        if (shortTags != null) {
                            for (ShortTag shortTag : shortTags) {
                                tagIds.add(shortTag.getId());
                            }
                        }
                        // blockingSingle waits for the second request inside map. Because of
                        // subscribeOn(Schedulers.io()) below, this wait happens on an io worker
                        // thread and not on the main thread.
                        PushList pushList = deviceApi.getTagList(StringUtils.join(tagIds, ","))
                                .blockingSingle();
                        if (pushList.getData() != null) {
                            for (Push push : pushList.getData()) {
                                for (ShortTag shortTag : shortTags) {
                                    // Push tag ids are strings and ShortTag ids are numbers, so
                                    // each id is turned into a string before comparing. For
                                    // example, a tag with id 5 takes the push value of the entry
                                    // whose tag id is "5".
                                    if (push.getTagId().equals(String.valueOf(shortTag.getId()))) {
                                        shortTag.setPush(push.getPush());
                                    }
                                }
                            }
                        }
                        // The same list is returned after its push values have been filled in
                        // place, so the view sees the merged data.
                        return shortTagList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShortTagList>() {
                    @Override
                    public void accept(ShortTagList result) throws Exception {
                        // Only a 200 status reaches the view. Any other status is dropped without
                        // a message.
                        if (result.getStatus() == 200) {
                            view.showShortTags(result.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "请求标签api失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadPage(final String id, final int push, final int status) {
        // Wraps the single id, push and status into a one-item list, because postTags takes a
        // list.
        List<Tag> tags = new ArrayList<>();
        Tag tag = new Tag();
        tag.setId(id);
        tag.setPush(push);
        tag.setStatus(status);
        tags.add(tag);
        // Both loadPage and loadEventDetail post under this same category string.
        Disposable disposable = deviceTagRepository.postTags("快讯", tags)
                .map(new Function<Status, Status>() {
                    @Override
                    public Status apply(Status result) throws Exception {
                        if (result.getStatus() == 200) {
                            // The local topic record is written in map, before observeOn, so it is
                            // stored before the view is notified. It is only written when the
                            // server accepted the change.
                            deviceTagRepository.insertTopic(id, push, status);
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status result) throws Exception {
                        // Only failures are reported here. A successful change leaves the view
                        // unchanged, unlike loadEventDetail.
                        if (result.getStatus() != 200) {
                            view.showToast(result.getMessage());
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

    @Override
    public void loadShare(String type, String url, final Object extra) {
        // The extra object is passed both to the request and, unchanged, to showJump, so the view
        // gets back the same context it supplied.
        Disposable disposable = new ShareJumpRepository().fetchJumpData(type, url, extra)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JumpData>() {
                    @Override
                    public void accept(JumpData jumpData) throws Exception {
                        view.showJump(jumpData, extra);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "请求分享链接api失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadLive(final Live live) {
        // Filters a copy of the remark list and then sets it back on the live, so only the live's
        // own reference changes to the filtered list.
        if (live.getRemark() != null && live.getRemark().size() > 0) {
            List<Remark> newRemarks = new ArrayList<>();
            newRemarks.addAll(live.getRemark());
            // Walks backwards so that removing an item does not shift the items not yet visited.
            // For example, types [text, quote, quote] remove index 2, then index 1, leaving
            // [text].
            for (int i = newRemarks.size() - 1; i >= 0; i--) {
                if ("quote".equals(newRemarks.get(i).getType())) {
                    newRemarks.remove(i);
                }
            }
            live.setRemark(newRemarks);
        }

        // Works out whether to insert or update the browse history row on an io thread. This
        // stream is not added to disposables.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                //先查询历史记录中是否存在该记录
                String querySql = String.format("SELECT * FROM %s WHERE %s = '%s' AND %s = '%s'",
                        "tb_browse_history",
                        "_id",
                        String.valueOf(live.getId()).replace("'", "''"),
                        "type",
                        "flash");
                // mapToOneOrDefault gives a fresh BrowseHistory when no row matches, and
                // blockingFirst waits for that first result on this worker thread.
                BrowseHistory browseHistory = DatabaseManager.getInstance().query("tb_browse_history", querySql)
                        .mapToOneOrDefault(BrowseHistory.MAPPER, new BrowseHistory())
                        .blockingFirst();
                // Uses -1 as the user id when no login uid is stored.
                int userId = SpHelper.getInstance().getInt("loginUid", -1);
                // The whole live, with quote remarks already removed, is stored as JSON with the
                // current time, so reopening a flash refreshes its saved data and time.
                ContentValues values = new BrowseHistory.Builder()
                        .id(live.getId()).type("flash")
                        .data(JsonUtils.toJson(live))
                        .userId(userId)
                        .createTime(System.currentTimeMillis())
                        .build();
                // Chooses between inserting a new row and updating the row the query found,
                // matched by its _id and type.
                if (StringUtils.isBlank(browseHistory.getId())) {
                    DatabaseManager.getInstance().insert("tb_browse_history", values);
                } else {
                    DatabaseManager.getInstance().update("tb_browse_history", values, "_id = ? AND type = ?", "" + browseHistory.getId(), "flash");
                }
                // Sends a single placeholder item only to finish the stream. The subscriber
                // ignores it, and only errors are logged.
                emitter.onNext(new Object());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "插入浏览历史失败 -> flash");
                    }
                });
    }

    @Override
    public void saveRemarks(final List<Remark> remarks) {
        // Builds a comma-joined string of topic ids. For ids "12" and "34" this becomes "12,34,"
        // and the trailing comma is then cut to give "12,34". An empty remark list gives "".
        StringBuilder topics = new StringBuilder();
        for (Remark remark : remarks) {
            topics.append(remark.getTopic_id());
            topics.append(",");
        }
        if (topics.length() > 0) {
            topics.delete(topics.length() - 1, topics.length());
        }
        Disposable disposable = RetrofitClient.getInstance().create(NewsApi.class)
                .topicItems(topics.toString())
                .compose(HttpTransformers.applySchedulers())
                .compose(HttpTransformers.<ListData<TopicBean>>handleApiResult())
                .flatMap(new Function<ListData<TopicBean>, ObservableSource<List<Remark>>>() {
                    @Override
                    public ObservableSource<List<Remark>> apply(final ListData<TopicBean> listData) throws Exception {
                        final StringBuilder tagIds = new StringBuilder();
                        // Collects the tag ids of all returned topics in one pass, and gives each
                        // remark the tags of the topic whose id matches its topic_id as a string.
                        for (TopicBean topicBean : listData.getList()) {
                            if (topicBean.getTags() != null && topicBean.getTags().size() > 0) {
                                for (TopicTag topicTag : topicBean.getTags()) {
                                    tagIds.append(topicTag.getId());
                                    tagIds.append(",");
                                }
                            }
                            for (Remark remark : remarks) {
                                if (remark.getTopic_id().equals("" + topicBean.getId())) {
                                    remark.setTopicTags(topicBean.getTags());
                                }
                            }
                        }
                        // Cuts the trailing comma in the same way as the topic id string above.
                        if (tagIds.length() > 0) {
                            tagIds.delete(tagIds.length() - 1, tagIds.length());
                        }
                        return RetrofitClient.getInstance().create(DeviceApi.class).getTagList(tagIds.toString())
                                .compose(HttpTransformers.<PushList>applySchedulers())
                                .flatMap(new Function<PushList, ObservableSource<List<Remark>>>() {
                                    @Override
                                    public ObservableSource<List<Remark>> apply(PushList pushList) throws Exception {
                                        // A null push list is treated as empty, so the remarks are
                                        // still emitted, with no subscription flags set.
                                        for (Push push : pushList.getData() != null ? pushList.getData() : new ArrayList<Push>()) {
                                            for (Remark remark : remarks) {
                                                // A remark is marked as subscribed when any tag of
                                                // its topic has a push entry. This code only ever
                                                // sets the flag to true and never clears it.
                                                if (remark.getTopicTags() != null && remark.getTopicTags().size() > 0) {
                                                    for (TopicTag tagItem : remark.getTopicTags()) {
                                                        if (push.getTagId().equals("" + tagItem.getId())) {
                                                            remark.setSubscribe(true);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Emits the same list that was passed in, now carrying
                                        // topic tags and subscription flags.
                                        return Observable.just(remarks);
                                    }
                                });
                    }
                })
                .subscribe(new Consumer<List<Remark>>() {
                    @Override
                    public void accept(List<Remark> remarks) throws Exception {
                        view.showRemarks(remarks);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, "获取专题订阅状态失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadEventDetail(final String type, final String id, final int push, final int status) {
        List<Tag> tagList = new ArrayList<>();
        Tag tag = new Tag();
        tag.setId(id);
        tag.setPush(push);
        tag.setStatus(status);
        tagList.add(tag);
        // Same post and local write as loadPage, but a successful result is also passed back to
        // the view as an event.
        Disposable disposable = deviceTagRepository.postTags("快讯", tagList)
                .map(new Function<Status, Status>() {
                    @Override
                    public Status apply(Status result) throws Exception {
                        if (result.getStatus() == 200) {
                            deviceTagRepository.insertTopic(id, push, status);
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status result) throws Exception {
                        // On success the view gets the original type, id, push and status back, so
                        // it can update the matching item.
                        if (result.getStatus() == 200) {
                            view.showEvent(type, id, push, status);
                        } else {
                            view.showToast(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // status 1 is treated as a subscribe request and any other value as an
                        // unsubscribe, and the log message is chosen to match.
                        if (status == 1) {
                            Logger.e(throwable, "专题订阅失败");
                        } else {
                            Logger.e(throwable, "专题取消订阅失败");
                        }
                    }
                });
        disposables.add(disposable);
    }
}
