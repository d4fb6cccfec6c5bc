/*
 * Binds VipNewsFragment's views from its inflated root view, assigning fourteen view fields and
 * loading two tag drawables. Clicks on the open-VIP action, the category-more icon and the search
 * icon go to the fragment's handlers. unbind clears the view fields and detaches the three
 * listeners, and throws if called again, since target is cleared first. Lookups throw when an id
 * is missing or a view has the wrong type.
 */
package com.nordevan.lgd.biz.vip;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.vip.fxpanel.widget.DingPanBgView;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.badgetablayout.BadgeTabLayout;

public class VipNewsFragment_ViewBinding implements Unbinder {
    private VipNewsFragment target;

    /**
     * These views carry listeners and are kept so unbind can detach them; viewSearch has no
     * matching fragment field.
     */
    private View viewOpenVip;
    private View viewCateMore;
    private View viewSearch;

    @UiThread
    public VipNewsFragment_ViewBinding(final VipNewsFragment target, View source) {
        this.target = target;

        View view;
        target.dingPanBgView = Utils.findRequiredViewAsType(source, R.id.ding_pan_bg_view, "field 'dingPanBgView'", DingPanBgView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'tabLayout'", BadgeTabLayout.class);
        target.vpNews = Utils.findRequiredViewAsType(source, R.id.vp_news, "field 'vpNews'", ViewPager.class);
        // The open-VIP view is both a field and a click target, so it is looked up once, cast to
        // ActionView for the field, and then given the listener.
        view = Utils.findRequiredView(source, R.id.av_open_vip, "field 'avOpenVip' and method 'clickOpenVip'");
        target.avOpenVip = Utils.castView(view, R.id.av_open_vip, "field 'avOpenVip'", ActionView.class);
        viewOpenVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickOpenVip();
            }
        });
        target.tvVipStatus = Utils.findRequiredViewAsType(source, R.id.tv_vip_status, "field 'tvVipStatus'", TextView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        // Follows the open-VIP pattern: one lookup serves both the ivCateMore field and the
        // clickMore listener.
        view = Utils.findRequiredView(source, R.id.iv_cate_more, "field 'ivCateMore' and method 'clickMore'");
        target.ivCateMore = Utils.castView(view, R.id.iv_cate_more, "field 'ivCateMore'", ImageView.class);
        viewCateMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickMore();
            }
        });
        target.imgTrumpet = Utils.findRequiredViewAsType(source, R.id.img_trumpet, "field 'imgTrumpet'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", TextView.class);
        target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", ImageView.class);
        target.clVip = Utils.findRequiredViewAsType(source, R.id.cl_vip, "field 'clVip'", ConstraintLayout.class);
        target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_search, "method 'clickSearch'");
        viewSearch = view;
        // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession, so a
        // burst of taps reaches clickSearch once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickSearch();
            }
        });

        // The two tag drawables come from the root view's context and are not view references, so
        // unbind leaves them set.
        Context context=source.getContext();
        target.drawVipTag = ContextCompat.getDrawable(context, R.drawable.user_vip_tag);
        target.drawEliteTag = ContextCompat.getDrawable(context, R.drawable.user_vip_lite_tag);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipNewsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dingPanBgView = null;
        target.tabLayout = null;
        target.vpNews = null;
        target.avOpenVip = null;
        target.tvVipStatus = null;
        target.ivAvatar = null;
        target.ivCateMore = null;
        target.imgTrumpet = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvOpen = null;
        target.imgClose = null;
        target.clVip = null;
        target.tvVipTime = null;

        // Listeners are removed through the stored views because the fragment fields were nulled
        // above; viewSearch needs this since it has no field at all.
        viewOpenVip.setOnClickListener(null);
        viewOpenVip = null;
        viewCateMore.setOnClickListener(null);
        viewCateMore = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
    }
}
