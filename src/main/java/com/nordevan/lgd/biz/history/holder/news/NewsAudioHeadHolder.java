/*
 * Binds an audio news item shown as a header row: book and period title, item title, relative
 * time, and a play-state indicator made from four views plus a clickable wave area. The base
 * binding runs first and installs the row click. The item is then marked with play type 1, which
 * NewsHolder.openNews reads when routing video items. The indicator reflects
 * NewsAdapter.isPlayingAudio at the moment of binding.
 */
package com.nordevan.lgd.biz.history.holder.news;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.vip.fxpanel.adapter.NewsAdapter;
import com.nordevan.lgd.biz.vip.fxpanel.entity.News;

public class NewsAudioHeadHolder extends NewsHolder {
    public NewsAudioHeadHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final BaseViewHolder helper, final News news) {
        super.bind(helper, news);

        // This changes the shared News object, not just the view, so the value stays on the item
        // after binding and sends a "video" item to the detail route when the row is tapped.
        news.setPlay_type(1);

        helper.setText(R.id.tv_book, NewsAdapter.formatTitle(news, news.getBookNameAndPeriods()));
        helper.setText(R.id.tv_title, news.getTitle());
        helper.setText(R.id.tv_time, NewsAdapter.formatRelativeTimeString(news.getDisplay_datetime(),isShowDatetime()));

        View wave = helper.getView(R.id.fm_gif);

        // Playing hides the stop image with INVISIBLE, so it keeps its space, and collapses the
        // text with GONE; not playing reverses all four views.
        if (NewsAdapter.isPlayingAudio(news)) {
            helper.getView(R.id.img_stop).setVisibility(View.INVISIBLE);
            helper.getView(R.id.img_play).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_play).setVisibility(View.GONE);
            helper.getView(R.id.img_play_die).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.img_stop).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_play).setVisibility(View.GONE);
            helper.getView(R.id.tv_play).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_play_die).setVisibility(View.GONE);
        }
        // The tag records the play state seen at this bind as "play" or "pause" on the same view
        // that receives the click below.
        wave.setTag(NewsAdapter.isPlayingAudio(news) ? "play" : "pause");
        helper.getView(R.id.fm_gif).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap on the wave acts as a row tap for selection instead of
                // reaching the adapter's child-click handler.
                if (isEditMode()) performItemClick();
                else performChildClick(v);
            }
        });
    }
}
