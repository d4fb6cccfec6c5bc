/*
 * Binds AudioDetail items into book rows showing title, episode text, duration, narrator, cover, a
 * VIP tag, an earphone icon and a play button. The adapter supplies its own holder type, so
 * convert can cast and bind through cached, typed fields instead of looking views up on each bind.
 * Play state comes from the shared FmPlayerManager singleton. A row looks as playing only when the
 * player is playing and its source data is a WealthStoryDetail with the row's id. The button state
 * is read only at bind time, so rows show a playback change only after they are bound again.
 */
package com.nordevan.lgd.wealthstory.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class DetailBookAdapter extends BaseQuickAdapter<AudioDetail, BaseViewHolder> {

    private Activity activity;

    public DetailBookAdapter(@Nullable List<AudioDetail> data, Activity activity) {
        super(R.layout.audio_item_list_detail_book, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioDetail item) {
        // The cast holds because createBaseViewHolder below returns a BookViewHolder for every row
        // view.
        BookViewHolder holder = (BookViewHolder) helper;
        bindItem(holder, item);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new BookViewHolder(view);
    }

    /**
     * Looks up each child view once, when the row view is created, so binding a recycled row only
     * sets values.
     */
    class BookViewHolder extends BaseViewHolder {
        private TextView titleView;
        private TextView contentView;
        private TextView durationView;
        private TextView narratorView;
        private ImageView coverView;
        private PlayerButton playButton;
        private ImageView vipTagView;
        private ImageView earphoneView;
        public BookViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            durationView = (TextView) view.findViewById(R.id.tv_duration);
            narratorView = (TextView) view.findViewById(R.id.tv_player);
            coverView = (ImageView) view.findViewById(R.id.iv_pic);
            playButton = (PlayerButton) view.findViewById(R.id.iv_play);
            // 听书会员
            vipTagView = (ImageView) view.findViewById(R.id.iv_vip_tag);
            earphoneView = (ImageView) view.findViewById(R.id.iv_earphone);
        }
    }

    /**
     * The process-wide player instance; isPlaying and getSource are queried again on every bind.
     */
    private FmPlayerManager playerManager = FmPlayerManager.getInstance();

    protected void bindItem(BookViewHolder holder, AudioDetail item) {
        holder.titleView.setText(item.getBookNameAndPeriods());
        holder.contentView.setText(item.getTitle());
        // Audio duration is stored in seconds and scaled to milliseconds for formatDuration, so 90
        // becomes 90000 and shows as 01:30.
        holder.durationView.setText(String.format("时长：%s", formatDuration(item.getAudio_duration()*1000L)));
        holder.narratorView.setText(String.format("解读：%s", item.getNarrator_name()));
        // 封面
        ImageLoader2.with(holder.coverView)
                .load(item.getMobile_thumbs().get(0))
                .placeholder(SkinUtils.getDrawable(R.drawable.audio_ic_cover_placeholder)).into(holder.coverView);
        // Elite VIP outranks plain VIP when both flags are 1. Every branch sets visibility
        // explicitly because a recycled row may still show the tag from its previous item.
        if (item.getElite_vip() == 1) {
            holder.vipTagView.setImageResource(R.drawable.audio_ic_vip_lite_bevel_tag);
            holder.vipTagView.setVisibility(View.VISIBLE);
        } else if (item.getVip() == 1) {
            holder.vipTagView.setImageResource(R.drawable.audio_ic_vip_bevel_tag);
            holder.vipTagView.setVisibility(View.VISIBLE);
        }
        else {
            holder.vipTagView.setVisibility(View.GONE);
        }
        // The earphone icon follows the same elite flag, and both branches set an image so a
        // recycled row never keeps its previous icon.
        if (item.getElite_vip() == 1) {
            holder.earphoneView.setImageResource(R.drawable.audio_ic_earphone_tiny_vip_lite);
        }
        else {
            holder.earphoneView.setImageResource(R.drawable.audio_ic_earphone_tiny);
        }
        // getPlayingId is -1 when no WealthStoryDetail is loaded, so a stopped player or a source
        // of another type leaves every row in the paused look.
        if (playerManager.isPlaying() && item.getId() == getPlayingId()) {
            holder.playButton.showPlay();
        } else {
            holder.playButton.showPause();
        }
        // Registers the play button as a child-click target, so taps reach the adapter's
        // item-child click listener instead of the row click.
        holder.addOnClickListener(R.id.iv_play);
    }

    /**
     * Returns the player's current source data only when it is a WealthStoryDetail; a null source
     * or data of another type gives null.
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
     * Falls back to -1 when no detail is found; getPlayingDetail is evaluated twice, and each call
     * reads the player's current source.
     */
    private long getPlayingId() {
        if (getPlayingDetail() != null) {
            return getPlayingDetail().getId();
        }
        return -1;
    }

    /**
     * Splits milliseconds into whole minutes and a seconds remainder rounded up. For example,
     * 90500 ms is 90.5 s, which gives 1 minute and ceil(30.5) = 31, printed as 01:31. The lint
     * suppression covers String.format being called without an explicit Locale.
     */
    @SuppressLint("DefaultLocale")
    public static String formatDuration(long millis) {
        double seconds = millis * 1.0 / 1000;
        int second = (int) Math.ceil(seconds % 60);
        return String.format("%02d:%02d", (int) (seconds / 60), second);
    }

}
