/*
 * Renders a feedback conversation as a list of chat rows, choosing the customer layout for items
 * whose role is "user" and the service layout for all others. Each row shows a time header, sender
 * name, circular avatar, and either text or a rounded image. Image rows store their position
 * within imageUrls, so a tap can open the gallery on the whole list at that image. setImageUrls
 * must therefore run before any image item is bound.
 */
package com.nordevan.lgd.feedback.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.nordevan.lgd.common.util.DensityUtil;
import com.nordevan.lgd.feedback.R;
import com.nordevan.lgd.feedback.R2;
import com.nordevan.lgd.image.GlideApp;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.imagegallery.ImageGallery;

import java.util.List;
import java.util.Map;

public class FbDetailsChatAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FbDetailResultBean.Data.Detail.ChatItem> items;
    /**
     * Holds the full list of image URLs in the conversation; image rows look up their index here
     * and the gallery pages through it.
     */
    private List<String> imageUrls;

    FbDetailsChatAdapter(Context context, List<FbDetailResultBean.Data.Detail.ChatItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // View type 0 comes from getItemViewType for role "user"; both layouts must contain all
        // five ids the holder binds.
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.fb_detail_comment_list_customer_item, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.fb_detail_comment_list_service, parent, false);
        }
        return new DetailsHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FbDetailResultBean.Data.Detail.ChatItem item = items.get(position);
        DetailsHolder detailsHolder = (DetailsHolder) holder;
        // The header is hidden when the previous item formats to the same minute, so a run of
        // messages within one minute shows a single time. A null time on the previous item means
        // no comparison, and a null current time hides the header.
        String previousTime = null;
        if (position - 1 >= 0) {
            FbDetailResultBean.Data.Detail.ChatItem previousItem = items.get(position - 1);
            if (previousItem.getTime() != null) {
                previousTime = formatTime(previousItem.getTime());
            }
        }
        if (item.getTime() != null) {
            String curTime = formatTime(item.getTime());
            if (previousTime != null && previousTime.equals(curTime)) {
                detailsHolder.time.setVisibility(View.GONE);
            } else {
                detailsHolder.time.setText(curTime);
                detailsHolder.time.setVisibility(View.VISIBLE);
            }
        } else {
            detailsHolder.time.setVisibility(View.GONE);
        }
        // Only the last row gets 16dp bottom padding; others reset it to zero because holders are
        // recycled and may still carry it from an earlier last row.
        if (position == items.size() - 1) {
            detailsHolder.itemView.setPadding(detailsHolder.itemView.getPaddingLeft(), 0,
                    detailsHolder.itemView.getPaddingRight(), DensityUtil.dp2px(context, 16f));
        } else {
            detailsHolder.itemView.setPadding(detailsHolder.itemView.getPaddingLeft(), 0, detailsHolder.itemView.getPaddingRight(), 0);
        }
        // A null name falls back to a fixed guest label.
        detailsHolder.name.setText(item.getName() != null ? item.getName() : "游客");
        GlideApp.with(detailsHolder.tX.getContext()).load(item.getAvatar()).apply(RequestOptions.circleCropTransform()).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.ic_unlogged_avatar).into(detailsHolder.tX);
        if ("image".equals(item.getCommType())) {
            detailsHolder.ivComm.setVisibility(View.VISIBLE);
            detailsHolder.content.setVisibility(View.GONE);
            GlideApp.with(detailsHolder.ivComm.getContext()).load(item.getComm()).placeholder(R.drawable.ic_placeholder)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(detailsHolder.tX.getContext(), 4f)))).into(detailsHolder.ivComm);
            // Stores the image's index in imageUrls for the click handler; a URL not found in the
            // list yields -1.
            detailsHolder.ivComm.setTag(R.id.iv_comm, imageUrls.indexOf(item.getComm()));
        } else {
            detailsHolder.ivComm.setVisibility(View.GONE);
            detailsHolder.content.setVisibility(View.VISIBLE);
            detailsHolder.content.setText(item.getComm());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any role other than exactly "user", including null, maps to type 1.
        FbDetailResultBean.Data.Detail.ChatItem item = items.get(position);
        if ("user".equals(item.getRole())) {
            return 0;
        }
        return 1;
    }

    // Turns a "yyyy-MM-dd HH:mm..." timestamp into "M月d日 HH:mm".
    private String formatTime(String datetime) {
        // The regex splits on space, pipe, hyphen or colon, so "a-b-c d:e:f" gives the parts a, b,
        // c, d, e, f and the result "b月c日 d:e". Leading zeros are kept, and input with fewer than
        // five parts throws.
        String[] parts = datetime.split("[ |\\-:]");
        return parts[1] + "月" + parts[2] + "日 " + parts[3] + ":" + parts[4];
    }

    class DetailsHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.tv_comm_time) TextView time;
        @BindView(R2.id.serial_number) TextView name;
        @BindView(R2.id.tou_xiang) ImageView tX;
        @BindView(R2.id.content) ActionView content;
        @BindView(R2.id.iv_comm) ImageView ivComm;

        DetailsHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ivComm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context must be an Activity. The gallery opens at the stored index over
                    // all image URLs and maps the first shared-element name to this image for the
                    // transition.
                    ImageGallery.start((Activity) context, (int) ivComm.getTag(R.id.iv_comm), imageUrls, ivComm, new ImageGallery.SharedElementMapper() {
                        @Override
                        public void mapSharedElements(List<String> names, Map<String, View> shareElements) {
                            shareElements.clear();
                            shareElements.put(names.get(0), ivComm);
                        }
                    });
                }
            });
        }
    }

    void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
