/*
 * Fills MarketDetailPortrait's package-private fields from a source view and clears them again.
 * The constructor looks up each bound view by id, failing if one is missing or has the wrong type.
 * It then resolves the three colors and the pixel dimension through the source view's context.
 * unbind nulls only the view fields, leaves the resolved ints as they are, and may be called only
 * once.
 */
package com.nordevan.lgd.biz.market.detail.portrait;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

public class MarketDetailPortrait_ViewBinding implements Unbinder {
    private MarketDetailPortrait target;

    @UiThread
    public MarketDetailPortrait_ViewBinding(MarketDetailPortrait target, View source) {
        this.target = target;

        // Each findRequired call throws, naming the quoted field, if the id is absent from source
        // or the view cannot be cast to the requested class.
        target.vDataBg = Utils.findRequiredView(source, R.id.v_data_bg, "field 'vDataBg'");
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvAddOptional = Utils.findRequiredViewAsType(source, R.id.tv_add_optional, "field 'tvAddOptional'", SkinTextView.class);
        target.layoutMenu = Utils.findRequiredViewAsType(source, R.id.layout_menu, "field 'layoutMenu'", LinearLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.dataPositiveColor = ContextCompat.getColor(context, R.color.kline_data_positive_color);
        target.dataNagativeColor = ContextCompat.getColor(context, R.color.kline_data_nagative_color);
        target.dataNormalColor = ContextCompat.getColor(context, R.color.kline_data_normal_color);
        // getDimensionPixelSize converts the dimension to whole pixels for the current display
        // density.
        target.shadowZ = res.getDimensionPixelSize(R.dimen.content_padding);
    }

    @Override
    @CallSuper
    public void unbind() {
        MarketDetailPortrait target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vDataBg = null;
        target.tvCode = null;
        target.tvName = null;
        target.tvAddOptional = null;
        target.layoutMenu = null;
        target.rvList = null;
    }
}
