/*
 * Search screen with a hot-tag cloud, a query box and a paged result list. onCreate builds the
 * adapter and a SearchPresenter and asks for hot tags; the presenter answers through showHotTags,
 * and after a successful search through hideHotTags. A search starts from the button, the keyboard
 * action or a tag tap: it stores the query in keyword, shows the loading dialog and calls
 * presenter.search. onLoadData closes the dialog when that request ends, and the adapter's
 * load-more callback calls loadMore with the stored keyword.
 */
package com.nordevan.lgd.quan.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.common.activity.BaseRefreshAndLoadBackActivity;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.loadmore.LoadMoreView;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.adapter.SearchAdapter;
import com.nordevan.lgd.quan.bean.SearchList;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.dialog.LoadingDialog;
import com.nordevan.lgd.view.taggroup.TagGroup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;
import org.apache.commons.lang3.StringUtils;

public class SearchActivity extends BaseRefreshAndLoadBackActivity<SearchList.DataBean> implements TagGroup.OnTagClickListener, SearchContract.SearchContractView {

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    private SearchAdapter adapter;
    private SearchContract.SearchPresenterContract presenter;
    private LoadingDialog loadingDialog;

    int tagColor = Color.parseColor("#F0F3F5");
    /**
     * Null until the first search; set by clickSearch or a tag tap.
     */
    private String keyword = null;

    @BindView(R.id.tg_tags) TagGroup tgTags;
    @BindView(R.id.et_words) EditText etWords;
    @BindView(R.id.rv_search_result) RecyclerView rvSearchResult;
    @BindView(R.id.refreshLayout) Jin10RefreshLayout refreshLayout;
    @BindView(R.id.tv_hot_title) TextView tvHotTitle;

    @BindDimen(R.dimen.quan_content_padding) int contentPadding;
    @BindDrawable(R.drawable.quan_search_hot) Drawable drawHot;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar
                .statusBarView(R.id.statusbar)
                .init();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        tgTags.setBackgroundColor(tagColor);
        tgTags.setBorderColor(tagColor);

        adapter = new SearchAdapter();
        rvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        rvSearchResult.setAdapter(adapter);

        presenter = new SearchPresenter(this);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Passes the stored keyword, not the box's current text, so later pages match the
                // first page's query.
                presenter.loadMore(keyword);
            }
        }, rvSearchResult);

        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // intrinsic size; without this the hot icon would be drawn at zero size.
        drawHot.setBounds(0, 0, drawHot.getIntrinsicWidth(), drawHot.getIntrinsicHeight());
        presenter.loadHotTags();

        etWords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                KeyboardUtils.hideSoftInput(v);
                // Searches when the action comes with no key event (soft keyboard action) or with
                // an ACTION_DOWN key event. Returning false leaves the action to default handling.
                if (null == event || event.getAction() == KeyEvent.ACTION_DOWN) {
                    //处理事件
                    clickSearch();
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null){
            // Dropping pending subscriptions keeps late responses from calling back into the
            // destroyed screen.
            presenter.clearDisposables();
        }
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quan_activity_search;
    }

    @OnClick(R.id.iv_back)
    public void clickBack() {
        finish();
    }

    @OnClick(R.id.btn_search)
    public void clickSearch(){
        // Blank text such as three spaces is refused with a toast; otherwise the query is trimmed,
        // so "  abc " is sent as "abc".
        if (StringUtils.isBlank(etWords.getText().toString())) {
            showToast("搜索内容不能为空");
            return;
        }
        keyword = etWords.getText().toString().trim();
        // The dialog stays up until onLoadData, which the presenter calls when the search request
        // ends.
        loadingDialog.show();
        presenter.search(keyword);
    }

    @Override
    public void onLoadData() {
        // Guarded because onLoadData may run when the dialog is not showing.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showHotTags(List<String> tags) {
        tgTags.setTags(tags);

        // At most the first four tags get the hot icon: with six tags indices 0 to 3 are marked,
        // and with two tags both are.
        int hot = Math.min(4, tgTags.getChildCount());
        tgTags.setOnTagClickListener(this);
        TextView childAt;
        for (int i = 0; i < hot; i++) {
            // The cast relies on each child of the tag group being a TextView.
            childAt = (TextView) tgTags.getChildAt(i);
            childAt.setCompoundDrawables(drawHot, null, null, null);
            childAt.setCompoundDrawablePadding(contentPadding);
        }
    }

    @Override
    public void hideHotTags(){
        tgTags.setVisibility(View.GONE);
        tvHotTitle.setVisibility(View.GONE);
    }

    @Override
    public void onTagClick(String text, int index) {
        keyword = text;
        etWords.setText(keyword);
        // Moves the cursor to the end of the tag text placed in the box.
        etWords.setSelection(etWords.length());
        loadingDialog.show();
        presenter.search(keyword);
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean isSameItem(SearchList.DataBean oldItem, SearchList.DataBean newItem) {
        return false;
    }

    @Override
    public void onBackPressedSupport() {
        KeyboardUtils.hideSoftInput(this);
        // The keyboard is hidden before the default back handling, both here and in finish.
        super.onBackPressedSupport();
    }

    @Override
    public void finish() {
        KeyboardUtils.hideSoftInput(this);
        super.finish();
    }
}
