/*
 * Lists other audio items in the audio_item_list_other_audio layout through its own
 * OtherAudioViewHolder. createBaseViewHolder builds that holder, and convert casts each holder
 * back to it before bindItem fills the text, cover, VIP tag, earphone icon and play button. The
 * playing row is found by comparing each item's id with the id of the player's current source,
 * which here must be a WealthStoryDetail. The FmPlayerManager singleton is taken in the
 * constructor and read on every bind.
 */
package com.nordevan.lgd.audio.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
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
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.wealthstory.entity.WealthStoryDetail;

import java.util.List;

/**
 * Description: 听书其他听书列表适配器
 */

public class OtherAudioAdapter extends BaseQuickAdapter<AudioDetail, BaseViewHolder> {

    private FmPlayerManager player;

    @Override
    protected void convert(BaseViewHolder helper, AudioDetail item) {
        // The cast holds because createBaseViewHolder below returns an OtherAudioViewHolder for
        // every row; without that override this line would throw ClassCastException.
        bindItem((OtherAudioViewHolder) helper, item);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // The base adapter calls this whenever it needs a new row holder, so each inflated view
        // gets its child views cached once.
        return new OtherAudioViewHolder(view);
    }


    public OtherAudioAdapter(@Nullable List<AudioDetail> data) {
        super(R.layout.audio_item_list_other_audio, data);
        this.player = FmPlayerManager.getInstance();
    }


    protected void bindItem(OtherAudioViewHolder helper, AudioDetail item) {
        helper.titleView.setText(item.getBookNameAndPeriods());
        helper.contentView.setText(item.getTitle());
        // Duration is taken as seconds, scaled to milliseconds and formatted by this class's own
        // formatDuration.
        helper.durationView.setText(String.format("时长：%s", formatDuration(item.getAudio_duration() * 1000L)));
        helper.narratorView.setText(String.format("解读：%s", item.getNarrator_name()));
        // Loads the first entry of getMobile_thumbs with a placeholder drawable taken from
        // SkinUtils. The list must hold at least one element, or get(0) throws
        // IndexOutOfBoundsException.
        ImageLoader2.with(helper.coverView)
                .load(item.getMobile_thumbs().get(0))
                .placeholder(SkinUtils.getDrawable(R.drawable.audio_ic_cover_placeholder))
                .into(helper.coverView);

        //vip标签
        if (item.getElite_vip() == 1) {
            // elite_vip is checked first, so an item with both flags set to 1 shows the lite tag.
            // With neither flag set the tag is hidden, which also clears a tag left over from a
            // recycled row.
            helper.vipTagView.setImageResource(R.drawable.audio_ic_vip_lite_bevel_tag);
            helper.vipTagView.setVisibility(View.VISIBLE);
        } else if (item.getVip() == 1) {
            helper.vipTagView.setImageResource(R.drawable.audio_ic_vip_bevel_tag);
            helper.vipTagView.setVisibility(View.VISIBLE);
        } else {
            helper.vipTagView.setVisibility(View.GONE);
        }

        //耳机图标
        if (item.getElite_vip() == 1) {
            // The earphone icon depends only on elite_vip and ignores vip.
            helper.earphoneView.setImageResource(R.drawable.audio_ic_earphone_tiny_vip_lite);
        } else {
            helper.earphoneView.setImageResource(R.drawable.audio_ic_earphone_tiny);
        }

        //播放状态
        if (player.isPlaying() && item.getId() == getPlayingId()) {
            // showPlay is used only while the player is playing and the row's id equals the
            // playing WealthStoryDetail's id; every other row uses showPause.
            helper.playButton.showPlay();
        } else {
            helper.playButton.showPause();
        }
        helper.addOnClickListener(R.id.iv_play);
    }


    //↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓工具方法↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
    private WealthStoryDetail getPlayingAudio(){
        FmPlayerService.Source source = player.getSource();
        if (source != null) {
            Object data = source.getData();
            // Any source data that is not a WealthStoryDetail, including an AudioDetail, yields
            // null.
            if (data instanceof WealthStoryDetail) {
                return (WealthStoryDetail) data;
            }
        }
        return null;
    }

    private long getPlayingId(){
        if (getPlayingAudio() != null) {
            return getPlayingAudio().getId();
        }
        // Returns -1 when no WealthStoryDetail is loaded, so any row whose id is not -1 shows the
        // paused state.
        return  -1;
    }

    @SuppressLint("DefaultLocale")
    public static String formatDuration(long mills) {
        // Performs the same conversion as HistoryAdapter.formatDuration: 59000 ms gives value
        // 59.0, sec 59 and min 0, so the text is 00:59.
        double value = mills*1.0 / 1000;
        int sec = (int) Math.ceil(value % 60);
        int min = (int) (value / 60);
        return String.format("%02d:%02d", min, sec);
    }

    class OtherAudioViewHolder extends BaseViewHolder {

        private TextView titleView;
        private TextView contentView;
        private TextView durationView;
        private TextView narratorView;
        private ImageView coverView;
        private PlayerButton playButton;
        private ImageView vipTagView;
        private ImageView earphoneView;

        /**
         * Resolves each child view once per holder; tv_player shows the narrator and iv_pic the
         * cover.
         */
        public OtherAudioViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            durationView = (TextView) itemView.findViewById(R.id.tv_duration);
            narratorView = (TextView) itemView.findViewById(R.id.tv_player);
            coverView = (ImageView) itemView.findViewById(R.id.iv_pic);
            playButton = (PlayerButton) itemView.findViewById(R.id.iv_play);
            vipTagView = (ImageView) itemView.findViewById(R.id.iv_vip_tag);
            earphoneView = (ImageView) itemView.findViewById(R.id.iv_earphone);
        }
    }
}
