/*
 * Backs the share grid of the screenshot dialog. The constructor builds a fixed list of targets
 * once, each bound row takes its item's id as its view id, and the click handler switches on that
 * id. Ids 0 to 3 share the picture through ShareManager, ids 4 and 5 open routed pages carrying
 * screenshotPath, and any other id is handed to the OnItemClickListener set by the caller.
 */
package com.nordevan.lgd.biz.screenshot;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.jshare.PlatformType;
import com.nordevan.lgd.jshare.ShareManager;
import com.nordevan.lgd.jshare.media.ImageMedia;

import java.util.ArrayList;
import java.util.List;

public class IconAdapter extends RecyclerView.Adapter {

    /**
     * The cast holds because onCreateViewHolder only ever returns a Holder built by createHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The list is fixed after the constructor, and adapter positions index straight into it.
     */
    private List<ScreenshotShareItem> items = new ArrayList<>();
    /**
     * articleId only decides whether the long-picture entry exists. screenshotPath is passed to
     * routed pages and gates sharing, while sharePicPath is the file actually shared.
     */
    private String articleId, screenshotPath, sharePicPath;
    private FragmentActivity activity;
    private OnItemClickListener onItemClickListener;

    IconAdapter(FragmentActivity activity, String articleId, String screenshotPath, String sharePicPath) {
        this.activity = activity;
        this.articleId = articleId;
        this.screenshotPath = screenshotPath;
        this.sharePicPath = sharePicPath;
        initItems();
    }

    /**
     * Ids 0 to 5 are always added, so the grid has 6 entries, or 7 when articleId is non-null and
     * id 7 is appended; no entry has id 6.
     */
    private void initItems() {
        items.add(new ScreenshotShareItem(0, R.drawable.jshare_ic_wechat, "微信"));
        items.add(new ScreenshotShareItem(1, R.drawable.jshare_ic_wechat_friend, "朋友圈"));
        items.add(new ScreenshotShareItem(2, R.drawable.jshare_ic_qq, "QQ"));
        items.add(new ScreenshotShareItem(3, R.drawable.jshare_ic_weibo, "微博"));
        items.add(new ScreenshotShareItem(4, R.drawable.screenshot_hero, "英雄说"));
        items.add(new ScreenshotShareItem(5, R.drawable.screenshot_feedback, "我要反馈"));
        if (articleId != null) {
            items.add(new ScreenshotShareItem(7, R.drawable.screenshot_long_pic, "生成长图"));
        }
    }

    @NonNull
    public Holder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_screenshot_icon, parent, false));
    }

    public void bindHolder(@NonNull Holder holder, final int position) {
        ScreenshotShareItem item = items.get(position);
        // The view id doubles as the action key that onClick switches on, so ids must stay unique
        // within the list and match the cases below.
        holder.itemView.setId(item.getId());
        holder.icon.setImageResource(item.getIcon());
        holder.name.setText(item.getName());
        ((ViewGroup) holder.itemView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 0:
                        share(PlatformType.WECHAT);
                        break;
                    case 1:
                        share(PlatformType.WECHAT_TIMELINE);
                        break;
                    case 2:
                        share(PlatformType.QQ);
                        break;
                    case 3:
                        share(PlatformType.SINA);
                        break;
                    case 4:
                        ARouter.getInstance().build("/weibo/post")
                                .withString("screenshotPath", screenshotPath)
                                .navigation();
                        break;
                    case 5:
                        ARouter.getInstance().build("/feedback/FeedbackActivity")
                                .withString("screenshotPath", screenshotPath)
                                .navigation();
                        break;
                    default:
                        // other items (e.g. long picture) are handled by the listener
                        if (onItemClickListener != null) {
                            // position is the value captured when this row was bound; it is not
                            // re-read at click time.
                            onItemClickListener.onItemClick(v, position);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Does nothing when there is no activity or screenshotPath is null or empty. Otherwise it
     * shares the image at sharePicPath to the given platform.
     */
    private void share(PlatformType type) {
        if (activity == null || TextUtils.isEmpty(screenshotPath)) {
            return;
        }
        ImageMedia shareData = new ImageMedia();
        shareData.setPath(sharePicPath);
        ShareManager.getInstance().share(activity, type, shareData);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up the icon and label views once, so binding only has to set their contents.
     */
    public class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public Holder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
        }
    }

}
