/*
 * Binds favorited videos into a single-layout list with edit-mode check toggling, grouping by day,
 * and taps that open one of two video routes. convert passes each row to bindItem, which binds the
 * adapter's resource field, then sets the checkbox, title, time, cover, play icon and badge, and
 * finally calls updateDayHeader. Row taps do nothing while editMode is on. Otherwise play_type 1
 * routes to /vsplay/detail and any other value to VideoDetailActivity, and trackClick reports the
 * same choice.
 */
package com.nordevan.lgd.biz.fav.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.Jin10LoadQuickAdapter;
import com.nordevan.lgd.biz.fav.listener.CheckChangeListener;
import com.nordevan.lgd.biz.fav.bean.FavItem;
import com.nordevan.lgd.biz.news.bean.VideoDetail;
import com.nordevan.lgd.biz.util.DateFormatUtils;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.view.EditExLayout;
import com.nordevan.lgd.biz.vip.fxpanel.adapter.NewsAdapter;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.statistics.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;

public class FavVideoAdapter extends Jin10LoadQuickAdapter<FavItem<VideoDetail.DataBean>, BaseViewHolder> {

  /**
   * Filled by ButterKnife.bind at the start of each bindItem.
   */
  @BindDimen(R.dimen.news_small_image_radius) int smallRadius;
  private String referrer;
  private String statisticPath;
  /**
   * While true, row taps neither navigate nor report, and the edit layout shows its checkbox.
   */
  private boolean editMode = false;
  /**
   * Told the adapter position and new check state on each toggle; when null, the state is kept
   * only on the item.
   */
  private CheckChangeListener checkedListener;

  @Override protected void convert(BaseViewHolder helper, FavItem<VideoDetail.DataBean> item) {
    FavItem<VideoDetail.DataBean> favNewsItem = (FavItem) item;
    bindItem(helper, favNewsItem);
  }

  public FavVideoAdapter(String referrer) {
    // One layout for every row; the list starts empty.
    super(R.layout.view_fav_video_item, new ArrayList());
    this.referrer = referrer;
  }

  public void setStatisticPath(String statisticPath) {
    this.statisticPath = statisticPath;
  }

  /**
   * Rebinds all visible rows so the edit layouts and click guards pick up the new mode.
   */
  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
    notifyDataSetChanged();
  }

  public void setOnCheckedListener(CheckChangeListener listener) {
    this.checkedListener = listener;
  }

  protected void bindItem(BaseViewHolder holder, FavItem<VideoDetail.DataBean> item) {
    // Runs on every bind, filling smallRadius from the row view's context.
    ButterKnife.bind(this, holder.itemView);

    boolean isChecked = item.isChecked();

    EditExLayout editExLayout = holder.itemView.findViewById(R.id.edit_layout);
    if (editExLayout != null) {
      editExLayout.setEdit(editMode);
      editExLayout.setCheck(isChecked);
      editExLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {

          // Reads the item's current state rather than the value captured at bind, so repeated
          // taps alternate.
          boolean isChecked = !item.isChecked();
          item.setChecked(isChecked);
          editExLayout.setCheck(isChecked);
          if (null != checkedListener) {
            // getAdapterPosition reflects the row's position at tap time.
            checkedListener.onCheckChanged(holder.getAdapterPosition(), isChecked);
          }
        }
      });
    }

    holder.setText(R.id.tv_title, item.getData().getTitle());
    holder.setText(R.id.tv_date, NewsAdapter.formatRelativeTimeFromString(item.getData().getDisplay_datetime()));

    ImageView ivCover = holder.getView(R.id.iv_cover);
    // Loads the first of mobile_thumbs. With no thumbnails, an empty source is
    // loaded so the placeholder replaces any cover left from a recycled row.
    if (item.getData().getMobile_thumbs() != null && item.getData().getMobile_thumbs().size() > 0) {
      ImageLoader2.with(ivCover)
          .load(item.getData().getMobile_thumbs().get(0))
          .placeholder(SkinUtils.getDrawable(R.drawable.placeholder_news))
          .into(ivCover);
    } else {
      ImageLoader2.with(ivCover).load("").placeholder(SkinUtils.getDrawable(R.drawable.placeholder_news)).into(ivCover);
    }
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (!editMode) {
          // play_type 1 goes to /vsplay/detail with id and referer; any other value opens
          // VideoDetailActivity, which also receives subId.
          if (item.getData().getPlay_type() == 1) {
            ARouter.getInstance().build("/vsplay/detail")
                .withString("id", String.valueOf(item.getData().getId()))
                .withString(ReferTrack.REFERER_KEY, referrer)
                .withString("JStatisticPath", statisticPath + "|内容块|视频")
                .navigation(DensityUtils.getActivity(v), 1);
          } else {
            // subId is the first subscription id, or an empty string when the list is null or
            // empty.
            ARouter.getInstance().build("/app/VideoDetailActivity")
                .withString(ReferTrack.REFERER_KEY, referrer)
                .withString("id", String.valueOf(item.getData().getId()))
                .withString("subId", item.getData().getSubscription_ids() != null && item.getData().getSubscription_ids().size() != 0 ? item.getData().getSubscription_ids().get(0) : "")
                .withString("JStatisticPath", statisticPath + "|内容块|视频")
                .navigation(DensityUtils.getActivity(v), 1);
          }
          // Reported for both routes, after navigation starts.
          trackClick(item, statisticPath);
        }
      }
    });
    ImageView ivPlay = holder.itemView.findViewById(R.id.iv_play);
    // The play overlay uses the VIP icon when vip is 1, each resolved through SkinUtils.getResId.
    if (item.getData().getVip() == 1) {
      ivPlay.setImageResource(SkinUtils.getResId(R.drawable.biz_vip_play));
    } else {
      ivPlay.setImageResource(SkinUtils.getResId(R.drawable.news_video_play_big));
    }
    ImageView ivBadge = holder.getView(R.id.iv_badge);
    // Elite takes precedence over VIP when both flags are 1; with neither flag set, the badge is
    // hidden.
    if (item.getData().getElite_vip() == 1) {
      ivBadge.setImageResource(R.drawable.audio_ic_vip_lite_bevel_tag);
      ivBadge.setVisibility(View.VISIBLE);
    } else if (item.getData().getVip() == 1) {
      ivBadge.setImageResource(R.drawable.audio_ic_vip_bevel_tag);
      ivBadge.setVisibility(View.VISIBLE);
    } else {
      ivBadge.setVisibility(View.GONE);
    }
    updateDayHeader(holder, item);
  }

  /**
   * The module is fixed to the video content block. The next page follows the same play_type split
   * as the tap route and keeps its default when data is null.
   */
  private void trackClick(FavItem<VideoDetail.DataBean> item, String ppath) {
    String moduleName = "内容块|视频";
    String nextPage = "视频详情页";
    HashMap<String, Object> operateParams = new HashMap<>();
    if (item.getData() != null) {
      operateParams.put("id", item.getData().getId() + "");
      operateParams.put("is_vip", StatisticsReporter.toVipLevelCode(item.getData().getVip(), item.getData().getElite_vip()));
      operateParams.put("source_type", item.getData().getType());
      nextPage = item.getData().getPlay_type() == 1 ? "竖屏视频页" : "视频详情页";
    }

    new EventReporter.EventBuilder()
        .setFilter(StatisticsReporter.toPageKey(ppath))
        .setPath(StatisticsReporter.appendSuffix(ppath, ""))
        .setPageName("收藏列表页")
        .setModuleName(moduleName)
        .setOperateName(1)
        .setOperateType("内容")
        .setOperateParams(operateParams)
        .setNextPage(nextPage)
        .send();
  }

  /**
   * Same day-header and line rules as the news list: line_big is looked up before the tv_day
   * check, and the last row shows line_big.
   */
  private void updateDayHeader(BaseViewHolder holder, FavItem<VideoDetail.DataBean> item) {
    TextView tvDay = holder.itemView.findViewById(R.id.tv_day);
    View lineView = holder.getView(R.id.line_big);
    if (tvDay == null) {
      return;
    }
    // Show the day header only when the date differs from the previous item
    if (holder.getLayoutPosition() == 0) {
      tvDay.setVisibility(View.VISIBLE);
      holder.setText(R.id.tv_day, DateFormatUtils.formatNewsDate(item.getUpdated_at()));
    } else if (DateFormatUtils.isSameDay(((FavItem) getData().get(holder.getLayoutPosition()))
            .getUpdated_at(),
        ((FavItem) getData().get(holder.getLayoutPosition() - 1)).getUpdated_at())) {
      tvDay.setVisibility(View.GONE);
    } else {
      tvDay.setVisibility(View.VISIBLE);
      holder.setText(R.id.tv_day, DateFormatUtils.formatNewsDate(item.getUpdated_at()));
    }

    // The bounds check stops the last row from reading past the list. With days A, A, B, line_big
    // is hidden only on row 0.
    if (holder.getLayoutPosition() + 1 < getData().size()) {
      if (DateFormatUtils.isSameDay(
          ((FavItem) getData().get(holder.getLayoutPosition())).getUpdated_at(),
          ((FavItem) getData().get(holder.getLayoutPosition() + 1)).getUpdated_at())) {
        lineView.setVisibility(View.GONE);
      } else {
        lineView.setVisibility(View.VISIBLE);
      }
    } else {
      lineView.setVisibility(View.VISIBLE);
    }
  }
}
