/*
 * Shows one banner image, set through setHeaderData, that logs a tap to the session and statistics
 * reporters and then routes to its link through JumpRouter. The source and title given at
 * construction tag every log entry and the route.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.image.ImageLoader;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;

import java.util.Arrays;
import java.util.HashMap;

public class ImgHeaderAdapter extends SingleViewAdapter {
    private String imageUrl;
    private String linkUrl;
    private String source = "";

    /**
     * Does not set title or subtitle, so taps report and route without values assigned here.
     */
    @Deprecated
    public ImgHeaderAdapter(String source) {
        this.source = source;
    }

    public ImgHeaderAdapter(String source, String title) {
        this.source = source;
        this.title = title;
        // Example: title "Top" and source "home" give subtitle "Top|内容块|home", which is passed to
        // JumpRouter on a tap.
        subtitle = title + "|内容块|" + source;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_img_header;
    }

    @Override
    public void bindItem(final SingleViewHolder holder, int position) {
        ImageView iv = (ImageView) holder.findView(R.id.iv_header);
        // imageUrl must be set through setHeaderData before the first bind. The suffix test is
        // case-sensitive, so a URL ending in .GIF goes through the static loader.
        if (imageUrl.endsWith(".gif")) {
            ImageLoader.loadGif(imageUrl, iv);
        } else {
            ImageLoader.load(imageUrl, iv);
        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionModule.instance().sendLogSelectFunc("广告位", linkUrl, Arrays.asList(source));
                SessionUtil.setEBREFERER(source);
                HashMap<String, Object> sensorData = new HashMap<>();
                sensorData.put("url", linkUrl);
                StatisticsReporter.reportContentBlockEventWithMap("顶部推广", null, title, source
                        , "推广块", "按钮", sensorData);
                JumpRouter.routeUrl(linkUrl, source, subtitle);
            }
        });
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((SingleViewHolder) holder, position);
    }

    /**
     * Both values are replaced together and the view rebinds; linkUrl is read only on a tap, at
     * whatever value it holds then.
     */
    public void setHeaderData(String imageUrl, String linkUrl) {
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        notifyDataSetChanged();
    }
}
