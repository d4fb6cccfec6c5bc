/*
 * A screen that shows every channel in a three-column grid. It asks a ChannelPresenterImpl for the
 * channel list and shows the result in showChannels. onDestroy clears the presenter's pending
 * requests. Channel detail is requested only when the launching intent carries an "id" extra, and
 * showChannelInfo does nothing here.
 */
package com.nordevan.lgd.quan.commend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.adapter.ChannelItemAdapter;
import com.nordevan.lgd.quan.bean.ChannelInfo;
import com.nordevan.lgd.quan.bean.Channels;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

public class AllChannelActivity extends BaseBackActivity implements ChannelContract.ChannelView {

  private ChannelContract.ChannelPresenter channelPresenter;

  @BindView(R2.id.rv_channels) RecyclerView rvChannels;
  
  private ChannelItemAdapter channelAdapter;
  
  /**
   * Read once at bind time as a pixel size.
   */
  @BindDimen(R2.dimen.quan_feed_segment_height) int segmentHeight;
  
  public static void start(Context context) {
    Intent intent = new Intent(context, AllChannelActivity.class);
    context.startActivity(intent);
  }
  
  @Override protected int getLayoutId() {
    return R.layout.quan_activity_allchannel;
  }

  @Override protected void initImmersionBar() {
    super.initImmersionBar();
    immersionBar.statusBarView(R.id.statusbar).init();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    channelPresenter = new ChannelPresenterImpl(this);
    // start() never adds an "id" extra, so this request runs only when some other caller supplies
    // one.
    if (getIntent().hasExtra("id")) {
      String id = getIntent().getStringExtra("id");
      channelPresenter.loadChannelInfo(id);
    }
    channelAdapter = new ChannelItemAdapter();
    rvChannels.setLayoutManager(new GridLayoutManager(this, 3));
    rvChannels.setAdapter(channelAdapter);
    // The reply comes back through showChannels, which fills the adapter.
    channelPresenter.loadChannels();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Guarded because the presenter is assigned only in onCreate.
    if (channelPresenter != null) {
      channelPresenter.clearDisposables();
    }
  }

  @Override protected boolean isStatusBarDark() {
    return !SkinUtils.isSkinThemeNight();
  }

  @Override public void showChannels(Channels channels) {
    // setNewData replaces the whole list rather than appending to it.
    channelAdapter.setNewData(channels.getData());
  }

  @Override public void showChannelInfo(ChannelInfo.DataBean dataBean) {

  }
}
