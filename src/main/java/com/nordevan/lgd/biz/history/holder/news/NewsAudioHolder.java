/*
 * Binds an audio news row: book title, item title, a date line, narrator, cover image, VIP badge
 * and a play/pause button. The VIP flags choose the badge image, the play-button icon set and the
 * narrator's trailing drawable. The elite flag outranks the plain VIP flag where both are checked.
 * The base bind installs the row click, and this class adds a child click on the play button.
 * formatDuration turns the audio length into the text for the date line.
 */
package com.nordevan.lgd.biz.history.holder.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.audio.widget.PlayerButton;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.vip.fxpanel.adapter.NewsAdapter;
import com.nordevan.lgd.biz.vip.fxpanel.entity.News;
import com.nordevan.lgd.image.GlideRequestOptions;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

public class NewsAudioHolder extends NewsHolder {
    private final String tag = getClass().getSimpleName();

    public NewsAudioHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final BaseViewHolder helper, final News news) {
        super.bind(helper, news);
        helper.setText(R.id.tv_book, NewsAdapter.formatTitle(news, news.getBookNameAndPeriods()));
        helper.setText(R.id.tv_title, news.getTitle());

        TextView date = helper.getView(R.id.tv_date);

        // The layout may not contain tv_date, so the date line is filled only when the view
        // exists.
        if (date != null) {
            // A show-time type of 0 shows the duration; any other value shows the relative display
            // time.
            if (news.getShowTimeType()==0) {
                setText(R.id.tv_date, formatDuration(news.getAudio_duration()));
            } else {
                setText(R.id.tv_date, NewsAdapter.formatRelativeTimeString(news.getDisplay_datetime(),isShowDatetime()));
            }
        }
        helper.setText(R.id.tv_reader, "解读：" + news.getNarrator_name());

        String coverUrl;
        // A null or empty thumbnail list gives an empty URL, so Glide shows only the audio
        // placeholder; otherwise the first thumbnail is the cover.
        if (news.getMobile_thumbs() == null || news.getMobile_thumbs().isEmpty()) {
            coverUrl = "";
        } else {
            coverUrl = news.getMobile_thumbs().get(0);
        }
        Glide.with(itemView.getContext()).load(coverUrl).apply(new GlideRequestOptions().placeholder(SkinUtils.getDrawable(R.drawable.placeholder_audio))).into((ImageView) helper.getView(R.id.iv_cover));

        ImageView vipBadge = itemView.findViewById(R.id.iv_badge);
        if (vipBadge != null) {
            // The elite check comes first, so an item with both flags set shows the elite badge.
            // With neither flag the badge is removed from the layout.
            if (news.getElite_vip() == 1) {
                vipBadge.setImageResource(R.drawable.audio_ic_vip_lite_bevel_tag);
                vipBadge.setVisibility(View.VISIBLE);
            } else if (news.getVip() == 1) {
                vipBadge.setImageResource(R.drawable.audio_ic_vip_bevel_tag);
                vipBadge.setVisibility(View.VISIBLE);
            } else {
                vipBadge.setVisibility(View.GONE);
            }
        }

        PlayerButton playButton = helper.getView(R.id.iv_play);
        // Only the plain VIP flag picks the VIP icon pair; an elite-only item gets the standard
        // circle icons.
        if (news.getVip() == 1) {
            playButton.setPauseResId(R.drawable.biz_vip_stop_small);
            playButton.setPlayResId(R.drawable.biz_vip_play_small);
        } else {
            playButton.setPauseResId(R.drawable.wealthstory_ic_circle_pause);
            playButton.setPlayResId(R.drawable.wealthstory_ic_circle_play);
        }
        // The button shows the play state while this item's audio is playing and the pause state
        // otherwise, using the icon pair chosen just above.
        if (NewsAdapter.isPlayingAudio(news)) {
            playButton.showPlay();
        } else {
            playButton.showPause();
        }

        TextView tvAudioBadge = helper.getView(R.id.tv_reader);
        if (news.getElite_vip() == 1) {
            // The drawable sits at the right of the narrator text; the zeros leave the other three
            // sides empty.
            tvAudioBadge.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.biz_elite_audio, 0);
        } else {
            tvAudioBadge.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.audio_badge, 0);
        }
        helper.getView(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode, tapping the play button selects the row instead of reaching the
                // child-click handler.
                if (isEditMode()) performItemClick();
                else performChildClick(v);
            }
        });


    }

    /**
     * Formats a duration as a fixed label followed by minutes and seconds. Zero gives an empty
     * string, which blanks the date line. The minutes field is not capped at 59. For example, 125
     * gives 125 / 60 = 2 and 125 % 60 = 5, so the result is "02:05". For 3700 the result is 3700 /
     * 60 = 61 and 40, so "61:40".
     */
    public String formatDuration(long duration) {
        if (duration == 0) return "";

        double dst = 1.0 * duration;

        // minutes, then seconds
        return String.format("时长：%02d:%02d",
                (int)(dst / 60.0),(int)Math.ceil(dst % 60.0));

    }
}
