/*
 * Renders one header item holding an auto-playing image carousel of slides, with a custom page
 * indicator beneath it. setSlides refills the adapter's single slide list and requests a rebind.
 * bindItem then sets up the carousel, builds image and title lists from that list and starts
 * playback. A click logs the chosen slide's fields under the tab name, records a referer path and
 * opens the slide through the news router.
 */
package com.nordevan.lgd.biz.news.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.adapter.SingleViewAdapter;
import com.nordevan.lgd.biz.news.bean.Slide;
import com.nordevan.lgd.biz.news.route.NewsRouter;
import com.nordevan.lgd.biz.pushfloat.IndicatorViewPush;
import com.nordevan.lgd.biz.view.StoryImageView;
import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorySlideAdapter extends SingleViewAdapter {

    /**
     * Created once and never reassigned, so bindItem, the click handler and the image views all
     * read this one instance.
     */
    private List<Slide> slides = new ArrayList<>();

    /**
     * Filled as pixel sizes when bindItem calls ButterKnife.bind; the header margin becomes the
     * gap between carousel pages.
     */
    @BindDimen(R.dimen.news_header_margin)
    int headerCardMargin;
    @BindDimen(R.dimen.news_header_card_padding)
    int padding;
    @BindDimen(R.dimen.news_banner_margin)
    int bannerMargin;
    @BindDimen(R.dimen.news_big_image_radius)
    int radius;

    /**
     * Tags the click log and starts the route path; the no-argument constructor leaves it null,
     * and string concatenation then yields "null/" as the path prefix.
     */
    private String tabName;

    public StorySlideAdapter() {

    }

    public StorySlideAdapter(String tabName) {
        this.tabName = tabName;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_fragment_story_header_item;
    }

    @Override
    public void bindItem(SingleViewHolder holder, final int position) {
        // Binding comes first so headerCardMargin holds its pixel value before it is applied as
        // the page margin below.
        ButterKnife.bind(this, holder.itemView);
        final Banner banner = holder.itemView.findViewById(R.id.banner);
        final IndicatorViewPush indicator_view = holder.itemView.findViewById(R.id.indicator_view);
        indicator_view.setSkroke(8);
        indicator_view.setBigPointWidth(12);
        indicator_view.setSmallPointWidth(5);
        ViewPager mViewPager = banner.findViewById(R.id.bannerViewPager);
        mViewPager.setPageMargin(headerCardMargin);
        banner.setBannerStyle(3);
        banner.setImageLoader(new ImageLoaderInterface() {
            @Override
            public void displayImage(Context context, Object mImageUrl, int position, View view) {
                StoryImageView iv = view.findViewById(R.id.img);
                String imgUrl = mImageUrl.toString();

                iv.setImgUrl(mImageUrl.toString());
                ImageLoader3.loadWithPlaceholder(imgUrl, iv, SkinUtils.getResId(R.drawable.placeholder_slide));
            }

            @Override
            public View createImageView(Context context) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_banner, null, false);
                StoryImageView iv = view.findViewById(R.id.img);
                // Passes the adapter's own list instance, so the in-place updates in setSlides
                // are visible through this reference without handing it over again.
                iv.setSlides(slides);
                return view;
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                // Forwards the selected page index so the indicator's highlighted point follows
                // the carousel.
                indicator_view.setIndex(index);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Position indexes straight into slides, because the images below are built from
                // slides in the same order, so carousel page n is slide n.
                Slide slideBean = slides.get(position);

                Map<String, String> extras = new HashMap<>();
                extras.put("type", "\u5e7b\u706f\u7247");
                extras.put("id", String.valueOf(slideBean.getId()));
                extras.put("source_id", slideBean.getSource_id());
                extras.put("web_redirect_url", slideBean.getWeb_redirect_url());
                extras.put("source_type", slideBean.getSource_type());
                // Sends the slide's id, source and redirect fields as one log entry, with the tab
                // name as its only list element.
                SessionModule.instance().sendLog(extras, (byte) 3, Arrays.asList(new String[]{tabName}));
                SessionUtil.setEBREFERER(SessionUtil.getTabPath("\u5e7b\u706f\u7247"));
                // The route path is the tab name, a slash and the same escaped label used above,
                // so tab "news" gives "news/" followed by that label.
                NewsRouter.openByFields(tabName + "/\u5e7b\u706f\u7247", slideBean.getSource_id(), slideBean.getSource_play_type(),
                        slideBean.getWeb_redirect_url(), slideBean.getSource_type(),
                        slideBean.getIs_video(), null, slideBean.getTitle(),slideBean.getShow_vip_flag());
            }
        });
        banner.isAutoPlay(true);
        // The library counts this delay in milliseconds, so slides auto-advance every seven
        // seconds.
        banner.setDelayTime(7000);
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Builds parallel lists, so index i in images and in titles both match slides.get(i).
        for (int i = 0; i < slides.size(); i++) {
            images.add(slides.get(i).getCover_img());
            titles.add(slides.get(i).getTitle());
        }

        // The indicator shows whenever the count is not one: three slides show it with three
        // points, one slide hides it, and an empty list still shows it with a count of zero.
        if (images.size() != 1) {
            indicator_view.setVisibility(View.VISIBLE);
            indicator_view.setAllNumber(images.size());
        } else {
            indicator_view.setVisibility(View.GONE);
        }

        // Data is pushed before start so playback begins on the current slides.
        banner.update(images, titles);
        banner.start();
    }

    public void setSlides(List<Slide> slides) {
        // notifyDataSetChanged leads to bindItem running again, which rebuilds the image and title
        // lists from the new contents and restarts the carousel.
        this.slides.clear();
        this.slides.addAll(slides);
        notifyDataSetChanged();
    }
}
