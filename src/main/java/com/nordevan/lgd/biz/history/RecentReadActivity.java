/*
 * Shows the reading history as a list grouped under date headers, with an edit mode for selecting
 * and deleting entries and play controls for audio entries. Loading and deleting go through the
 * presenter, which calls back showList, removeItem and refreshCheckViews. Header items have a
 * blank id. They are checked together with their day's entries and counted by isAllChecked but not
 * by getCheckedCount. They are removed locally rather than through the database. A player state
 * listener redraws the list on play and pause and is removed in onDestroy.
 */
package com.nordevan.lgd.biz.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.audio.api.AudioApi;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.audio.widget.PlayerButton;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.history.adapter.RecentReadAdapter;
import com.nordevan.lgd.biz.history.entity.BrowseHistoryMultiItem;
import com.nordevan.lgd.biz.util.AudioPermissionChecker;
import com.nordevan.lgd.biz.vip.fxpanel.entity.News;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindow;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.httpsupport.ui.PageEmptyView;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 阅读历史页面
 */
@Route(path = "/app/RecentReadActivity")
public class RecentReadActivity extends BaseBackActivity implements BrowseHistoryContract.BrowseHistoryView {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.vg_bottom)
    ViewGroup vgBottom;
    @BindView(R.id.tv_check_all)
    TextView tvCheckAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    /**
     * The list passed to the adapter; it is mutated in place, and each change is followed by a
     * notify call before it shows on screen.
     */
    private List<BrowseHistoryMultiItem> items = new ArrayList<>();
    private RecentReadAdapter adapter = new RecentReadAdapter(items);
    /**
     * Created during field initialization with this as the view, so it exists before onCreate
     * starts the first load.
     */
    private BrowseHistoryContract.BrowseHistoryPresenter presenter = new BrowseHistoryPresenterImpl(this);

    private FmPlayerManager fmPlayer = FmPlayerManager.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recent_read;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        adapter.setKeyword(getStatisticPath());

        // The edit button stays hidden until showList finds at least one item.
        titleBar.getRightTitleView().setVisibility(View.INVISIBLE);
        titleBar.setRightTitle(adapter.getEditMode() ? "完成" : "编辑");
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onClick() {
                // Toggling edit mode in either direction clears every selection, headers included,
                // so each edit session starts with nothing checked.
                for (BrowseHistoryMultiItem data : items) {
                    data.setCheck(false);
                }
                refreshLayout.finishRefresh();
                if (adapter.getEditMode()) {
                    adapter.setEditMode(false);
                    refreshLayout.setEnableRefresh(true);
                    vgBottom.setVisibility(View.GONE);

                    SessionModule.instance().sendLogSelectFunc("取消编辑");
                } else {
                    adapter.setEditMode(true);
                    // Pull-to-refresh is off while editing, so a reload cannot replace the items
                    // while entries are being selected.
                    refreshLayout.setEnableRefresh(false);
                    vgBottom.setVisibility(View.VISIBLE);

                    SessionModule.instance().sendLogSelectFunc("编辑");
                }
                titleBar.setRightTitle(adapter.getEditMode() ? "完成" : "编辑");
                // Re-evaluated on each toggle, so the button hides again if the list has become
                // empty.
                titleBar.getRightTitleView().setVisibility(items.size() > 0 ? View.VISIBLE : View.INVISIBLE);
                tvCheckAll.setText("全选");
                tvDelete.setText("删除");
            }
        });
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                presenter.loadHistory();
            }
        });
        // Starts the refresh and fires the listener above, which performs the first loadHistory.
        refreshLayout.autoRefresh();

        adapter.setOnItemClickListener(itemClickListener);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        fmPlayer.addPlayStateListener(playerListener);
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The position indexes items directly, because items is the list the adapter shows.
            BrowseHistoryMultiItem data = items.get(position);

            //选择日期条目时直接返回
            if (!TextCheckUtils.isNotBlank(data.getId())) {
                return;
            }

            // Worked example: a day has header H and entries E1 and E2, with E1 already checked.
            // Clicking E2 checks it, isDayFullyChecked returns true, and checkDay also checks H.
            // Clicking E2 again unchecks it; the day is no longer full, so the else branch
            // unchecks H.
            data.setCheck(!data.isCheck());
            if (isDayFullyChecked(data.getCreateTime())) {
                //选中该日期下的所有动态
                checkDay(data.getCreateTime());
            } else {
                for (BrowseHistoryMultiItem item : items) {
                    if (!TextCheckUtils.isNotBlank(item.getId())
                            && DateUtils.formatTime(item.getCreateTime(), "yyyy-MM-dd").equals(DateUtils.formatTime(data.getCreateTime(), "yyyy-MM-dd"))) {
                        item.setCheck(false);
                    }
                }
            }
            adapter.notifyDataSetChanged();

            // isAllChecked also looks at headers, so the label changes to 取消全选 only once every
            // day's header is checked too.
            tvCheckAll.setText(isAllChecked() ? "取消全选" : "全选");
            int count = getCheckedCount();
            // Only entries are counted: two checked entries under a fully checked day show 删除(2),
            // not 删除(3).
            tvDelete.setText(count == 0 ? "删除" : String.format("删除(%s)", count));
        }
    };

    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            BrowseHistoryMultiItem data = items.get(position);
            // The iv_play button reports its own playing state, while the fm_gif view keeps its
            // state as a string in its tag.
            if (view.getId() == R.id.iv_play) {
                if (((PlayerButton) view).isPlaying()) {
                    SessionModule.instance().sendLogSelectFuncId("暂停播放", String.valueOf(data.getId()), "audio", null);
                    fmPlayer.pause();
                    // The floating window is told playback stopped only when both the window and
                    // its listener exist.
                    if (FloatWindow.getInstance() != null && FloatWindow.getInstance().getAudioStatusListener() != null) {
                        FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
                    }
                } else {
                    SessionModule.instance().sendLogSelectFuncId("点击音频播放", String.valueOf(data.getId()), "audio", null);
                    playNews(items.get(position).getTransformData(News.class));
                }
            } else if (view.getId() == R.id.fm_gif) {
                // Appending "" turns a missing tag into "null", so an untagged fm_gif view takes
                // the play branch and gets tagged "play".
                if ("play".equals(view.getTag() + "")) {
                    SessionModule.instance().sendLogSelectFuncId("暂停播放", String.valueOf(data.getId()), "audio", null);
                    view.setTag("pause");
                    fmPlayer.pause();
                    if (FloatWindow.getInstance() != null && FloatWindow.getInstance().getAudioStatusListener() != null) {
                        FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
                    }
                } else {
                    SessionModule.instance().sendLogSelectFuncId("点击音频播放", String.valueOf(data.getId()), "audio", null);
                    view.setTag("play");
                    playNews(items.get(position).getTransformData(News.class));
                }
            }
        }
    };

    /**
     * Reuses an AudioDetail already stored as the item's fm source. Otherwise it fetches the
     * detail by id, checks that the user may play it, then plays it and stores it on the news
     * object.
     */
    private void playNews(final News news) {
        if (news.getFmSource() instanceof AudioDetail) {
            AudioDetail detail = (AudioDetail) news.getFmSource();
            fmPlayer.resumeSource(buildSource(detail));
        } else {
            AudioApi.getAudioDetail(NumberUtils.toLong(news.getId()), "audio")
                    .compose(HttpTransformers.applySchedulers())
                    .compose(bindActivityEvent(ActivityEvent.DESTROY))
                    .subscribe(new DialogHttpObserver<AudioDetail>() {
                        @Override
                        protected void onSuccess(AudioDetail detail) throws Exception {
                            //判断是否能播放音频
                            if (AudioPermissionChecker.canPlayAudio(detail, RecentReadActivity.this) == false)
                                return;
                            fmPlayer.resumeSource(buildSource(detail));
                            news.setFmSource(detail);
                        }
                    });
        }
    }

    /**
     * Builds a player source from the detail. The vip flag is true only when getVip() returns 1,
     * and the referral paths go in as a new ArrayList built from ReferTrack.get().
     */
    private FmPlayerService.Source buildSource(AudioDetail detail) {
        FmPlayerService.Source s = new FmPlayerService.Source(
                detail.getBookNameAndPeriods(),
                detail.getAudio_url(),
                detail.getBook_img(),
                detail.getNarrator_name(),
                detail, detail.getVip() == 1);
        return s.setPaths(new ArrayList(ReferTrack.get()));
    }

    @Override
    public String getStatisticPath() {
        return "阅读历史页";
    }

    @Override
    protected String getReferer() {
        return "浏览历史";
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    public void showList(List<BrowseHistoryMultiItem> list) {
        // Ends the refresh indicator from autoRefresh or pull-to-refresh. It then replaces all
        // items with the freshly built ones, so a reload drops any previous selection.
        refreshLayout.finishRefresh();
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        adapter.setEmptyView(new PageEmptyView(this, R.drawable.quan_feed_empty_data));
        titleBar.getRightTitleView().setVisibility(items.size() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void removeItem(BrowseHistoryMultiItem item) {
        // Removes the first item whose non-null id equals the deleted item's id. Deleted items
        // always have a non-blank id, so headers are never matched here. No notify happens here;
        // refreshCheckViews does that after the delete pass.
        Iterator<BrowseHistoryMultiItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            BrowseHistoryMultiItem tmpItem = iterator.next();
            if (tmpItem.getId() != null && tmpItem.getId().equals(item.getId())) {
                iterator.remove();
                break;
            }
        }
    }

    @Override
    public void refreshCheckViews() {
        // This notify is what takes the rows removed through removeItem off the screen.
        adapter.notifyDataSetChanged();
        tvCheckAll.setText(isAllChecked() ? "取消全选" : "全选");
        int count = getCheckedCount();
        tvDelete.setText(count == 0 ? "删除" : String.format("删除(%s)", count));
    }

    @OnClick({R.id.tv_check_all, R.id.tv_delete})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_check_all) {
            SessionModule.instance().sendLogSelectFunc(tvCheckAll.getText().toString());
            // The tap is logged even when the list is empty; nothing else happens in that case.
            if (items.isEmpty()) {
                return;
            }

            // Follows the same rule as the label: if every item, headers included, is checked,
            // everything is unchecked; otherwise every entry and header is checked.
            if (isAllChecked()) {
                for (BrowseHistoryMultiItem item : items) {
                    item.setCheck(false);
                }
                tvCheckAll.setText("全选");
                int count = getCheckedCount();
                tvDelete.setText(count == 0 ? "删除" : String.format("删除(%s)", count));
            } else {
                for (BrowseHistoryMultiItem item : items) {
                    item.setCheck(true);
                }
                tvCheckAll.setText("取消全选");
                int count = getCheckedCount();
                tvDelete.setText(count == 0 ? "删除" : String.format("删除(%s)", count));
            }

            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_delete) {
            SessionModule.instance().sendLogSelectFunc("删除");
            List<BrowseHistoryMultiItem> itemsToDelete = new ArrayList<>();
            Iterator<BrowseHistoryMultiItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                BrowseHistoryMultiItem item = iterator.next();
                // Checked headers leave items at once through the iterator. Checked entries go to
                // the presenter and leave the list only when their database delete succeeds. The
                // redraw comes from refreshCheckViews when the delete pass finishes.
                if (item.isCheck()) {
                    if (TextCheckUtils.isNotBlank(item.getId())) {
                        itemsToDelete.add(item);
                    } else {
                        iterator.remove();
                    }
                }
            }
            //删除选中的条目
            presenter.deleteItems(itemsToDelete);
        }

    }

    private FmPlayerService.PlayerStateListener playerListener = new FmPlayerService.PlayerStateListener() {
        @Override
        public void onPlaying(FmPlayerService.Source source) {
            // Any play or pause redraws every row, so each play button and gif reflects the
            // player's current state.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPaused(@Nullable FmPlayerService.Source source) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * Returns true when every entry with a non-blank id on the same yyyy-MM-dd day as time is
     * checked. Headers are ignored, and a day with no entries also yields true.
     */
    private boolean isDayFullyChecked(long time) {
        for (BrowseHistoryMultiItem item : items) {
            if (TextCheckUtils.isNotBlank(item.getId())
                    && DateUtils.formatTime(item.getCreateTime(), "yyyy-MM-dd").equals(DateUtils.formatTime(time, "yyyy-MM-dd"))
                    && !item.isCheck()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks every item on that date, the header included, since each header carries a create time
     * from its own day.
     */
    private void checkDay(long time) {
        for (BrowseHistoryMultiItem item : items) {
            if (DateUtils.formatTime(item.getCreateTime(), "yyyy-MM-dd").equals(DateUtils.formatTime(time, "yyyy-MM-dd"))) {
                item.setCheck(true);
            }
        }
    }

    /**
     * An empty list yields true; the check-all handler returns earlier when items is empty.
     */
    private boolean isAllChecked() {
        for (BrowseHistoryMultiItem item : items) {
            if (!item.isCheck()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts only checked entries with a non-blank id; headers never add to the delete count.
     */
    private int getCheckedCount() {
        int count = 0;
        for (BrowseHistoryMultiItem item : items) {
            if (TextCheckUtils.isNotBlank(item.getId()) && item.isCheck()) {
                count++;
            }
        }
        return count;
    }


    @Override
    protected void onDestroy() {
        // The listener is removed before the base teardown, so the player no longer calls into
        // this screen's adapter.
        fmPlayer.removePlayStateListener(playerListener);
        super.onDestroy();
    }
}
