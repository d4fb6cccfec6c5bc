/*
 * Shows one channel's live flash items in a refreshable, paged list and keeps it in step with the
 * parent FlashFragment's shared DataStore. The live presenter delivers full loads to showLives and
 * older pages to replaceLives; both write to the store first and then give the adapter a filtered
 * list. EventBus events insert, update or delete single items and apply the font, effect and
 * only-important settings. Tapping a remark opens a dialog, an activity or a link according to its
 * type, and long-pressing a title offers copy, favourite and share. EventBus registration and
 * presenter disposables are set up in onViewCreated and released in onDestroyView.
 */
package com.nordevan.lgd.biz.flash.trader;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.presenter.LoginPresenterImpl;
import com.nordevan.lgd.biz.presenter.UserContract;
import com.nordevan.lgd.biz.bean.DataStore;
import com.nordevan.lgd.biz.bean.NetReConnect;
import com.nordevan.lgd.biz.fav.FavContract;
import com.nordevan.lgd.biz.fav.FavPresenterImpl;
import com.nordevan.lgd.biz.fav.bean.FavItem;
import com.nordevan.lgd.biz.flash.FlashFragment;
import com.nordevan.lgd.biz.flash.adapter.LiveAdapter;
import com.nordevan.lgd.biz.flash.bean.Channel;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.flash.bean.LiveAction;
import com.nordevan.lgd.biz.flash.bean.LiveDelete;
import com.nordevan.lgd.biz.flash.bean.Remark;
import com.nordevan.lgd.biz.flash.bean.SettingChanged;
import com.nordevan.lgd.biz.flash.dialog.FlashOpDialog;
import com.nordevan.lgd.biz.flash.live.LiveContract;
import com.nordevan.lgd.biz.flash.live.LivePresenterImpl;
import com.nordevan.lgd.biz.flash.remark.ImageTextRemarkDialog;
import com.nordevan.lgd.biz.flash.remark.MarketRemarkDialog;
import com.nordevan.lgd.biz.flash.remark.RemarkDialog;
import com.nordevan.lgd.biz.flash.remark.TextRemarkDialog;
import com.nordevan.lgd.biz.flash.remark.VideoRemarkActivityDialog;
import com.nordevan.lgd.biz.framework.fragment.AbsRefreshLoadFragment;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.util.ClipboardUtils;
import com.nordevan.lgd.biz.view.LoadingLayout;
import com.nordevan.lgd.biz.view.livedecoration.LiveRecyclerDecoration;
import com.nordevan.lgd.biz.view.observableview.observablerecyclerview.ObservableRecyclerView;
import com.nordevan.lgd.jshare.JShareDialog;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.dialog.JShareDialogListener;
import com.nordevan.lgd.jshare.media.TextMedia;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.support.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class TraderFragment extends AbsRefreshLoadFragment implements UserContract.LoginView, FavContract.TabView, LiveContract.LiveView {

    private static final String TAG = "TraderFragment";

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.layout_loading)
    LoadingLayout loadingLayout;

    @BindView(R.id.rv_list)
    ObservableRecyclerView rvLive;
    /**
     * Item chosen for favouriting; it is kept until showAccount hands it to the fav presenter and
     * clears it.
     */
    private FavItem pendingFav;

    /**
     * Arguments are stored under "pos" and "data", and onViewCreated reads them back, so a
     * fragment built any other way has no channel.
     */
    public static Fragment newInstance(int position, Channel channel) {
        Fragment fragment = new TraderFragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        args.putParcelable("data", channel);
        fragment.setArguments(args);
        return fragment;
    }


    private LiveAdapter adapter;

    private LiveRecyclerDecoration decoration;
    private LiveContract.LivePresenter livePresenter;
    private UserContract.LoginPresenter flashListPresenter;
    private FavContract.FavItemView favPresenter;
    private Channel channel;

    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_trader;
    }

    /**
     * Returns null when the parent is not a FlashFragment; callers that check for null tolerate
     * another parent, while getDataStore and onViewCreated do not.
     */
    public FlashFragment getFlashFragment() {
        return ((getParentFragment() instanceof FlashFragment) ? ((FlashFragment) getParentFragment()) : null);
    }

    /**
     * A channel flagged with netReset 1 is reloaded without the loading view and the flag is
     * cleared. Otherwise, a channel the store reports as a first load shows the loading view and
     * is loaded.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        if (channel.getNetReset() == 1) {
            channel.setNetReset(0);
            livePresenter.loadLives(getChannelId());
            Logger.d("网络重置要刷新数据");
        } else if (getDataStore().isFirstLoad(channel)) {
            loadingLayout.showLoading();
            livePresenter.loadLives(getChannelId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNetChanged(NetReConnect reConnect) {
        // EventBus registration in onViewCreated happens before channel is read from the
        // arguments, so an event can arrive while channel is still null.
        if (channel == null) {
            return;
        }

        if (channel.getNetReset() == 1) {
            channel.setNetReset(0);
            livePresenter.loadLives(getChannelId());
        }
    }

    /**
     * Only whole-data change notifications are handled; each notifyDataSetChanged here makes the
     * decoration recompute its headers.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            decoration.invalidateHeaders();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFlashDelete(LiveDelete liveDelete) {
        removeLive(liveDelete.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewFlashComeing(LiveAction liveAction) {
        // Ignores actions that carry no live and actions for other channels, comparing channel ids
        // with equals.
        if (liveAction.getLive() == null) {
            return;
        }

        if (!channel.getId().equals(liveAction.getChannelId())) {
            return;
        }

        // Only an ADD that was actually inserted returns true, and the parent refresh then starts
        // only while this fragment is visible.
        boolean showUnReadMessage = handleLiveAction(liveAction);

        if (showUnReadMessage) {
            if (liveAction.getAction() == LiveAction.ACTION_ADD) {
                if (getFlashFragment() != null && isSupportVisible()) {
                    getFlashFragment().startRefresh();
                }
            }
        }
    }

    // action 1: insert, 2: update, 3: delete
    private boolean handleLiveAction(LiveAction liveAction) {

        // In only-important mode an added live is inserted only when its important flag is 1.
        // MODIFY only redraws the list and DELETE removes by id; both return false.
        if (liveAction.getAction() == LiveAction.ACTION_ADD) {
            if (getFlashFragment() == null || !getFlashFragment().isOnlyImportant()) {
                return insertLive(liveAction.getLive());
            } else {
                if (liveAction.getLive().getImportant() == 1) {
                    return insertLive(liveAction.getLive());
                }
            }
        } else if (liveAction.getAction() == LiveAction.ACTION_MODIFY) {
            adapter.notifyDataSetChanged();
        } else if (liveAction.getAction() == LiveAction.ACTION_DELETE) {
            removeLive(liveAction.getLive().getId());
        }
        return false;
    }

    /**
     * Removes at most the first adapter item whose id matches and then redraws; the DataStore list
     * is not touched, and nothing happens before the adapter exists.
     */
    private void removeLive(String id) {
        if (adapter == null || adapter.getData() == null) return;
        ListIterator<Live> it = adapter.getData().listIterator();
        removeFromIterator(it, id);
        adapter.notifyDataSetChanged();
    }

    private void removeFromIterator(ListIterator<Live> it, String id) {
        while (it.hasNext()) {
            Live liveToDelete = it.next();
            if (liveToDelete.getId().equals(id)) {
                it.remove();
                break;
            }
        }

    }

    private boolean insertLive(Live live) {
        // insertToList decides the placement and reports whether the list changed; the redraw
        // below happens only in that case.
        boolean insert = live.insertToList(adapter.getData());
        int firstVisible = ((LinearLayoutManager) rvLive.getLayoutManager()).findFirstVisibleItemPosition();

        // If the first visible row is 0, the list is kept at position 0, so a user already at the
        // top stays at the top.
        if (firstVisible == 0) {
            rvLive.scrollToPosition(0);
        }
        if (insert) {
            adapter.notifyDataSetChanged();
        }
        return insert;
    }


    @Override
    public void onDestroyView() {
        // Unregisters from EventBus and clears the three presenters' disposables before the views
        // are torn down, so later events and async results do not reach destroyed views.
        EventBus.getDefault().unregister(this);
        livePresenter.clearDisposables();
        favPresenter.clearDisposables();
        flashListPresenter.clearDisposables();
        adapter.unregisterAdapterDataObserver(adapterObserver);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters here: presenters exist before EventBus registration so events can be
        // handled, and the adapter is built before the decoration and observer use it.
        // getFlashFragment() is dereferenced directly, so the parent must be a FlashFragment.
        super.onViewCreated(view, savedInstanceState);
        livePresenter = new LivePresenterImpl(this);
        livePresenter.subscribeAffectTarget();
        flashListPresenter = new LoginPresenterImpl(this);
        favPresenter = new FavPresenterImpl(this);
        EventBus.getDefault().register(this);
        channel = getArguments().getParcelable("data");
        position = getArguments().getInt("pos");
        Log.i(TAG, "onViewCreated: " + channel);
        adapter = new LiveAdapter(activity, channel.getName(), "", "");
        adapter.setEffectVisible(getFlashFragment().isShowEffect());
        adapter.setFontLevel(getFlashFragment().getFontSize());
        bindRefreshAdapter(refreshLayout, adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for the page older than the last stored live, using getLastTime
                // as the cursor.
                livePresenter.refreshLives(getChannelId(), getLastTime());
            }
        }, rvLive);

        decoration = new LiveRecyclerDecoration(adapter);
        rvLive.setLayoutManager(new LinearLayoutManager(activity));
        rvLive.setAdapter(adapter);
        rvLive.addItemDecoration(decoration);
        adapter.registerAdapterDataObserver(adapterObserver);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                livePresenter.loadLives(getChannelId());
            }
        });

        adapter.setOnClickRemarkListener(new LiveAdapter.OnRemarkClickListener() {
            @Override
            public void onRemarkClick(String type, Remark remark, View view, Object originData) {
                // Each known remark type maps to its own key from 1 to 5. An unknown type leaves
                // logKey at 0, so no read log is sent for it.
                int logKey = 0;


                RemarkDialog dialog = null;
                if ("content".equals(remark.getType())) {
                    logKey = 1;
                    dialog = TextRemarkDialog.newInstance(remark.getTitle(), remark.getContent());
                } else if ("image-text".equals(remark.getType())) {
                    logKey = 5;
                    dialog = ImageTextRemarkDialog.newInstance(remark.getPic(), remark.getContent(), remark.getId() + "", remark.getTitle());
                } else if ("video".equals(remark.getType())) {
                    logKey = 4;
                    // The video type opens an activity instead of a dialog, passing
                    // remark.getLink() in two argument positions, so dialog stays null.
                    VideoRemarkActivityDialog.start(getContext(), remark.getCover(), remark.getLink(), remark.getContent(), remark.getId() + "", remark.getLink(), remark.getTitle(), originData);
                } else if ("market".equals(remark.getType())) {
                    logKey = 2;
                    dialog = MarketRemarkDialog.newInstance(remark.getTitle(), remark.getRemarkMarket().getTime(), remark.getRemarkMarket().getCode(), remark.getRemarkMarket().getEnd());
                } else if ("link".equals(remark.getType())) {
                    logKey = 3;
                    JumpRouter.openUrl(remark.getLink());
                }

                if (logKey != 0) {
                    SessionModule.instance().sendLogReadFlashRemark(type, remark.getId() + "", logKey);
                }

                if (dialog != null) {
                    dialog.show(getChildFragmentManager());
                }
            }
        });

        //长按复制
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                // Only long presses on the title view open the op dialog; returning false leaves
                // the event unconsumed.
                if (view.getId() == R.id.tv_title) {
                    final Live live = (Live) baseQuickAdapter.getItem(position);

                    FlashOpDialog.show(activity, live.getId(), new FlashOpDialog.OpListener() {
                        @Override
                        public void onDismissed(boolean isShare) {

                        }

                        @Override
                        public void onCopy() {
                            ClipboardUtils.copyToClipboard(live.getMessage());
                        }

                        @Override
                        public void onFavorite() {
                            // The favourite target is stored before navigateToFeature runs;
                            // showAccount later passes it to the fav presenter.
                            pendingFav = new FavItem<>(baseQuickAdapter.getItem(position));
                            flashListPresenter.navigateToFeature();
                        }

                        @Override
                        public void onShare() {
                            SessionModule.instance().sendLogSelectFunc("点击分享");
                            // Clears the session share value before a text share of the live's
                            // message with source type "flash".
                            SessionUtil.setSHARE("");

                            TextMedia textMedia = new TextMedia();
                            textMedia.setText(live.getMessage());
                            textMedia.setSource_type("flash");

                            JShareDialog.ShareBuilder shareBuilder = new JShareDialog.ShareBuilder(activity);
                            shareBuilder.setMedia(textMedia).setDialogListener(new JShareDialogListener() {
                                @Override
                                public void onShow(JShareDialog dialog) {
                                    ToastUtils.showToastCompat("已复制到剪切板");
                                }

                                @Override
                                public void onDismiss(JShareDialog dialog) {
                                }

                                @Override
                                public void onPlatformClick(JShareDialog dialog, PlatformType platform) {

                                }
                            }).buildAndShow();
                        }
                    });
                }
                return false;
            }
        });

        // Returning to a channel that is already loaded shows its stored lives at once, instead of
        // waiting for a load.
        if (!getDataStore().isFirstLoad(channel)) {
            displayLives(getDataStore().get(channel));
            loadingLayout.showContent();
        }
    }

    /**
     * Uses the time of the last stored live as the paging cursor; the stored list must not be
     * empty, because get(size - 1) on an empty list throws.
     */
    public String getLastTime() {
        List<Live> lives = getDataStore().get(channel);
        Live lastLive = lives.get(lives.size() - 1);
        return lastLive.getTime();
    }

    /**
     * The channel with that fixed name gets null instead of its id; every other channel passes its
     * own id.
     */
    private Integer getChannelId() {
        if ("综合".equals(channel.getName())) {
            return null;
        }

        return channel.getId();
    }

    /**
     * Casts the parent without a check, unlike getFlashFragment, so any other parent type throws
     * ClassCastException.
     */
    private DataStore getDataStore() {
        return ((FlashFragment) getParentFragment()).getLiveStore();
    }

    @Override
    public void appendLives(List<Live> lives) {

    }

    @Override
    public void showLives(List<Live> lives) {
        // The full result replaces the store's data for this channel before it is shown.
        getDataStore().setNewDatas(channel, lives);
        displayLives(lives);
    }

    private void displayLives(List<Live> lives) {
        // Both branches hand the adapter a new list, either filtered or copied, so removals from
        // the adapter leave the store's list unchanged.
        if (getFlashFragment() != null && getFlashFragment().isOnlyImportant()) {
            List<Live> importantDatas = filterImportant(lives);
            adapter.setNewData(importantDatas);
        } else {
            List<Live> datas = new ArrayList<>();
            datas.addAll(lives);
            adapter.setNewData(datas);
        }

        // Shows the empty state when nothing is left after filtering, for example in
        // only-important mode over a batch with no important items.
        if (adapter.getData().size() == 0) {
            showEmpty();
        }
    }

    /**
     * Keeps type 0 lives whose important flag is 1 and type 1 lives whose data star is 3 or more.
     * For example, a type 1 live with star 2 and a type 0 live with important 0 are both dropped,
     * and lives of any other type are dropped too.
     */
    private List<Live> filterImportant(List<Live> lives) {
        List<Live> retLives = new ArrayList<>();
        for (Live live : lives) {
            if (live.getType() == 0 && live.getImportant() == 1) {
                retLives.add(live);
            } else if (live.getType() == 1 && live.getData().getStar() >= 3) {
                retLives.add(live);
            }
        }

        return retLives;
    }


    @Override
    public void replaceLives(List<Live> lives) {

        // Duplicates are removed before both the store and the adapter are updated, so both
        // receive the same new lives.
        List<Live> filteredLives = filterDuplicates(lives);

        getDataStore().addData(channel, filteredLives);

        if (getFlashFragment() != null && getFlashFragment().isOnlyImportant()) {
            adapter.addData(filterImportant(filteredLives));
        } else {
            adapter.addData(filteredLives);
        }

        // Paging stops when the batch was empty or the adapter holds more than 1000 rows. The
        // check uses the unfiltered batch size, so a batch made only of duplicates still finishes
        // normally and allows another load.
        if (lives.size() == 0 || adapter.getData().size() > 1000) {
            showNoMoreData();
        } else {
            finishLoadMore();
        }
    }

    /**
     * Seeds a set with the ids of the last 20 stored lives, or all of them when there are fewer.
     * Each incoming live whose id is not yet in the set is kept and its id added, so repeats
     * within the batch are dropped too. Example: with 50 stored lives, indices 49 down to 30 are
     * checked, and a batch A, B, A where A is among those 20 yields just B.
     */
    public List<Live> filterDuplicates(List<Live> lives) {
        List<Live> filteredLives = new ArrayList<>();
        Set<String> idSet = new HashSet<>();

        List<Live> existingLives = getDataStore().get(channel);
        int existingCount = existingLives.size();
        int checkCount = Math.min(20, existingCount);
        for (int i = existingCount - 1; i >= existingCount - checkCount; i--) {
            idSet.add(existingLives.get(i).getId());
        }

        // 如果存在重复的数据，就尝试过滤下
        for (int i = 0; i < lives.size(); i++) {
            Live live = lives.get(i);
            if (!idSet.contains(live.getId())) {
                filteredLives.add(live);
                idSet.add(live.getId());
            }
        }


        return filteredLives;
    }


    @Override
    public void updateClock() {

    }

    @Override
    public void showAffectTarget(String s) {
        // Redraws the list so its rows reflect the new data; skipped before the adapter exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNetworkStateChanged(boolean networkAvailable) {
        super.onNetworkStateChanged(networkAvailable);

        // The loading view is swapped for content on every network change, whether the network is
        // available or not.
        loadingLayout.showContent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSettingChanged(SettingChanged settingChanged) {
        if (settingChanged.getAction() == SettingChanged.SETTING_FONT) {
            adapter.setFontLevel(settingChanged.getNewFontSize());
        } else if (settingChanged.getAction() == SettingChanged.SETTING_ONLY_IMPORTANT) {
            // Toggling only-important re-displays from the unfiltered store, so items hidden
            // earlier come back; this is skipped when the store has nothing for the channel.
            List<Live> list = getDataStore().get(channel);
            if (adapter != null && list.size() != 0) {
                displayLives(getDataStore().get(channel));
            }
        } else if (settingChanged.getAction() == SettingChanged.SETTING_EFFECT) {
            adapter.setEffectVisible(settingChanged.getShowEffect());
        }
    }

    @Override
    public void showAccount() {
        // Completes a favourite started from the long-press menu by passing the pending item to
        // the fav presenter, then clears it so this runs only once.
        if (pendingFav != null) {
            favPresenter.onItemRemoved(pendingFav);
            pendingFav = null;
        }
    }

    @Override
    public void showCount(int count) {

    }

    @Override
    public void showCounts(int msgCount, int accountCount) {

    }
}
