/*
 * Fills a LiveCardRemarkAdapter's color and drawable fields from resources, matching the
 * @BindColor and @BindDrawable annotations on that adapter. The View constructor reduces to the
 * Context one using the view's context. That constructor resolves each field through
 * ContextCompat, so the values follow that context's resources and theme. unbind leaves every
 * field as it was.
 */
package com.nordevan.lgd.biz.flash.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.Unbinder;

import com.nordevan.lgd.biz.R;

public class LiveCardRemarkAdapter_ViewBinding implements Unbinder {
    @UiThread
    @Deprecated
    public LiveCardRemarkAdapter_ViewBinding(LiveCardRemarkAdapter target, View source) {
        // Only the view's context is used; the view itself is not kept.
        this(target, source.getContext());
    }

    @UiThread
    public LiveCardRemarkAdapter_ViewBinding(LiveCardRemarkAdapter target, Context context) {
        // Writes the adapter's package-private and protected fields directly, which works only
        // because this class sits in the adapter's package.
        target.positiveColor = ContextCompat.getColor(context, R.color.market_positive_color);
        target.nagativeColor = ContextCompat.getColor(context, R.color.market_nagative_color);
        target.normalColor = ContextCompat.getColor(context, R.color.market_normal_color);

        target.normalRemarkTextColor = ContextCompat.getColor(context, R.color.flash_time_color);
        target.vipReamrkTextColor = ContextCompat.getColor(context, R.color.vip_flash_text_color);

        target.remarkText = ContextCompat.getDrawable(context, R.drawable.remark_text);
        target.remarkLink = ContextCompat.getDrawable(context, R.drawable.remark_earth);
        target.remarkImg = ContextCompat.getDrawable(context, R.drawable.remark_img);
        target.remarkVideo = ContextCompat.getDrawable(context, R.drawable.remark_video);
        target.remarkMarket = ContextCompat.getDrawable(context, R.drawable.remark_data);

        target.drawVipLockPlaceholder = ContextCompat.getDrawable(context, R.drawable.vip_lock_placeholder);

        target.remarkVipText = ContextCompat.getDrawable(context, R.drawable.remark_vip_text);
        target.remarkVipLink = ContextCompat.getDrawable(context, R.drawable.remark_vip_link);
        target.remarkVipImg = ContextCompat.getDrawable(context, R.drawable.remark_vip_image_text);
        target.remarkVipVideo = ContextCompat.getDrawable(context, R.drawable.remark_vip_video);
        target.remarkVipMarket = ContextCompat.getDrawable(context, R.drawable.remark_vip_market);
    }

    /**
     * Nothing is cleared, so the adapter keeps its resolved colors and drawables after unbinding.
     */
    @Override
    @CallSuper
    public void unbind() {

    }
}
