/*
 * Shows the signed-in user's block list as a paged list with pull-to-refresh and load-more. Each
 * page comes from BlockPresenterImpl, which calls back into the inherited refresh and load logic
 * through getRefreshLayout and getAdapter. Tapping a row opens that user's profile. The unblock
 * button goes through a ReportPresenterImpl, whose success callback onUnblockSuccess removes the
 * matching row. Both presenters keep pending requests that onDestroy cancels. Every request is
 * sent with the current session id from UserSession.
 */
package com.nordevan.lgd.quan.block;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.common.activity.BaseRefreshAndLoadBackActivity;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.httpsupport.ui.PageEmptyView;
import com.nordevan.lgd.loadmore.LoadMoreView;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.adapter.BlockAdapter;
import com.nordevan.lgd.quan.bean.BlockList;
import com.nordevan.lgd.quan.bean.Setting;
import com.nordevan.lgd.quan.common.ReportContract;
import com.nordevan.lgd.quan.common.ReportPresenterImpl;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.userinfo.UserInfoActivity;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

@Route(path = "/quan/BlockActivity")
public class BlockActivity extends BaseRefreshAndLoadBackActivity<BlockList.DataBean> implements BlockContract.BlockView, ReportContract.ReportView {

    @BindView(R2.id.rv_block)
    RecyclerView rvBlock;
    @BindView(R2.id.refreshLayout)
    Jin10RefreshLayout refreshLayout;

    /**
     * Holds the listed block entries; onUnblockSuccess searches and edits this adapter's data
     * directly.
     */
    private BlockAdapter blockAdapter;

    private BlockContract.BlockPresenter blockPresenter;

    /**
     * A ReportPresenter used here only for unblock requests; its results arrive through the
     * ReportView callbacks below, of which only onUnblockSuccess does anything.
     */
    private ReportContract.ReportPresenter unblockPresenter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BlockActivity.class));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarView(R.id.statusbar).statusBarColorInt(SkinUtils.getColor(R.color.base_white)).init();
    }

    @Override
    protected int getEmptyIcon() {
        return R.drawable.quan_feed_empty_data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quan_activity_block;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound views are used right after super.onCreate, so they must already be bound when
        // it returns.
        unblockPresenter = new ReportPresenterImpl(this);
        blockPresenter = new BlockPresenterImpl(this);

        blockAdapter = new BlockAdapter();
        blockAdapter.setLoadMoreView(new LoadMoreView());
        rvBlock.setLayoutManager(new LinearLayoutManager(this));
        rvBlock.setAdapter(blockAdapter);

        rvBlock.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.transparent)
                .sizeResId(R.dimen.dividing_line_height)
                .build());

        // Pull-to-refresh asks the presenter for page one again with the current session id.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                blockPresenter.refresh(UserSession.getInstance().getSid());
            }
        });

        // Load-more continues from the presenter's own page counter, so the activity passes only
        // the session id.
        blockAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                blockPresenter.loadMore(UserSession.getInstance().getSid());
            }
        }, rvBlock);

        blockAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BlockList.DataBean item = (BlockList.DataBean) adapter.getItem(position);
                // The id is turned into a string with + "" because UserInfoActivity.start takes a
                // string id.
                UserInfoActivity.start(BlockActivity.this, item.getId() + "");
            }
        });

        blockAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BlockList.DataBean item = (BlockList.DataBean) adapter.getItem(position);
                // Only the unblock button is handled; clicks on other child views of the row are
                // ignored.
                if (view.getId() == R.id.tv_unblock){
                    unblockPresenter.unblock(UserSession.getInstance().getSid(), item.getId() + "");
                }
            }
        });

        // Fires the refresh listener above, so the first page loads as soon as the screen opens.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight, so a late reply cannot call back into a destroyed
        // activity.
        unblockPresenter.clearDisposables();
        blockPresenter.clearDisposables();
    }

    @Override
    public void onBlockSuccess(String uid) {

    }

    @Override
    public void onUnblockSuccess(String uid) {
        // Finds the row by comparing each entry's id, turned into a string, with uid, and removes
        // only the first match. For example, uid "42" matches an entry whose id is 42. If nothing
        // matches, the list is left unchanged.
        List<BlockList.DataBean> blockList = blockAdapter.getData();
        for (int i = 0; i < blockList.size(); i ++) {
            String id = blockList.get(i).getId() + "";
            if (id.equals(uid)) {
                blockAdapter.remove(i);
                break;
            }
        }
    }

    @Override
    public void showSetting(Setting setting) {

    }

    @Override
    public void onReportSuccess() {

    }

    @Override
    public void showEmptyView() {
        // A new full-size PageEmptyView is built on every call and replaces any empty view the
        // adapter already had.
        PageEmptyView emptyView = new PageEmptyView(this, R.drawable.quan_feed_empty_data);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        blockAdapter.setEmptyView(emptyView);
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return blockAdapter;
    }

    @Override
    public boolean isSameItem(BlockList.DataBean oldItem, BlockList.DataBean newItem) {
        return (oldItem.getId() + "").equals(newItem.getId());
    }

    @Override
    protected boolean isStatusBarDark() {
        // Dark status-bar icons in the day theme and light ones in the night theme.
        return !SkinUtils.isSkinThemeNight();
    }
}
