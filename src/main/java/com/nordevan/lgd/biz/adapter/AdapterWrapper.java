package com.nordevan.lgd.biz.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.nordevan.lgd.biz.bean.AdapterWrapperBean;
import com.nordevan.lgd.biz.news.adapter.NewsAdapter;
import com.nordevan.lgd.biz.news.adapter.vip.VipAdapter;
import com.nordevan.lgd.biz.news.bean.NewsItem;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.font.TypefaceApplier;

/**
 * Records, for each added adapter, the value of getAdaptersCount() before and after it is added.
 */
public class AdapterWrapper extends DelegateAdapter {

    private List<AdapterWrapperBean> beans;
    private int nextStart = 0;

    public AdapterWrapper(VirtualLayoutManager layoutManager) {
        super(layoutManager);
        beans = new ArrayList<>();
    }

    @Override
    public void addAdapter(@Nullable Adapter adapter) {
        AdapterWrapperBean bean = new AdapterWrapperBean();
        bean.setObject(adapter);
        bean.setStartPosition(getAdaptersCount());
        super.addAdapter(adapter);
        bean.setEndPosition(getAdaptersCount());
        beans.add(bean);
    }

    public int getItemTotal() {
        return getAdaptersCount();
    }

    /**
     * Returns i + 1 for the first index i where findAdapterByIndex(i) equals the adapter, so a match at index 0
     * gives 1. A null adapter or no match gives 0.
     */
    public int findAdapterEnd(@Nullable Adapter adapter) {
        if (adapter == null) {
            return 0;
        }
        for (int i = 0; i < getAdaptersCount(); i++) {
            if (adapter.equals(findAdapterByIndex(i))) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * offset sums the item counts of the entries before i, so each matching entry's rows are
     * refreshed at their overall positions. adapter must not be null while getAdaptersCount() is nonzero, because
     * equals is called on it.
     */
    public void notifyAdapterChanged(@Nullable Adapter adapter) {
        if (getAdaptersCount() == 0) {
            return;
        }
        int offset = 0;
        for (int i = 0; i < getAdaptersCount(); i++) {
            if (adapter.equals(findAdapterByIndex(i))) {
                for (int j = 0; j < adapter.getItemCount(); j++) {
                    notifyItemChanged(offset + j);
                }
            }
            offset += findAdapterByIndex(i).getItemCount();
        }
    }

    public void notifyAudioItemsChanged(@Nullable NewsAdapter adapter) {
        if (getAdaptersCount() == 0) {
            return;
        }
        // walk the adapters from last to first, tracking each one's start position
        int offset = 0;
        for (int i = getAdaptersCount() - 1; i >= 0; i--) {
            if (offset == 0) {
                offset = getItemCount() - findAdapterByIndex(i).getItemCount();
            } else {
                offset -= findAdapterByIndex(i).getItemCount();
            }
            // Matches by exact class rather than instance. Every item must be a NewsItem with a
            // non-null type.
            if (findAdapterByIndex(i).getClass() == adapter.getClass()) {
                for (int j = 0; j < ((NewsAdapter)findAdapterByIndex(i)).getItems().size(); j++) {
                    if (((NewsAdapter)findAdapterByIndex(i)).getItems().get(j).getType().equals("audio")) {
                        notifyItemChanged(j + offset);
                    }
                }
            }
        }
    }

    public void notifyVipAdapterChanged(@Nullable VipAdapter vipAdapter) {
        if (getAdaptersCount() == 0) {
            return;
        }
        int offset = 0;
        for (int i = getAdaptersCount() - 1; i >= 0; i--) {
            if (offset == 0) {
                offset = getItemCount() - findAdapterByIndex(i).getItemCount();
            } else {
                offset -= findAdapterByIndex(i).getItemCount();
            }
            // Every entry of the same class as vipAdapter gets a full data-set refresh.
            if (findAdapterByIndex(i).getClass() == vipAdapter.getClass()) {
                ((VipAdapter)findAdapterByIndex(i)).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Fonts are applied only when the row root is a ViewGroup.
        if (holder.itemView instanceof ViewGroup) {
            TypefaceApplier.applyTypefaceToViewGroup(holder.itemView.getContext(), (ViewGroup) holder.itemView);
        }
    }

}
