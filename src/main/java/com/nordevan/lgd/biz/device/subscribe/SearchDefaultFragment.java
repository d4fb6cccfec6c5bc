/*
 * Shows the topic-search start page: a history of past keywords, stored as a JSON string list in
 * SpHelper, and a batch of hot topics fetched through TopicCache. saveKeyword, removeKeyword and
 * onDeleteClick change the stored list first and then mirror the change in vgHistory through
 * addHistory and removeHistory, which also show or hide historyContainerView. Hot topics are
 * sorted and cut into batches of ten by sortAndPage, with offset advanced by onChangeClick. Taps
 * on a history or hot item reach the host activity through OnTopicSelectListener, which onAttach
 * picks up only when the context implements it.
 */
package com.nordevan.lgd.biz.device.subscribe;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.device.topic.TopicCache;
import com.nordevan.lgd.biz.news.bean.TopicCategory;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.statistics.EventReporter;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SearchDefaultFragment extends BaseFragment {

    @BindView(R.id.history_container)
    View historyContainerView;
    @BindView(R.id.vg_history)
    ViewGroup vgHistory;
    @BindView(R.id.hot_container)
    View hotContainer;
    @BindView(R.id.vg_hot)
    ViewGroup vgHot;

    /**
     * Start index of the shown hot-topic batch; onChangeClick adds 10 and sortAndPage wraps it
     * back to 0 once it reaches the list size.
     */
    private int offset = 0;
    private String statisticPath;
    private String pageName;

    public static SearchDefaultFragment newInstance(String statisticPath, String pageName) {
        SearchDefaultFragment fragment = new SearchDefaultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("JStatisticPath", statisticPath);
        bundle.putString("pageName", pageName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_defalt_topic;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Each new creation starts the hot list at the first batch.
        offset = 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored history is newest first, because saveKeyword inserts at index 0, so appending
        // each entry with index -1 keeps that order on screen.
        List<String> history = loadHistory();
        for (int i = 0; i < history.size(); i++) {
            addHistory(history.get(i), -1);
        }
        statisticPath = getArguments().getString("JStatisticPath");
        pageName = getArguments().getString("pageName");
        // Needed for the empty case, where addHistory never runs and so never sets the container's
        // visibility.
        historyContainerView.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        loadHotTopics();
    }

    private void loadHotTopics() {
        // Sorts and pages the cached topics, then delivers the batch through HttpTransformers'
        // schedulers; binding to the DESTROY event ends the subscription when the fragment is
        // destroyed, so onSuccess does not touch views after that.
        new TopicCache().getTopics().map(topicCategories -> sortAndPage(topicCategories))
                .compose(HttpTransformers.applySchedulers()).compose(bindFragmentEvent(FragmentEvent.DESTROY)).subscribe(new DialogHttpObserver<List<TopicCategory>>() {
            @Override
            protected void onSuccess(List<TopicCategory> topics) throws Exception {
                // Clears the previous batch so a change click replaces the items rather than
                // appending to them.
                vgHot.removeAllViews();
                for (TopicCategory topic : topics) {
                    // The position is the index within this batch, so the reported order runs 1 to
                    // 10 in each batch and restarts after every change.
                    View view = createHotView(topic, topics.indexOf(topic));
                    vgHot.addView(view);
                }
                // An empty batch, for example when the cache holds no topics, hides the whole hot
                // section.
                hotContainer.setVisibility(vgHot.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Shows keyword as a history chip at index, or at the end when index is -1. removeHistory runs
     * first, matching on the displayed text, so an existing chip for the same keyword is moved
     * rather than duplicated.
     */
    public void addHistory(String keyword, int index) {
        removeHistory(keyword);
        View view = createHistoryView(keyword);
        if (index != -1) {
            vgHistory.addView(view, index);
        } else {
            vgHistory.addView(view);
        }
        historyContainerView.setVisibility(vgHistory.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    // Sorts by descending sort value and returns the current batch of 10, wrapping to the start when exhausted.
    private List<TopicCategory> sortAndPage(List<TopicCategory> topics) throws Exception {
        // Sorts the passed list in place, highest getSort first; equal sort values keep their
        // relative order because Collections.sort is stable.
        Collections.sort(topics, new Comparator<TopicCategory>() {
            @Override
            public int compare(TopicCategory o1, TopicCategory o2) {
                return compareBySort(o1, o2);
            }

            public int compareBySort(TopicCategory l1, TopicCategory l2) {
                if (l1.getSort() > l2.getSort()) {
                    return -1;
                } else if (l1.getSort() < l2.getSort()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        List<TopicCategory> topicSubList = new ArrayList<>();
        // Wraps to the first batch once offset passes the end and keeps the reset, so the next
        // click continues from 10. With 25 topics, offsets 0, 10 and 20 give items 0-9, 10-19 and
        // 20-24; the next click makes offset 30, which resets to 0.
        if (offset >= topics.size()) {
            offset = 0;
        }
        // Indices past the end are skipped, so the last batch may hold fewer than ten items; an
        // empty list resets offset to 0 and yields an empty batch.
        for (int i = offset; i < offset + 10; i++) {
            if (i < topics.size()) {
                topicSubList.add(topics.get(i));
            }
        }
        return topicSubList;
    }

    private View createHotView(TopicCategory from, int position) {
        // Inflated without attaching; the caller adds it to vgHot.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_flex_hot_topic, vgHistory, false);
        TextView tvName = view.findViewById(R.id.tv_name);
        tvName.setText(from.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap neither reports the event nor starts a search.
                if (listener != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    // One-based position within the current batch, sent with the topic's type and
                    // id.
                    map.put("order", position + 1);
                    map.put("source_type", from.getType());
                    map.put("id", from.getId());
                    new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey(statisticPath))
                            .setPath(StatisticsReporter.appendSuffix(statisticPath, ""))
                            .setModuleName("热门搜索")
                            .setPageName(pageName)
                            .setOperateName(1)
                            .setOperateType("专题")
                            .setExtras(map)
                            .send();
                    // The hot topic's title is handed over as the search keyword.
                    listener.onTopicSelected(from.getTitle());
                }
            }
        });
        return view;
    }

    private View createHistoryView(String keyword) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_flex_history_topic, vgHistory, false);
        TextView tvName = view.findViewById(R.id.tv_name);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        tvName.setText(keyword);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by the displayed text, removing the keyword from storage and then its
                // chip.
                removeKeyword(tvName.getText().toString());
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Tapping a chip searches that keyword again; the activity's search then saves
                    // it, which moves it to the front.
                    listener.onTopicSelected(keyword);
                }
            }
        });
        return view;
    }

    /**
     * Removes the first child whose tv_name text equals keyword; the loop stops after one match
     * and skips children without tv_name. The container is hidden once no chip is left.
     */
    public void removeHistory(String keyword) {
        List<View> removeViews = new ArrayList<>();
        for (int i = 0; i < vgHistory.getChildCount(); i++) {
            View view = vgHistory.getChildAt(i);
            TextView tvName = view.findViewById(R.id.tv_name);
            if (tvName != null && tvName.getText().toString().equals(keyword)) {
                removeViews.add(view);
                break;
            }
        }
        for (View view : removeViews) {
            vgHistory.removeView(view);
        }
        historyContainerView.setVisibility(vgHistory.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    // Returns at most the 20 most recent stored keywords.
    public List<String> loadHistory() {
        // A missing or unparsable value gives an empty list instead of an exception; parse errors
        // are only printed.
        String str = SpHelper.getInstance().getString("sp_search_topic_keyword_list", "");
        ArrayList<String> result = null;
        try {
            result = new Gson().fromJson(str, new TypeToken<ArrayList<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result != null && result.size() > 20) {
            // A stored list longer than 20 is cut to its first, newest, 20 entries.
            return result.subList(0, 20);
        }
        if (result != null) {
            return result;
        }
        return new ArrayList<>();
    }

    /**
     * Adds keyword to the stored history and the visible list. Blank input is ignored and the rest
     * trimmed, so " abc " and "abc" are one entry. An earlier copy is removed and the keyword put
     * first; when that makes 21 entries the oldest is dropped. The chip is then placed at index 0.
     */
    public void saveKeyword(String keyword) {
        if (org.apache.commons.lang3.StringUtils.isBlank(keyword)) {
            return;
        }
        keyword = keyword.trim();
        String str = SpHelper.getInstance().getString("sp_search_topic_keyword_list", null);
        ArrayList<String> result = null;
        try {
            result = new Gson().fromJson(str, new TypeToken<ArrayList<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) {
            result = new ArrayList<>();
        }
        // remove(Object) deletes only the first equal entry.
        result.remove(keyword);
        result.add(0, keyword);
        if (result.size() > 20) {
            result.remove(result.size() - 1);
        }
        // The view is updated only after the new list is written.
        SpHelper.getInstance().putString("sp_search_topic_keyword_list", new Gson().toJson(result));
        addHistory(keyword, 0);
    }

    /**
     * Deletes keyword from the stored list, then its chip. An absent or unreadable list is written
     * back as an empty JSON list.
     */
    public void removeKeyword(String keyword) {
        String str = SpHelper.getInstance().getString("sp_search_topic_keyword_list", "");
        ArrayList<String> result = null;
        try {
            result = new Gson().fromJson(str, new TypeToken<ArrayList<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null) {
            result = new ArrayList<>();
        }

        if (!result.isEmpty()) {
            result.remove(keyword);
        }
        SpHelper.getInstance().putString("sp_search_topic_keyword_list", new Gson().toJson(result));
        removeHistory(keyword);
    }

    /**
     * Bound to tv_change by the view binding; moves to the next batch of ten, reloads through a
     * new TopicCache, then reports the click.
     */
    @OnClick
    public void onChangeClick(View view) {
        offset += 10;
        loadHotTopics();
        new EventReporter.EventBuilder()
                .setFilter(StatisticsReporter.toPageKey(getStatisticPath()))
                .setPath(StatisticsReporter.appendSuffix(getStatisticPath(), ""))
                .setPageName(getPageTitle())
                .setOperateName(1).setOperateType("按钮")
                .setOperateObject("换一批")
                .send();
    }

    /**
     * Set in onAttach only when the host implements OnTopicSelectListener; every item tap checks
     * it for null.
     */
    public OnTopicSelectListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnTopicSelectListener) {
            listener = (OnTopicSelectListener) context;
        }
    }


    @OnClick
    public void onDeleteClick(View view) {
        // Bound to iv_delete; stores an empty list, removes every chip and hides the container,
        // then reports the click.
        SpHelper.getInstance().putString("sp_search_topic_keyword_list", new Gson().toJson(new ArrayList<String>()));
        vgHistory.removeAllViews();
        historyContainerView.setVisibility(vgHistory.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        new EventReporter.EventBuilder()
                .setFilter(StatisticsReporter.toPageKey(statisticPath))
                .setPath(StatisticsReporter.appendSuffix(statisticPath, ""))
                .setPageName(pageName)
                .setOperateName(1).setOperateType("按钮")
                .setOperateObject("删除")
                .send();
    }

    /**
     * Receives the keyword picked from a history or hot item; SearchTopicActivity implements it to
     * run a search.
     */
    public interface OnTopicSelectListener {
        void onTopicSelected(String keyword);
    }
}
