/*
 * Binds video summary rows: the first mobile thumbnail, loaded with a cross-fade, the display date
 * shortened to month-day, and the title. convert casts to VSVideoViewHolder, which
 * createBaseViewHolder always supplies, and each item must be a SmallVideo.
 */
package com.nordevan.lgd.vsplay.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.vsplay.R;
import com.nordevan.lgd.vsplay.entity.SmallVideo;

import java.util.List;

public class VSVideoAdapter extends BaseQuickAdapter {

    public VSVideoAdapter(@Nullable List data) {
        super(R.layout.vsplay_item_list_vsvideo, data);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new VSVideoViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindVideo((VSVideoViewHolder) helper, (SmallVideo) item);
    }

    protected void bindVideo(VSVideoViewHolder holder, SmallVideo video) {
        // With cross-fade enabled, the previous drawable fades out as the new image fades in,
        // instead of staying beneath it.
        DrawableCrossFadeFactory options = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        // Only the first thumbnail is used; the list must be non-null and non-empty, or get(0)
        // throws.
        ImageLoader2.with(holder.thumb).load(video.getMobile_thumbs().get(0)).transition(DrawableTransitionOptions.withCrossFade(options)).into(holder.thumb);
        // The output uses the MM-dd pattern, so a display time on March 15 becomes "03-15".
        holder.date.setText(DateUtils.convertDateFormat(video.getDisplay_datetime(),"MM-dd"));
        holder.title.setText(video.getTitle());
    }

    class VSVideoViewHolder extends BaseViewHolder {
        ImageView thumb;
        TextView date;
        TextView title;

        public VSVideoViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
            date = itemView.findViewById(R.id.tv_date);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
