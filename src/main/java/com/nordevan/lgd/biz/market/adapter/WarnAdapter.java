/*
 * Shows price-warning rows that can be swiped to reveal a delete button. The adapter keeps its own
 * list: setWarns copies the given warnings and then redraws. Tapping delete records the row's
 * swipe layout, logs the action and asks the presenter to delete. removeWarn then drops the
 * warning by id, closes the swipe layouts and refreshes.
 */
package com.nordevan.lgd.biz.market.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.bean.Warn;
import com.nordevan.lgd.biz.market.warn.WarnDetailContract;
import com.nordevan.lgd.biz.view.swipeview.SwipeLayout;
import com.nordevan.lgd.biz.view.swipeview.adapter.RecyclerSwipeAdapter;
import com.nordevan.lgd.net.socket.SessionModule;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class WarnAdapter extends RecyclerSwipeAdapter {

  /**
   * Backs both getItemCount and bindWarnViewHolder, so any change to it needs a notify call.
   */
  public List<Warn> warns = new ArrayList<>();

  private WarnDetailContract.WarnDetailPresenter deleteListener;

  public WarnAdapter(WarnDetailContract.WarnDetailPresenter listener) {
    deleteListener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createWarnViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindWarnViewHolder((WarnViewHolder) holder, position);
  }

  public WarnViewHolder createWarnViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_warn_item, parent, false);
    return new WarnViewHolder(v);
  }

  public void bindWarnViewHolder(final WarnViewHolder holder, int position) {
    // Calling the swipe base first lets it track the swipe layout for this position.
    super.onBindViewHolder(holder, position);
    final Warn warn = warns.get(position);
    holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
    // State 0 shows the not-triggered icon and 1 the triggered icon; any other value keeps the
    // recycled view's previous image.
    if (warn.state == 0) {
      holder.ivStatus.setImageResource(R.drawable.warn_no_trigger);
    } else if (warn.state == 1) {
      holder.ivStatus.setImageResource(R.drawable.warn_trigger);
    }
    holder.tvName.setText(warn.getName());
    holder.tvCode.setText(warn.strCodeMarket);
    holder.tvUp.setText(warn.getStrWarnMore());
    holder.tvDown.setText(warn.getStrWarnLess());
    holder.tvTime.setText(warn.getStrTime());
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    holder.layoutDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Recorded before the delete request so removeWarn can drop this layout from the shown
        // set.
        WarnAdapter.this.openSwipeLayout = holder.swipeLayout;
        // The code is split on a dot, e.g. "A.B" gives "A" and "B"; with fewer than two parts only
        // the log is skipped and the delete still goes ahead.
        String[] splits = warn.strCodeMarket.split("\\.");
        if(splits.length >= 2){
          SessionModule.instance().sendLogFunMarket(splits[0], splits[1], "左滑删除",null);
        }

        deleteListener.deleteWarn(warn);
      }
    });
  }

  @Override
  public int getItemCount() {
    return warns.size();
  }

  //RecyclerSwipeAdapter --

  // Id of the swipe layout inside each item
  @Override
  public int getSwipeLayoutId(int position) {
    return R.id.layout_swipe;
  }

  public void refresh() {
    notifyDataSetChanged();
  }

  /**
   * Clears and then copies, so later changes to the caller's list do not reach the adapter.
   */
  public void setWarns(List<Warn> warns) {
    this.warns.clear();
    this.warns.addAll(warns);
    refresh();
  }

  /**
   * Removes only the first warning with a matching id and closes every swipe item first, so no row
   * stays open; if no id matches, the list is unchanged but is still redrawn.
   */
  public void removeWarn(int warnID) {
    ListIterator<Warn> iterator = warns.listIterator();
    while (iterator.hasNext()) {
      Warn warn = iterator.next();
      if (warn.warnID == warnID) {
        if (openSwipeLayout != null) {
          swipeManager.removeShownLayouts(openSwipeLayout);
          openSwipeLayout = null;
        }
        swipeManager.closeAllItems();
        iterator.remove();
        break;
      }
    }
    notifyDataSetChanged();
  }

  /**
   * Set by the delete click and cleared by removeWarn.
   */
  private SwipeLayout openSwipeLayout;

  static public class WarnViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_up)
    TextView tvUp;
    @BindView(R.id.tv_down)
    TextView tvDown;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.layout_delete)
    FrameLayout layoutDelete;
    @BindView(R.id.layout_swipe)
    SwipeLayout swipeLayout;

    public WarnViewHolder(@NonNull View itemView) {
      super(itemView);
      // Fills the annotated fields through WarnAdapter$WarnViewHolder_ViewBinding.
      ButterKnife.bind(this, itemView);

    }
  }
}
