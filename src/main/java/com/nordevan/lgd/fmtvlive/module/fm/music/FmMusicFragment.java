/*
 * Shows one FM column as a paged list under a cover header, and plays or pauses its items through
 * a bound player service. The presenter delivers pages into the shared items list through
 * onItemsLoaded, which advances page. Pull-to-refresh and onSuccess restart at page 1, and
 * load-more asks for the current page. When the service connects, the list is rebuilt from the
 * service's playlist if that playlist belongs to this column, and a load starts if the list is
 * still empty. A state listener keeps the adapter's highlighted row in step with playback.
 */
package com.nordevan.lgd.fmtvlive.module.fm.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.view.Jin10RefreshLayout;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.fmplayer.FmPlayerService.PlayerBinder;
import com.nordevan.lgd.fmplayer.FmPlayerService.PlayerStateListener;
import com.nordevan.lgd.fmplayer.FmPlayerService.Source;
import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.adapter.FmItemAdapter;
import com.nordevan.lgd.fmtvlive.bean.fm.FmColumn;
import com.nordevan.lgd.fmtvlive.bean.fm.FmItem;
import com.nordevan.lgd.httpsupport.ui.BasePageStatusFragment;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.loadmore.LoadMoreView;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.statistics.EventReporter;
import com.lgd.jin10.statisticssupport.StatisticsSupport;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FmMusicFragment extends BasePageStatusFragment implements FmMusicContract.ItemCallback {

  private final String tag = getClass().getSimpleName();

  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
  @BindView(R.id.refresh_layout) Jin10RefreshLayout mRefreshLayout;

  // fm的栏目
  private FmColumn column;
  /**
   * Handed to the adapter in onCreate and afterwards only cleared and refilled in place, so the
   * adapter sees each change after notifyDataSetChanged.
   */
  private List<FmItem> items = new ArrayList<>();

  private FmItemAdapter adapter;
  private FmMusicPresenter presenter;
  private LinearLayoutManager layoutManager;

  private String columnName;
  /**
   * The refer-track path copied from ReferTrack plus this column's name, attached to the playable
   * sources of each item.
   */
  private List<String> referTracks;

  // 下次请求的page
  private int page = 1;

  private PlayerBinder playerBinder;

  /**
   * 构造{@link FmMusicFragment}
   *
   * @param column 栏目内容
   * @param statisticPath 埋点参数
   * @return fragment实例
   */
  public static FmMusicFragment newInstance(FmColumn column, String statisticPath) {
    FmMusicFragment fragment = new FmMusicFragment();
    Bundle args = new Bundle();
    // onCreate reads the column back under this key, so the fragment needs the arguments set here.
    args.putSerializable("fmColumn", column);
    args.putString("JStatisticPath", statisticPath);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    column = (FmColumn) getArguments().getSerializable("fmColumn");
    adapter = new FmItemAdapter(items);
    presenter = new FmMusicPresenter(this);
    columnName = column.getName();
    // Copied first, so that appending the column name leaves the list returned by ReferTrack
    // untouched.
    referTracks = new ArrayList<>(ReferTrack.get());
    referTracks.add(columnName);
  }

  @Override
  public int getType() {
    return R.layout.fmtvlive_fragment_fmmusic;
  }

  @Override
  public void onSuccess() {
    // Resetting to page 1 makes onItemsLoaded clear the list and finish the refresh.
    page = 1;
    presenter.loadItems(column.getType(), page);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);

    mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        presenter.loadItems(column.getType(), page);
        SessionModule.instance().sendLogSelectFunc(
            "下拉刷新", Collections.singletonList(columnName));
      }
    });

    adapter.setLoadMoreView(new LoadMoreView());
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
        FmItem item = items.get(position);

        HashMap<String, Object> args = new HashMap<>();
        args.put("source_type", "radio");
        args.put("id", item.getId() + "");
        // '关' is reported when the clicked item is already current, because the click below pauses
        // it; otherwise '开' is reported.
        args.put("result", adapter.isCurrent(position) ? "关" : "开");
        new EventReporter.EventBuilder()
            .setPath(StatisticsSupport.buildPath(getStatisticPath(), ""))
            .setPageName("电台直播页")
            .setModuleName("内容块|" + column.getName())
            .setOperateName(1)
            .setOperateType("按钮")
            .setOperateObject(null)
            .setOperateParams(args)
            .send();

        // Clicking the current item pauses or stops it, while any other item starts playing with
        // the whole loaded list as its playlist.
        if (adapter.isCurrent(position)) {
          SessionModule.instance().sendLogSelectFuncId(
              "点击暂停", String.valueOf(item.getId()), "radio",
              Collections.singletonList(columnName));
          playerBinder.pauseOrStopPlayback();
        } else {
          SessionModule.instance().sendLogSelectFuncId(
              "点击音频", String.valueOf(item.getId()), "radio",
              Collections.singletonList(columnName));
          playerBinder.playSourceWithPlaylist(item.toFmSource(referTracks), item.getSources());
        }
      }
    });
    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        // page already points past the last loaded page because onItemsLoaded increments it, so
        // this call fetches the next page.
        presenter.loadItems(column.getType(), page);
      }
    }, mRecyclerView);

    layoutManager = new LinearLayoutManager(getActivity());
    // 将栏目封面作为一个headerView放上去
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(adapter);
    // The header takes the adapter's leading position, which is why the scroll in
    // onServiceConnected adds getHeaderLayoutCount.
    View headerView = LayoutInflater.from(getActivity()).inflate(
        R.layout.fmtvlive_header_fm, mRecyclerView, false);
    ImageView cover = headerView.findViewById(R.id.iv_cover);
    ImageLoader2.with(getActivity()).load("https://fm.radio.example/assets/" + column.getFace()).into(cover);
    adapter.setHeaderView(headerView);

    bindPlayerService();
  }

  @Override
  public void onItemsLoaded(int page, List<FmItem> items) {
    // A page-1 result replaces the list, whether it came from refresh, from onSuccess or from the
    // first load.
    if (page == 1) {
      this.items.clear();
      mRefreshLayout.finishRefresh();
    }
    this.items.addAll(items);
    for (FmItem item : items) {
      // The column-name tag lets onServiceConnected recognise a playlist from this column.
      item.setTypeName(column.getName());
    }

    // Every loaded item, old and new, gets a source list rebuilt from the whole list, so each
    // playlist covers all pages loaded so far. The stored page is the one just delivered: after
    // page 1 arrives, page is still 1 here and becomes 2 below.
    for (FmItem item : this.items) {
      item.setSources(item.toFmSources(this.items, referTracks));
      item.setRequestType(column.getType());
      item.setRequestPage(this.page);
    }

    adapter.notifyDataSetChanged();
    adapter.setEmptyView(LayoutInflater.from(getActivity())
        .inflate(R.layout.fmtvlive_layout_empty, mRecyclerView, false));
    // Re-highlights the row whose name matches the URL the service is playing, now that the list
    // has changed.
    if (playerBinder != null && playerBinder.getCurrentSource() != null && playerBinder.isPlaying()) {
      adapter.setCurrentByName(playerBinder.getCurrentSource().getUrl());
    }
    // An empty page ends load-more; for example, if page 3 returns no items, the end state is
    // shown and page still moves on to 4.
    if (items.isEmpty()) {
      adapter.loadMoreEnd();
    } else {
      adapter.loadMoreComplete();
    }
    this.page++;
  }

  @Override
  public void onLoadError() {
    // Only failures on later pages arrive here, because the presenter routes page-1 errors to
    // onError.
    adapter.loadMoreFail();
  }

  @Override
  public void onDestroy() {
    unbindPlayerService();
    super.onDestroy();
  }

  /**
   * 启动并绑定播放服务
   */
  private void bindPlayerService() {
    Intent intent = new Intent(getActivity(), FmPlayerService.class);
    // The service is started as well as bound, so it keeps running after this fragment unbinds.
    getActivity().startService(intent);
    getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  /**
   * 释放绑定的播放服务
   */
  private void unbindPlayerService() {
    if (playerBinder != null) {
      // The listener is removed first, so playback events stop reaching this fragment's adapter
      // once it unbinds.
      playerBinder.removeStateListener(sourceListener);
    }
    getActivity().unbindService(serviceConnection);
  }

  /**
   * 播放服务
   */
  private ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      playerBinder = (PlayerBinder) service;
      playerBinder.addStateListener(sourceListener);
      // 这里服务启动成功后, 根据播放服务的情况更新列表数据
      if (playerBinder.getCurrentSource() != null &&
          playerBinder.getCurrentSource().getData() instanceof FmItem) {
        FmItem fmItem = (FmItem) playerBinder.getCurrentSource().getData();
        // 如果栏目名称相同, 并且服务中的音频个数大于1
        if (column.getName().equals(fmItem.getTypeName()) && fmItem.getSources().size() > 1) {
          items.clear();
          // 将服务中的音频设置到列表数据里
          for (Source source : fmItem.getSources()) {
            if (source.getData() instanceof FmItem) {
              items.add((FmItem) source.getData());
            }
          }
          adapter.notifyDataSetChanged();
          // 将选择框滚动到当前的播放状态
          if (playerBinder.isPlaying()) {
            // indexOfName gives an index into the list, and the header count is added because the
            // header sits before the first item.
            int index = adapter.indexOfName(playerBinder.getCurrentSource().getUrl());
            adapter.setCurrentByName(playerBinder.getCurrentSource().getUrl());
            layoutManager.scrollToPositionWithOffset(index + adapter.getHeaderLayoutCount(), 0);
          }
          // 更改页数参数
          page = fmItem.getRequestPage();
          page++;
        }
      }
      // The request is skipped when items were restored or already loaded by refresh or onSuccess,
      // so the first page is not fetched twice.
      if (items.isEmpty()) {
        presenter.loadItems(column.getType(), page);
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
  };

  /**
   * 声音源状态监听
   */
  private PlayerStateListener sourceListener = new PlayerStateListener() {
    @Override
    public void onPlaying(Source source) {
      adapter.setCurrentByName(source.getUrl());
    }

    @Override
    public void onPaused(Source source) {
      // -1 clears the highlighted row while playback is paused.
      adapter.setCurrentPosition(-1);
    }
  };

}
