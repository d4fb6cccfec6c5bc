/*
 * Binds each AudioDetail into the audio_item_list_detail_audio row. convert hands every row to
 * bindDetail, which fills the title, date and listened percentage, registers clicks on the share
 * and play icons, and sets the play button from the FmPlayerManager singleton. The private helpers
 * read the player's current source each time a row binds, so a row's play state changes only when
 * that row is bound again.
 */
package com.nordevan.lgd.audio.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.audio.R;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.audio.widget.PlayerButton;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.support.util.NumberUtils;

import java.util.List;

/**
 * Description: 有声书列表
 */

public class DetailAudioAdapter extends BaseQuickAdapter<AudioDetail, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, AudioDetail item) {
        bindDetail(helper, item);
    }

    public DetailAudioAdapter(@Nullable List<AudioDetail> data) {
        // Passes a single layout id, so every row shares one view type.
        super(R.layout.audio_item_list_detail_audio, data);
    }

    //绑定声音详情
    protected void bindDetail(BaseViewHolder helper, AudioDetail item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // Only the output pattern is fixed here; the input format of display_datetime is whatever
        // DateUtils.convertDateFormat accepts.
        helper.setText(R.id.tv_date, DateUtils.convertDateFormat(item.getDisplay_datetime(), "MM月dd日"));
        // Progress goes through NumberUtils.formatDecimal with 0 as its second argument, and a
        // percent sign is appended before it is placed after 已听.
        helper.setText(R.id.tv_progress, String.format("已听%s", NumberUtils.formatDecimal(item.getProgress(), 0) + "%"));

        //分享
        helper.addOnClickListener(R.id.iv_share);
        //播放
        helper.addOnClickListener(R.id.iv_play);
        //播放状态
        PlayerButton buttonView = helper.getView(R.id.iv_play);
        // A row calls showPlay only while the player is playing and its id equals the id of the
        // AudioDetail source. Both branches set the button because recycled row views would
        // otherwise keep an earlier item's state.
        if (FmPlayerManager.getInstance().isPlaying() && item.getId() == getPlayingId()) {
            buttonView.showPlay();
        } else {
            buttonView.showPause();
        }
    }


    //↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓工具方法↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
    //↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓播放相关↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
    private AudioDetail getPlayingAudio(){
        FmPlayerService.Source source = FmPlayerManager.getInstance().getSource();
        if (source != null) {
            Object data = source.getData();
            // The instanceof check yields null for a source of any other type instead of failing
            // on the cast.
            if (data instanceof AudioDetail) {
                return (AudioDetail)data;
            }
        }
        return null;
    }

    private long getPlayingId() {
        // getPlayingAudio is evaluated twice, and each call re-reads the player's source.
        if (getPlayingAudio() != null) {
            return getPlayingAudio().getId();
        }
        // Returns -1 when there is no source or its data is not an AudioDetail, so any row whose
        // id is not -1 shows the paused state.
        return -1;
    }

    //↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑播放相关↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑
}
