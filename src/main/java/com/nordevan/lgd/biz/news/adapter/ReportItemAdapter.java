/*
 * Renders report cards in a nested list, each showing the report name and a day or night cover. A
 * tap logs the click, reports a statistics event and opens ReportActivity. The keys from
 * setTrackingKeys feed those calls, and a skin listener on the title refreshes every card when the
 * theme flips between day and night.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.news.bean.Report;
import com.nordevan.lgd.biz.news.report.ReportActivity;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.skinsupport.view.SkinTextView;

import java.util.Arrays;
import java.util.List;

import skin.support.widget.SkinCompatSupportable;

public class ReportItemAdapter extends BaseQuickAdapter<Report, BaseViewHolder> {
    /**
     * Theme seen at the last refresh, compared in applySkin to detect a real day/night change.
     */
    private boolean nightMode;
    private String source = "";
    private String channel;
    private String trackingPath;

    public ReportItemAdapter(int layoutResId, @Nullable List<Report> data) {
        super(layoutResId, data);
        nightMode = SkinUtils.isSkinThemeNight();
    }

    public void setTrackingKeys(String source, String _channel) {
        this.source = source;
        this.channel = _channel;
        // Channel "Gold" and source "home" give "Gold|内容块|home|报告块". Before this call, channel and
        // trackingPath are null.
        this.trackingPath = channel + "|内容块|" + source + "|报告块";
    }

    @Override
    protected void convert(BaseViewHolder helper, final Report item) {
        bindReport(helper, item);
    }

    protected void bindReport(BaseViewHolder helper, final Report item) {
        ImageView imageView = helper.getView(R.id.iv_report_cover);

        SkinTextView textView = helper.getView(R.id.tv_report_title);
        // A card layout may lack the title view; then no skin listener is set and no name is
        // shown.
        if (textView != null) {
            // refresh the list when the skin switches between day and night
            textView.setSkinListener(new SkinCompatSupportable() {
                @Override
                public void applySkin() {
                    // Comparing first skips a full refresh on skin callbacks that leave the theme
                    // unchanged. notifyDataSetChanged rebinds every card, so the covers reload
                    // with the other URL.
                    if (nightMode != SkinUtils.isSkinThemeNight()) {
                        nightMode = SkinUtils.isSkinThemeNight();
                        notifyDataSetChanged();
                    }
                }
            });
            textView.setText(item.getName());
        }
        // The theme is read at bind time, so each rebind picks the cover URL for the current
        // theme.
        ImageLoader3.load(SkinUtils.isSkinThemeNight() ? item.getDark_img_url() : item.getImg_url(), imageView);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionModule.instance().sendLogSelectFunc("点击" + item.getName(), Arrays.asList(source));
                StatisticsReporter.reportContentBlockEvent(item.getName(), "报告列表页", channel, source, "报告块", "报告");
                ReportActivity.startWithPath(mContext, item, source, trackingPath);
            }
        });
    }

}
