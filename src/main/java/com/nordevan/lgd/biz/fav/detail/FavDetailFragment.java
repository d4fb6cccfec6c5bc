/*
 * Shows one tab of the user's favorites: flash items, news, video or audio, picked by the "pos"
 * argument 0 to 3. onViewCreated builds the presenter and the adapter for the active tab, wiring
 * load-more, check-change and, for flash, remark clicks; pull-to-refresh calls presenter.loadList,
 * and results return through the show* and append* callbacks. Edit mode follows an EventBus
 * FavActivity.EditEvent. Deletion joins the checked favorite ids into a comma string, asks for
 * confirmation, and passes them to presenter.cancelFavorites, whose success callback removes the
 * rows and leaves edit mode. Every handler branches on the shared pos field and null-checks the
 * adapter for that tab.
 */
package com.nordevan.lgd.biz.fav.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.PagerFragment;
import com.nordevan.lgd.biz.fav.FavActivity;
import com.nordevan.lgd.biz.fav.adapter.FavFlashAdapter;
import com.nordevan.lgd.biz.fav.adapter.FavNewsAdapter;
import com.nordevan.lgd.biz.fav.adapter.FavVideoAdapter;
import com.nordevan.lgd.biz.fav.listener.CheckChangeListener;
import com.nordevan.lgd.biz.fav.bean.FavItem;
import com.nordevan.lgd.biz.flash.adapter.LiveAdapter;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.flash.bean.Remark;
import com.nordevan.lgd.biz.flash.remark.ImageTextRemarkDialog;
import com.nordevan.lgd.biz.flash.remark.MarketRemarkDialog;
import com.nordevan.lgd.biz.flash.remark.RemarkDialog;
import com.nordevan.lgd.biz.flash.remark.TextRemarkDialog;
import com.nordevan.lgd.biz.flash.remark.VideoRemarkActivityDialog;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.news.bean.NewsDetail;
import com.nordevan.lgd.biz.news.bean.VideoDetail;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.floatwindow.FloatWindow;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.support.util.TextCheckUtils;
import com.nordevan.lgd.view.dialog.AppAlertDialog;
import com.nordevan.lgd.view.dialog.PromptDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view half of FavDetailContract: the presenter created in onViewCreated calls back into the
 * show*, append* and onCancelSuccess methods below.
 */
public class FavDetailFragment extends PagerFragment implements FavDetailContract.FavDetailView {

    /**
     * Log tag, used only by onActivityResult.
     */
    private final String tag = getClass().getSimpleName();
    /**
     * Tab index read from the arguments in onViewCreated: 0 flash, 1 news, 2 video, 3 audio. Any
     * other value leaves every adapter null, so every pos branch in this class is skipped.
     */
    private int pos = 0;
    /**
     * Category from the arguments; it is handed to the adapters and sent as a one-element list
     * with every log call.
     */
    private String cate;
    @BindDimen(R.dimen.dividing_line_height)
    int dividingHeight;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.vg_bottom)
    ViewGroup vgBottom;
    @BindView(R.id.tv_check_all)
    TextView tvCheckAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * Redraws the audio list whenever the player starts or pauses, so each row's play control
     * matches the player. It is registered only on the audio tab in onViewCreated and removed in
     * onDestroy; the null check covers other tabs and the time before the adapter exists.
     */
    private FmPlayerService.PlayerStateListener playerListener = new FmPlayerService.PlayerStateListener() {
        @Override
        public void onPlaying(FmPlayerService.Source source) {
            if (audioAdapter != null) {
                audioAdapter.notifyDataSetChanged();
            }
        }


        @Override
        public void onPaused(@Nullable FmPlayerService.Source source) {
            if (audioAdapter != null) {
                audioAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Stays true until the first show* callback, so the automatic first refresh is not logged as a
     * user pull-down refresh in onRefresh.
     */
    private boolean isFirstLoad = true;

    /**
     * Packs pos, cate and JStatisticPath into the arguments. onViewCreated reads pos and cate back
     * from them, so the fragment must be created through this method or be given the same keys.
     */
    public static Fragment newInstance(int pos, String cate, String JStatisticPath) {
        Fragment fragment = new FavDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        bundle.putString("cate", cate);
        bundle.putString("JStatisticPath", JStatisticPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    protected void loadData() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        // Disposes the presenter's pending work before the base class tears down the views, so
        // later results are not delivered to views that no longer exist.
        presenter.clearDisposables();
        super.onDestroyView();
    }

    /**
     * Only the adapter that matches pos is ever created; the others stay null, which is why each
     * handler tests both pos and null.
     */
    private FavFlashAdapter flashAdapter;
    private FavNewsAdapter newsAdapter;
    private FavVideoAdapter videoAdapter;
    private FavNewsAdapter audioAdapter;

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        updateEditState();
    }

    /**
     * Shows the activity's edit button only when the current tab's list has items, e.g. 0 items on
     * the news tab hides it. If that tab's adapter is still null, the button is left as it is.
     */
    private void updateEditState() {
        if (pos == 0 && flashAdapter != null) {
            getFavActivity().setEditVisible(!flashAdapter.getData().isEmpty());
        } else if (pos == 1 && newsAdapter != null) {
            getFavActivity().setEditVisible(!newsAdapter.getData().isEmpty());
        } else if (pos == 2 && videoAdapter != null) {
            getFavActivity().setEditVisible(!videoAdapter.getData().isEmpty());
        } else if (pos == 3 && audioAdapter != null) {
            getFavActivity().setEditVisible(!audioAdapter.getData().isEmpty());
        }
    }

    private FavDetailContract.FavDetailPresenter presenter;

    /**
     * Maps pos to the type string the presenter expects. The null second argument asks for the
     * first page; loadMoreList instead passes the id of the last loaded item as a cursor.
     */
    private void requestRefreshData() {
        if (pos == 0) {
            presenter.loadList("flash", null);
        } else if (pos == 1) {
            presenter.loadList("news", null);
        } else if (pos == 2) {
            presenter.loadList("video", null);
        } else if (pos == 3) {
            presenter.loadList("audio", null);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The presenter must exist before the adapter listeners below, because they call it. pos
        // is only read from the arguments here, so until this runs it keeps its default of 0.
        super.onViewCreated(view, savedInstanceState);
        presenter = new FavDetailPresenterImpl(this);
        pos = getArguments().getInt("pos");
        cate = getArguments().getString("cate");
        rvList.setLayoutManager(new LinearLayoutManager(activity));

        if (pos == 0) {
            // The adapter is built only while visible load is enabled. Each show* callback
            // disables it, so when the view is recreated the existing adapter, and the data it
            // holds, is reused.
            if (isVisibleLoadEnabled())
                flashAdapter = new FavFlashAdapter(activity, cate, getStatisticPath());

            rvList.setAdapter(flashAdapter);

            flashAdapter.setOnClickRemarkListener(new LiveAdapter.OnRemarkClickListener() {
                @Override
                public void onRemarkClick(String refer, Remark remark, View v, Object liveitem) {
                    RemarkDialog dialog = null;
                    // Log parameter naming the kind of remark opened. Each branch sets its own
                    // code: content 1, market 2, link 3, video 4, image-text 5, topic 6, and any
                    // unknown type 1.
                    int sourceType = 3;//日志上传参数
                    int vipLevel = remark.getVip_level();
                    // A live item of the event-VIP type opens its remark as vip level 1, whatever
                    // the remark carries.
                    if (liveitem instanceof Live && ((Live) liveitem).isTypeEventVip())
                        vipLevel = 1;
                    if ("content".equals(remark.getType())) {
                        sourceType = 1;
                        dialog = TextRemarkDialog.newInstanceWithLock(remark.getTitle(), remark.getContent(), remark.getLock(), vipLevel);
                    } else if ("image-text".equals(remark.getType())) {
                        sourceType = 5;
                        dialog = ImageTextRemarkDialog.newInstance(remark.getPic(), remark.getTitle(), remark.getContent(), remark.getLock(), vipLevel, remark.getId() + "");
                    } else if ("video".equals(remark.getType())) {
                        // Video remarks open their own activity dialog, so dialog stays null and
                        // nothing further is shown at the end.
                        sourceType = 4;
                        VideoRemarkActivityDialog.startWithLock(getContext(), remark.getCover(), remark.getLink(), remark.getContent(), remark.getLock(), vipLevel, remark.getId() + "", remark.getLink(), remark.getTitle(), liveitem);
                    } else if ("market".equals(remark.getType())) {
                        sourceType = 2;
                        // When the remark has no market block, the dialog is built with time 1, a
                        // null code and the current time as its end.
                        dialog = MarketRemarkDialog.newInstance(
                                remark.getTitle(),
                                remark.getRemarkMarket() == null ? 1 : remark.getRemarkMarket().getTime(),
                                remark.getRemarkMarket() == null ? null : remark.getRemarkMarket().getCode(),
                                remark.getRemarkMarket() == null ? System.currentTimeMillis() : remark.getRemarkMarket().getEnd(),
                                remark.getLock(),
                                vipLevel
                        );
                    } else if ("link".equals(remark.getType())) {
                        sourceType = 3;
                        //statistics
                        SessionUtil.setEBREFERER(SessionUtil.getTabPath("链接注"));
                        JumpRouter.routeUrl(remark.getLink(), "", getStatisticPath() + "|内容块|快讯");
                    } else if ("topic".equals(remark.getType())) {
                        sourceType = 6;
                        ARouter.getInstance().build("/app/NewsTopicActivity")
                                .withString("id", remark.getTopic_id())
                                .withString("JStatisticPath", getStatisticPath() + "|内容块|快讯")
                                .navigation();
                    } else {
                        // Unknown remark types open an unlocked text dialog holding the update-app
                        // tip string instead of their content.
                        sourceType = 1;
                        dialog = TextRemarkDialog.newInstanceWithLock(remark.getTitle(), DensityUtils.getString(R.string.flash_remark_update_app_tips), false, vipLevel);
                    }
                    // Every branch above sets a nonzero sourceType, so the read log is sent for
                    // every remark click.
                    if (sourceType != 0) {
                        SessionModule.instance().
                                sendLogReadFlashRemark(refer, String.valueOf(remark.getId()), sourceType, Arrays.asList(cate));
                    }
                    if (dialog != null) {
                        dialog.show(getChildFragmentManager());
                    }
                }
            });
            bindRefreshAdapter(refreshLayout, flashAdapter);
            flashAdapter.setOnLoadMoreListener(
                    new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            // Paging cursor is the favId of the last loaded flash item: with 20
                            // items loaded, it is the favId at index 19. The other tabs use
                            // getItem_id of their last item instead.
                            presenter.loadMoreList("flash", flashAdapter.getData().get(flashAdapter.getData().size() - 1).getFavId());
                        }
                    }, rvList
            );
            flashAdapter.setOnCheckedListener(new CheckChangeListener() {
                @Override
                public void onCheckChanged(int pos, boolean isChecked) {
                    // The whole list is rescanned rather than the callback arguments being used:
                    // all checked shows "cancel select all", otherwise "select all". The delete
                    // button shows the count, e.g. 3 checked gives "删除(3)", and plain "删除" at 0.
                    tvCheckAll.setText(isAllLiveChecked() ? "取消全选" : "全选");
                    int count = countCheckedLive();
                    tvDelete.setText(count == 0 ? "删除" : String.format("删除(%s)", count));
                }
            });
        } else if (pos == 1) {
            if (isVisibleLoadEnabled()) {
                newsAdapter = new FavNewsAdapter(cate);
                newsAdapter.setStatisticPath(getStatisticPath());
            }
            rvList.setAdapter(newsAdapter);
            bindRefreshAdapter(refreshLayout, newsAdapter);
            newsAdapter.setOnLoadMoreListener(
                    new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            presenter.loadMoreList("news", newsAdapter.getData().get(newsAdapter.getData().size() - 1).getItem_id());
                        }
                    }, rvList
            );
            newsAdapter.setOnCheckedListener(new CheckChangeListener() {
                @Override
                public void onCheckChanged(int pos, boolean isChecked) {
                    tvCheckAll.setText(isAllNewsChecked() ? "取消全选" : "全选");
                    int count = countCheckedNews();
                    tvDelete.setText(count == 0 ? "删除" : String.format("删除(%s)", count));
                }
            });
        } else if (pos == 2) {
            if (isVisibleLoadEnabled()) {
                videoAdapter = new FavVideoAdapter(cate);
                videoAdapter.setStatisticPath(getStatisticPath());
            }
            rvList.setAdapter(videoAdapter);
            bindRefreshAdapter(refreshLayout, videoAdapter);
            videoAdapter.setOnLoadMoreListener(
                    new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            presenter.loadMoreList("video", videoAdapter.getData().get(videoAdapter.getData().size() - 1).getItem_id());
                        }
                    }, rvList
            );
            videoAdapter.setOnCheckedListener(new CheckChangeListener() {
                @Override
                public void onCheckChanged(int pos, boolean isChecked) {
                    tvCheckAll.setText(isAllVideoChecked() ? "取消全选" : "全选");
                    int count = countCheckedVideo();
                    tvDelete.setText(count == 0 ? "删除" : String.format("删除(%s)", count));
                }
            });
        } else if (pos == 3) {
            // Unlike the other tabs, the audio tab attaches its child-click and check listeners
            // inside the creation block, so they are set only when a new adapter is built.
            if (isVisibleLoadEnabled()) {
                audioAdapter = new FavNewsAdapter(cate);
                audioAdapter.setStatisticPath(getStatisticPath());
                audioAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View childView, int position) {
                        FavItem<NewsDetail.DataBean> item = audioAdapter.getItem(position);
                        if (childView.getId() == R.id.iv_play) {
                            // If text-to-speech is speaking, playing would end that speech, so the
                            // user must confirm in a prompt first; cancelling only hides the
                            // prompt.
                            if (!TextToSpeechHelper.isSpeaking()) {
                                playAudio(childView, item.getData());
                            } else {
                                final PromptDialog dialog = new PromptDialog(getActivity());
                                dialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                                dialog.setPositiveText("继续");
                                dialog.setNegativeText("取消");
                                dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                                    @Override
                                    public void onPositiveClick(View v) {
                                        dialog.hide();
                                        playAudio(childView, item.getData());
                                    }

                                    @Override
                                    public void onNegativeClick(View v) {
                                        dialog.hide();
                                    }
                                });
                                dialog.show();
                            }
                        } else if (childView.getId() == R.id.fm_gif) {
                            // The animated playing indicator is handled exactly like the play
                            // button, so a tap on either toggles playback.
                            if (!TextToSpeechHelper.isSpeaking()) {
                                playAudio(childView, item.getData());
                            } else {
                                final PromptDialog dialog = new PromptDialog(getActivity());
                                dialog.setMessage("播放后交易急电将被挂断，无法再收听本次交易急电，是否继续操作？");
                                dialog.setPositiveText("继续");
                                dialog.setNegativeText("取消");
                                dialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
                                    @Override
                                    public void onPositiveClick(View v) {
                                        dialog.hide();
                                        playAudio(childView, item.getData());
                                    }

                                    @Override
                                    public void onNegativeClick(View v) {
                                        dialog.hide();
                                    }
                                });
                                dialog.show();
                            }
                        }

                    }
                });
                audioAdapter.setOnCheckedListener(new CheckChangeListener() {
                    @Override
                    public void onCheckChanged(int pos, boolean isChecked) {
                        tvCheckAll.setText(isAllAudioChecked() ? "取消全选" : "全选");
                        int count = countCheckedAudio();
                        tvDelete.setText(count == 0 ? "删除" : String.format("删除(%s)", count));
                    }
                });
            }
            rvList.setAdapter(audioAdapter);
            bindRefreshAdapter(refreshLayout, audioAdapter);
            audioAdapter.setOnLoadMoreListener(
                    new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            presenter.loadMoreList("audio", audioAdapter.getData().get(audioAdapter.getData().size() - 1).getItem_id());
                        }
                    }, rvList
            );
            // The player-state listener is added only for the audio tab, the only tab whose rows
            // depend on playback.
            FmPlayerManager.getInstance().addPlayStateListener(playerListener);
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestRefreshData();
                if (!isFirstLoad) {
                    SessionModule.instance().sendLogSelectFunc("下拉刷新", Arrays.asList(cate));
                }
            }
        });
        // onViewCreated can run again when the view is recreated while the fragment lives on, and
        // registration is undone only in onDestroy, so it is guarded against registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @OnClick(R.id.tv_check_all)
    public void onCheckAllClick(View v) {
        if (pos == 0 && flashAdapter != null) {
            if (flashAdapter.getData().isEmpty()) {
                return;
            }

            if (isAllLiveChecked()) {
                for (Live live : flashAdapter.getData()) {
                    live.setChecked(false);
                }
                flashAdapter.notifyDataSetChanged();
                tvCheckAll.setText("全选");
                int count = countCheckedLive();
                tvDelete.setText(count == 0 ? "删除" : String.format("删除(%s)", count));
            } else {
                for (Live live : flashAdapter.getData()) {
                    live.setChecked(true);
                }
                flashAdapter.notifyDataSetChanged();
                tvCheckAll.setText("取消全选");
                int count = countCheckedLive();
                tvDelete.setText(count == 0 ? "删除" : String.format("删除(%s)", count));
            }
            flashAdapter.notifyDataSetChanged();
        } else if (pos == 1 && newsAdapter != null) {
            if (newsAdapter.getData().isEmpty()) {
                return;
            }

            if (isAllNewsChecked()) {
                for (FavItem<NewsDetail.DataBean> live : newsAdapter.getData()) {
                    live.setChecked(false);
                }
                newsAdapter.notifyDataSetChanged();
                tvCheckAll.setText("全选");
                int count = countCheckedNews();
                tvDelete.setText(count == 0 ? "删除" : String.format("删除(%s)", count));
            } else {
                for (FavItem<NewsDetail.DataBean> live : newsAdapter.getData()) {
                    live.setChecked(true);
                }
                newsAdapter.notifyDataSetChanged();
                tvCheckAll.setText("取消全选");
                int count = countCheckedNews();
                tvDelete.setText(count == 0 ? "删除" : String.format("删除(%s)", count));
            }
        } else if (pos == 2 && videoAdapter != null) {
            if (videoAdapter.getData().isEmpty()) {
                return;
            }

            if (isAllVideoChecked()) {
                for (FavItem<VideoDetail.DataBean> live : videoAdapter.getData()) {
                    live.setChecked(false);
                }
                videoAdapter.notifyDataSetChanged();
                tvCheckAll.setText("全选");
                int count = countCheckedVideo();
                tvDelete.setText(count == 0 ? "删除" : String.format("删除(%s)", count));
            } else {
                for (FavItem<VideoDetail.DataBean> live : videoAdapter.getData()) {
                    live.setChecked(true);
                }
                videoAdapter.notifyDataSetChanged();
                tvCheckAll.setText("取消全选");
                int count = countCheckedVideo();
                tvDelete.setText(count == 0 ? "删除" : String.format("删除(%s)", count));
            }
        } else if (pos == 3 && audioAdapter != null) {
            if (audioAdapter.getData().isEmpty()) {
                return;
            }

            if (isAllAudioChecked()) {
                for (FavItem<NewsDetail.DataBean> live : audioAdapter.getData()) {
                    live.setChecked(false);
                }
                audioAdapter.notifyDataSetChanged();
                tvCheckAll.setText("全选");
                int count = countCheckedAudio();
                tvDelete.setText(count == 0 ? "删除" : String.format("删除(%s)", count));
            } else {
                for (FavItem<NewsDetail.DataBean> live : audioAdapter.getData()) {
                    live.setChecked(true);
                }
                audioAdapter.notifyDataSetChanged();
                tvCheckAll.setText("取消全选");
                int count = countCheckedAudio();
                tvDelete.setText(count == 0 ? "删除" : String.format("删除(%s)", count));
            }
        }
    }

    @OnClick(R.id.tv_delete)
    public void onDeleteClick(View v) {
        String ids = "";
        if (pos == 0 && flashAdapter != null) {
            ids = getCheckedIds(flashAdapter);
        } else if (pos == 1 && newsAdapter != null) {
            ids = getCheckedIds(newsAdapter);
        } else if (pos == 2 && videoAdapter != null) {
            ids = getCheckedIds(videoAdapter);
        } else if (pos == 3 && audioAdapter != null) {
            ids = getCheckedIds(audioAdapter);
        }

        if (TextCheckUtils.isNotBlank(ids)) {
            String[] idArray = ids.split(",");
            // ids is reassigned above, so this unchanging copy is what the anonymous callback can
            // capture.
            String finalIds = ids;
            new AppAlertDialog.AppAlertDialogBuilder(getActivity())
                    .setContent("确认删除" + idArray.length + "条收藏吗？")
                    .setPositiveText("确定")
                    .setPositiveCallback(new AppAlertDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(AppAlertDialog dialog, TextView tv) {
                            // Nothing is removed locally here; the rows go only when the presenter
                            // reports success through onCancelSuccess.
                            presenter.cancelFavorites(finalIds);
                        }
                    })
                    .setNegativeText("取消")
                    .buildAndShow();
        }
    }

    /**
     * Flash items contribute their favId and FavItem rows their getId; FavNewsAdapter covers both
     * the news and audio tabs. The trailing comma is cut, so "12,15," becomes "12,15". Any other
     * adapter type yields an empty string.
     */
    private String getCheckedIds(BaseQuickAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        if (adapter instanceof FavFlashAdapter) {
            for (Live live : (List<Live>) adapter.getData()) {
                if (live.isChecked()) {
                    sb.append(live.getFavId());
                    sb.append(",");
                }
            }
        } else if (adapter instanceof FavNewsAdapter || adapter instanceof FavVideoAdapter) {
            for (FavItem data : (List<FavItem>) adapter.getData()) {
                if (data.isChecked()) {
                    sb.append(data.getId());
                    sb.append(",");
                }
            }
        }

        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }

        return sb.toString();
    }

    /**
     * Assumes the host activity is a FavActivity; any other host throws ClassCastException at this
     * cast.
     */
    public FavActivity getFavActivity() {
        return (FavActivity) getActivity();
    }

    /**
     * The four isAll*Checked helpers return true for an empty list or a null adapter, because no
     * unchecked item is found.
     */
    private boolean isAllLiveChecked() {
        if (flashAdapter != null) {
            for (Live live : flashAdapter.getData()) {
                if (!live.isChecked()) return false;
            }
        }
        return true;
    }

    private boolean isAllNewsChecked() {
        if (newsAdapter != null) {
            for (FavItem<NewsDetail.DataBean> live : newsAdapter.getData()) {
                if (!live.isChecked()) return false;
            }
        }
        return true;
    }

    private boolean isAllVideoChecked() {
        if (videoAdapter != null) {
            for (FavItem<VideoDetail.DataBean> live : videoAdapter.getData()) {
                if (!live.isChecked()) return false;
            }
        }
        return true;
    }

    private boolean isAllAudioChecked() {
        if (audioAdapter != null) {
            for (FavItem<NewsDetail.DataBean> live : audioAdapter.getData()) {
                if (!live.isChecked()) return false;
            }
        }
        return true;
    }

    /**
     * The four count helpers return 0 for a null adapter; their results feed the count on the
     * delete button.
     */
    private int countCheckedLive() {
        int count = 0;
        if (flashAdapter != null) {
            for (Live live : flashAdapter.getData()) {
                if (live.isChecked()) count++;
            }
        }
        return count;
    }

    private int countCheckedNews() {
        int count = 0;
        if (newsAdapter != null) {
            for (FavItem<NewsDetail.DataBean> live : newsAdapter.getData()) {
                if (live.isChecked()) count++;
            }
        }
        return count;
    }

    private int countCheckedVideo() {
        int count = 0;
        if (videoAdapter != null) {
            for (FavItem<VideoDetail.DataBean> live : videoAdapter.getData()) {
                if (live.isChecked()) count++;
            }
        }
        return count;
    }

    private int countCheckedAudio() {
        int count = 0;
        if (audioAdapter != null) {
            for (FavItem<NewsDetail.DataBean> live : audioAdapter.getData()) {
                if (live.isChecked()) count++;
            }
        }
        return count;
    }

    /**
     * The view's tag holds the toggle state. "pause" starts playback through the presenter and
     * switches the tag to "play". Any other tag, including none, pauses the shared player, sets
     * "pause" and tells the floating window's listener, if there is one, that playback stopped.
     */
    private void playAudio(View childView, NewsDetail.DataBean data) {
        if ("pause".equals((String) childView.getTag())) {
            SessionModule.instance().sendLogSelectFuncId("点击音频播放", String.valueOf(data.getId()), "audio", Collections.singletonList(cate));
            presenter.playAudio(data, cate);
            childView.setTag("play");

        } else {
            SessionModule.instance().sendLogSelectFuncId("暂停播放", String.valueOf(data.getId()), "audio", Collections.singletonList(cate));
            childView.setTag("pause");
            FmPlayerManager.getInstance().pause();
            if (FloatWindow.getInstance() != null && FloatWindow.getInstance().getAudioStatusListener() != null) {
                FloatWindow.getInstance().getAudioStatusListener().onPlayStopped();
            }
        }
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.ic_common_fav_empty;
    }

    /**
     * Matches rows against the same ids that getCheckedIds produced: Live by favId and FavItem by
     * getId, each compared as a number. The iterator's remove is used so the list can shrink
     * during the walk without a ConcurrentModificationException.
     */
    private void removeItems(String deletedIds, BaseQuickAdapter adapter) {
        String[] idArray = deletedIds.split(",");

        Iterator iterator = adapter.getData().iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            if (object instanceof Live) {//快讯
                Live live = (Live) object;
                for (String s : idArray) {
                    if (live.getFavId() == NumberUtils.toLong(s)) {
                        iterator.remove();
                        break;
                    }
                }

            } else if (object instanceof FavItem) {//新闻，视频
                FavItem item = (FavItem) object;
                for (String s : idArray) {
                    if (item.getId() == NumberUtils.toLong(s)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Leaves edit mode for the given adapter: clears the activity's editing flag, re-evaluates the
     * edit button, re-enables pull-to-refresh, turns off the adapter's checkboxes and hides the
     * bottom bar. A null adapter changes nothing.
     */
    private void exitEditMode(BaseQuickAdapter adapter) {
        if (adapter != null) {
            getFavActivity().setEditing(false);
            updateEditState();
            refreshLayout.setEnableRefresh(true);


            if (adapter instanceof FavFlashAdapter) {
                ((FavFlashAdapter) adapter).setEditMode(false);
            } else if (adapter instanceof FavNewsAdapter) {
                ((FavNewsAdapter) adapter).setEditMode(false);
            } else if (adapter instanceof FavVideoAdapter) {
                ((FavVideoAdapter) adapter).setEditMode(false);
            }
            vgBottom.setVisibility(View.GONE);
            // Lets the base class show the empty view if the deletion emptied the list.
            showEmpty();
        }
    }

    @Override
    public void onCancelSuccess(String deletedIds) {
        if (pos == 0 && flashAdapter != null) {
            removeItems(deletedIds, flashAdapter);
            tvCheckAll.setText(isAllLiveChecked() ? "取消全选" : "全选");
            int count = countCheckedLive();
            tvDelete.setText(count == 0 ? "删除" : String.format("删除(%s)", count));
            exitEditMode(flashAdapter);
            updateEditState();
        } else if (pos == 1 && newsAdapter != null) {
            removeItems(deletedIds, newsAdapter);
            tvCheckAll.setText(isAllNewsChecked() ? "取消全选" : "全选");
            int count = countCheckedNews();
            tvDelete.setText(count == 0 ? "删除" : String.format("删除(%s)", count));
            exitEditMode(newsAdapter);
        } else if (pos == 2 && videoAdapter != null) {
            removeItems(deletedIds, videoAdapter);
            tvCheckAll.setText(isAllVideoChecked() ? "取消全选" : "全选");
            int count = countCheckedVideo();
            tvDelete.setText(count == 0 ? "删除" : String.format("删除(%s)", count));
            exitEditMode(videoAdapter);
        } else if (pos == 3 && audioAdapter != null) {
            removeItems(deletedIds, audioAdapter);
            tvCheckAll.setText(isAllAudioChecked() ? "取消全选" : "全选");
            int count = countCheckedAudio();
            tvDelete.setText(count == 0 ? "删除" : String.format("删除(%s)", count));
            exitEditMode(audioAdapter);
        }

        // Cleared again outside the branches, so the activity also leaves edit mode when no branch
        // matched.
        getFavActivity().setEditing(false);
    }

    @Override
    public void showLives(List<Live> datas) {
        for (int i = datas.size() - 1; i >= 0; i--) {
            if (datas.get(i).getData() == null) {
                datas.remove(i);
            } else {
                if (datas.get(i).getRemark() != null && datas.get(i).getRemark().size() > 0) {
                    List<Remark> remarkList = new ArrayList<>();
                    remarkList.addAll(datas.get(i).getRemark());
                    for (int j = remarkList.size() - 1; j >= 0; j--) {
                        if ("quote".equals(remarkList.get(j).getType())) {
                            remarkList.remove(j);
                        }
                    }
                    datas.get(i).setRemark(remarkList);
                }
            }
        }

        // Marks the first load done, replaces the list, and disables visible load so a recreated
        // view reuses this adapter. The edit button is re-evaluated at the end, since the list may
        // now be empty.
        isFirstLoad = false;
        flashAdapter.setNewData(datas);
        disableVisibleLoad();
        updateEditState();
    }

    @Override
    public void showNews(List<FavItem<NewsDetail.DataBean>> datas) {
        isFirstLoad = false;
        newsAdapter.setNewData(datas);
        disableVisibleLoad();

        updateEditState();
    }

    @Override
    public void showAudio(List<FavItem<NewsDetail.DataBean>> datas) {
        isFirstLoad = false;
        audioAdapter.setNewData(datas);
        disableVisibleLoad();

        updateEditState();
    }

    @Override
    public void showVideo(List<FavItem<VideoDetail.DataBean>> datas) {
        // Same steps as the other show* methods; here the flag is cleared after the data is set,
        // with the same result.
        videoAdapter.setNewData(datas);
        isFirstLoad = false;
        disableVisibleLoad();

        updateEditState();
    }

    @Override
    public void appendLives(List<Live> datas) {
        for (int i = datas.size() - 1; i >= 0; i--) {
            if (datas.get(i).getData() == null) {
                datas.remove(i);
            } else {
                if (datas.get(i).getRemark() != null && datas.get(i).getRemark().size() > 0) {
                    List<Remark> remarkList = new ArrayList<>();
                    remarkList.addAll(datas.get(i).getRemark());
                    for (int j = remarkList.size() - 1; j >= 0; j--) {
                        if ("quote".equals(remarkList.get(j).getType())) {
                            remarkList.remove(j);
                        }
                    }
                    datas.get(i).setRemark(remarkList);
                }
            }
        }
        flashAdapter.addData(datas);
    }

    @Override
    public void appendNews(List<FavItem<NewsDetail.DataBean>> datas) {
        newsAdapter.addData(datas);
    }

    @Override
    public void appendVideo(List<FavItem<VideoDetail.DataBean>> datas) {
        videoAdapter.addData(datas);
    }

    @Override
    public void appendAudio(List<FavItem<NewsDetail.DataBean>> datas) {
        audioAdapter.addData(datas);
    }

    @Override
    public void onDestroy() {
        // Undoes the EventBus registration and the player listener added in onViewCreated.
        EventBus.getDefault().unregister(this);
        FmPlayerManager.getInstance().removePlayStateListener(playerListener);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because it changes views and adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(FavActivity.EditEvent event) {
        // Sets the current adapter's edit mode. An empty list returns here, before pull-to-refresh
        // and the bottom bar are touched, so an empty page never shows the delete bar.
        if (pos == 0 && flashAdapter != null) {
            flashAdapter.setEditMode(event.isEditing());
            if (flashAdapter.getData().isEmpty()) {
                return;
            }
        }
        if (pos == 1 && newsAdapter != null) {
            newsAdapter.setEditMode(event.isEditing());
            if (newsAdapter.getData().isEmpty()) {
                return;
            }
        }
        if (pos == 2 && videoAdapter != null) {
            videoAdapter.setEditMode(event.isEditing());
            if (videoAdapter.getData().isEmpty()) {
                return;
            }
        }

        if (pos == 3 && audioAdapter != null) {
            audioAdapter.setEditMode(event.isEditing());
            if (audioAdapter.getData().isEmpty()) {
                return;
            }
        }

        // While editing, pull-to-refresh is off so a reload cannot replace the items being
        // checked.
        if (event.isEditing()) {
            refreshLayout.setEnableRefresh(false);
        } else {
            refreshLayout.setEnableRefresh(true);
            // On leaving edit mode the checks on every existing adapter are cleared, so
            // re-entering edit mode starts with nothing checked.
            if (flashAdapter != null && flashAdapter.getData() != null) {
                for (Live live : flashAdapter.getData()) {
                    live.setChecked(false);
                }
            }

            if (newsAdapter != null && newsAdapter.getData() != null) {
                for (FavItem<NewsDetail.DataBean> data : newsAdapter.getData()) {
                    data.setChecked(false);
                }
            }

            if (videoAdapter != null && videoAdapter.getData() != null) {
                for (FavItem<VideoDetail.DataBean> data : videoAdapter.getData()) {
                    data.setChecked(false);
                }
            }

            if (audioAdapter != null && audioAdapter.getData() != null) {
                for (FavItem<NewsDetail.DataBean> data : audioAdapter.getData()) {
                    data.setChecked(false);
                }
            }
        }

        vgBottom.setVisibility(event.isEditing() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(tag, "onActivityResult: " + requestCode + ", " + resultCode);
        if (requestCode == 1 && resultCode == 3 && data != null) {
            String id = data.getStringExtra("id");
            List<String> ids = (List<String>) data.getSerializableExtra("ids");

            if (audioAdapter != null && id != null) {
                List<FavItem<NewsDetail.DataBean>> datas = audioAdapter.getData();
                int findId = -1;
                for (FavItem<NewsDetail.DataBean> findItem : datas) {
                    if (findItem.getData() != null && findItem.getData().getId() == NumberUtils.toLong(id)) {
                        // The index is taken and the loop broken before removing, so the list is
                        // never changed while it is being iterated.
                        findId = datas.indexOf(findItem);
                        break;
                    }
                }
                if (findId >= 0) {
                    datas.remove(findId);
                }
                audioAdapter.notifyDataSetChanged();
            }
            if (videoAdapter != null) {
                if (id != null) {
                    List<FavItem<VideoDetail.DataBean>> datas = videoAdapter.getData();
                    int findId = -1;
                    for (FavItem<VideoDetail.DataBean> findItem : datas) {
                        if (findItem.getData() != null && findItem.getData().getId() == NumberUtils.toLong(id)) {
                            findId = datas.indexOf(findItem);
                            break;
                        }
                    }
                    if (findId >= 0) {
                        datas.remove(findId);
                    }
                } else if (ids != null) {
                    // Matches are collected first and removed afterwards, so the list is not
                    // changed during the nested loop.
                    List<FavItem> finds = new ArrayList<>();
                    List<FavItem<VideoDetail.DataBean>> datas = videoAdapter.getData();
                    for (FavItem<VideoDetail.DataBean> findItem : datas) {
                        for (String strId : ids) {
                            if (findItem.getData() != null && findItem.getData().getId() == NumberUtils.toLong(strId)) {
                                finds.add(findItem);
                            }
                        }
                    }
                    for (FavItem item : finds) {
                        datas.remove(item);
                    }
                }
                videoAdapter.notifyDataSetChanged();
            }

            if (newsAdapter != null && id != null) {
                List<FavItem<NewsDetail.DataBean>> datas = newsAdapter.getData();
                int findId = -1;
                for (FavItem<NewsDetail.DataBean> findItem : datas) {
                    if (findItem.getData() != null && findItem.getData().getId() == NumberUtils.toLong(id)) {
                        findId = datas.indexOf(findItem);
                        break;
                    }
                }
                if (findId >= 0) {
                    datas.remove(findId);
                }
                newsAdapter.notifyDataSetChanged();
            }

            if (flashAdapter != null && id != null) {
                List<Live> datas = flashAdapter.getData();
                int findId = -1;
                for (Live findItem : datas) {
                    // Flash rows compare their own string id directly with the extra, with no
                    // numeric conversion.
                    if (findItem.getId().equals(id)) {
                        findId = datas.indexOf(findItem);
                        break;
                    }
                }
                if (findId >= 0) {
                    datas.remove(findId);
                }
                flashAdapter.notifyDataSetChanged();
            }

            showEmpty();
        }
    }
}
