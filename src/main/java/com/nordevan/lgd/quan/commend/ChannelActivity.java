/*
 * Shows one channel: a header with its image, logo, name, moderator and today's views, above a
 * paged feed. The channel id from the intent goes to ChannelPresenterImpl. When the info arrives,
 * showChannelInfo fills the header and creates the QuanHomePresenter that loads, refreshes and
 * pages the feed for that channel. Row button clicks either ask for confirmation and delete a
 * feed, or go to HomeAdapter with the report windows and the vote, follow and like presenters.
 * removeFeedById drops a deleted feed from the list. onDestroy releases the adapter and clears
 * every presenter's requests.
 */
package com.nordevan.lgd.quan.commend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.common.activity.BaseRefreshAndLoadBackActivity;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.loadmore.LoadMoreView;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.adapter.HomeAdapter;
import com.nordevan.lgd.quan.bean.ChannelInfo;
import com.nordevan.lgd.quan.bean.Channels;
import com.nordevan.lgd.quan.bean.FeedItem;
import com.nordevan.lgd.quan.bean.Setting;
import com.nordevan.lgd.quan.common.FollowPresenterImpl;
import com.nordevan.lgd.quan.common.LikeContract;
import com.nordevan.lgd.quan.common.LikePresenterImpl;
import com.nordevan.lgd.quan.common.ReportContract;
import com.nordevan.lgd.quan.common.ReportPresenterImpl;
import com.nordevan.lgd.quan.common.VoteContract;
import com.nordevan.lgd.quan.common.VotePresenterImpl;
import com.nordevan.lgd.quan.dialog.QuanDialog;
import com.nordevan.lgd.quan.home.HomeContract;
import com.nordevan.lgd.quan.home.QuanHomePresenter;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.window.QuanWindow;
import com.nordevan.lgd.quan.window.WarnWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Iterator;

@Route(path = "/quan/ChannelActivity")
public class ChannelActivity extends BaseRefreshAndLoadBackActivity<FeedItem> implements ChannelContract.ChannelView,
  ReportContract.ReportView, HomeContract.View2  {
  /**
   * Stays null until showChannelInfo runs, so no feed request can start before the channel info is
   * loaded. The refresh listener checks for this.
   */
  private QuanHomePresenter homePresenter;
  private ChannelContract.ChannelPresenter channelPresenter;

  @BindView(R2.id.rv_channel_detail) RecyclerView rvChannelDetail;
  @BindView(R2.id.refreshLayout) Jin10RefreshLayout refreshLayout;
  @BindView(R2.id.iv_header_bg) ImageView ivHeaderBg;
  @BindView(R2.id.tv_topic_name) TextView tvTopicName;
  @BindView(R2.id.tv_topic_owner) TextView tvTopicOwner;
  @BindView(R2.id.tv_topic_pv) TextView tvTopicPV;
  @BindView(R2.id.iv_avater) ImageView ivAvater;

  /**
   * One ReportPresenterImpl shared by both popup windows; its results come back through
   * showSetting and onReportSuccess.
   */
  private ReportContract.ReportPresenter followPresenter;
  private QuanWindow quanWindow;
  private WarnWindow warnWindow;
  private HomeAdapter homeAdapter;
  /**
   * These three presenters are built around homeAdapter and are passed to handleItemChildClick for
   * the matching row actions.
   */
  private VoteContract.VotePresenter likeHandler;
  private FollowPresenterImpl favoriteHandler;
  private LikeContract.LikePresenter shareHandler;

  /**
   * Used to size the spacer header, which is twice this height.
   */
  @BindDimen(R2.dimen.quan_feed_segment_height) int segmentHeight;

  @BindColor(R2.color.black) int black;

  /**
   * Puts the channel id in the "id" extra that onCreate reads.
   */
  public static void start(Context context, String id) {
    Intent intent = new Intent(context, ChannelActivity.class);
    intent.putExtra("id", id);
    context.startActivity(intent);
  }

  @Override protected int getLayoutId() {
    return R.layout.quan_activity_channel;
  }

  @Override protected void initImmersionBar() {
    super.initImmersionBar();
    immersionBar.statusBarView(R.id.statusbar).init();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    ARouter.getInstance().inject(this);
    super.onCreate(savedInstanceState);
    channelPresenter = new ChannelPresenterImpl(this);
    // Without this extra, showChannelInfo is never called, so homePresenter is never created and
    // the feed stays empty.
    if (getIntent().hasExtra("id")) {
      String id = getIntent().getStringExtra("id");
      channelPresenter.loadChannelInfo(id);
    }
    homeAdapter = new HomeAdapter();
    followPresenter = new ReportPresenterImpl(this);
    warnWindow = new WarnWindow(this, "feed", followPresenter);
    quanWindow = new QuanWindow(this, R.layout.quan_selector, followPresenter, true);
    likeHandler = new VotePresenterImpl(homeAdapter);
    favoriteHandler = new FollowPresenterImpl(homeAdapter);
    shareHandler = new LikePresenterImpl(homeAdapter);
    homeAdapter.setLoadMoreView(new LoadMoreView());
    rvChannelDetail.setLayoutManager(new LinearLayoutManager(this));
    // A divider color of 0 is a fully transparent ARGB value, so the dividers only add a gap of
    // quan_segment_height between items.
    rvChannelDetail.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
      .colorProvider(new FlexibleDividerDecoration.ColorProvider() {
        @Override
        public int dividerColor(int i, RecyclerView recyclerView) {
          return 0;
        }
      })
      .sizeResId(R.dimen.quan_segment_height)
      .build());
    // A transparent spacer added as the adapter's header, twice segmentHeight tall. For example, a
    // segment height of 10px gives a 20px gap above the first feed.
    View view = new View(this);
    view.setBackgroundColor(Color.TRANSPARENT);
    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, segmentHeight * 2));
    homeAdapter.addHeaderView(view);
    rvChannelDetail.setAdapter(homeAdapter);
    refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
      @Override
      public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (homePresenter != null) {
          // Refresh asks for the latest 10 feeds for this channel.
          homePresenter.loadLatest(10, UserSession.getInstance().getSid());
        }
      }
    });

    homeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        String sid = UserSession.getInstance().getSid();
        // Pages by cursor: the id of the last loaded feed is sent, so the next 10 come after it.
        homePresenter.loadMore(10, homeAdapter.getItem(homeAdapter.getData().size() - 1).getFeedItem().getId(),
          sid);
      }
    }, rvChannelDetail);

    homeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final FeedItem item = homeAdapter.getData().get(position);
        // The delete button first shows a confirmation dialog. Confirming sends deleteFeed with
        // the session id and the feed id, and cancelling does nothing.
        if (view.getId() == R.id.iv_delete) {
          if (item.getFeedItem() != null) {
            QuanDialog.newInstance(true, new QuanDialog.QuanActionListener() {
              @Override
              public void onConfirm() {
                homePresenter.deleteFeed(UserSession.getInstance().getSid(), item.getFeedItem().getId());
              }

              @Override
              public void onCancel() {

              }
            }).showDialog(getSupportFragmentManager());
          }
        } else {
          // Every other child view is handled by the adapter, using the windows and presenters
          // created above.
          homeAdapter.handleItemChildClick(adapter, view, position, quanWindow, warnWindow, favoriteHandler, shareHandler, likeHandler);
        }
      }
    });
  }

  @Override public SmartRefreshLayout getRefreshLayout() {
    return refreshLayout;
  }

  @Override public BaseQuickAdapter getAdapter() {
    return homeAdapter;
  }

  @Override protected void onStart() {
    super.onStart();
  }

  @Override protected void onResume() {
    super.onResume();
    if (homeAdapter != null) {
      // Rebinds all rows each time the activity comes back to the foreground.
      homeAdapter.notifyDataSetChanged();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (homeAdapter != null) {
      homeAdapter.release();
    }
    // homePresenter and channelPresenter are null-checked. homePresenter exists only once
    // showChannelInfo has run.
    if (homePresenter != null) {
      homePresenter.clearDisposables();
    }
    if (channelPresenter != null) {
      channelPresenter.clearDisposables();
    }
    followPresenter.clearDisposables();
    likeHandler.clearDisposables();
    favoriteHandler.clearDisposables();
    shareHandler.clearDisposables();
  }

  @Override protected boolean isStatusBarDark() {
    // Light status-bar icons in both day and night themes.
    return false;
  }

  @Override public void showChannels(Channels channels) {
    return;
  }

  @Override public void showChannelInfo(ChannelInfo.DataBean dataBean) {
    // The background URL is trimmed before loading and the logo URL is not. Both fall back to
    // default drawables while loading.
    ImageLoader3.loadPlaceholder(dataBean.getBg().trim(), ivHeaderBg, R.drawable.quan_channel_header_default);
    ImageLoader3.loadPlaceholder(dataBean.getLogo(), ivAvater, R.drawable.quan_channel_avater_default);
    // The name is wrapped in '#', so a channel named "Gold" is shown as "#Gold#".
    tvTopicName.setText("#" + dataBean.getName() + "#");
    tvTopicOwner.setText("版主：" + dataBean.getNick());
    tvTopicPV.setText("今日浏览：" + dataBean.getViews());

    // The feed query is built from the channel id, so id 7 gives "?action=channel&id=7". The first
    // page of 10 is then loaded with the current session id.
    homePresenter = new QuanHomePresenter(this, String.format("?action=channel&id=%s", dataBean.getId()));
    homePresenter.loadFeedPage(10, UserSession.getInstance().getSid(), true);
  }

  @Override public void showSetting(Setting setting) {
    // The report options from the settings are passed to the warning window.
    warnWindow.setReportOptions(setting);
  }

  @Override public void onBlockSuccess(String uid) {

  }

  @Override public void onUnblockSuccess(String uid) {

  }

  @Override public void onReportSuccess() {
    // Puts the warning window back in its initial state after a report succeeds.
    warnWindow.reset();
  }

  @Override protected int getEmptyIcon() {
    return R.drawable.quan_content_blank;
  }

  @Override public void removeFeedById(String author, String idString, boolean hasData) {
    // Returns early when the caller says there is no data, or when the list is missing or empty.
    if (!hasData || homeAdapter == null || homeAdapter.getData() == null
            || homeAdapter.getData().isEmpty()) {
      return;
    }

    boolean isRemoved = false;

    // Removes only the first feed whose id equals idString, skipping rows without a feed item. The
    // adapter is refreshed only if a row was actually removed.
    Iterator<FeedItem> iter = homeAdapter.getData().iterator();
    while (iter.hasNext()) {
      FeedItem feedItem = iter.next();
      if (feedItem.getFeedItem() != null) {
        if (feedItem.getFeedItem().getId().equals(idString)) {
          iter.remove();
          isRemoved = true;
          break;
        }
      }
    }

    if (isRemoved) {
      homeAdapter.notifyDataSetChanged();
    }
  }

  @Override protected String getEmptyText() {
    return "还没有发布说说";
  }

  @Override public boolean isSameItem(FeedItem oldItem, FeedItem newItem) {
    return false;
  }
}
