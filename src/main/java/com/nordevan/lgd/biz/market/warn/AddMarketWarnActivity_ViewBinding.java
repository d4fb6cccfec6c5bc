/*
 * Wires the add-warn screen's views to its activity fields and click handlers, using ButterKnife
 * helpers to look up each view by id from the given root and cast it. The constructor fills the
 * target's fields and attaches debouncing click listeners that call back into the activity. It
 * also resolves three colours from resources. Views that carry a listener are also kept in private
 * fields so that unbind can detach those listeners. Unbind may run only once, and afterwards the
 * target's view fields are null.
 */
package com.nordevan.lgd.biz.market.warn;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.view.RangeLayout;
import com.nordevan.lgd.biz.view.CheckImageView;
import com.nordevan.lgd.view.titlebar.TitleBar;

/**
 * AddMarketWarnActivity ViewBinding
 */
public class AddMarketWarnActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private AddMarketWarnActivity target;

    /**
     * Kept only so that unbind can remove the click listener set on each of these views.
     */
    private View upIconClickView;
    private View downIconClickView;
    private View deleteView;
    private View confirmView;
    private View upLabelView;
    private View downLabelView;

    /**
     * Must run on the main thread. Every lookup throws if its id is absent from source, and the
     * quoted description names the field or method in the error.
     */
    @UiThread
    public AddMarketWarnActivity_ViewBinding(final AddMarketWarnActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'tvPercentage'", TextView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
        // The up icon is both a bound field and a click source, so it is looked up once as a plain
        // View, cast for the field, and kept for unbind.
        view = Utils.findRequiredView(source, R.id.up_icon_view, "field 'upIconView' and method 'onUpIconViewClick'");
        target.upIconView = Utils.castView(view, R.id.up_icon_view, "field 'upIconView'", CheckImageView.class);
        upIconClickView = view;
        // ButterKnife's debouncing listener drops a click that arrives before its shared flag is
        // re-enabled on the next main-thread turn, so a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUpIconViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.down_icon_view, "field 'downIconView' and method 'onDownIconViewClick'");
        target.downIconView = Utils.castView(view, R.id.down_icon_view, "field 'downIconView'", CheckImageView.class);
        downIconClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDownIconViewClick(v);
            }
        });
        target.upPriceView = Utils.findRequiredViewAsType(source, R.id.up_price_view, "field 'upPriceView'", RangeLayout.class);
        target.upRangeView = Utils.findRequiredViewAsType(source, R.id.up_range_view, "field 'upRangeView'", RangeLayout.class);
        target.downPriceView = Utils.findRequiredViewAsType(source, R.id.down_price_view, "field 'downPriceView'", RangeLayout.class);
        target.downRangeView = Utils.findRequiredViewAsType(source, R.id.down_range_view, "field 'downRangeView'", RangeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onDeleteClick'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onConfirmClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick(v);
            }
        });
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        // The up label has no field. Tapping it runs the same handler as the up icon, so the label
        // and the icon act as one control.
        view = Utils.findRequiredView(source, R.id.tv_up_label, "method 'onUpIconViewClick'");
        upLabelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUpIconViewClick(v);
            }
        });
        // The down label is paired with the down icon in the same way.
        view = Utils.findRequiredView(source, R.id.tv_down_label, "method 'onDownIconViewClick'");
        downLabelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDownIconViewClick(v);
            }
        });
        // Colours are resolved once at bind time through ContextCompat, so the fields hold plain
        // ARGB ints taken from the source view's context.
        Context context = source.getContext();
        target.dataPositiveColor = ContextCompat.getColor(context, R.color.kline_data_positive_color);
        target.dataNegativeColor = ContextCompat.getColor(context, R.color.kline_data_nagative_color);
        target.dataNormalColor = ContextCompat.getColor(context, R.color.kline_data_normal_color);

    }

    /**
     * Throws IllegalStateException when called a second time. The target reference is dropped
     * first, then each view field is nulled and each click listener detached.
     */
    @Override
    @CallSuper
    public void unbind() {
        AddMarketWarnActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.tvName = null;
        target.tvCode = null;
        target.tvPrice = null;
        target.tvPercentage = null;
        target.tvValue = null;
        target.upIconView = null;
        target.downIconView = null;
        target.upPriceView = null;
        target.upRangeView = null;
        target.downPriceView = null;
        target.downRangeView = null;
        target.tvDelete = null;
        target.tvConfirm = null;
        target.tvTips = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // callbacks into the activity.
        upIconClickView.setOnClickListener(null);
        upIconClickView = null;
        downIconClickView.setOnClickListener(null);
        downIconClickView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        upLabelView.setOnClickListener(null);
        upLabelView = null;
        downLabelView.setOnClickListener(null);
        downLabelView = null;
    }
}
