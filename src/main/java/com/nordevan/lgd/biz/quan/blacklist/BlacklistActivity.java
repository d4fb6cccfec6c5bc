/*
 * Screen listing blocked users. A pull-to-refresh, also started once automatically, asks the
 * presenter to load the list, which comes back through showBlacklist. Tapping a row opens that
 * user's page. The unblock button asks the presenter to unblock, and onUnblacklisted then drops
 * the row. The activity and its adapter share one list, so every update mutates it in place and
 * then notifies the adapter.
 */
package com.nordevan.lgd.biz.quan.blacklist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.httpsupport.ui.BasePageStatusActivity;
import com.nordevan.lgd.httpsupport.ui.PageEmptyView;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.titlebar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/BlacklistActivity")
public class BlacklistActivity extends BasePageStatusActivity
    implements BlacklistContract.BlacklistView {

  @BindView(R.id.title_bar)
  TitleBar titleBar;
  @BindView(R.id.refresh_layout)
  SmartRefreshLayout refreshLayout;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;

  /**
   * Built in a field initializer with this as its view. The constructor only stores the reference,
   * so no view method runs before onCreate.
   */
  private BlacklistContract.BlacklistPresenter presenter = new BlacklistPresenterImpl(this);

  /**
   * This is the same instance the adapter receives below. Replace its contents, never the
   * reference, or the adapter keeps showing the old list.
   */
  private List<ResultBean.DataBean> blacklist = new ArrayList<>();
  private BlacklistAdapter adapter = new BlacklistAdapter(blacklist);

  @Override
  public int getType() {
    return R.layout.activity_quan_blacklist;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ARouter.getInstance().inject(this);
    super.onCreate(savedInstanceState);
    // Binds the views explicitly, before the listeners below touch titleBar, refreshLayout and
    // recyclerView; useButterKnife returns false further down.
    ButterKnife.bind(this);

    titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
      @Override
      public void onClick() {
        onBackPressedSupport();
      }
    });

    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout layout) {
        loadBlacklist();
      }
    });

    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ResultBean.DataBean friend = blacklist.get(position);
        // The id goes as a string extra named uid, so id 42 becomes "42".
        ARouter.getInstance().build("/quan/UserInfoActivity").withString("uid", friend.getId() + "")
            .navigation();
      }
    });
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ResultBean.DataBean bean = blacklist.get(position);
        if (view.getId() == R.id.tv_un_blacklist) {
          // Passes 0 as position, which the presenter forwards to setUserBlocked and back to
          // onUnblacklisted.
          presenter.unblacklist(bean, 0);
        }
      }
    });
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));

    // 手动请求
    refreshLayout.autoRefresh();
  }

  @Override
  protected boolean useButterKnife() {
    return false;
  }

  @Override
  public void onSuccess() {
    // Any success reported through the HttpCallback side of this view triggers a fresh load.
    loadBlacklist();
  }

  private void loadBlacklist() {
    presenter.loadBlacklist();
  }

  @Override
  public void onCancel() {
    super.onCancel();
    // Ends the refresh animation when the request is cancelled, so the layout does not stay in the
    // refreshing state.
    if (refreshLayout.isRefreshing()) {
      refreshLayout.finishRefresh();
    }
  }

  @Override
  public void showBlacklist(List<ResultBean.DataBean> blacklist) {
    this.blacklist.clear();
    this.blacklist.addAll(blacklist);
    // A new empty view is set on each load, and the adapter shows it when the list has no items.
    adapter.setEmptyView(new PageEmptyView(this, R.drawable.quan_feed_empty_data));
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onUnblacklisted(ResultBean.DataBean dataBean, int position) {
    // Removes by equals on the bean and ignores position, then redraws every row.
    this.blacklist.remove(dataBean);
    adapter.notifyDataSetChanged();
  }

  @Override
  protected boolean isStatusBarDark() {
    return !SkinUtils.isSkinThemeNight();
  }
}
