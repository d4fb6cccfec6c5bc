/*
 * Lists FM program items and marks the one that is playing. currentPosition stores its data index,
 * or -1 for none, and setting it by index or by fname redraws every row. bindItem gives the
 * current row a broadcast image loaded through the image loader and every other row a grey play
 * icon. It also tints the title and shows the item's date string reduced by formatDate.
 */
package com.nordevan.lgd.fmtvlive.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.bean.fm.FmItem;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.DateUtils;

import java.util.List;

public class FmItemAdapter extends BaseQuickAdapter<FmItem, FmItemAdapter.ItemHolder> {

    /**
     * 当前播放的索引
     */
    private int currentPosition = -1;


    public FmItemAdapter(@Nullable List<FmItem> data) {
        super(R.layout.fmtvlive_item_list_fm_item, data);
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        this.notifyDataSetChanged();
    }

    public void setCurrentByName(String name) {
        // A name with no match leaves -1, which clears the mark.
        currentPosition = this.indexOfName(name);
        this.notifyDataSetChanged();
    }

    public int indexOfName(String name) {
        for (FmItem item : this.getData()) {
            // name must not be null; the first item with an equal fname wins.
            if (name.equals(item.getFname())) {
                return this.getData().indexOf(item);
            }
        }
        return -1;
    }

    public boolean isCurrent(int position) {
        return currentPosition == position;
    }

    protected void bindItem(ItemHolder itemHolder, FmItem item) {
        // Header rows shift the layout position, so they are subtracted before comparing with the
        // data index.
        int position = itemHolder.getLayoutPosition() - this.getHeaderLayoutCount();
        boolean isCurrent = currentPosition == position;

        /**
         * 播放图标
         */
        if (isCurrent) {
            // Every bind sets one of the two icons, so a recycled row cannot show the previous
            // row's playing image.
            ImageLoader2.with(mContext).load(R.drawable.fmtvlive_broadcast).into(itemHolder.iconView);
        } else {
            itemHolder.iconView.setImageDrawable(SkinUtils.getDrawable(R.drawable.fmtvlive_ic_fm_play_gray));
        }


        /**
         * 设置文本
         */
        itemHolder.titleText.setTextColor(isCurrent ? Color.parseColor("#5A82E6") : SkinUtils.getColor(R.color.fmtvlive_text_color_dark));
        itemHolder.titleText.setText(item.getDescription());
        // The date string is parsed to milliseconds, then shown without the year if it falls in
        // the current year and with the full year otherwise.
        itemHolder.timeText.setText(this.formatDate(DateUtils.parseDateTime(item.getDate())));
    }

    @Override
    protected void convert(ItemHolder helper, FmItem item) {
        bindItem(helper, item);
    }

    /**
     * The year check runs on the parsed millisecond value, so the short MM-dd form is used only
     * for dates in the current calendar year.
     */
    private String formatDate(long date) {
        if (DateUtils.isThisYear(date)) {
            return DateUtils.formatTime(date, "MM-dd");
        }
        return DateUtils.formatTime(date, "yyyy-MM-dd");
    }

    class ItemHolder extends BaseViewHolder {

        ImageView iconView;

        TextView titleText;

        TextView timeText;

        public ItemHolder(View view) {
            super(view);

            iconView = view.findViewById(R.id.iv_play);
            titleText = view.findViewById(R.id.tv_title);
            timeText = view.findViewById(R.id.tv_time);


        }
    }
}
