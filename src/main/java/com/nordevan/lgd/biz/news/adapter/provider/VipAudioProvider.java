/*
 * Binds an audio entry from a NewsItem into the item_vip_news_audio row, view type 4. The row
 * shows book and period, title, duration, narrator with a badge, cover, and a play button.
 * isPlaying compares the shared FmPlayerManager's current source with the row's id, and the result
 * chooses both the play or stop icon and the tag on iv_play. Clicks on iv_play are registered as
 * child clicks for the hosting adapter; no playback call appears here.
 */
package com.nordevan.lgd.biz.news.adapter.provider;

import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

public class VipAudioProvider extends BaseItemProvider {

    private String extra;
    private final String pageName;
    private final String sourceName;

    @Override
    public void convert(@NonNull BaseViewHolder helper, Object data, int position) {
        NewsItem newsItem = (NewsItem) data;
        bindAudio(helper, newsItem, position);
    }

    public VipAudioProvider(String extra, String pageName, String sourceName) {
        this.extra = extra;
        this.pageName = pageName;
        this.sourceName = sourceName;
    }

    @Override
    public int layout() {
        return R.layout.item_vip_news_audio;
    }

    public void bindAudio(@NonNull BaseViewHolder helper, NewsItem newsItem, int position) {
        float paddingLeft = mContext.getResources().getDimension(R.dimen.vip_padding_left);
        float paddingRight = mContext.getResources().getDimension(R.dimen.vip_padding_right);
        float paddingTop = mContext.getResources().getDimension(R.dimen.vip_padding_top);
        float paddingBottom = mContext.getResources().getDimension(R.dimen.vip_padding_bottom);
        // A skin-resolved white background, zero padding on cl and a visible divider overwrite
        // whatever a recycled row had.
        helper.setBackgroundRes(R.id.cl, SkinUtils.getResId(R.color.base_white));
        helper.getView(R.id.cl).setPadding(0, 0, 0, 0);
        helper.setVisible(R.id.v_dividing, true);

        helper.setText(R.id.tv_book, newsItem.getBookNameAndPeriods());
        helper.setText(R.id.tv_title, newsItem.getTitle());
        helper.setText(R.id.tv_time, formatDuration(newsItem.getAudio_duration()));
        helper.setText(R.id.tv_reader, "解读:" + newsItem.getNarrator_name());
        TextView textView = helper.itemView.findViewById(R.id.tv_reader);
        // Elite value 1 puts the elite badge at the right end of the narrator line; every other
        // value uses the regular audio badge.
        if (newsItem.getElite_vip() == 1) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.biz_elite_audio, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.audio_badge, 0);
        }

        //设置封面图
        ImageView mIvThumb = helper.getView(R.id.iv_cover);
        ImageLoader2.with(mIvThumb.getContext())
                .asBitmap()
                .load(newsItem.getValidMobileThumb())
                .placeholder(R.drawable.placeholder_audio)
                .into(mIvThumb);

        // Clicks on iv_play go to the adapter's child-click listener rather than the row's item
        // click.
        helper.addOnClickListener(R.id.iv_play);

        ImageView ivPlay = helper.itemView.findViewById(R.id.iv_play);
        // VIP items use the VIP stop and play icons, others the circle pause and play icons.
        if (newsItem.getVip() == 1) {
            ivPlay.setImageResource(isPlaying(newsItem) ? R.drawable.biz_vip_stop_small : R.drawable.biz_vip_play_small);
        } else {
            ivPlay.setImageResource(isPlaying(newsItem) ? R.drawable.wealthstory_ic_circle_pause : R.drawable.wealthstory_ic_circle_play);
        }
        // The tag is "play" while this item is playing and "pause" otherwise, so a click handler
        // can read the current state from the view.
        ivPlay.setTag(isPlaying(newsItem) ? "play" : "pause");
    }

    /**
     * True only while the player is playing and its source data is an AudioDetail with the same
     * id. The item's id is turned into text and parsed as a long, so id 42 matches AudioDetail id
     * 42L.
     */
    private boolean isPlaying(NewsItem newsItem) {
        if (FmPlayerManager.getInstance().isPlaying()) {
            Object data = FmPlayerManager.getInstance().getSource().getData();
            if (data instanceof AudioDetail) {
                AudioDetail audio = (AudioDetail) data;
                if (Long.parseLong(newsItem.getId() + "") == audio.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    //根据秒数返回时长
    public String formatDuration(long duration) {
        // Zero returns an empty string, so no duration text is shown.
        if (duration == 0) {
            return "";
        }
        String formatString = "时长：%02d:%02d";
        // Example: 125 seconds gives 125.0 / 60 truncated to 2 minutes and 125.0 % 60 = 5 seconds,
        // formatted as 时长：02:05. Minutes are not capped at 59, so 3700 seconds shows 61:40.
        int minute = (int) ((duration * 1.0) / 60);
        int second = (int) ((duration * 1.0) % 60);
        second = (int) Math.ceil(second);
        return String.format(formatString, minute, second);
    }

    @Override
    public int viewType() {
        return 4;
    }
}
