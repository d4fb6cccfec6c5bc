/*
 * Shows subscribed video categories in a list whose empty state is handled by the adapter's own
 * empty view. Once the view exists, the fragment binds the list, builds the adapter over a list it
 * owns, joins the default EventBus, and reloads through the presenter each time the loginToken
 * observable emits. Results come back through showTopics and onTopicSubscribed, and Tag events on
 * the main thread update matching categories. Inside MySubscribeActivity, the fragment also sets
 * the host's more view to show only when its list is non-empty.
 */
package com.nordevan.lgd.biz.device.subscribe.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.bean.Tag;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.device.adapter.VideoTopicListAdapter;
import com.nordevan.lgd.biz.device.subscribe.MySubscribeActivity;
import com.nordevan.lgd.biz.device.subscribe.bean.VideoTopicCategory;
import com.nordevan.lgd.biz.device.view.MySubscribeVideoEmptyView;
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

public class VideoFragment extends BaseFragment implements VideoContract.VideoView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * The adapter is given this list object at construction, so updates modify it in place and
     * then notify the adapter.
     */
    private List<VideoTopicCategory> topicCategories = new ArrayList<>();

    private VideoTopicListAdapter adapter;

    private VideoContract.VideoPresenter presenter = new VideoPresenterImpl(this);

    public static VideoFragment newInstance(String statisticPath) {
        VideoFragment videoFragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("JStatisticPath", statisticPath);
        videoFragment.setArguments(bundle);
        return videoFragment;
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
        adapter = new VideoTopicListAdapter(topicCategories, getStatisticPath(), "我的订阅页");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // onViewCreated may run again for the same instance when the view is rebuilt, while
        // unregistering waits for onDestroy, so registration is guarded against duplicates.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Every emission for the loginToken key reloads the topics until FragmentEvent.DESTROY. It
        // is set up only after the adapter that showTopics needs is in place.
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
        return R.layout.fragment_subscribe_video;
    }


    @Override
    public void showTopics(List<VideoTopicCategory> topicCategories) {
        // A new empty view is created and set on every call, before the data changes.
        adapter.setEmptyView(new MySubscribeVideoEmptyView(getActivity()));
        this.topicCategories.clear();
        this.topicCategories.addAll(topicCategories);
        adapter.notifyDataSetChanged();
        // When isSupportVisible() returns false, the host's more view is left untouched here;
        // onSupportVisible sets it from the same list.
        if (isSupportVisible() && getActivity() instanceof MySubscribeActivity) {
            ((MySubscribeActivity) getActivity()).setMoreViewVisible(!this.topicCategories.isEmpty());
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (getActivity() instanceof MySubscribeActivity) {
            ((MySubscribeActivity) getActivity()).setMoreViewVisible(!this.topicCategories.isEmpty());
        }
    }


    /**
     * Marks the first entry with the same id as status 1, or else inserts categories at index
     * 0. Unlike showTopics, it does not touch the host's more view.
     */
    @Override
    public void onTopicSubscribed(Tag tag, VideoTopicCategory categories) {
        boolean exists = false;
        for (VideoTopicCategory data : topicCategories) {
            if (data.getId() == categories.getId()) {
                data.setStatus(1);
                exists = true;
                break;
            }
        }
        if (!exists) {
            topicCategories.add(0, categories);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The first category holding a tag with a non-blank id equal to the event's tag id takes the
     * event's status, and the scan ends after that category. Example: if V1 and V2 both hold tag
     * t, an event for t with status 0 changes only V1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushStatusChangedEvent(Tag tag) {
        boolean found = false;
        for (VideoTopicCategory topicCategory : topicCategories) {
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
        // A subscribed tag that no listed category holds is passed to the presenter, which reports back
        // through onTopicSubscribed.
        if (!found && tag.getStatus() == 1) {
            presenter.loadCategoryForTag(tag);
        }
    }
}
