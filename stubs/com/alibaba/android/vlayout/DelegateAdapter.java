// Stand-in for vlayout (com.alibaba.android.vlayout), written from this app's callers.
package com.alibaba.android.vlayout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One RecyclerView adapter made of several sub-adapters shown one after another, each with its
 * own LayoutHelper. Positions and view types are mapped to the sub-adapter that owns them; a
 * change in a sub-adapter refreshes the whole list.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A sub-adapter: a plain RecyclerView adapter that names the LayoutHelper of its rows. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private static final class Entry {
        final Adapter adapter;
        final LayoutHelper helper;
        final RecyclerView.AdapterDataObserver observer;
        final int index;
        int start;

        Entry(Adapter adapter, LayoutHelper helper, RecyclerView.AdapterDataObserver observer, int index) {
            this.adapter = adapter;
            this.helper = helper;
            this.observer = observer;
            this.index = index;
        }
    }

    private final VirtualLayoutManager mLayoutManager;
    private final List<Entry> mEntries = new ArrayList<>();
    private final SparseArray<Entry> mTypeOwners = new SparseArray<>();
    private int mIndexGen = 0;
    private int mTotal = 0;
    private RecyclerView mRecyclerView;

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public void addAdapter(@Nullable Adapter adapter) {
        addAdapter(mEntries.size(), adapter);
    }

    public void addAdapter(int position, @Nullable Adapter adapter) {
        if (adapter == null) {
            return;
        }
        position = Math.max(0, Math.min(position, mEntries.size()));
        // In this stub, every change a sub-adapter reports, even a single inserted or removed row,
        // becomes a full recount and notifyDataSetChanged, so rows get no item animations;
        // vlayout's DelegateAdapter passes range changes on as item-range notifications shifted by
        // the sub-adapter's start position.
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                update();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                update();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                update();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                update();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                update();
            }
        };
        adapter.registerAdapterDataObserver(observer);
        mEntries.add(position, new Entry(adapter, adapter.onCreateLayoutHelper(), observer, mIndexGen++));
        if (mRecyclerView != null) {
            adapter.onAttachedToRecyclerView(mRecyclerView);
        }
        update();
    }

    public void removeAdapter(@Nullable Adapter adapter) {
        for (int i = 0; i < mEntries.size(); i++) {
            Entry entry = mEntries.get(i);
            if (entry.adapter == adapter) {
                entry.adapter.unregisterAdapterDataObserver(entry.observer);
                mEntries.remove(i);
                update();
                return;
            }
        }
    }

    public void clear() {
        for (Entry entry : mEntries) {
            entry.adapter.unregisterAdapterDataObserver(entry.observer);
        }
        mEntries.clear();
        update();
    }

    public int getAdaptersCount() {
        return mEntries.size();
    }

    @Nullable
    public Adapter findAdapterByIndex(int index) {
        if (index < 0 || index >= mEntries.size()) {
            return null;
        }
        return mEntries.get(index).adapter;
    }

    /** Recounts the blocks, hands the layout manager their helpers and refreshes the list. */
    private void update() {
        int start = 0;
        List<LayoutHelper> helpers = new ArrayList<>();
        for (Entry entry : mEntries) {
            entry.start = start;
            int count = entry.adapter.getItemCount();
            if (entry.helper != null) {
                entry.helper.setItemCount(count);
                entry.helper.setRange(start, start + count - 1);
                helpers.add(entry.helper);
            }
            start += count;
        }
        mTotal = start;
        mLayoutManager.setLayoutHelpers(helpers);
        notifyDataSetChanged();
    }

    private Entry findEntry(int position) {
        for (Entry entry : mEntries) {
            if (position >= entry.start && position < entry.start + entry.adapter.getItemCount()) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        for (Entry entry : mEntries) {
            entry.adapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public int getItemCount() {
        return mTotal;
    }

    /** The overall view type joins the owner's index (high bits) and its own type (low bits). */
    @Override
    public int getItemViewType(int position) {
        Entry entry = findEntry(position);
        if (entry == null) {
            return RecyclerView.INVALID_TYPE;
        }
        int subType = entry.adapter.getItemViewType(position - entry.start);
        int type = (entry.index << 16) | (subType & 0xffff);
        mTypeOwners.put(entry.index, entry);
        return type;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Entry entry = mTypeOwners.get(viewType >>> 16);
        int subType = (short) (viewType & 0xffff);
        return entry.adapter.onCreateViewHolder(parent, subType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Entry entry = findEntry(position);
        if (entry != null) {
            entry.adapter.onBindViewHolder(holder, position - entry.start);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        Entry entry = mTypeOwners.get(holder.getItemViewType() >>> 16);
        if (entry != null) {
            entry.adapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        Entry entry = mTypeOwners.get(holder.getItemViewType() >>> 16);
        if (entry != null) {
            entry.adapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        Entry entry = mTypeOwners.get(holder.getItemViewType() >>> 16);
        if (entry != null) {
            entry.adapter.onViewRecycled(holder);
        }
    }
}
