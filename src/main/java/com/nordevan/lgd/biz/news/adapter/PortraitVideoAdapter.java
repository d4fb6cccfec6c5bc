/*
 * Shows one block of portrait videos as a single list item: a category title, a "more" control and
 * a row of video cells. setVideoList copies the videos and the list metadata, then rebinds the
 * item at position 0. onCreateViewHolder inflates the video cells once into the row. bindItem
 * fills those cells from the current list, wires each cell to open the player, and wires the
 * "more" control to open the video channel screen.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.news.bean.NewsItem;
import com.nordevan.lgd.biz.news.bean.PortraitVideoList;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.vsplay.TikTokLauncher;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PortraitVideoAdapter extends SingleViewAdapter {
    /**
     * Owned copy of the incoming videos; setVideoList replaces its contents rather than keeping
     * the caller's list.
     */
    private List<NewsItem> videos = new ArrayList<>();
    private PortraitVideoList videoList;

    /**
     * Set in pixels by ButterKnife.bind in onCreateViewHolder, before any cover loads, and used as
     * the cover corner radius.
     */
    @BindDimen(R.dimen.news_small_image_radius)
    int radius;

    public PortraitVideoAdapter() {
        super("PortraitVideo");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_hybird_port_item;
    }

    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SingleViewHolder holder = (SingleViewHolder) super.onCreateViewHolder(parent, viewType);

        // one child view per video known at creation time
        LinearLayout linearLayout = holder.itemView.findViewById(R.id.layout_videos);
        // The cell count comes from the video count when the holder is created. If videos is empty
        // at that moment, the row gets no cells and bindItem has nothing to fill.
        for (int i = 0; i < videos.size(); i++) {
            LayoutInflater.from(parent.getContext()).inflate(R.layout.view_port_video_item, linearLayout, true);
        }

        ButterKnife.bind(this, holder.itemView);
        return holder;
    }

    @Override
    public void bindItem(SingleViewHolder holder, int position) {
        TextView textView = (TextView) holder.findView(R.id.tv_category);
        if (videoList != null) {
            textView.setText(videoList.getTitle());
        }

        holder.findView(R.id.iv_cate_more).setOnClickListener(v -> {
            // Ignores taps that come before setVideoList has supplied data.
            if (videoList == null) return;
            // Ids are joined with commas, so [3, 7] becomes "3,7". subId is the first subscription
            // id, or an empty string when that list is null or empty.
            ARouter.getInstance().build("/app/VideoChannelActivity")
                    .withString("type", videoList.getType())
                    .withString("id", StringUtils.join(videoList.getIds(), ","))
                    .withString("name", videoList.getTitle())
                    .withInt("vip", videoList.getShow_vip_flag())
                    .withInt("playType", 1)
                    .withString("subId", videoList.getSubscription_ids() == null || videoList.getSubscription_ids().size() == 0 ? "" : videoList.getSubscription_ids().get(0))
                    .navigation();
        });

        /* 找到 linearLayout  */
        LinearLayout linearLayout = (LinearLayout) holder.findView(R.id.layout_videos);
        int count = linearLayout.getChildCount();
        // Walks the inflated cells, not the videos. Cells with a matching video are shown and
        // filled; extra cells are set to GONE so they take no space.
        for (int i = 0; i < count; i++) {
            View childView = linearLayout.getChildAt(i);
            if (i < videos.size()) {
                childView.setVisibility(View.VISIBLE);
                NewsItem item = videos.get(i);
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item id string is parsed as a long, so a non-numeric id throws
                        // NumberFormatException when tapped.
                        TikTokLauncher.start(AppContext.getInstance().getApplication(),Long.parseLong(item.getId()));
                    }
                });
                ImageView coverView = childView.findViewById(R.id.iv_cover);
                TextView titleView = childView.findViewById(R.id.tv_title);

                // A cover is requested only when at least one thumbnail exists, and only the first
                // thumbnail is used.
                if (item.getMobile_thumbs() != null && item.getMobile_thumbs().size() != 0) {
                    ImageLoader3.loadRounded(item.getMobile_thumbs().get(0), coverView, R.drawable.placeholder_port_video_small, radius);
                }
                titleView.setText(item.getTitle());
            } else {
                childView.setVisibility(View.GONE);
            }
        }
    }

    public void setVideoList(PortraitVideoList videoList) {
        // A null list is ignored, and the previous videos and title stay in place.
        if (videoList == null) return;
        videos.clear();
        videos.addAll(videoList.getList());
        this.videoList = videoList;
        // Position 0 is used because the adapter holds a single item.
        notifyItemChanged(0);
    }
}
