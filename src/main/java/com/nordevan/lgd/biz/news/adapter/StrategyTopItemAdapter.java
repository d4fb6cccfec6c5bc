/*
 * Shows each report as a title with a cover image whose URL depends on the night skin. The flag is
 * read at construction and kept in nightMode; every bound row registers a skin listener on its
 * title, and when the skin changes the listener refreshes the whole list so rows reload the
 * matching cover.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.Report;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

import java.util.List;

import skin.support.widget.SkinCompatSupportable;

public class StrategyTopItemAdapter extends BaseQuickAdapter<Report, BaseViewHolder> {

    private boolean nightMode;

    public StrategyTopItemAdapter(int layoutResId, @Nullable List<Report> data) {
        super(layoutResId, data);
        this.nightMode = SkinUtils.isSkinThemeNight();

    }

    @Override
    protected void convert(BaseViewHolder holder, Report item) {
        bindReport(holder,item);
    }

    protected void bindReport(BaseViewHolder holder, Report item) {
        holder.setText(R.id.tv_title,item.getName());
       // The title view must be a SkinTextView, or the cast throws ClassCastException.
       SkinTextView textView =  (SkinTextView) holder.getView(R.id.tv_title);
        if (nightMode) {
            Glide.with(mContext).load(item.getDark_img_url()).into((ImageView) holder.getView(R.id.iv_cover));
        } else {
            Glide.with(mContext).load(item.getImg_url()).into((ImageView) holder.getView(R.id.iv_cover));
        }
        // Reload the covers when the skin switches between day and night
        textView.setSkinListener(new SkinCompatSupportable() {
            @Override
            public void applySkin() {
                boolean nightMode = SkinUtils.isSkinThemeNight();
                // Each row's listener makes this check, but once the first one stores the new
                // value the others see no difference, so one skin switch refreshes the list once.
                if (nightMode != StrategyTopItemAdapter.this.nightMode) {
                    notifyDataSetChanged();
                    StrategyTopItemAdapter.this.nightMode = nightMode;
                }
            }
        });
    }

}
