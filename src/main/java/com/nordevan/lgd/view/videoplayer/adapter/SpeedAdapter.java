/*
 * Binds speed strings to rows labelled with the item plus X, coloured blue when the item matches
 * the attached VideoPlayer's current speed and white otherwise.
 */
package com.nordevan.lgd.view.videoplayer.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.view.videoplayer.R;
import com.nordevan.lgd.view.videoplayer.VideoPlayer;

import java.util.List;

public class SpeedAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    private VideoPlayer player;

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        updateSpeedItem(helper,item);
    }

    public void setPlayer(VideoPlayer player) {
        this.player = player;
    }

    public SpeedAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    protected void updateSpeedItem(BaseViewHolder helper, String item) {
        // Before setPlayer is called, rows bind with neither colour nor text set.
        if (player == null) {
            return;
        }
        // The test is a substring match on the speed's string form, so an item matches whenever it
        // contains that text.
        if (item.contains(player.getSpeed() + "")) {
            helper.setTextColor(R.id.tv_speed, ContextCompat.getColor(mContext, R.color.video_text_color_blue));
        } else {
            helper.setTextColor(R.id.tv_speed, ContextCompat.getColor(mContext, R.color.video_text_color_white));
        }
        helper.setText(R.id.tv_speed, item + "X");
    }
}
