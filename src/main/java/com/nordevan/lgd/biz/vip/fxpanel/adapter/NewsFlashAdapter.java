/*
 * Shows NewsFlash items in three view types whose layout ids the caller supplies. Types 20 and 22
 * get a FlashEventHolder, type 21 gets a FlashDataHolder, and each holder is told which layout it
 * was built from. bindFlash copies highlight, source and keyword onto the FlashHolder and lets it
 * bind the row. findActivity is a static helper that walks a Context's wrapper chain to its
 * Activity.
 */
package com.nordevan.lgd.biz.vip.fxpanel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.biz.history.holder.flash.FlashDataHolder;
import com.nordevan.lgd.biz.history.holder.flash.FlashEventHolder;
import com.nordevan.lgd.biz.history.holder.flash.FlashHolder;
import com.nordevan.lgd.biz.vip.fxpanel.entity.NewsFlash;

import java.util.List;

public class NewsFlashAdapter extends BaseMultiItemQuickAdapter<NewsFlash, BaseViewHolder> {

    private int flashLayoutId;
    private int flashEventLayoutId;
    private int flashDataLayoutId;

    private String keyword;

    private String highlight;

    private String source;

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsFlash item) {
        bindFlash(helper, item);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public NewsFlashAdapter(List<NewsFlash> data, int flashLayoutId, int flashEventLayoutId, int flashDataLayoutId) {
        super(data);
        this.flashLayoutId = flashLayoutId;
        this.flashEventLayoutId = flashEventLayoutId;
        this.flashDataLayoutId = flashDataLayoutId;
        // These ids must match both the onCreateDefViewHolder switch and the type check in
        // bindFlash.
        addItemType(20, flashLayoutId);
        addItemType(22, flashEventLayoutId);
        addItemType(21, flashDataLayoutId);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 20:
                // Types 20 and 22 share one holder class and differ only in the layout id given to
                // it.
                return new FlashEventHolder(getItemView(flashLayoutId, parent), flashLayoutId);
            case 22:
                return new FlashEventHolder(getItemView(flashEventLayoutId, parent), flashEventLayoutId);
            case 21:
                return new FlashDataHolder(getItemView(flashDataLayoutId, parent), flashDataLayoutId);
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    protected void bindFlash(BaseViewHolder helper, NewsFlash item) {
        try {
            // The check uses the holder's view type rather than the item's. Any exception from the
            // cast or from bind is caught and printed.
            if (helper.getItemViewType() == 20
                    || helper.getItemViewType() == 22
                    || helper.getItemViewType() == 21) {
                FlashHolder flashHolder = (FlashHolder) helper;
                flashHolder.setPagePath(highlight);
                flashHolder.setPageTag(source);
                flashHolder.setReferer(keyword);
                flashHolder.bind(helper, item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursively unwraps ContextWrapper base contexts until an Activity appears. A null context
     * returns null, and so does a base that is neither an Activity nor a wrapper.
     */
    public static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            Context baseContext = contextWrapper.getBaseContext();
            return findActivity(baseContext);
        }
        return null;
    }
}
