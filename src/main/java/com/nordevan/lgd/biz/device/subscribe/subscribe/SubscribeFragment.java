/*
 * Shows the categories the user has subscribed to in a list, with a separate empty view when there
 * are none. Once the view exists, the fragment binds its widgets, builds the adapter over a list
 * it owns, joins the default EventBus, and reloads through the presenter each time the loginToken
 * observable emits. The presenter answers through showTopics, which replaces the list, and through
 * onTopicSubscribed, which adds or marks one category. Tag events on the main thread update
 * matching categories in place and ask the presenter to look up any subscribed tag not yet listed.
 */
package com.nordevan.lgd.biz.device.subscribe.subscribe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.device.adapter.TopicListAdapter;
import com.nordevan.lgd.biz.device.view.MySubscribeEmptyView;
import com.nordevan.lgd.biz.news.bean.TopicCategory;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribeFragment extends BaseFragment implements SubscribeContract.SubscribeView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.empty_view)
    MySubscribeEmptyView emptyView;

    /**
     * The adapter is built over this list object, so every update changes it in place and then
     * notifies the adapter.
     */
    private List<TopicCategory> topicCategories = new ArrayList<>();

    private TopicListAdapter adapter;

    private SubscribeContract.SubscribePresenter presenter = new SubscribePresenterImpl(this);

    /**
     * Arguments carry statisticPath under the key JStatisticPath.
     */
    public static SubscribeFragment newInstance(String statisticPath) {
        SubscribeFragment subscribeFragment = new SubscribeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("JStatisticPath", statisticPath);
        subscribeFragment.setArguments(bundle);
        return subscribeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        emptyView.setStatisticInfo(getStatisticPath(), getPageTitle());
        adapter = new TopicListAdapter(topicCategories, getStatisticPath(), "我的订阅页");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);


        // onViewCreated can run again for the same fragment instance when its view is rebuilt,
        // while unregistering happens only in onDestroy, so the check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Every value emitted for the loginToken key triggers a full reload, and the stream is
        // bound to FragmentEvent.DESTROY. It is set up only after the adapter exists, which
        // showTopics needs.
        SpHelper.getInstance().observe("loginToken")
                .compose(HttpTransformers.applySchedulers())
                .compose(bindFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new DialogHttpObserver<String>() {

                    @Override
                    protected void onSuccess(@Nullable String s) throws Exception {
                        presenter.loadTopics();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subscribe;
    }


    @Override
    public void showTopics(List<TopicCategory> topicCategories) {
        // The list is refilled in place so the field stays the same object passed to the adapter's
        // constructor. This method uses adapter, so it must not run before onViewCreated.
        this.topicCategories.clear();
        this.topicCategories.addAll(topicCategories);
        adapter.notifyDataSetChanged();


        // Exactly one of the two views is shown: the empty view for zero categories, and the list
        // otherwise.
        emptyView.setVisibility(this.topicCategories.size() <= 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(this.topicCategories.size() > 0 ? View.VISIBLE : View.GONE);

    }

    /**
     * Marks the first entry with the same id as status 1, or else inserts topic at index 0.
     */
    @Override
    public void onTopicSubscribed(Tag tag, TopicCategory topic) {
        boolean exists = false;
        for (TopicCategory data : topicCategories) {
            if (StringUtils.isNotBlank(data.getId()) && data.getId().equals(topic.getId())) {
                data.setStatus(1);
                exists = true;
                break;
            }
        }
        if (!exists) {
            topicCategories.add(0, topic);
        }
        adapter.notifyDataSetChanged();
        // If the list is already visible, it stays visible. If the list is hidden, it becomes
        // visible unless emptyView reports containing this category and isAllSubscribed returns
        // false; in that case the empty view stays in front.
        if (topicCategories.size() > 0) {
            if (!emptyView.containsCategory(topic)
                    || emptyView.isAllSubscribed()
                    || recyclerView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in onViewCreated, so the subscription lasts for the
        // fragment instance rather than for its view.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The first category holding a tag with a non-blank id equal to the event's tag id takes the
     * event's status, and the scan stops after that category. Example: if C1 and C2 both hold tag
     * t, an event for t with status 0 changes only C1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushStatusChangedEvent(Tag tag) {
        boolean found = false;
        for (TopicCategory topicCategory : topicCategories) {
            if (topicCategory.getTags() != null && topicCategory.getTags().size() > 0) {
                for (Tag childTag : topicCategory.getTags()) {
                    if (StringUtils.isNotBlank(childTag.getId()) && childTag.getId().equals(tag.getId())) {
                        found = true;
                        topicCategory.setStatus(tag.getStatus());
                    }

                }
            }

            if (found) {
                break;
            }
        }
        adapter.notifyDataSetChanged();
        // If no listed category holds a subscribed tag, the presenter looks it up and reports back
        // through onTopicSubscribed.
        if (!found && tag.getStatus() == 1) {
            presenter.loadCategoryForTag(tag);
        }
    }
}
