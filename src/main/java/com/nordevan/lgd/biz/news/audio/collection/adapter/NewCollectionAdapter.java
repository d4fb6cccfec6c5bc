/*
 * Extends the shared news list adapter with three extra row kinds for the collection screen: a
 * header row for items whose type is "视频", and two large video rows. getDataItemViewType maps each
 * item to a view type from its type string, is_big flag, play_type and thumbnail count.
 * createDataViewHolder builds holders for the three extra types and passes every other type to
 * NewsAdapter. Both extra holders bind their views through ButterKnife in the constructor and fill
 * them from a NewsItem in bind.
 */
package com.nordevan.lgd.biz.news.audio.collection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.adapter.NewsAdapter;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.common.viewholder.AbsViewHolder;
import com.nordevan.lgd.image.ImageLoaderForNews;
import com.nordevan.lgd.skinsupport.util.SkinUtils;

import org.apache.commons.lang3.StringUtils;

public class NewCollectionAdapter extends NewsAdapter {

    public NewCollectionAdapter(String tabName, int channelId) {
        super(tabName,channelId);
    }
    @Override
    protected AbsViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Types 9 and 10 share VideoBigViewHolder and differ only in layout; the holder keeps the
        // type so that bind can choose its cover image.
        if (viewType == 11) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_audio_top, parent, false);
            return new TopTitleViewHolder(v);
        }else   if (viewType == 9) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_video_channel_port, parent, false);
            return new VideoBigViewHolder(v,viewType);
        }else if (viewType == 10) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_channel_two, parent, false);
            return new VideoBigViewHolder(v,viewType);
        }else {
            return super.createDataViewHolder(parent, viewType);
        }


    }
    /**
     * Checks run in order and the first match wins. Putting the constant first in the "视频" check
     * lets a null type pass on to the emptiness check and end at 0. For example, a "video" item
     * with is_big 1 and play_type 0 returns 10, while the same item with is_big 0 matches nothing
     * and returns 0.
     */
    @Override
    protected int getDataItemViewType(int position) {
        NewsItem data = items.get(position);
        if ("视频".equals(data.getType())){
            return 11;
        }
        if (StringUtils.isNotEmpty(data.getType())) {
            if (data.getType().equals("video") && data.getIs_big() == 1 && (data.getPlay_type())==1){
                return 9;
            }else if (data.getType().equals("video") && data.getIs_big() == 1 && (data.getPlay_type())==0){
                return 10;
            }else if (data.getType().equals("topic") && data.getIs_big() == 1) {
                return 3;
            } else if (data.getType().equals("news")) {
                //普通新闻
                if (data.getMobile_thumbs() == null || data.getMobile_thumbs().size() == 0) {
                    // A "news" item returns 5 for a null or empty thumbnail list, 1 for one
                    // thumbnail and 2 for two or more; an "audio" item returns 8 for play_type 1
                    // and 4 otherwise.
                    return 5;
                } else if (data.getMobile_thumbs().size() == 1) {
                    return 1;
                } else {
                    return 2;
                }
            } else if(data.getType().equals("audio")){
                if(data.getPlay_type()==1){
                    return 8;
                }else return 4;
            }
        }
        // Any item not matched above, including a null or empty type and "topic" without is_big 1,
        // gets 0 and is built by NewsAdapter.
        return 0;
    }
    /**
     * ButterKnife.bind in the constructor injects the views and radius, so they are set before any
     * bind call.
     */
    class VideoBigViewHolder extends AbsViewHolder<NewsItem> {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_click)
        TextView tvClick;

        @BindDimen(R.dimen.news_small_image_radius)
        int radius;
        int viewType = 0;


        public VideoBigViewHolder(View itemView,int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.viewType = viewType;
        }

        @Override
        public void bind(NewsItem data) {
            tvTitle.setText(data.getTitle());
            tvTime.setText(DateUtils.relativeTimeGmt8(data.getDisplay_datetime()));
            if (data.getMobile_thumbs() != null && data.getMobile_thumbs().size() > 0) {
                // Type 9 loads getVerticalThumb rather than the first thumbnail but still needs a
                // non-empty thumbnail list; with no thumbnails no image is requested.
                if (viewType ==9) {
                    ImageLoaderForNews.loadImage(data.getVerticalThumb(), ivCover,
                            SkinUtils.getResId(R.drawable.placehoder_port_video_big));
                } else {
                    ImageLoaderForNews.loadImage(data.getMobile_thumbs().get(0), ivCover,
                            SkinUtils.getResId(R.drawable.placeholder_video));
                }
            }
            tvClick.setText(String.valueOf(data.getHits()));
        }
    }
    /**
     * Holder for the header row, created only for view type 11.
     */
    class TopTitleViewHolder extends AbsViewHolder<NewsItem> {
        @BindView(R.id.tv_header_title)
        TextView tvTitle;
        public TopTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(NewsItem data) {
           // The header shows the item's type string, and view type 11 is chosen only when that
           // string is "视频".
           tvTitle.setText(data.getType());
        }
    }
}
