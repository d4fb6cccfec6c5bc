/*
 * Shows trader viewpoints as rows with avatar, nickname, relative time and title, in one of two
 * layouts chosen by item type. Type 0 rows show at most the first picture in a single image view,
 * while type 1 rows nest a three-column grid driven by PicAdapter. A tap on any picture first
 * reports the click with the adapter's source tag, then opens the image gallery from the tapped
 * view. Fonts are reapplied each time a row attaches to the window.
 */
package com.nordevan.lgd.biz.vip.fxpanel.adapter;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.vip.fxpanel.decoration.GridSpaceItemDecoration;
import com.nordevan.lgd.biz.vip.fxpanel.entity.Viewpoint;
import com.nordevan.lgd.image.GlideRequestOptions;
import com.nordevan.lgd.image.ImageLoader2;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.DateUtils;
import com.nordevan.lgd.view.imagegallery.ImageGallery;

import java.util.Collections;
import java.util.List;

import uk.co.chrisjenx.calligraphy.font.TypefaceApplier;

public class ViewpointAdapter
        extends BaseMultiItemQuickAdapter<Viewpoint, BaseViewHolder> {

    /**
     * One decoration instance is shared by every nested grid; bindViewpoint removes it before
     * adding it, so a recycled grid never ends up with it twice.
     */
    private final GridSpaceItemDecoration spaceDecoration = new GridSpaceItemDecoration(6f, 8f);
    /**
     * Sent as the single-element tag list in each picture click report.
     */
    private String sourceTag;

    public ViewpointAdapter(List<Viewpoint> data, String sourceTag) {
        super(data);
        addItemType(0, R.layout.fxpanel_item_list_viewpoint);
        addItemType(1, R.layout.fxpanel_item_list_viewpoint_multi_pic);
        this.sourceTag = sourceTag;
    }

    @Override
    protected void convert(BaseViewHolder helper, Viewpoint item) {
        bindViewpoint(helper, item);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try {
            // The cast assumes every row's root is a ViewGroup; any exception, including a failed
            // cast, is swallowed so a font problem never breaks the list.
            TypefaceApplier.applyTypefaceToViewGroup(mContext, (ViewGroup) holder.itemView);
        } catch (Exception e) {
            // font application failures are ignored
        }

    }

    protected void bindViewpoint(BaseViewHolder helper, final Viewpoint item) {
        ImageLoader3.loadWithPlaceholder(item.getAvatar(), (ImageView) helper.getView(R.id.iv_icon), R.drawable.fxpanel_ic_trader_defalut_icon);
        helper.setText(R.id.tv_name, item.getNick());
        helper.setText(R.id.tv_date, formatTime(item.getDisplay_datetime()));
        helper.setText(R.id.tv_content, item.getTitle());
        if (item.getItemType() == 0) {
            // setGone shows the view when its flag is true, so the picture is visible only when
            // the item has at least one URL and hidden otherwise.
            helper.setGone(R.id.iv_pic, !(item.getData().isEmpty()));
            if (item.getData().size() > 0) {
                // Captured as final so the click listener opens the same URL that was loaded.
                final String imageUrl = item.getData().get(0);
                ImageView imageView = helper.getView(R.id.iv_pic);
                ImageLoader2.with(imageView)
                        .load(item.getData().get(0))
                        .apply(new GlideRequestOptions().placeholder(SkinUtils.getDrawable(R.drawable.placeholder_video)))
                        .into(imageView);
                helper.getView(R.id.iv_pic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "交易员观点图片点击事件: " + v);
                        SessionModule.instance().sendClickFlashImgEx(item.getCreated_at() + "", imageUrl, "news", Collections.singletonList(sourceTag));
                        // The adapter's context must be an Activity, because the gallery is
                        // started from it with the tapped view.
                        ImageGallery.start((Activity) mContext, imageUrl, v);
                    }
                });
            }
        } else {
            RecyclerView rvView = helper.getView(R.id.rv_pic);
            // A new layout manager and PicAdapter are built on every bind, replacing whatever a
            // recycled grid showed before.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            rvView.setLayoutManager(layoutManager);
            PicAdapter adapter = new PicAdapter(item.getData());
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The grid position indexes straight into the item's URL list, which is the
                    // same list PicAdapter was given.
                    SessionModule.instance().sendClickFlashImgEx(item.getCreated_at() + "", item.getData().get(position), "news", Collections.singletonList(sourceTag));
                    ImageGallery.start((Activity) mContext, item.getData().get(position), view);
                }
            });
            rvView.setAdapter(adapter);
            rvView.removeItemDecoration(spaceDecoration);
            rvView.addItemDecoration(spaceDecoration);
            // Disabling nested scrolling lets the outer list handle flings while the grid only
            // lays out its pictures.
            ViewCompat.setNestedScrollingEnabled(rvView, false);

        }
    }

    /**
     * Turns a timestamp into a relative label by bucketing the elapsed milliseconds; the checks
     * run from shortest to longest, so the first matching bucket wins.
     */
    private String formatTime(String date) {
        long current = System.currentTimeMillis();
        long targetTime = DateUtils.parseDateTime(date);
        long diff = current - targetTime;

        // A time in the future gives a negative difference and also lands in this "just now"
        // bucket.
        if (diff < 1 * 60 * 1000) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000) {
            // Integer division rounds down, so a difference of 150000 ms shows as 2 minutes.
            return (diff / (60 * 1000)) + "分钟前";
        } else if (diff < NewsAdapter.sinceMidnight()) {
            return (diff / (60 * 60 * 1000)) + "小时前";
        } else if (diff < NewsAdapter.sinceMidnight() + 24L * 60 * 60 * 1000) {
            return "昨天 " + DateUtils.convertDateFormat(date, "HH:mm");
        } else {
            return DateUtils.convertDateFormat(date, "MM-dd HH:mm");
        }
    }

}
