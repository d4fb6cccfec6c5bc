/*
 * Wires BindingActivity's annotated fields to views found in the given source hierarchy. It also
 * routes clicks on the four binding buttons to activity.onClick through debounced listeners. Each
 * lookup uses Butterknife's required-view helpers, which throw with the quoted description when an
 * id is missing or the view has the wrong type. The four clickable views are kept so unbind can
 * remove their listeners. unbind clears every field it set and may run only once; a second call
 * throws IllegalStateException.
 */
package com.nordevan.lgd.login.person.binding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.login.R;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.titlebar.TitleBar;

public class BindingActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind and serves as the marker that the bindings were already cleared.
     */
    private BindingActivity target;

    /**
     * The four click targets are kept only so unbind can detach their listeners.
     */
    private View mobileView;
    private View weixinView;
    private View weiboView;
    private View qqView;

    @UiThread
    public BindingActivity_ViewBinding(final BindingActivity activity, View source) {
        this.target = activity;
        activity.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);

        // The description string names both the field and the click method, so a missing view
        // reports both.
        View bindingMobile = Utils.findRequiredView(source, R.id.btn_binding_mobile, "field 'btnBindingMobile' and method 'onClick'");
        activity.btnBindingMobile = Utils.castView(bindingMobile, R.id.btn_binding_mobile, "field 'btnBindingMobile'", ActionView.class);
        mobileView = bindingMobile;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start two
        // bind requests.
        bindingMobile.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });

        View bindingWeiXin = Utils.findRequiredView(source, R.id.btn_binding_weixin, "field 'btnBindingWeiXin' and method 'onClick'");
        activity.btnBindingWeiXin = Utils.castView(bindingWeiXin, R.id.btn_binding_weixin, "field 'btnBindingWeiXin'", ActionView.class);
        weixinView = bindingWeiXin;
        bindingWeiXin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });

        View bindingWeiBo = Utils.findRequiredView(source, R.id.btn_binding_weibo, "field 'btnBindingWeiBo' and method 'onClick'");
        activity.btnBindingWeiBo = Utils.castView(bindingWeiBo, R.id.btn_binding_weibo, "field 'btnBindingWeiBo'", ActionView.class);
        weiboView = bindingWeiBo;
        bindingWeiBo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });

        View bindingQQ = Utils.findRequiredView(source, R.id.btn_binding_qq, "field 'btnBindingQQ' and method 'onClick'");
        activity.btnBindingQQ = Utils.castView(bindingQQ, R.id.btn_binding_qq, "field 'btnBindingQQ'", ActionView.class);
        qqView = bindingQQ;
        bindingQQ.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });

        activity.ivBindingMobile = Utils.findRequiredViewAsType(source, R.id.iv_binding_mobile, "field 'ivBindingMobile'", ImageView.class);
        activity.ivBindingWeiXin = Utils.findRequiredViewAsType(source, R.id.iv_binding_weixin, "field 'ivBindingWeiXin'", ImageView.class);
        activity.ivBindingWeiBo = Utils.findRequiredViewAsType(source, R.id.iv_binding_weibo, "field 'ivBindingWeiBo'", ImageView.class);
        activity.ivBindingQQ = Utils.findRequiredViewAsType(source, R.id.iv_binding_qq, "field 'ivBindingQQ'", ImageView.class);
        activity.textView12 = Utils.findRequiredViewAsType(source, R.id.textView12, "field 'textView12'", TextView.class);
        // Kept as a plain View, since only its visibility is changed.
        activity.view10 = Utils.findRequiredView(source, R.id.view10, "field 'view10'");
        activity.tvBindingMobileHint = Utils.findRequiredViewAsType(source, R.id.tv_binding_mobile_hint, "field 'tvBindingMobileHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindingActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            activity.titleBar = null;
            activity.btnBindingMobile = null;
            activity.btnBindingWeiXin = null;
            activity.btnBindingWeiBo = null;
            activity.btnBindingQQ = null;
            activity.ivBindingMobile = null;
            activity.ivBindingWeiXin = null;
            activity.ivBindingWeiBo = null;
            activity.ivBindingQQ = null;
            activity.textView12 = null;
            activity.view10 = null;
            activity.tvBindingMobileHint = null;
            this.mobileView.setOnClickListener(null);
            this.mobileView = null;

            this.weixinView.setOnClickListener(null);
            this.weixinView = null;

            this.weiboView.setOnClickListener(null);
            this.weiboView = null;

            this.qqView.setOnClickListener(null);
            this.qqView = null;
        }
    }
}
