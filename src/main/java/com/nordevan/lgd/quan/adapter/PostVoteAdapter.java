/*
 * Builds the editor for a vote inside a post, telling rows apart by numeric item type. Type 3 is
 * an option with a delete button, 4 is the single/multiple choice switch, and 5 is the title and
 * end time. A tap on a type 2 row inserts a new option at that position, up to five options. The
 * constructor is protected and passes null as the initial list.
 */
package com.nordevan.lgd.quan.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.bean.VoteItem;

import org.apache.commons.lang3.StringUtils;

public class PostVoteAdapter extends BaseMultiItemQuickAdapter<VoteItem, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener {

    @Override
    protected void convert(BaseViewHolder holder, VoteItem item) {
        bindVoteItem(holder, item);
    }

    protected void bindVoteItem(BaseViewHolder holder, VoteItem item) {
        if (item.getItemType() == 3) {

            holder.addOnClickListener(R.id.iv_vote_del);
        } else if (item.getItemType() == 5) {
            holder.setText(R.id.tv_title, item.getTitle());
            // A blank end time is replaced with DateUtils.tomorrowDateTime() and written back to
            // the item, so the default stays after the row is rebound.
            if (StringUtils.isBlank(item.getVoteEndTime())) {
                item.setVoteEndTime(DateUtils.tomorrowDateTime());
            }
            holder.setText(R.id.tv_time, item.getVoteEndTime());
            holder.addOnClickListener(R.id.tv_time);
        } else if (item.getItemType() == 4) {

            holder.addOnClickListener(R.id.tv_asRadio)
                    .addOnClickListener(R.id.tv_asCheck);

            TextView checkTv = holder.getView(R.id.tv_asCheck);
            TextView radioTv = holder.getView(R.id.tv_asRadio);

            // 6 = 单选投票, 7 = 多选投票
            if (item.getVoteType() == 6) {
                radioTv.setSelected(true);
                checkTv.setSelected(false);
            } else if (item.getVoteType() == 7) {
                radioTv.setSelected(false);
                checkTv.setSelected(true);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Option rows (type 3) are counted across the whole adapter. With five already present a
        // toast refuses the tap; otherwise a new type 3 item goes in at the tapped position,
        // pushing the type 2 row down by one.
        if (adapter.getItemViewType(position) == 2) {
            int counter = 0;
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItemViewType(i) == 3) {
                    counter++;
                }
            }
            if (counter == 5) {
                ToastUtil.show("最多添加5项");
            } else adapter.addData(position, new VoteItem(3));
        }
    }


    protected PostVoteAdapter() {
        super(null);
    }
}
