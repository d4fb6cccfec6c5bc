/*
 * Shows the player's queue of sources and marks the one that is playing. Each Source carries a
 * payload; bindSource reads titles from an FmItem or an FmBookChapter and blanks them for anything
 * else. currentPosition is the playing data index, or -1 for none. It is set by index or by
 * matching URL, and any change redraws all rows.
 */
package com.nordevan.lgd.fmtvlive.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.fmplayer.FmPlayerService.Source;
import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBookChapter;
import com.nordevan.lgd.fmtvlive.bean.fm.FmItem;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.List;

public class PlayListAdapter extends BaseQuickAdapter<Source, PlayListAdapter.SourceHolder> {

    /**
     * 当前播放的索引
     */
    private int currentPosition = -1;

    public PlayListAdapter(@Nullable List<Source> data) {
        super(R.layout.fmtvlive_item_list_play_list, data);
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        this.notifyDataSetChanged();
    }

    public void setCurrentByUrl(String url) {
        // Lets a caller mark the row from a playing URL; no match gives -1 and clears the mark.
        currentPosition = this.indexOfUrl(url);
        this.notifyDataSetChanged();
    }

    public int indexOfUrl(String url) {
        for (Source source : this.getData()) {
            // url must not be null; the first source with an equal URL wins.
            if (url.equals(source.getUrl())) {
                return this.getData().indexOf(source);
            }
        }
        return -1;
    }

    public boolean isCurrent(int position) {
        return currentPosition == position;
    }


    protected void bindSource(SourceHolder itemHolder, Source source) {
        // Header rows are removed from the layout position so that the row can be compared with
        // the data index.
        int position = itemHolder.getLayoutPosition() - this.getHeaderLayoutCount();
        boolean isCurrent = currentPosition == position;

        /**
         * 播放图标
         */
        if (isCurrent) {
            ImageLoader2.with(mContext).load(R.drawable.fmtvlive_broadcast).into(itemHolder.iconView);
        } else {
            itemHolder.iconView.setImageDrawable(SkinUtils.getDrawable(R.drawable.fmtvlive_ic_fm_play_gray));
        }


        itemHolder.titleText.setTextColor(isCurrent ? Color.parseColor("#5A82E6") : SkinUtils.getColor(R.color.fmtvlive_text_color_dark));



        // An FM item shows its description as title and its title as subtitle, and a chapter shows
        // cname and descr. Other payloads get empty text, so a recycled row does not keep old
        // titles.
        if (source.getData() instanceof FmItem) {
            FmItem item = (FmItem) source.getData();
            itemHolder.titleText.setText(item.getDescription());
            itemHolder.subtitleText.setText(item.getTitle());
        } else    if (source.getData() instanceof FmBookChapter) {
            FmBookChapter item = (FmBookChapter) source.getData();
            itemHolder.titleText.setText(item.getCname());
            itemHolder.subtitleText.setText(item.getDescr());
        } else {
            itemHolder.titleText.setText("");
            itemHolder.subtitleText.setText("");
        }

    }

    @Override
    protected void convert(SourceHolder helper, Source item) {
        bindSource(helper, item);
    }

    class SourceHolder extends BaseViewHolder {

        private ImageView iconView;
        private TextView titleText;

        private TextView subtitleText;

        public SourceHolder(View view) {
            super(view);

            iconView = view.findViewById(R.id.iv_play);
            titleText = view.findViewById(R.id.tv_title);
            subtitleText = view.findViewById(R.id.tv_sub_title);


        }
    }
}
