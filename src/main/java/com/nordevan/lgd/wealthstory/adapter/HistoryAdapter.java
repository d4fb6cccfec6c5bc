/*
 * Binds a sectioned listening-history list. Header sections carry a label, and item sections wrap
 * a WealthStoryDetail in their t field. Unlike the other adapters, this one creates its own
 * FmPlayerManager from the activity and binds its service in the constructor, so the owner must
 * call release to unbind once the list is no longer used. Each item row reads the player's state
 * at bind time to choose the play button's look.
 */
package com.nordevan.lgd.wealthstory.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.support.util.DensityUtils;
import com.nordevan.lgd.support.util.NumberUtils;
import com.nordevan.lgd.wealthstory.R;
import com.nordevan.lgd.wealthstory.entity.HistorySection;
import com.nordevan.lgd.wealthstory.entity.WealthStoryDetail;
import com.nordevan.lgd.wealthstory.util.DurationFormatter;
import com.nordevan.lgd.wealthstory.widget.PlayerButton;

import java.util.List;

public class HistoryAdapter extends BaseSectionQuickAdapter<HistorySection, BaseViewHolder> {

    private Activity activity;
    private FmPlayerManager playerManager;

    public HistoryAdapter(List<HistorySection> data, Activity activity) {
        super(R.layout.wealthstory_item_list_history, R.layout.wealthstory_item_list_history_header, data);
        this.activity = activity;
        // This manager belongs to the adapter alone. The bindService call here is paired with
        // unbind in release.
        this.playerManager = new FmPlayerManager(activity);
        playerManager.bindService();
    }

    protected void bindHeader(BaseViewHolder helper, HistorySection item) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // Subtracting the header-view count turns the layout position into a data index. Only the
        // header at index 0 gets no top margin, and every later header gets 12 dp to separate
        // sections.
        if (helper.getLayoutPosition() - getHeaderLayoutCount() == 0) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = DensityUtils.dpToPx(12.0f);
        }
        helper.setText(R.id.tv_header, item.header);
    }

    /**
     * Unbinds the service bound in the constructor; call it once when the hosting screen is torn
     * down.
     */
    public void release() {
        playerManager.unbind();
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HistorySection item) {
        bindHeader(helper, item);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistorySection item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, HistorySection item) {
        holder.setText(R.id.tv_title, item.t.getBook_name());
        holder.setText(R.id.tv_content, item.t.getTitle());
        // Duration is stored in seconds and scaled to milliseconds, so 125 becomes 125000 ms and
        // DurationFormatter prints 02:05.
        holder.setText(R.id.tv_duration,
                String.format("时长：%s", DurationFormatter.formatDuration(item.t.getAudio_duration()*1000L)));
        holder.setText(R.id.tv_player, String.format("解读：%s", item.t.getNarrator_name()));
        ImageLoader3.load(item.t.getBook_img(), (ImageView)holder.getView(R.id.iv_pic));
        // In this library's BaseViewHolder the boolean is the visible flag. The tag therefore
        // shows only when vip is 1 and is gone otherwise, which also resets recycled rows.
        holder.setGone(R.id.iv_vip_tag, item.t.getVip() == 1);
        holder.setText(R.id.tv_progress, String.format("已听%s", NumberUtils.formatDecimal(item.t.getProgress(), 0) + "%"));

        PlayerButton buttonView = holder.getView(R.id.iv_play);
        // The row looks as playing only if the player is playing and its WealthStoryDetail id
        // equals this item's id; otherwise getPlayingId is -1.
        if (playerManager.isPlaying() && item.t.getId() == getPlayingId()) {
            buttonView.play();
        } else {
            buttonView.pause();
        }
        // Routes play-button taps to the item-child click listener.
        holder.addOnClickListener(R.id.iv_play);
    }

    /**
     * Null unless this adapter's own player has a source whose data is a WealthStoryDetail.
     */
    private WealthStoryDetail getPlayingDetail() {
        FmPlayerService.Source source = playerManager.getSource();
        if (source != null) {
            Object data = source.getData();
            if (data instanceof WealthStoryDetail) {
                return (WealthStoryDetail) data;
            }
        }
        return null;
    }

    /**
     * -1 marks that no WealthStoryDetail is playing.
     */
    private long getPlayingId() {
        if (getPlayingDetail() != null) {
            return getPlayingDetail().getId();
        }
        return -1;
    }

}
