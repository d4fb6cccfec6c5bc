/*
 * Binds WealthStoryDetail history items into rows showing cover, title, narrator, listened
 * percentage and a play button. A custom holder caches the child views, so convert can cast and
 * bind through typed fields. A row looks as playing only when the shared player is playing and its
 * source data is a WealthStoryDetail with the same id.
 */
package com.nordevan.lgd.wealthstory.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.wealthstory.R;
import com.nordevan.lgd.wealthstory.entity.WealthStoryDetail;
import com.nordevan.lgd.wealthstory.widget.PlayerButton;

public class DetailHistoryAdapter extends BaseQuickAdapter<WealthStoryDetail, BaseViewHolder> {

    /**
     * Play state is read from the shared player instance, as DetailBookAdapter does.
     */
    private FmPlayerManager playerManager = FmPlayerManager.getInstance();

    protected DetailHistoryAdapter(){
        super(0);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new DetailHistoryViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, WealthStoryDetail item) {
        // The cast relies on createBaseViewHolder returning a DetailHistoryViewHolder for every
        // row.
        DetailHistoryViewHolder holder = (DetailHistoryViewHolder) helper;
        bindItem(holder, item);
    }

    /**
     * Child views are found once per created row view and reused each time the row is rebound.
     */
    class DetailHistoryViewHolder extends BaseViewHolder {
        private CardView cardView;
        private ImageView coverView;
        private TextView titleView;
        private TextView narratorView;
        private TextView progressView;
        private PlayerButton playButton;
        public DetailHistoryViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.card_view);
            coverView = (ImageView) view.findViewById(R.id.iv_cover);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            narratorView = (TextView) view.findViewById(R.id.tv_player);
            progressView = (TextView) view.findViewById(R.id.tv_progress);
            playButton = (PlayerButton) view.findViewById(R.id.iv_play);
        }
    }

    protected void bindItem(DetailHistoryViewHolder holder, WealthStoryDetail item) {
        ImageLoader3.load(item.getBook_img(), holder.coverView);
        holder.titleView.setText(item.getTitle());
        holder.narratorView.setText(String.format("解读：%s", item.getNarrator_name()));
        // NumberUtils.formatDecimal is asked for zero decimal places. The percent sign is appended
        // outside the format string, so String.format never has to treat it as a conversion.
        holder.progressView.setText(String.format("已听%s", NumberUtils.formatDecimal(item.getProgress(), 0) + "%"));
        // play and pause here belong to this module's PlayerButton. The id check uses
        // getPlayingId, which is -1 when no WealthStoryDetail is loaded.
        if (playerManager.isPlaying() && item.getId() == getPlayingId()) {
            holder.playButton.play();
        } else {
            holder.playButton.pause();
        }
        // Makes the play button a child-click target, so its taps go to the item-child click
        // listener.
        holder.addOnClickListener(R.id.iv_play);
    }


    /**
     * Null unless the player has a source whose data is a WealthStoryDetail.
     */
    private WealthStoryDetail getPlayingDetail() {
        FmPlayerService.Source source = playerManager.getSource();
        if (source != null) {
            Object data = source.getData();
            if (data instanceof WealthStoryDetail) {
                return (WealthStoryDetail) data;
            }
        }
        return null;
    }

    /**
     * -1 stands for no playing detail, so no row is marked as playing.
     */
    private long getPlayingId() {
        if (getPlayingDetail() != null) {
            return getPlayingDetail().getId();
        }
        return -1;
    }

}
