/*
 * Fills a SearchBodyAdapter with resource values rather than views: text colours, pixel sizes and
 * remark icon drawables are read from the context once, at construction. The View constructor only
 * forwards that view's context, so both paths set the same fields. Because nothing here keeps a
 * view or a reference to the target, unbind has nothing to clear.
 */
package com.nordevan.lgd.biz.search.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class SearchBodyAdapter_ViewBinding implements Unbinder {

    @Deprecated
    @UiThread
    public SearchBodyAdapter_ViewBinding(SearchBodyAdapter target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public SearchBodyAdapter_ViewBinding(SearchBodyAdapter target, Context context) {
        // getDimensionPixelSize converts each dimension to a whole pixel count, so radius and
        // remarkMargin arrive as ints ready for drawing.
        Resources res = context.getResources();
        target.remarkColor = ContextCompat.getColor(context, R.color.flash_time_color);
        target.normalRemarkTextColor = ContextCompat.getColor(context, R.color.flash_time_color);
        target.vipReamrkTextColor = ContextCompat.getColor(context, R.color.vip_flash_text_color);
        target.radius = res.getDimensionPixelSize(R.dimen.news_small_image_radius);
        target.remarkMargin = res.getDimensionPixelSize(R.dimen.remark_margin);

        // Plain remark icons and their VIP counterparts are all loaded here, so the target can
        // choose between them without further resource lookups.
        target.remarkText = ContextCompat.getDrawable(context, R.drawable.remark_text);
        target.remarkLink = ContextCompat.getDrawable(context, R.drawable.remark_earth);
        target.remarkImg = ContextCompat.getDrawable(context, R.drawable.remark_img);
        target.remarkVideo = ContextCompat.getDrawable(context, R.drawable.remark_video);
        target.drawableTitle = ContextCompat.getDrawable(context, R.drawable.vip_tag_title);
        target.remarkVipText = ContextCompat.getDrawable(context, R.drawable.remark_vip_text);
        target.remarkVipLink = ContextCompat.getDrawable(context, R.drawable.remark_vip_link);
        target.remarkVipImg = ContextCompat.getDrawable(context, R.drawable.remark_vip_image_text);
        target.remarkVipVideo = ContextCompat.getDrawable(context, R.drawable.remark_vip_video);
        target.remarkVipMarket = ContextCompat.getDrawable(context, R.drawable.remark_vip_market);
        target.remarkMarket = ContextCompat.getDrawable(context, R.drawable.remark_data);
    }

    /**
     * Left empty because the constructor stores no reference that would need releasing.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
