/*
 * Shows the flash-news favorites list. It reuses LiveAdapter's row binding, swaps in
 * favorite-specific layout resources, and adds check boxes for edit mode plus day headers grouped
 * by favorite time. setEditMode stores the flag and rebinds every row. While edit mode is on, row
 * clicks skip the parent's handling, and taps on the edit layout toggle the row's Live checked
 * flag and report the adapter position to the CheckChangeListener. reportRead sends a read event
 * tagged as flash content.
 */
package com.nordevan.lgd.biz.fav.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.fav.listener.CheckChangeListener;
import com.nordevan.lgd.biz.flash.adapter.LiveAdapter;
import com.nordevan.lgd.biz.flash.bean.Live;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.util.DateFormatUtils;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.view.EditExLayout;
import com.nordevan.statistics.EventReporter;

import java.util.HashMap;
import java.util.Map;

public class FavFlashAdapter extends LiveAdapter {
    private CheckChangeListener listener;
    private boolean editMode = false;
    public FavFlashAdapter(Context context, String statisticPath, String referer) {
        super(context, statisticPath, "收藏列表页", referer);
    }

    public void setOnCheckedListener(CheckChangeListener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinding every row is what applies the new flag, because bindItem reads editMode on
        // each bind.
        notifyDataSetChanged();
    }

    @Override
    protected int getDataLayoutRes() {
        return R.layout.view_fav_live_data_ex;
    }

    @Override
    protected int getEventLayoutRes() {
        return R.layout.view_fav_live_event_ex;
    }

    @Override
    protected int getEventVipLayoutRes() {
        return R.layout.view_fav_live_event_vip_ex;
    }

    @Override
    protected void convert(BaseViewHolder helper, Live item) {
        bindItem(helper, item);
    }

    protected void bindItem(final BaseViewHolder holder, final Live live) {
        // Parent binding runs first, so the time text and edit state set below are applied after
        // LiveAdapter's own binding.
        super.convert(holder, live);
        TextView tvTime = (TextView) holder.itemView.findViewById(R.id.tv_time);
        // The null checks let this binding serve layouts that lack tv_time or edit_layout.
        if(tvTime != null) {
            tvTime.setText(live.getTime());
        }
        bindDayHeader(holder, live);
        final boolean checked = live.isChecked();
        final EditExLayout editLayout = (EditExLayout) holder.itemView.findViewById(R.id.edit_layout);
        if(editLayout != null) {
            editLayout.setEdit(editMode);
            editLayout.setCheck(checked);
            editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read from live at click time rather than from checked, because
                    // the row may have been toggled since it was bound; the model is updated
                    // before the view and the listener.
                    boolean curCheck = !live.isChecked();
                    live.setChecked(curCheck);
                    editLayout.setCheck(curCheck);

                    if(listener != null) {
                        // getAdapterPosition is read at click time, so it gives the row's current
                        // position, which can be RecyclerView.NO_POSITION (-1) while the row is
                        // being removed.
                        listener.onCheckChanged(holder.getAdapterPosition(), curCheck);
                    }
                }
            });
        }
    }

    @Override
    public void reportRead(Live live) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", live.getId() + "");
        paramsMap.put("source_type", "flash");
        // is_vip is sent as 1 or 0, taken from isTypeEventVip.
        paramsMap.put("is_vip", live.isTypeEventVip() ? 1 : 0);
        new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey(statisticPath))
                .setPath(StatisticsReporter.appendSuffix(statisticPath, ""))
                .setPageName(statisticPage)
                .setModuleName("内容块|" +referer)
                .setOperateName(1)
                .setOperateType("内容")
                .setOperateParams(paramsMap)
                .setNextPage(JumpRouter.getPageName(live.getRemakeLink()))
                .send();
    }

    private void bindDayHeader(BaseViewHolder holder, Live live) {
        // Rows without a favorite time return before any visibility is set, so a recycled view
        // keeps the header and line state from its previous row.
        if(live.getFavTime() == null) return;
        TextView tvDay = (TextView) holder.itemView.findViewById(R.id.tv_day);
        if(tvDay == null) return;
        // The header shows at position 0 or when this row's favorite day differs from the previous
        // row's; for days A, A, B it shows at positions 0 and 2.
        if(holder.getLayoutPosition() == 0 || !DateFormatUtils.isSameDay(getData().get(holder.getLayoutPosition()).getFavTime(), getData().get(holder.getLayoutPosition() - 1).getFavTime())) {
            tvDay.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_day, DateFormatUtils.formatNewsDate(live.getFavTime()));
        }
        else {
            tvDay.setVisibility(View.GONE);
        }
        View lastLineView = holder.getView(R.id.line_big);
        // The last row always shows it. For days A, A, B, line_big is hidden at 0 and shown at
        // 1.
        if(holder.getLayoutPosition() + 1 < getData().size()) {
            if (DateFormatUtils.isSameDay(getData().get(holder.getLayoutPosition()).getFavTime(), getData().get(holder.getLayoutPosition() + 1).getFavTime())) {
                lastLineView.setVisibility(View.GONE);
            }
            else {
                lastLineView.setVisibility(View.VISIBLE);
            }
        }
        else {
            lastLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // In edit mode a row tap does nothing here, leaving selection to the edit layout's own
        // click listener.
        if(!editMode) {
            super.onItemClick(adapter, view, position);
        }
    }
}
