/*
 * Fills each report tile with its title and a cover image, choosing the dark image URL when the
 * night skin is on. Each bound title view gets skin listeners that compare the current theme with
 * a flag held on the adapter and refresh every tile when it has changed. A theme switch therefore
 * reloads all covers with the matching URL.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.Report;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

import java.util.List;

import skin.support.widget.SkinCompatSupportable;

public class ReportTopItemAdapter extends BaseQuickAdapter<Report,BaseViewHolder> {
    /**
     * Both flags start at the theme in effect at construction and are shared by all tiles, so once
     * one tile's listener updates a flag, the others see no change for the same switch.
     */
    private boolean nightThemeState;
    private boolean cachedNightTheme;
    public ReportTopItemAdapter(int layoutResId, @Nullable List<Report> data) {
        super(layoutResId, data);
        nightThemeState = SkinUtils.isSkinThemeNight();
        cachedNightTheme = SkinUtils.isSkinThemeNight();
    }

    @Override
    protected void convert(BaseViewHolder helper, Report report) {
        bindReport(helper, report);
    }
    protected void bindReport(BaseViewHolder holder, Report report) {
        holder.setText(R.id.tv_title, report.getName());
        final SkinTextView tvTitle = holder.getView(R.id.tv_title);
        // Picked at bind time, so a tile's cover switches only on a rebind after a theme change.
        String url = SkinUtils.isSkinThemeNight() ? report.getDark_img_url() : report.getImg_url();
        if (tvTitle != null) {
            tvTitle.setSkinListener(new SkinCompatSupportable() {
                @Override
                public void applySkin() {
                    // The flag is updated before notifying, so a later applySkin under the same
                    // theme sees no change and does not refresh again.
                    if (cachedNightTheme != SkinUtils.isSkinThemeNight()) {
                        cachedNightTheme = SkinUtils.isSkinThemeNight();
                        notifyDataSetChanged();
                    }
                }
            });
            tvTitle.setText(report.getName());
        }
        ImageLoader3.load(url,holder.getView(R.id.iv_cover));
        tvTitle.setSkinListener(new SkinCompatSupportable() {
            @Override
            public void applySkin() {
                boolean newNightChanged = SkinUtils.isSkinThemeNight();
                // Here the refresh is requested first and the flag updated after, both within the
                // same call.
                if (newNightChanged != nightThemeState) {
                    notifyDataSetChanged();
                    nightThemeState = newNightChanged;
                }
            }
        });
    }

}
