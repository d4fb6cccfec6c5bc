/*
 * Binds the portrait market-detail screen's views, colors and a dimension from the hosting
 * activity's layout, and offers small setters that the activity calls to fill in the code, name,
 * list and click handlers. The constructor must run before any other call: it turns on the
 * activity's immersion bar if enabled, binds the fields, then sets the menu elevation and a
 * dedicated recycled-view pool on the list. updateBackground and updateOptionalButton change the
 * data header's drawable and the add/remove-optional button from values the caller passes. The
 * chosen background drawable is kept in backgroundRes so callers can read it back.
 */
package com.nordevan.lgd.biz.market.detail.portrait;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.AdapterWrapper;
import com.nordevan.lgd.biz.market.detail.MarketDetailActivity;
import com.nordevan.lgd.biz.util.RiseFallColors;
import com.nordevan.lgd.kline.bean.OHLCEntity;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

public class MarketDetailPortrait {

    @BindView(R.id.v_data_bg)
    View vDataBg;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_add_optional)
    SkinTextView tvAddOptional;
    @BindView(R.id.layout_menu)
    LinearLayout layoutMenu;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindColor(R.color.kline_data_positive_color)
    int dataPositiveColor;
    @BindColor(R.color.kline_data_nagative_color)
    int dataNagativeColor;
    @BindColor(R.color.kline_data_normal_color)
    int dataNormalColor;
    @BindDimen(R.dimen.content_padding)
    int shadowZ;

    /**
     * Holds the drawable last set on vDataBg; it reads as the positive drawable until
     * updateBackground first runs.
     */
    private int backgroundRes = R.drawable.market_positive;

    private MarketDetailActivity activity;

    public MarketDetailPortrait(MarketDetailActivity activity) {

        this.activity = activity;
        this.activity.initImmersionBarIfEnabled();
        // Binding must come before the next steps, since layoutMenu, rvList and shadowZ are unset
        // until ButterKnife fills them from the activity's content view.
        ButterKnife.bind(this, activity);

        // shadowZ is the content_padding dimension in whole pixels, reused here as the menu's
        // elevation.
        ViewCompat.setElevation(layoutMenu, shadowZ);
        //设置回收池各类型的最大缓存数
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Caps how many detached views of each adapter view type are kept for reuse: one of type
        // 19999, ten of type 1 and five of type 2, while other types keep the pool's default.
        viewPool.setMaxRecycledViews(19999, 1);
        viewPool.setMaxRecycledViews(1, 10);
        viewPool.setMaxRecycledViews(2, 5);
        rvList.setRecycledViewPool(viewPool);
    }

    public RecyclerView getRvList() {
        return rvList;
    }

    public void setLayoutAndAdapter(RecyclerView.LayoutManager layoutManager, AdapterWrapper adapterWrapper) {
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapterWrapper);
    }

    public void setViewClickListener(int viewId, View.OnClickListener listener) {
        // Searches the whole activity, so any id in its content view can be wired; an id that is
        // not found is skipped without error.
        if (activity.findViewById(viewId) != null) {
            activity.findViewById(viewId).setOnClickListener(listener);
        }
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    /**
     * 更新背景色
     */
    public void updateBackground(OHLCEntity latestOHLC, float lastClose, float perClose, int position) {
        //更新背景色
        int rise = RiseFallColors.isRiseFallNormal() ? R.drawable.market_positive : R.drawable.market_nagative;
        // With the normal rise/fall convention a rise shows the positive drawable and a fall the
        // negative one; otherwise the two are swapped.
        int fall = RiseFallColors.isRiseFallNormal() ? R.drawable.market_nagative : R.drawable.market_positive;
        // Only the sign of perClose picks the drawable: +0.5 gives rise, -0.5 gives fall, and 0
        // (or NaN, which fails both comparisons) gives neutral.
        if (perClose > 0f) {
            backgroundRes = rise;
            vDataBg.setBackgroundResource(rise);
        } else if (perClose < 0f) {
            backgroundRes = fall;
            vDataBg.setBackgroundResource(fall);
        } else {
            backgroundRes = R.drawable.market_neutral;
            vDataBg.setBackgroundResource(R.drawable.market_neutral);
        }
    }

    /**
     * 更新自选按钮
     */
    public void updateOptionalButton(Boolean contains) {
        // 添加/删除自选
        if (contains == null || !contains) {
            // A null flag is treated like false, so the add label and add icon are shown.
            tvAddOptional.setText("加自选");
            tvAddOptional.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kline_add_optional, 0, 0);
        } else {
            tvAddOptional.setText("删自选");
            tvAddOptional.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kline_del_optional, 0, 0);
        }
    }

    public void setCode(String code) {
        tvCode.setText(code);
    }

    public void setName(String name) {
        tvName.setText(name);
    }
}
