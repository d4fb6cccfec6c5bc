/*
 * Binds listening-history AudioDetail entries into DetailHistoryViewHolder rows. convert casts
 * each holder and passes it to bindHolder, which loads the cover through ImageLoader3, sets the
 * title, narrator and progress text, and picks the play button state. The player field holds
 * FmPlayerManager.getInstance() from construction, and the private helpers look up its current
 * source on every bind to decide which row counts as playing. The protected constructor passes 0
 * as the layout id.
 */
package com.nordevan.lgd.audio.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.audio.R;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.audio.widget.PlayerButton;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.support.util.NumberUtils;

/**
 * Description: 听书历史播放列表
 */

public  class DetailHistoryAdapter extends BaseQuickAdapter<AudioDetail, BaseViewHolder> {

    private FmPlayerManager player = FmPlayerManager.getInstance();

    protected DetailHistoryAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioDetail item) {
        // The cast requires the holder given to this adapter to be a DetailHistoryViewHolder; a
        // plain BaseViewHolder would raise ClassCastException.
        bindHolder((DetailHistoryViewHolder) helper, item);
    }


    //绑定历史播放列表
    protected void bindHolder(DetailHistoryViewHolder viewHolder, AudioDetail item) {
        ImageLoader3.load(item.getBook_img(), viewHolder.coverView);
        viewHolder.titleView.setText(item.getTitle());
        // String.format writes a null narrator name as the text null after the 解读： prefix.
        viewHolder.narratorView.setText(String.format("解读：%s", item.getNarrator_name()));
        // Progress goes through NumberUtils.formatDecimal with 0 as its second argument, and a
        // percent sign is appended before it is placed after 已听.
        viewHolder.progressView.setText(String.format("已听%s", NumberUtils.formatDecimal(item.getProgress(), 0) + "%"));

        //播放状态
        if (player.isPlaying() && item.getId() == getPlayingId()) {
            viewHolder.playButton.showPlay();
        } else {
            viewHolder.playButton.showPause();
        }

        //播放
        viewHolder.addOnClickListener(R.id.iv_play);
    }


    //↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓工具方法↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
    //获取当前正在播放的有声书
    private AudioDetail getPlayingAudio() {
        FmPlayerService.Source source = player.getSource();
        if (source != null) {
            Object data = source.getData();
            if (data instanceof AudioDetail) {
                return (AudioDetail) data;
            }
        }
        return null;
    }

    //获取当前正在播放的有声书id
    private long getPlayingId() {
        // getPlayingAudio is evaluated twice, and each call re-reads the player's source.
        if (getPlayingAudio() != null) {
            return getPlayingAudio().getId();
        }
        // Returns -1 when nothing is loaded or the source data is not an AudioDetail.
        return -1;
    }

    //ViewHolder
    class DetailHistoryViewHolder extends BaseViewHolder {
        private CardView cardView;
        private ImageView coverView;
        private TextView titleView;
        private TextView narratorView;
        private TextView progressView;
        private PlayerButton playButton;

        /**
         * Looks up each child view once when the holder is created, so bindHolder can use the
         * fields directly; tv_player is the view that shows the narrator.
         */
        public DetailHistoryViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            narratorView = (TextView) itemView.findViewById(R.id.tv_player);
            progressView = (TextView) itemView.findViewById(R.id.tv_progress);
            playButton = (PlayerButton) itemView.findViewById(R.id.iv_play);
        }
    }
}
