/*
 * Shows listening history as a sectioned list of HistorySection items. BaseSectionQuickAdapter
 * routes header sections to convertHead and all other items to convert, using the two layouts
 * passed to the constructor. Headers get their title and a top margin that is zero only for the
 * first data position. Ordinary rows unwrap the AudioDetail in item.t and fill the title, content,
 * duration, narrator, cover, VIP tag, progress and play state from the FmPlayerManager singleton
 * captured in the constructor. formatDuration is public and static.
 */
package com.nordevan.lgd.audio.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.audio.R;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.audio.entity.HistorySection;
import com.nordevan.lgd.audio.widget.PlayerButton;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.support.util.NumberUtils;

import java.util.List;

/**
 * Description: 听书历史 listAdapter
 */
public class HistoryAdapter extends BaseSectionQuickAdapter<HistorySection, BaseViewHolder> {

    private FmPlayerManager player;
    private Activity activity;

    @Override
    protected void convert(BaseViewHolder helper, HistorySection item) {
        bindItem(helper, item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HistorySection item) {
        bindHeader(helper, item);
    }

    /**
     * The first layout is for ordinary items and the second for section headers; the activity is
     * kept in a field.
     */
    public HistoryAdapter(List<HistorySection> data, Activity activity) {
        super(R.layout.audio_item_list_history, R.layout.audio_item_list_history_header, data);
        this.player = FmPlayerManager.getInstance();
        this.activity = activity;
    }

    //绑定头
    protected void bindHeader(BaseViewHolder helper, HistorySection item) {
        //topMargin
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // Subtracting getHeaderLayoutCount discounts the adapter's header views, so 0 means the
        // first entry of the data list. The margin is changed on the existing layout params object
        // in place.
        if (helper.getLayoutPosition() - getHeaderLayoutCount() == 0) {
            params.topMargin = 0;
        } else {
            // Other headers get 12dp converted to pixels. The else branch is needed because a
            // recycled header view would otherwise keep its earlier margin.
            params.topMargin = DensityUtils.dp2px(12.0F);
        }

        helper.setText(R.id.tv_header, item.header);
    }

    //绑定列表-item
    protected void bindItem(BaseViewHolder helper, HistorySection item) {
        helper.setText(R.id.tv_title, item.t.getBookNameAndPeriods());
        helper.setText(R.id.tv_content, item.t.getTitle());
        // getAudio_duration is multiplied by 1000L, so it is treated as seconds and converted to
        // milliseconds in long arithmetic before formatDuration divides it back.
        helper.setText(R.id.tv_duration, String.format("时长：%s", formatDuration(item.t.getAudio_duration() * 1000L)));
        helper.setText(R.id.tv_player, String.format("解读：%s", item.t.getNarrator_name()));
        ImageLoader3.load(item.t.getBook_img(), (ImageView)helper.getView(R.id.iv_pic));

        // With BaseViewHolder.setGone, the tag is visible when vip equals 1 and gone for any other
        // value.
        helper.setGone(R.id.iv_vip_tag, item.t.getVip() == 1);
        helper.setText(R.id.tv_progress, String.format("已听%s", NumberUtils.formatDecimal(item.t.getProgress(), 0) + "%"));

        //播放状态
        PlayerButton playerButton = helper.getView(R.id.iv_play);
        // showPlay is called only for the row whose AudioDetail id matches the playing source
        // while the player is playing; every other row calls showPause.
        if (player.isPlaying() && item.t.getId() == getPlayingId()) {
            playerButton.showPlay();
        } else {
            playerButton.showPause();
        }
        helper.addOnClickListener(R.id.iv_play);
    }

    //↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓工具方法↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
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

    private long getPlayingId() {
        if (getPlayingAudio() != null) {
            return getPlayingAudio().getId();
        }
        // Returns -1 when the source is absent or not an AudioDetail.
        return -1;
    }

    //格式化时间
    @SuppressLint("DefaultLocale")
    public static String formatDuration(long mills) {
        // Example: 125400 ms gives value 125.4, sec = ceil(5.4) = 6 and min = 2, so the text is
        // 02:06.
        double value = mills * 1.0 / 1000;
        int sec = (int) Math.ceil(value % 60);
        // Minutes are not folded into hours, so 3700 seconds becomes 61:40.
        int min = (int) (value / 60);
        return String.format("%02d:%02d", min, sec);
    }


}
