/*
 * Shows topic search results in a RecyclerView through TopicListAdapter, with searches run by
 * SubscribePresenter, which reports back through showCategoryList. The topics list is shared with
 * the adapter, so results are copied into it and the adapter notified. Searches arrive from
 * SearchTopicActivity through search and are rerun whenever the observed loginToken value emits.
 */
package com.nordevan.lgd.biz.device.subscribe;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.device.adapter.TopicListAdapter;
import com.nordevan.lgd.biz.news.bean.TopicCategory;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.httpsupport.ui.PageEmptyView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment implements SubscribeContract.View2 {

  @BindView(R.id.top_view)
  View topView;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;

  private SubscribeContract.Presenter presenter;
  private TopicListAdapter adapter;
  private List<TopicCategory> topics;
  private String keyword;
  private String statisticPath;
  private String pageName;

  public static SearchResultFragment newInstance(String statisticPath, String pageName) {
    SearchResultFragment fragment = new SearchResultFragment();
    Bundle args = new Bundle();
    args.putString("JStatisticPath", statisticPath);
    args.putString("pageName", pageName);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_search_result_topic;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // Starting keyword from the arguments, if present; search replaces it later.
      keyword = getArguments().getString("keyword");
    }
    statisticPath = getArguments().getString("JStatisticPath");
    pageName = getArguments().getString("pageName");
    presenter = new SubscribePresenter(this);
    topics = new ArrayList<>();
    // The adapter holds this same topics instance, which showCategoryList fills in place.
    adapter = new TopicListAdapter(topics, statisticPath, pageName);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setAdapter(adapter);
    // Each emission for the loginToken key reruns the search for the current keyword; bound to
    // DESTROY so it ends with the fragment.
    SpHelper.getInstance().observe("loginToken").compose(HttpTransformers.applySchedulers())
        .compose(bindFragmentEvent(FragmentEvent.DESTROY)).subscribe(new DialogHttpObserver<String>() {
      @Override
      protected void onSuccess(@Nullable String s) throws Exception {
        presenter.search(keyword);
      }
    });
  }

  @Override
  public void showCategoryList(String keyword, List<TopicCategory> list) {
    topView.setVisibility(org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) keyword) ? View.GONE : View.VISIBLE);
    // Replaces the contents rather than the list itself, since the adapter reads this instance.
    topics.clear();
    topics.addAll(list);
    if (org.apache.commons.lang3.StringUtils.isNotBlank(keyword) && getActivity() != null) {
      adapter.setEmptyView(new PageEmptyView(getActivity(), R.drawable.ic_common_search_empty));
    }
    adapter.notifyDataSetChanged();
    recyclerView.setVisibility(org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) keyword) ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onDestroy() {
    if (adapter != null) {
      // Disposed before the base class teardown in super.onDestroy.
      adapter.dispose();
    }
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Stores keyword for later refreshes; a blank keyword skips the presenter and shows an empty
   * result, which for null or "" also hides topView and the list.
   */
  public void search(String keyword) {
    this.keyword = keyword;
    if (org.apache.commons.lang3.StringUtils.isNotBlank(keyword)) {
      presenter.search(keyword);
    } else {
      showCategoryList(keyword, new ArrayList<>());
    }
  }
}
