/*
 * Shows hot search words and past searches as tappable tags, and passes any tapped tag to the
 * hosting search activity to run. The presenter is built once the view exists and starts both
 * loads at once. Results come back through showHotwords and showHistory, which turn each Hotword
 * into its keyword string. The delete-all button asks the presenter to clear history, and the
 * presenter's subscriptions are cleared when the view is destroyed.
 */
package com.nordevan.lgd.biz.search.his;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.search.SearchActivity;
import com.nordevan.lgd.biz.search.bean.Hotword;
import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.view.taggroup.TagGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HisFragment extends BaseFragment implements HisContract.HisView {

    @BindView(R.id.tg_hots)
    TagGroup tgHots;

    @BindView(R.id.tg_his)
    TagGroup tgHis;

    @BindView(R.id.group_his)
    Group groupHis;

    private HisContract.HisPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_his;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after the views are torn down, so the presenter's tracked loads are released
        // together with the TagGroups their callbacks fill.
        presenter.clearDisposables();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new presenter is made each time the view is created, so a recreated view never reuses
        // an old presenter.
        this.presenter = new HisPresenterImpl(this);

        tgHots.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag, int position) {
                // Both tag groups log the click under their own label and then run the same
                // search. The cast requires the fragment to be hosted by SearchActivity.
                SessionModule.instance().sendLogSelectSearch("点击热门搜索词", tag, null);
                ((SearchActivity) activity).searchText(tag);
            }
        });

        tgHis.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag, int position) {
                SessionModule.instance().sendLogSelectSearch("点击历史搜索词", tag, null);
                ((SearchActivity) activity).searchText(tag);
            }
        });

        // The two loads are independent, so the results can arrive in either order.
        presenter.loadHotwords();
        presenter.loadHistory();

    }

    @OnClick
    public void clickDeleteAll() {
        SessionModule.instance().sendLogSelectFunc("删除搜索记录");
        presenter.clearHistory();
    }

    @Override
    public void showHotwords(List<Hotword> hotwords) {

        List<String> hots = new ArrayList<>();
        for (Hotword h : hotwords) hots.add(h.getKeyword());
        tgHots.setTags(hots);

    }

    @Override
    public void showHistory(List<Hotword> history) {

        // Null and empty are treated alike. The whole group is hidden, not just the tags.
        if (history == null || history.size() == 0) {
            groupHis.setVisibility(View.GONE);
        } else {
            groupHis.setVisibility(View.VISIBLE);
            List<String> hist = new ArrayList<>();
            // For example, keywords ["a", "b", "c"] become ["c", "b", "a"] after the reverse
            // below.
            for (Hotword h : history) hist.add(h.getKeyword());

            // Newest searches first
            Collections.reverse(hist);
            tgHis.setTags(hist);

        }

    }
}
