/*
 * Binds TvVideo items into a list row through a custom holder. createBaseViewHolder supplies a
 * PlaybackViewHolder, and that is what lets convert cast the holder it receives. bindItem then
 * sets the row's side margins by position and loads the cover, date and title. Every item in the
 * data list must be a TvVideo, or the cast in convert throws ClassCastException.
 */
package com.nordevan.lgd.fmtvlive.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.bean.tv.TvVideo;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.DensityUtils;

import java.util.List;

public class PlaybackAdapter extends BaseQuickAdapter {

    public PlaybackAdapter(@Nullable List data) {
        super(R.layout.fmtvlive_item_list_play_back, data);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Returning the subclass here makes the cast in convert valid, and each holder looks up
        // its child views only once.
        return new PlaybackViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Both casts depend on the list holding only TvVideo objects and on createBaseViewHolder
        // above.
        bindItem((PlaybackViewHolder) helper, (TvVideo) item);
    }

    protected void bindItem(PlaybackViewHolder helper, TvVideo item) {
        // The cast needs vg_body's parent to be a LinearLayout, and the margins are written into
        // the existing params object.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helper.bodyView.getLayoutParams();
        // Even positions put 10dp on the right and odd positions put it on the left, so positions
        // 0 and 1 both have their 10dp on the side facing each other.
        if (helper.getLayoutPosition() % 2 == 0) {
            layoutParams.leftMargin = DensityUtils.dpToPx(0.0F);
            layoutParams.rightMargin = DensityUtils.dpToPx(10.0F);
        } else {
            layoutParams.leftMargin = DensityUtils.dpToPx(10.0F);
            layoutParams.rightMargin = DensityUtils.dpToPx(0.0F);
        }

        ImageLoader2.with(mContext).load(item.getMobileThumb()).into(helper.coverImage);
        // DateUtils parses display_datetime and rewrites it as month-day, so only "MM-dd" reaches
        // the view.
        helper.dateText.setText(DateUtils.convertDateFormat(item.getDisplay_datetime(), "MM-dd"));
        helper.titleText.setText(item.getTitle());
    }

    /**
     * Caches the four child views that bindItem fills.
     */
    class PlaybackViewHolder extends BaseViewHolder {
        ViewGroup bodyView;
        ImageView coverImage;
        TextView dateText;
        TextView titleText;

        public PlaybackViewHolder(View view) {
            super(view);
            bodyView = (ViewGroup) view.findViewById(R.id.vg_body);
            coverImage = (ImageView) view.findViewById(R.id.iv_cover);
            dateText = (TextView) view.findViewById(R.id.tv_date);
            titleText = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
