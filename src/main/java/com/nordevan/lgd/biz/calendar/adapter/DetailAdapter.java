/*
 * Base class for vlayout delegate adapters that cache result lists by a key built from date,
 * category and type. setItems stores a list under the current key and redraws. getItems and
 * getItemCount read whatever the current key maps to. Changing the date or the query therefore
 * switches to an already cached list without a new load, and isNotLoaded tells the caller when a
 * fetch is needed. Each attached row gets the Calligraphy typeface applied.
 */
package com.nordevan.lgd.biz.calendar.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.nordevan.lgd.biz.calendar.CalendarFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.font.TypefaceApplier;

abstract public class DetailAdapter<VH extends RecyclerView.ViewHolder, T> extends DelegateAdapter.Adapter<VH> {
    public  int position = 0 ;
    protected Map<String, List<T>> itemsByKey = new HashMap<>();
    protected String date, category, type;
    @Deprecated
    protected String legacyKey;
    protected CalendarFragment fragment;

    public DetailAdapter(String category, String type, String date, CalendarFragment frag) {
        this.category = category;
        this.type = type;
        this.date = date;
        fragment = frag;
    }
    public void setPosition(int i){
        position=i;
    }
    /**
     * The parts are joined with no separator, and a null part appears as the text "null".
     */
    public String getKey() {
        return date + category + type;
    }

    public void setItems(String date, List<T> items) {
        // The date is set first so the list is stored under the new date's key.
        this.date = date;
        itemsByKey.put(getKey(), items);
        this.notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        Context context = holder.itemView.getContext();
        // The row's root view must be a ViewGroup, or this cast throws.
        TypefaceApplier.applyTypefaceToViewGroup(context, (ViewGroup) holder.itemView);
    }

    @Deprecated
    public void setLegacyKey(String key) {
        this.legacyKey = key;
    }

    /**
     * Does not redraw. Callers must notify the adapter after changing the query.
     */
    public void setQuery(String category, String type) {
        this.category = category;
        this.type = type;
    }

    /**
     * Does not redraw either. The count changes only once the adapter is notified.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public List<T> getItems() {
        return itemsByKey.get(getKey());
    }

    public boolean isNotLoaded() {
        // Only key presence counts, so a stored empty list still reads as loaded.
        return !itemsByKey.containsKey(getKey());
    }

    @Override
    public int getItemCount() {
        // Zero rows until a date is set and a list is stored under the current key.
        if(date == null)
            return 0;
        if (!itemsByKey.containsKey(getKey()))
            return 0;
        return itemsByKey.get(getKey()).size();
    }
}
