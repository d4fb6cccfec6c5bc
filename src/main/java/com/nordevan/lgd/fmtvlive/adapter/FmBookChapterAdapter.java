/*
 * Lists audiobook chapters and marks the one that is playing. currentPosition holds the playing
 * chapter's index in the data list, or -1 for none. setCurrentPosition and setCurrentByName update
 * it and redraw every row. bindChapter compares it with each row's data index to swap the play
 * icon for the playing image and to tint the title.
 */
package com.nordevan.lgd.fmtvlive.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBookChapter;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import java.util.List;

public class FmBookChapterAdapter extends BaseQuickAdapter<FmBookChapter, FmBookChapterAdapter.ChapterHolder> {


    /**
     * 当前播放的索引
     */
    private int currentPosition = -1;

    public FmBookChapterAdapter(@Nullable List<FmBookChapter> data) {
        super(R.layout.fmtvlive_item_list_fm_book_chapter, data);
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        this.notifyDataSetChanged();
    }

    public void setCurrentByName(String name) {
        // A name that is not found yields -1, which clears the mark.
        currentPosition = this.indexOfName(name);
        this.notifyDataSetChanged();
    }

    public int indexOfName(String name) {
        for (FmBookChapter book : this.getData()) {
            // name must not be null, since equals is called on it; the first chapter whose fname
            // matches wins.
            if (name.equals(book.getFname())) {
                return this.getData().indexOf(book);
            }
        }
        return -1;
    }

    public boolean isCurrent(int position) {
        return currentPosition == position;
    }

    protected void bindChapter(ChapterHolder chapterHolder, FmBookChapter chapter) {
        // Subtracting the header rows turns the adapter position into a data index; with one
        // header, row 3 becomes index 2.
        int position = chapterHolder.getLayoutPosition() - this.getHeaderLayoutCount();
        boolean isCurrent = currentPosition == position;

        /**
         * 显示播放动态
         */
        if (isCurrent) {
            // Each branch sets both views, so a recycled row never keeps the other state's icon.
            chapterHolder.playingGif.setVisibility(View.VISIBLE);
            chapterHolder.playIcon.setVisibility(View.GONE);
        } else {
            chapterHolder.playingGif.setVisibility(View.GONE);
            chapterHolder.playIcon.setVisibility(View.VISIBLE);
        }

        /**
         * 设置文本
         */
        chapterHolder.titleText.setText(chapter.getCname());
        // The playing chapter's title gets a fixed highlight color; other titles follow the skin.
        chapterHolder.titleText.setTextColor(isCurrent ? Color.parseColor("#5A82E6") : SkinUtils.getColor(R.color.fmtvlive_text_color_dark));
        chapterHolder.subtitleText.setText(chapter.getDescr());


    }

    @Override
    protected void convert(ChapterHolder helper, FmBookChapter item) {
        bindChapter(helper, item);
    }

    class ChapterHolder extends BaseViewHolder {

        private ImageView playIcon;

        private ImageView playingGif;

        private TextView titleText;

        private TextView subtitleText;

        public ChapterHolder(View view) {
            super(view);

            playIcon = view.findViewById(R.id.iv_play);
            playingGif = view.findViewById(R.id.iv_play_gif);

            titleText = view.findViewById(R.id.tv_title);
            subtitleText = view.findViewById(R.id.tv_sub_title);


        }
    }
}
