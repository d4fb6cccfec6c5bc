/*
 * Shows up to five topic categories, highest sort value first, in a list and lets the user
 * subscribe to all of them in one request. While attached, each emission of the stored login token
 * reloads the categories from TopicCache, and EventBus Tag events update the status of the
 * category that holds that tag. The categories list is shared by the adapter, the loader, the
 * event handler and the subscribe-all request, so each of them edits it in place and then calls
 * notifyDataSetChanged. Every Rx subscription goes into one CompositeDisposable, which detaching
 * clears.
 */
package com.nordevan.lgd.biz.device.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.R2;
import com.nordevan.lgd.biz.device.adapter.TopicListAdapter;
import com.nordevan.lgd.biz.device.subscription.SubscribeModelImpl;
import com.nordevan.lgd.biz.device.topic.TopicCache;
import com.nordevan.lgd.biz.news.bean.TopicCategory;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.http.ApiException;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySubscribeEmptyView extends LinearLayout {

    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * The adapter is given this list when it is constructed, and the field is never reassigned,
     * only cleared and refilled, so the adapter always reads the current contents.
     */
    private List<TopicCategory> categories = new ArrayList<>();
    private TopicListAdapter adapter = new TopicListAdapter(categories, "空布局", "空布局");
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the most recent category load so that a new load can cancel one still in flight.
     */
    private Disposable loadDisposable;
    /**
     * Set through setStatisticInfo and null until then; it is passed as the JStatisticPath extra
     * when "more" is clicked.
     */
    private String statisticPath;
    private String statisticName;

    public MySubscribeEmptyView(Context context) {
        this(context, null);
    }

    public MySubscribeEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySubscribeEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setStatisticInfo(String statisticPath, String statisticName) {
        this.statisticPath = statisticPath;
        this.statisticName = statisticName;
        adapter.setStatisticInfo(statisticPath, statisticName);
    }

    private void initView() {
        // With attachToRoot true the layout's views sit directly inside this LinearLayout, so
        // ButterKnife.bind(this) on the next line can find recycler_view among its children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_my_subscribe, this, true);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }


    /**
     * Registers again on every attach, since onDetachedFromWindow drops both.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        // Reload the categories whenever the login token changes
        Disposable tokenDisposable = SpHelper.getInstance().observe("loginToken")
                .compose(HttpTransformers.applySchedulers())
                .subscribe(this::onLoginTokenReceived, this::onLoginError);
        disposables.add(tokenDisposable);
    }

    /**
     * The token value itself is not read; any emission simply triggers a fresh load.
     */
    private void onLoginTokenReceived(String token) throws Exception {
        loadCategories();
    }

    private void onLoginError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    private void loadCategories() {
        // Disposing the previous load first means a late response from an older request cannot
        // overwrite a newer one.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        // Sort by descending sort value and keep at most five categories
        loadDisposable = new TopicCache().getTopics()
                .map(topicCategories -> {
                    // Sorts the emitted list in place in descending order, so sort values 3, 7, 5
                    // come out as 7, 5, 3; equal values keep their relative order because
                    // Collections.sort is stable.
                    Collections.sort(topicCategories, new Comparator<TopicCategory>() {
                        @Override
                        public int compare(TopicCategory o1, TopicCategory o2) {
                            if (o1.getSort() > o2.getSort()) {
                                return -1;
                            } else if (o1.getSort() < o2.getSort()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    List<TopicCategory> result = new ArrayList<>();
                    // Copies only the indices from 0 to 4 that exist: seven categories yield the
                    // first five, two yield both, and an empty list yields an empty result.
                    for (int i = 0; i < 5; i++) {
                        if (i < topicCategories.size()) {
                            result.add(topicCategories.get(i));
                        }
                    }
                    return result;
                })
                .compose(HttpTransformers.applySchedulers())
                .subscribe(this::onCategoriesLoaded, this::onCategoriesError);
        disposables.add(loadDisposable);
    }

    private void onCategoriesLoaded(List<TopicCategory> topicCategories) throws Exception {
        // Refilling the same list, rather than replacing it, keeps the adapter pointed at the
        // current data.
        categories.clear();
        categories.addAll(topicCategories);
        adapter.notifyDataSetChanged();
    }

    private void onCategoriesError(Throwable throwable) throws Exception {
        // Load failures are only logged, and the list keeps its previous contents.
        Logger.e(throwable.toString(), new Object[0]);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // clear() disposes every tracked subscription but leaves the composite usable, and the
        // next onAttachedToWindow depends on that when it adds new ones.
        disposables.clear();
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @OnClick(R2.id.more_view)
    public void onMoreViewClick(View view) {
        // statisticPath is null here if setStatisticInfo was never called.
        ARouter.getInstance().build("/app/SubscribeActivity").withString("JStatisticPath", statisticPath).navigation();
    }

    /**
     * Receives Tag events, including the ones pushAllTags posts after a successful request. Only
     * the first category holding a tag with the same non-blank id is updated: all of that
     * category's tags are still checked, the category takes the event tag's status, and the outer
     * loop then stops. The adapter is refreshed even when no category matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushStatusChangedEvent(Tag tag) {
        // Update the category that contains the changed tag
        for (TopicCategory category : categories) {
            boolean found = false;
            if (category.getTags() != null && category.getTags().size() > 0) {
                for (Tag categoryTag : category.getTags()) {
                    if (StringUtils.isNotBlank(categoryTag.getId()) && categoryTag.getId().equals(tag.getId())) {
                        found = true;
                        category.setStatus(tag.getStatus());
                    }
                }
            }
            if (found) {
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R2.id.tv_subscribe_all)
    public void onSubscribeAllClick(View view) {
        // pushAllTags is handed to TopicListAdapter.requireLogin as the action to run; it is not
        // called directly.
        TopicListAdapter.requireLogin(this::pushAllTags);

    }

    /**
     * Sends every tag of each category whose status is not 1, all in one request. Tags are set to
     * status 1 and push 1 before sending, and set back to their category status if it fails.
     */
    private void pushAllTags() {
        // Declared final so the success callback can repost exactly the tags that were sent.
        final List<Tag> tags = new ArrayList<>();
        for (TopicCategory category : categories) {
            // Categories already at status 1 are skipped, and their tags keep their current
            // values.
            if (category.getStatus() == 1) {
                continue;
            }
            if (category.getTags() != null && category.getTags().size() > 0) {
                for (Tag tag : category.getTags()) {
                    tag.setStatus(1);
                    tag.setPush(1);
                    tags.add(tag);
                }
            }
        }
        // The first argument is null, and all selected tags go in this single call.
        Disposable disposable = new SubscribeModelImpl().postTags(null, tags)
                .flatMap(status -> {
                    // Only status 200 counts as success; any other code becomes an ApiException,
                    // so it reaches the error consumer below instead of the success one.
                    if (status.getStatus() == 200) {
                        return Observable.just(new Object());
                    } else {
                        return Observable.error(new ApiException(status.getStatus(), status.getMessage()));
                    }
                })
                .compose(HttpTransformers.applySchedulers())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Every category is set to 1, including the ones skipped above.
                        for (TopicCategory category : categories) {
                            category.setStatus(1);
                        }
                        adapter.notifyDataSetChanged();
                        // Each posted tag also comes back to this view's onPushStatusChangedEvent,
                        // as well as to any other registered subscriber.
                        for (Tag tag : tags) {
                            EventBus.getDefault().post(tag);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onPushError((Throwable) o);
                    }

                    public void onPushError(Throwable throwable) throws Exception {
                        for (TopicCategory category : categories) {
                            // Selects the same categories the request changed, those not at status
                            // 1. For example, a category at status 0 had its tags set to status 1
                            // and push 1 before sending, and they get 0 and 0 back here.
                            if (category.getStatus() != 1 && category.getTags() != null) {
                                for (Tag tag : category.getTags()) {
                                    tag.setStatus(category.getStatus());
                                    tag.setPush(category.getStatus());
                                }
                            }
                        }
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    public boolean containsCategory(TopicCategory category) {
        // Matches by id only. A blank id in the list never matches, and an empty list returns
        // false.
        boolean contains = false;
        for (TopicCategory listCategory : categories) {
            if (StringUtils.isNotBlank(listCategory.getId()) && listCategory.getId().equals(category.getId())) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    public boolean isAllSubscribed() {
        // Only status 0 counts as unsubscribed, so other values that are not 1 still pass; an
        // empty list returns true.
        boolean allSubscribed = true;
        for (TopicCategory category : categories) {
            if (category.getStatus() == 0) {
                allSubscribed = false;
                break;
            }
        }
        return allSubscribed;
    }
}
