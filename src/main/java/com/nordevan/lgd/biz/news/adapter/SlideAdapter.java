/*
 * Shows a list of slides as one auto-playing image carousel row, and reports and routes the tap on
 * each slide. setSlides copies the data into the adapter's own list. bindItem sizes the Banner
 * view, gives it an image loader whose pages share that list, sets up a throttled click handler
 * and starts playback. Each accepted tap sends a session log, records a statistics event through
 * trackSlideClick and opens the target through NewsRouter. The label, channel and subtitle set by
 * the constructors feed into all three.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.news.bean.Slide;
import com.nordevan.lgd.biz.news.route.NewsRouter;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.view.StoryImageView;
import com.nordevan.lgd.common.util.DensityUtil;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.statistics.EventBuilder;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SlideAdapter extends SingleViewAdapter {

    /**
     * Never reassigned, so the page views that hold this list always see what setSlides last put
     * in it.
     */
    private List<Slide> slides = new ArrayList<>();

    /**
     * Filled with pixel sizes by SlideAdapter_ViewBinding when bindItem calls ButterKnife.bind;
     * each field is read from its own dimension resource there.
     */
    @BindDimen(R.dimen.news_big_image_radius)
    int headerCardMargin, padding, bannerMargin, radius;

    /**
     * A tap within this many milliseconds of the last accepted tap is dropped.
     */
    private long clickIntervalMillis = 200;
    private long lastClickTime;

    private String channel;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SingleViewHolder) holder, position);
    }

    /**
     * Leaves channel null and subtitle unset, so statistics and routing from this instance get
     * null for those values.
     */
    @Deprecated
    public SlideAdapter(String label) {
        this.label = label;
    }

    /**
     * Builds the subtitle as "channel|内容块|label|幻灯片", the same path that trackSlideClick uses as
     * its pathKey.
     */
    public SlideAdapter(String label, String channel) {
        this.label = label;
        this.channel = channel;
        this.subtitle = channel + "|内容块|" + label + "|幻灯片";
    }

    public SlideAdapter() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_fragment_news_header_item;
    }

    @Override
    public void bindItem(SingleViewHolder holder, final int position) {
        // Binding on every bind call refreshes the dimension fields before they are used to size
        // the row.
        ButterKnife.bind(this, holder.itemView);
        Banner item = (Banner) holder.itemView;
        int imgWidth = DensityUtil.getScreenWidth(item.getContext()) - padding * 2;
        // The image keeps a 353:199 width-to-height ratio, and bannerMargin is added after
        // truncation; e.g. width 1080 with padding 30 gives 1020, then 1020*199/353 = 575.01,
        // truncated to 575, plus a 20 margin gives 595.
        int imgHeight = (int) (imgWidth * 199f / 353) + bannerMargin;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , imgHeight);
        item.setLayoutParams(params);

        ViewPager viewPager = (ViewPager) item.findViewById(R.id.bannerViewPager);
        // headerCardMargin sets the gap between neighbouring pages of the banner's inner pager.
        viewPager.setPageMargin(headerCardMargin);

        item.setBannerStyle(3);
        item.setImageLoader(new ImageLoaderInterface() {
            @Override
            public void displayImage(Context context, Object path, int position, View view) {
                StoryImageView imageView = (StoryImageView) view.findViewById(R.id.img);

                imageView.setImgUrl(path.toString());
                ImageLoader3.loadWithPlaceholder(path.toString(), imageView, SkinUtils.getResId(R.drawable.placeholder_slide));
            }

            @Override
            public View createImageView(Context context) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_banner, null, false);
                StoryImageView imageView = (StoryImageView) view.findViewById(R.id.img);
                // Pages share the adapter's own list, so setSlides refills are visible to them.
                imageView.setSlides(slides);
                return view;
            }
        });
        item.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // ignore clicks that come too quickly after the previous one
                long time = System.currentTimeMillis();
                // With the threshold at 200, taps at 1000 and 1150 ms keep only the first, because
                // 150 is not more than 200; a tap at 1201 ms is accepted.
                if (time - lastClickTime <= clickIntervalMillis) {
                    return;
                }

                // The position is used directly as an index into slides, which matches the order
                // in which bindItem fills the image and title lists.
                Slide slide = slides.get(position);
                Map<String, String> maps = new HashMap<>();
                maps.put("type", "幻灯片");
                maps.put("id", String.valueOf(slide.getId()));
                maps.put("source_id", slide.getSource_id());
                maps.put("web_redirect_url", slide.getWeb_redirect_url());
                maps.put("source_type", slide.getSource_type());
                // The adapter label is sent as the only entry of the label list.
                SessionModule.instance().sendLog(maps, (byte) 3, Arrays.asList(label));
                SessionUtil.setEBREFERER(SessionUtil.getTabPath("幻灯片"));

                trackSlideClick(
                        slide.getTitle(),
                        position,
                        slide.getSource_id(),
                        slide.getSource_play_type(),
                        slide.getWeb_redirect_url(),
                        slide.getSource_type(),
                        slide.getIs_video(),
                        slide.getShow_vip_flag()
                );

                NewsRouter.openByFieldsWithPath(label + "/幻灯片",
                        slide.getSource_id(),
                        slide.getSource_play_type(),
                        slide.getWeb_redirect_url(),
                        slide.getSource_type(),
                        slide.getIs_video(),
                        null,
                        slide.getTitle(),
                        slide.getShow_vip_flag(),
                        subtitle);
                // Set only after a tap is fully handled, so dropped taps do not extend the blocked
                // window.
                lastClickTime = time;
            }
        });
        item.isAutoPlay(true);
        // Pages advance every 7000 ms while auto-play is on.
        item.setDelayTime(7000);
        List<String> imgs = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Both lists are built in slide order, so index i of each list belongs to slides.get(i);
        // an empty slide list gives an empty banner.
        for (int i = 0; i < slides.size(); i++) {
            imgs.add(slides.get(i).getCover_img());
            titles.add(slides.get(i).getTitle());
        }
        item.update(imgs, titles);

        item.start();
    }

    private void trackSlideClick(String title, int position, String id, int sourcePlayType, String webRedirectUrl, String sourceType, int i_video, int vipFlag) {
        Map<String, Object> param = new HashMap<>();
        // The reported order is 1-based: the first slide reports 1.
        param.put("order", position + 1);
        param.put("source_type", sourceType);
        param.put("id", id);
        param.put("is_vip", vipFlag);
        param.put("url", webRedirectUrl);

        String targetClassName = "";
        // A non-empty redirect URL decides the target page by itself. Without one, the page comes
        // from the source type, and for video, audio and topic also from the play type or video
        // flag. An unknown source type leaves the target page empty.
        if (StringUtils.isNotEmpty(webRedirectUrl)) {
            targetClassName = JumpRouter.getPageName(webRedirectUrl);
        } else {
            if ("news".equals(sourceType)) {
                targetClassName = "文章详情页";
            } else if ("video".equals(sourceType)) {
                if (sourcePlayType == 1) {
                    targetClassName = "竖屏视频页";
                } else {
                    targetClassName = "视频详情页";
                }
            } else if ("audio".equals(sourceType)) {
                if (sourcePlayType == 1) {
                    targetClassName = "文章详情页";
                } else {
                    targetClassName = "音频详情页";
                }
            } else if ("topic".equals(sourceType)) {
                if (i_video == 1) {
                    targetClassName = "视频话题页";
                } else {
                    targetClassName = "文章话题页";
                }
            }
        }

        // pathKey joins the same "channel|内容块|label|幻灯片" path that the two-argument constructor
        // stores in subtitle.
        new EventBuilder()
                .pageKey(StatisticsReporter.toPageKey(channel))
                .pathKey(StatisticsReporter.appendSuffix(channel + "|" + "内容块|" + label + "|幻灯片", ""))
                .channel(channel)
                .blockPath("内容块|" + label + "|幻灯片")
                .eventType(1)
                .module("幻灯片")
                .extra(null)
                .params(param)
                .targetPage(targetClassName)
                .report();
    }

    public void setSlides(List<Slide> slides) {
        // The list is cleared and refilled in place rather than replaced, so the references handed
        // to page views in createImageView stay current.
        this.slides.clear();
        this.slides.addAll(slides);
        notifyDataSetChanged();
    }
}
