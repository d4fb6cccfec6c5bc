/*
 * Lists audiobooks with cover, title, an author and anchor line, a playing marker and an update
 * date. currentPosition holds the playing book's data index, or -1 for none. It is set directly or
 * by matching bname, and each change redraws all rows. bindBook finds each row's data index by
 * removing header rows and shows the playing icon only on the match.
 */
package com.nordevan.lgd.fmtvlive.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.bean.fm.FmBook;
import com.nordevan.lgd.image.ImageLoader2;

import java.util.List;

public class FmItemBookAdapter extends BaseQuickAdapter<FmBook, FmItemBookAdapter.BookHolder> {
    /**
     * 当前播放的索引
     */
    private int currentPosition = -1;

    public FmItemBookAdapter(@Nullable List<FmBook> data) {
        super(R.layout.fmtvlive_item_list_fm_item_book, data);
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        this.notifyDataSetChanged();
    }

    public void setCurrentByName(String name) {
        currentPosition = this.indexOfName(name);
        // A bname with no match gives -1, which hides the playing icon on every row.
        this.notifyDataSetChanged();
    }

    private int indexOfName(String name) {
        for (FmBook book : this.getData()) {
            // name must not be null, since equals is called on it; the first book with an equal
            // bname wins.
            if (name.equals(book.getBname())) {
                return this.getData().indexOf(book);
            }
        }
        return -1;
    }

    protected void bindBook(BookHolder bookHolder, FmBook book) {
        // Subtracting the header rows gives the data index that currentPosition is compared
        // against.
        int position = bookHolder.getLayoutPosition() - this.getHeaderLayoutCount();
        boolean isCurrent = currentPosition == position;

        /**
         * 封面图
         */
        ImageLoader2.with(mContext).load("https://fm.livemedia.example/assets/" + book.getFace()).into(bookHolder.coverView);

        /**
         * 显示文本
         */
        bookHolder.titleText.setText(book.getBname());
        // Both names share one line, and String.format prints a null value as "null".
        bookHolder.authorText.setText(String.format("作者：%s / 主播：%s", book.getAuthor(), book.getAnchor()));

        /**
         * 播放中图标
         */
        bookHolder.playingIcon.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
        // The image is loaded on every bind whatever the visibility, so the view already holds it
        // whenever the row becomes current.
        ImageLoader2.with(mContext).load(R.drawable.fmtvlive_broadcast).into(bookHolder.playingIcon);

        /**
         * 更新时间
         */
        try {
            // Only the part before the first space is kept, so "date time" shows just the date; a
            // null createTime throws inside the try, and the date is then blanked.
            bookHolder.dateText.setText(book.getCreateTime().split(" ")[0]);
        } catch (Exception e) {
            bookHolder.dateText.setText("");
            e.printStackTrace();
        }


    }

    @Override
    protected void convert(BookHolder helper, FmBook item) {
        bindBook(helper, item);
    }


    class BookHolder extends BaseViewHolder {
        ImageView coverView;

        TextView titleText;

        TextView authorText;

        ImageView playingIcon;

        TextView dateText;

        public BookHolder(View view) {
            super(view);

            coverView = view.findViewById(R.id.iv_cover);
            titleText = view.findViewById(R.id.tv_title);
            authorText = view.findViewById(R.id.tv_author);
            playingIcon = view.findViewById(R.id.iv_playing);
            dateText = view.findViewById(R.id.tv_date);

        }
    }
}
