/*
 * Multi-layout list of NewsItems shown inside one module row of VipAdapter. Each item's
 * getItemType() decides which registered provider binds it. The category id string is kept so
 * VipAdapter can tell whether this adapter still matches a module.
 */
package com.nordevan.lgd.biz.news.adapter.vip;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.nordevan.lgd.biz.news.adapter.provider.VipAudioProvider;
import com.nordevan.lgd.biz.news.adapter.provider.VipBigImageProvider;
import com.nordevan.lgd.biz.news.adapter.provider.VipNewsImgProvider;
import com.nordevan.lgd.biz.news.adapter.provider.VipNewsTextProvider;
import com.nordevan.lgd.biz.news.adapter.provider.VipSmallImageProvider;
import com.nordevan.lgd.biz.news.bean.NewsItem;

import java.util.List;

public class VipNewsAdapter extends MultipleItemRvAdapter {

    private final String displayType;

    private String referer;

    private String categoryIds;
    private String title;

    /**
     * The base class calls this for each item. The result must match some registered provider's
     * viewType, such as 3 or 12.
     */
    @Override
    protected int getViewType(Object newsItem) {
        return getItemViewTypeOf((NewsItem) newsItem);
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    /**
     * @param categoryIds 用来标记是哪个分类，勿删
     */
    public VipNewsAdapter(@Nullable List<NewsItem> newsItems, String displayType, String categoryIds,String referer,String title) {
        super(newsItems);
        this.displayType = displayType;
        this.referer = referer;
        this.categoryIds = categoryIds;
        this.title = title;

        // Called after the fields are set because it runs registerItemProvider, which passes
        // displayType, referer and title to every provider.
        finishInitialize();
    }

    protected int getItemViewTypeOf(NewsItem item) {
        return item.getItemType();
    }

    @Override
    public void registerItemProvider() {
        // Each provider is stored under its own viewType, and that match, not the order of these
        // calls, picks the layout.
        mProviderDelegate.registerProvider(new VipNewsImgProvider(displayType, referer,title));
        mProviderDelegate.registerProvider(new VipNewsTextProvider(displayType, referer,title));
        //视频快讯小图
        mProviderDelegate.registerProvider(new VipSmallImageProvider(displayType, referer,title));
        mProviderDelegate.registerProvider(new VipAudioProvider(displayType, referer,title));
        //视频快讯大图
        mProviderDelegate.registerProvider(new VipBigImageProvider(displayType, referer,title));
    }
}
