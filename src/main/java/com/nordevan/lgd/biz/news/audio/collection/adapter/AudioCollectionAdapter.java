/*
 * Binds news items to the rows of the audio collection list, choosing a layout per item type. The
 * constructor registers four item types with their layouts. getDefItemViewType picks a type from
 * the item's type string and play_type, and otherwise falls back to the base adapter's choice.
 * convert hands every row to bindItem, which fills audio rows with title, time, play state,
 * progress and a playing marker, and fills all other rows as video cards. The play state comes
 * from the shared FmPlayerManager and the marker from setPlayingAudio, so a row reflects a change
 * only when it is bound again.
 */
package com.nordevan.lgd.biz.news.audio.collection.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.image.ImageLoaderForNews;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AudioCollectionAdapter extends BaseMultiItemQuickAdapter {
    private int imageRadius = 0;
    /**
     * The audio chosen through setPlayingAudio; bindItem shows tv_play_type and tv_line2 only on
     * the row whose id string equals this audio's id.
     */
    private AudioDetail playingAudio;

    /**
     * Every element of the data list must be a NewsItem; any other object fails this cast.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem(baseViewHolder, (NewsItem) o);
    }

    /**
     * Type 4 uses the audio row layout, and 10, 9 and 3 use the channel layouts; bindItem binds
     * type 4 as an audio row and every other type through its shared second branch.
     */
    public AudioCollectionAdapter(List data) {
        super(data);
        addItemType(4, R.layout.item_audio_collection);
        addItemType(10, R.layout.item_video_channel_two);
        addItemType(9, R.layout.item_view_video_channel_port);
        addItemType(3, R.layout.view_video_channel_item);
    }


    public void setPlayingAudio(AudioDetail audio) {
        this.playingAudio = audio;
    }


    /**
     * Only items whose type is exactly "video" are decided here: play_type 1 gives 9 and play_type
     * 0 gives 3. A video with any other play_type, and every non-video item, falls to the base
     * adapter, which uses the item's own getItemType.
     */
    @Override

    protected int getDefItemViewType(int position) {
        if (StringUtils.isNotEmpty(((NewsItem) getData().get(position)).getType())) {
            if (((NewsItem) getData().get(position)).getType().equals("video") && (((NewsItem) getData().get(position)).getPlay_type())==1){
                return 9;
            }else if (((NewsItem) getData().get(position)).getType().equals("video") && (((NewsItem) getData().get(position)).getPlay_type())==0){
                return 3;
            }
        }
        return super.getDefItemViewType(position);
    }
    protected void bindItem(BaseViewHolder helper, NewsItem item) {
        if (item.getItemType() == 4){
            helper.addOnClickListener(R.id.img_share);
            helper.addOnClickListener(R.id.img_play);
            helper.setText(R.id.tv_title, item.getTitle());
            // date_format 1 shows a formatted GMT+8 date and 0 a time relative to now; any other
            // value sets no time text.
            if (item.getDate_format() == 1) {
                helper.setText(R.id.tv_time, DateUtils.formatInGmt8(item.getDisplay_datetime()));
            } else if (item.getDate_format() == 0) {
                helper.setText(R.id.tv_time, DateUtils.relativeTimeGmt8(item.getDisplay_datetime()));
            }

            SkinTextView textView = helper.getView(R.id.tv_title);
            // isPlaying queries the player on each bind, so a row gets the stop icon and highlight
            // colour only while FmPlayerManager is playing this item.
            if (isPlaying(item)) {
                helper.setImageResource(R.id.img_play, R.drawable.audio_item_stop);
                textView.setTextColorResource(R.color.vip_flash_text_color);
            } else {
                helper.setImageResource(R.id.img_play, R.drawable.audio_item_play);
                textView.setTextColorResource(R.color.base_text_color_dark);
            }
            // The tag mirrors the icon: "play" when the stop icon is shown for the playing item,
            // "pause" otherwise.
            helper.setTag(R.id.img_play, isPlaying(item) ? "play" : "pause");

            // Progress is truncated to an int for both the check and the label, so 42.9 shows as
            // 已听42%, and anything below 1 hides tv_line1 and empties the label.
            if (((int) item.getProgress()) > 0) {
                helper.setVisible(R.id.tv_line1, true);
                helper.setText(R.id.tv_progress, "已听" + (int) item.getProgress() + "%");
            } else {
                helper.setVisible(R.id.tv_line1, false);
                helper.setText(R.id.tv_progress, "");
            }

            TextView textViewPlayType = helper.getView(R.id.tv_play_type);
            // Unlike the play icon, this marker depends only on the audio set through
            // setPlayingAudio, not on whether the player is running. The numeric id is turned into
            // a string for the comparison, so id 123 matches item id "123".
            if (playingAudio != null) {
                if (item.getId().equals("" + playingAudio.getId())) {
                    textViewPlayType.setVisibility(View.VISIBLE);
                    helper.setVisible(R.id.tv_line2, true);
                } else {
                    helper.setVisible(R.id.tv_line2, false);
                    textViewPlayType.setVisibility(View.GONE);
                }
            } else {
                helper.setVisible(R.id.tv_line2, false);
                textViewPlayType.setVisibility(View.GONE);
            }
        }else {
            // The corner radius is read from resources once, on the first non-audio row, and kept
            // for later binds.
            if (imageRadius == 0) {
                imageRadius = mContext.getResources().getDimensionPixelSize(R.dimen.news_small_image_radius);
            }
            // Layouts without iv_play return null here, so the icon is set only where that view
            // exists; vip 1 picks the VIP play drawable through the skin lookup.
            ImageView ivPlay = helper.getView(R.id.iv_play);
            if (ivPlay != null) {
                ivPlay.setVisibility(View.VISIBLE);
                if (ivPlay!=null && item.getVip() == 1) {
                    ivPlay.setImageResource(SkinUtils.getResId(R.drawable.biz_vip_play));
                } else if (ivPlay!=null){
                    ivPlay.setImageResource(SkinUtils.getResId(R.drawable.news_video_play_big));
                }
            }
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_time, DateUtils.relativeTimeGmt8(item.getDisplay_datetime()));

            // Only the first thumbnail is loaded as the cover. play_type 1 gets the
            // placeholder_port_video_small placeholder and any other value gets placeholder_video;
            // with an empty list no image is requested.
            if (item.getMobile_thumbs().size() > 0) {
                if (item.getPlay_type() == 1) {
                    ImageLoaderForNews.loadImage(item.getMobile_thumbs().get(0), helper.getView(R.id.iv_cover), SkinUtils.getResId(R.drawable.placeholder_port_video_small));

                } else {
                    ImageLoaderForNews.loadImage(item.getMobile_thumbs().get(0), helper.getView(R.id.iv_cover), SkinUtils.getResId(R.drawable.placeholder_video));

                }
            }
            helper.setText(R.id.tv_click, String.valueOf(item.getHits()));
        }
    }

    /**
     * An item counts as playing only while the player is playing. In that case either its own
     * AudioDetail must equal the player's current source data, or that data must be an AudioDetail
     * whose id equals the item's id parsed as a long. The second check also matches items whose
     * own AudioDetail is null or not equal.
     */
    private boolean isPlaying(NewsItem item) {
        boolean playing = false;
        if (FmPlayerManager.getInstance().isPlaying()) {
            AudioDetail itemAudio = item.getAudioDetail();
            Object object = FmPlayerManager.getInstance().getSource().getData();
            if (itemAudio != null) {
                if (itemAudio.equals(object)) {
                    playing = true;
                }
            }

            if (object instanceof AudioDetail) {
                AudioDetail detail = (AudioDetail) object;
                if (Long.parseLong(item.getId()) == detail.getId()) {
                    playing = true;
                }
            }
        }

        return playing;
    }

    @Override
    public void replaceData(@NonNull Collection data) {
        super.replaceData(data);
    }
}
