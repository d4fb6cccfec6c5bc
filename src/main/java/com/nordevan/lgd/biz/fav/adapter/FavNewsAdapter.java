/*
 * Binds favorited news and audio items into a multi-type list and routes taps to detail screens.
 * The constructor maps item types 2, 1 and 3 to three layouts. convert hands each row to bindItem,
 * which sets the edit checkbox, fills the type-specific views and click handlers, then calls
 * updateDayHeader to group rows by their updated_at day. Row taps open a detail route and then
 * report a click through trackClick, but only while editMode is off; setEditMode rebinds every row
 * so the change shows at once. Audio rows read the shared FmPlayerManager singleton to choose play
 * or pause icons and tags.
 */
package com.nordevan.lgd.biz.fav.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvetix.superlayout.SuperTextView;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.base.Jin10LoadMultiItemQuickAdapter;
import com.nordevan.lgd.biz.fav.listener.CheckChangeListener;
import com.nordevan.lgd.biz.fav.bean.FavItem;
import com.nordevan.lgd.biz.news.bean.NewsDetail;
import com.nordevan.lgd.biz.util.DateFormatUtils;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.view.EditExLayout;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.statistics.EventReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class FavNewsAdapter extends Jin10LoadMultiItemQuickAdapter<FavItem<NewsDetail.DataBean>, BaseViewHolder> {

  /**
   * Filled by ButterKnife.bind in bindItem for types 2 and 1, as are the dimension here and the
   * drawable below.
   */
  @BindDimen(R.dimen.news_small_image_radius) int smallRadius;
  @BindDrawable(R.drawable.vip_tag_title) Drawable drawableTitle;
  /**
   * Sent as the referer extra on navigation and added to the statistic path and module name; the
   * constructor replaces the empty default.
   */
  private String referrer = "";
  /**
   * Prefix of every JStatisticPath extra and of the report path in trackClick; set it before rows
   * are tapped, since an unset value is concatenated as the text null.
   */
  private String statisticPath;
  /**
   * While true, the edit layout shows its checkbox and row taps neither navigate nor report;
   * changed only through setEditMode.
   */
  private boolean editMode = false;
  /**
   * Told the adapter position and new state each time a row's check is toggled; when null, toggles
   * are kept only on the item.
   */
  private CheckChangeListener checkedListener;

  /**
   * Called by the base adapter for each row bind; bindItem is protected, so a subclass can replace
   * the binding.
   */
  @Override protected void convert(BaseViewHolder helper, FavItem<NewsDetail.DataBean> item) {
    FavItem<NewsDetail.DataBean> favNewsItem = (FavItem) item;
    bindItem(helper, favNewsItem);
  }

  public FavNewsAdapter(String referrer) {
    // Starts with an empty list; rows are supplied after construction.
    super(new ArrayList<>());
    this.referrer = referrer;

    // Each FavItem's getItemType picks one of these layouts: 2 a news row, 1 an audio row, 3 a
    // plain audio row. bindItem branches on the same three codes.
    addItemType(2, R.layout.view_fav_news_item_ex);
    addItemType(1, R.layout.view_fav_audio_item_ex);
    addItemType(3, R.layout.view_fav_audio_item_normal_ex);
  }

  public void setStatisticPath(String statisticPath) {
    this.statisticPath = statisticPath;
  }

  public void setOnCheckedListener(CheckChangeListener listener) {
    this.checkedListener = listener;
  }

  /**
   * notifyDataSetChanged rebinds every visible row, so each edit layout and each click guard sees
   * the new mode.
   */
  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
    notifyDataSetChanged();
  }

  /**
   * Rows are recycled, so every listener is set anew on each bind to capture the current item, and
   * each view's visibility is set on both sides of every branch so no state from a previous item
   * survives.
   */
  protected void bindItem(BaseViewHolder holder, FavItem<NewsDetail.DataBean> item) {
    boolean isChecked = item.isChecked();

    EditExLayout editExLayout = holder.itemView.findViewById(R.id.edit_layout);
    // Layouts without edit_layout skip check handling entirely.
    if (editExLayout != null) {
      editExLayout.setEdit(editMode);
      editExLayout.setCheck(isChecked);
      editExLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {

          // Reads the item's state at tap time, not the value captured at bind, so repeated taps
          // alternate; the item holds the state and the view mirrors it.
          boolean isChecked = !item.isChecked();
          item.setChecked(isChecked);
          editExLayout.setCheck(isChecked);
          if (null != checkedListener) {
            // getAdapterPosition gives the row's position at tap time, which stays correct if
            // items moved after the bind.
            checkedListener.onCheckChanged(holder.getAdapterPosition(), isChecked);
          }
        }
      });
    }
    if (item.getItemType() == 2) {
      // Fills this adapter's resource fields using the row view's context.
      ButterKnife.bind(this, holder.itemView);

      SuperTextView tvVip = holder.itemView.findViewById(R.id.tv_vip_type);
      if (tvVip != null) {
        // Elite takes precedence: an item with both elite_vip and vip equal to 1 shows only the
        // elite label.
        if (item.getData().getElite_vip() == 1) {
          tvVip.setVisibility(View.VISIBLE);
          tvVip.setText("精英");
          tvVip.setTextColor(SkinUtils.getColor(R.color.vip_elite_color));
          tvVip.getSuperHelper().setStrokeColor(SkinUtils.getColor(R.color.vip_elite_color));
        } else if (item.getData().getVip() == 1) {
          tvVip.setVisibility(View.VISIBLE);
          tvVip.setText("VIP");
          tvVip.setTextColor(SkinUtils.getColor(R.color.vip_color));
          tvVip.getSuperHelper().setStrokeColor(SkinUtils.getColor(R.color.vip_color));
        } else {
          tvVip.setVisibility(View.GONE);
        }
      }

      holder.setText(R.id.tv_title, item.getData().getTitle());
      holder.setText(R.id.tv_time, item.getData().getDisplay_datetime());

      ImageView ivThumb = holder.getView(R.id.iv_thumb);
      // Only the first thumbnail is shown; with none the image view is hidden so it takes no
      // space.
      if (item.getData().getMobile_thumbs() != null && item.getData().getMobile_thumbs().size() > 0) {
        ivThumb.setVisibility(View.VISIBLE);

        ImageLoader2.with(ivThumb)
            .load(item.getData().getMobile_thumbs().get(0))
            .placeholder(R.drawable.placeholder_news)
            .into(ivThumb);
      } else {
        ivThumb.setVisibility(View.GONE);
      }

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // In edit mode taps are left to the edit layout, so the row neither navigates nor
          // reports.
          if (!editMode) {
            // Request code 1 starts the detail screen for a result in the activity that hosts the
            // tapped view.
            ARouter.getInstance().build("/app/NewsDetailActivity")
                .withString("id", "" + item.getData().getId())
                .withString(ReferTrack.REFERER_KEY, referrer)
                .withString("JStatisticPath", statisticPath + "|内容块|" + referrer + "")
                .navigation(DensityUtils.getActivity(v), 1);
            // Reported after navigation starts, with statisticPath as the page path.
            trackClick(item, statisticPath);
          }
        }
      });
    } else if (item.getItemType() == 3) {

      // Plain audio row: opens the news detail route with type audio and startPlay true, and
      // passes no referer extra.
      holder.setText(R.id.tv_book, item.getData().getBookNameAndPeriods());
      holder.setText(R.id.tv_title, item.getData().getTitle());
      holder.setText(R.id.tv_time, item.getData().getDisplay_datetime());

      // fm_gif carries the play-state tag and receives child clicks.
      View imgStop = holder.getView(R.id.fm_gif);
      // Checks the player's getData(), whereas the type 1 branch checks getSource().getData().
      if (isAudioPlaying(item.getData())) {
        // While this item is playing, img_play and img_play_die show and the stop icon and play
        // label are hidden; otherwise it is the reverse.
        holder.getView(R.id.img_stop).setVisibility(View.INVISIBLE);
        holder.getView(R.id.img_play).setVisibility(View.VISIBLE);
        holder.getView(R.id.tv_play).setVisibility(View.GONE);
        holder.getView(R.id.img_play_die).setVisibility(View.VISIBLE);
      } else {
        holder.getView(R.id.img_stop).setVisibility(View.VISIBLE);
        holder.getView(R.id.img_play).setVisibility(View.GONE);
        holder.getView(R.id.tv_play).setVisibility(View.VISIBLE);
        holder.getView(R.id.img_play_die).setVisibility(View.GONE);
      }
      // The tag records the state being shown, play while this item plays and pause otherwise, for
      // the handler of the fm_gif child click.
      imgStop.setTag(isAudioPlaying(item.getData()) ? "play" : "pause");
      // Routes taps on fm_gif to the adapter's item-child click listener instead of the row click.
      holder.addOnClickListener(R.id.fm_gif);

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (!editMode) {
            ARouter.getInstance().build("/app/NewsDetailActivity")
                .withString("id", "" + item.getData().getId())
                .withString("type", "audio")
                .withBoolean("startPlay", true)
                .withString("JStatisticPath", statisticPath + "|内容块|" + referrer + "")
                .navigation(DensityUtils.getActivity(v), 1);

            trackClick(item, statisticPath);
          }
        }
      });
    } else if (item.getItemType() == 1) {
      // Audio row: its tap opens /voice/detail rather than the news detail route.
      ButterKnife.bind(this, holder.itemView);
      holder.setText(R.id.tv_title, item.getData().getTitle());
      // formatDuration turns audio_duration into the time label, which stays blank when the
      // duration is 0.
      holder.setText(R.id.tv_time, formatDuration(item.getData().getAudio_duration()));

      ImageView ivCover = holder.getView(R.id.iv_cover);
      // The cover falls back from the first thumbnail to book_img; with neither, an empty source
      // is loaded so a recycled row does not keep an old cover.
      if (item.getData().getMobile_thumbs() != null && item.getData().getMobile_thumbs().size() > 0) {
        ImageLoader2.with(ivCover).load(item.getData().getMobile_thumbs().get(0))
            .placeholder(R.drawable.placeholder_news).into(ivCover);
      } else if (item.getData().getBook_img() != null) {
        ImageLoader2.with(ivCover.getContext()).asBitmap().load(item.getData().getBook_img()).into(ivCover);
      } else {
        ImageLoader2.with(ivCover.getContext()).asBitmap().load("").into(ivCover);
      }

      TextView tvReader = holder.getView(R.id.tv_reader);
      // The reader label's trailing icon is the elite badge for elite items and the audio badge
      // otherwise.
      if (item.getData().getElite_vip() == 1) {
        tvReader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.biz_elite_audio, 0);
      } else {
        tvReader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.audio_badge, 0);
      }

      ImageView ivBadge = holder.getView(R.id.iv_badge);
      // Same precedence as tv_vip: elite first, then vip, else the badge is hidden.
      if (item.getData().getElite_vip() == 1) {
        ivBadge.setImageResource(R.drawable.audio_ic_vip_lite_bevel_tag);
        ivBadge.setVisibility(View.VISIBLE);
      } else if (item.getData().getVip() == 1) {
        ivBadge.setImageResource(R.drawable.audio_ic_vip_bevel_tag);
        ivBadge.setVisibility(View.VISIBLE);
      } else {
        ivBadge.setVisibility(View.GONE);
      }

      // The click handler, book, reader and play views are bound only when data is present.
      if (item.getData() != null) {
        NewsDetail.DataBean bean = item.getData();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // Sent on every tap, before the editMode check, so it is logged in edit mode too.
            SessionModule.instance().sendLogSelectFuncId("点击音频文案", bean.getId() + "", "audio", Collections.singletonList(referrer));
            if (!editMode) {
              ARouter.getInstance().build("/voice/detail")
                  .withString("id", "" + bean.getId())
                  .withString("type", "audio")
                  .withString(ReferTrack.REFERER_KEY, referrer)
                  .withString("JStatisticPath", statisticPath + "|内容块|" + referrer + "")
                  .navigation(DensityUtils.getActivity(v), 1);
              trackClick(item, statisticPath);
            }
          }
        });
        holder.setText(R.id.tv_book, bean.getBookNameAndPeriods());
        // Replaces tv_reader's text while keeping the compound drawable set above.
        holder.setText(R.id.tv_reader, "解读:" + bean.getNarrator_name());
        ImageView imgStop = holder.getView(R.id.iv_play);
        // VIP items use the VIP stop and play icons, others the circle icons; the playing check
        // uses the player's source data.
        if (bean.getVip() == 1) {
          imgStop.setImageResource(isPlayingThisAudio(bean) ? R.drawable.biz_vip_stop_small : R.drawable.biz_vip_play_small);
        } else {
          imgStop.setImageResource(isPlayingThisAudio(bean) ? R.drawable.wealthstory_ic_circle_pause
              : R.drawable.wealthstory_ic_circle_play);
        }
        // Same play or pause tag rule as fm_gif, here on iv_play.
        imgStop.setTag(isPlayingThisAudio(bean) ? "play" : "pause");

        // Taps on iv_play go to the item-child click listener.
        holder.addOnClickListener(R.id.iv_play);
      }
    }
    // Runs for every item type; it returns early on layouts without tv_day.
    updateDayHeader(holder, item);
  }

  /**
   * Builds one click event for the favorites list page. The module is the content block plus
   * referrer. The next page defaults to the article page and becomes the audio page when the
   * item's type equals audio.
   */
  private void trackClick(FavItem<NewsDetail.DataBean> item, String ppath) {
    String moduleName = "内容块|" + referrer;
    String nextPage = "文章详情页";
    HashMap<String, Object> operateParams = new HashMap<>();
    if (item.getData() != null) {
      operateParams.put("id", item.getData().getId() + "");
      // is_vip carries one combined code built from vip and elite_vip.
      operateParams.put("is_vip", StatisticsReporter.toVipLevelCode(item.getData().getVip(), item.getData().getElite_vip()));
      operateParams.put("source_type", item.getData().getType());
      nextPage = item.getData().getType().equals("audio") ? "音频详情页" : "文章详情页";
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
   * Splits duration into duration / 60 and duration % 60, each padded to two digits after the
   * prefix: 125 gives 02:05 and 59 gives 00:59. A duration of 0 returns an empty string, so the
   * label is blank.
   */
  public String formatDuration(long duration) {
    String str = "";
    if (0 == duration) {
      return str;
    }
    duration = duration * 1;
    int downHour = (int) (duration / 60);
    int downMinute = (int) Math.ceil(duration % 60);
    return String.format("时长：%02d:%02d", downHour, downMinute);
  }

  /**
   * True only while the player is playing and getData() is an AudioDetail whose id equals the
   * item id converted by NumberUtils.toLong.
   */
  private boolean isAudioPlaying(NewsDetail.DataBean data) {

    FmPlayerManager fmPlayerManager = FmPlayerManager.getInstance();
    boolean isPlay = fmPlayerManager.isPlaying();
    if (isPlay) {
      if (fmPlayerManager.getData() instanceof AudioDetail) {
        AudioDetail audio = (AudioDetail) fmPlayerManager.getData();

        return NumberUtils.toLong(data.getId()) == audio.getId();
      }
    }

    return false;
  }

  /**
   * Compares against getSource().getData() rather than getData(). The id's string form goes
   * through Long.parseLong, which throws NumberFormatException if that text is not an integer.
   */
  private boolean isPlayingThisAudio(NewsDetail.DataBean newItme) {
    FmPlayerManager manager = FmPlayerManager.getInstance();
    if (manager.isPlaying()) {
      Object adata = manager.getSource().getData();
      if (adata instanceof AudioDetail) {
        AudioDetail audio = (AudioDetail) adata;
        long dataId = Long.parseLong(newItme.getId() + "");
        return dataId == audio.getId();
      }
    }

    return false;
  }

  /**
   * Both checks index getData() by layout position and compare with the neighbouring rows. Example
   * with days A, A, B: row 0 shows its header and hides line_big; row 1 hides the header and shows
   * the line; row 2 shows both, being the first row of B and the last in the list.
   */
  private void updateDayHeader(BaseViewHolder holder, FavItem<NewsDetail.DataBean> item) {
    TextView tvDay = holder.itemView.findViewById(R.id.tv_day);
    if (tvDay == null) {
      // On layouts without a day header, line_big is left untouched as well.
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

    View lineView = holder.getView(R.id.line_big);
    // The last row has no next row on the same day, so its line_big is shown.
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
