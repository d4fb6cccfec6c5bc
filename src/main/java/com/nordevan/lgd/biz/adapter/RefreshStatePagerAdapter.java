/*
 * Keeps one fragment per entry of an item list inside a ViewPager, and batches adds and removes
 * into one FragmentTransaction that finishUpdate commits. Each live page is an ItemInfo stored in
 * itemInfos at its index. savedStates holds the state of destroyed pages by index, so a fragment
 * that is built again resumes where it left off. When the list changes, getItemPosition records
 * each page's new index on its ItemInfo, and compactItems later moves the entries to those
 * indexes; setItems remaps saved states the same way. saveState and restoreState carry both lists
 * across recreation.
 */
package com.nordevan.lgd.biz.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that manages a list of fragments built from items, keeps their saved states
 * and refreshes pages when the item list changes. Must work with ViewPager.
 */

public abstract class RefreshStatePagerAdapter<T> extends PagerAdapter {

    protected final FragmentManager fragmentManager;
    /**
     * Opened lazily by instantiateItem or destroyItem and shared by every call until finishUpdate
     * commits it and sets it back to null.
     */
    protected FragmentTransaction curTransaction = null;

    /**
     * Indexed by page position; a null slot means no state is kept for that position.
     */
    protected ArrayList<Fragment.SavedState> savedStates = new ArrayList<>();
    /**
     * Indexed by page position; null marks a position with no live page. An entry's own position
     * field may differ from its slot after getItemPosition until compactItems runs.
     */
    protected ArrayList<ItemInfo<T>> itemInfos = new ArrayList<>();
    protected List<T> items = new ArrayList<>();
    protected Fragment curFragment = null;
    /**
     * Set by getItemPosition so the next compactItems knows entries may have moved; compactItems
     * does nothing while it is false.
     */
    protected boolean dataChanged = false;

    /**
     * The object handed to ViewPager for each page; getItemPosition rewrites position to the
     * data's new index, or to POSITION_NONE when the data is gone.
     */
    protected static class ItemInfo<D> {
        public ItemInfo(Fragment fragment, D data, int position) {
            this.fragment = fragment;
            this.data = data;
            this.position = position;
        }

        public Fragment fragment;
        public D data;
        public int position;
    }

    public RefreshStatePagerAdapter(FragmentManager fm) {
        super();
        this.fragmentManager = fm;
    }

    /**
     * Copies the given list's contents into the adapter's own list; a null list leaves it empty.
     */
    public RefreshStatePagerAdapter(FragmentManager fm, List<T> items) {
        this(fm);
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }


    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added into the container by its id, so a pager without an id cannot host
        // them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // already exists
        if (itemInfos.size() > position) {
            // A live entry whose recorded position still matches is reused as is. An entry whose
            // position was rewritten triggers compaction, after which a new fragment is still
            // built and stored for this position.
            ItemInfo existInfo = itemInfos.get(position);
            if (existInfo != null) {
                // if we need to remove, just do some compact here
                if (existInfo.position != position) {
                    compactItems();
                } else {
                    return existInfo;
                }
            }
        }
        // it begins an transaction if needed
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        Fragment fragment = instantiateFragment(position);
        // restore state
        if (savedStates.size() > position) {
            // Positions past the end of the list, or holding null, get no initial state, so the
            // fragment starts fresh.
            Fragment.SavedState fss = savedStates.get(position);
            if (fss != null) {
                // Keep this fragment instance's state after re-create.
                fragment.setInitialSavedState(fss);
            }
        }
        // Pads with nulls so set() at this position is in range; for example, size 1 and position
        // 3 adds three nulls.
        while (itemInfos.size() <= position) {
            itemInfos.add(null);
        }
        // Pages start hidden; setPrimaryItem turns the menu and the visible hint on only for the
        // current page.
        fragment.setMenuVisibility(false);
        // lazy fragment
        fragment.setUserVisibleHint(false);
        ItemInfo<T> itemInfo = new ItemInfo<>(fragment, getItem(position), position);
        itemInfos.set(position, itemInfo);
        // Tagged with the class name, so several pages of one fragment class share the same tag.
        curTransaction.add(container.getId(), fragment,
                fragment.getClass().getName());
        return itemInfo;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ItemInfo itemInfo = (ItemInfo) object;
        // it begins an transaction if needed
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }

        // put it to saved state
        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        // State is captured only while the fragment is still added; otherwise the slot is set to
        // null, which drops any older state for this position.
        savedStates.set(position, itemInfo.fragment.isAdded() ? fragmentManager
                .saveFragmentInstanceState(itemInfo.fragment) : null);
        // then remove it
        if (position < itemInfos.size()) {
            // Clearing the slot lets a later instantiateItem at this position build a fresh
            // fragment instead of returning this one.
            itemInfos.set(position, null);
        }
        curTransaction.remove(itemInfo.fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = object == null ? null : ((ItemInfo) object).fragment;
        // Acts only when the primary page changes: the old page loses its menu and visible hint,
        // and the new page gains both. A null object clears the current fragment.
        if (fragment != curFragment) {
            if (curFragment != null) {
                curFragment.setMenuVisibility(false);
                curFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                // lazy fragment
                fragment.setUserVisibleHint(true);
            }
            curFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // Commits every add and remove gathered since the last update in one go; allowing
            // state loss lets this run even after the host has saved its state.
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches a page view to the ItemInfo whose fragment owns that view.
        return ((ItemInfo) object).fragment.getView() == view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // hold a internal instruction
        dataChanged = true;
        // simple compare position
        ItemInfo item = (ItemInfo) object;
        // ItemInfo does not override equals, so this finds the slot holding this exact object; an
        // object no longer in the list is reported as unchanged.
        int position = itemInfos.indexOf(item);
        if (position >= 0) {
            // compare data
            T existData = (T) item.data;
            // Data still equal to the list item at the same index keeps the page where it is;
            // itemsEqual needs existData to be non-null.
            if (position < getCount()) {
                T data = getItem(position);
                if (itemsEqual(existData, data)) {
                    return POSITION_UNCHANGED;
                }
            }
            // reset position
            ItemInfo existItem = itemInfos.get(position);
            // Otherwise the page follows its data. Example: list A,B,C becomes B,C. B's page at
            // slot 1 gets position 0, C's page at slot 2 (past getCount 2) gets 1, and A's page
            // gets POSITION_NONE.
            int newItemPosition = indexOfItem(existData);
            if (newItemPosition < 0) {
                newItemPosition = POSITION_NONE;
            }
            if (existItem != null) {
                existItem.position = newItemPosition;
            }
            return newItemPosition;
        }
        return POSITION_UNCHANGED;
    }

    protected void compactItems() {
        // not changed, just return
        if (!dataChanged) {
            return;
        }
        // reset flag
        dataChanged = false;

        // Rebuilds the list with every entry at its recorded position, at least as long as the old
        // list. Continuing the example, B and C land in slots 0 and 1, slot 2 stays null, and A is
        // dropped because its position is negative.
        ArrayList<ItemInfo<T>> newItemInfos = new ArrayList<>(itemInfos.size());
        // fill elements,
        for (int i = 0; i < itemInfos.size(); i++) {
            newItemInfos.add(null);
        }
        for (ItemInfo<T> itemInfo : itemInfos) {
            if (itemInfo == null) {
                continue;
            }
            if (itemInfo.position < 0) {
                continue;
            }

            while (newItemInfos.size() <= itemInfo.position) {
                newItemInfos.add(null);
            }
            // If two entries record the same position, the one later in the old list wins the
            // slot.
            newItemInfos.set(itemInfo.position, itemInfo);
        }

        itemInfos = newItemInfos;
    }

    public void refreshItems() {
        // Forces compaction even when getItemPosition has not run.
        dataChanged = true;
        compactItems();
    }

    // -----------------------------------abstract data source relative behivor...

    abstract protected Fragment createFragment(int position, T data);

    // -----------------------------------------
    // explicit data source relative behivor...
    // we implements it by basic `List` for now

    protected T getItem(int position) {
        return items.get(position);
    }

    protected boolean itemsEqual(T item1, T item2) {
        // Compared with equals, so item1 must not be null.
        return item1.equals(item2);
    }

    protected int indexOfItem(T item) {
        // Returns -1 when the item is absent; getItemPosition and remapSavedStates treat that as
        // removed.
        return items.indexOf(item);
    }

    protected Fragment instantiateFragment(int position) {
        // Builds the page from the current list entry, so position must be below getCount.
        return createFragment(position, items.get(position));
    }

    public List<T> getItems() {
        // Returns the live list, not a copy; changing it directly skips the saved-state remap and
        // the notifyDataSetChanged that setItems performs.
        return items;
    }

    public void setItems(List<T> items) {
        // The old order is kept so saved states can follow their items; items must not be null,
        // because addAll would throw.
        List<T> oldItems = new ArrayList<>(this.items);
        this.items.clear();
        this.items.addAll(items);
        remapSavedStates(oldItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    private void remapSavedStates(List<T> oldItems) {
        // Each old state moves to the new index of the item that owned it, and states of removed
        // items are dropped. Example: old A,B,C with states sA,sB,null and new list C,A give
        // null,sA; sB is dropped because B is gone.
        ArrayList<Fragment.SavedState> newStates = new ArrayList<>();
        for (int i = 0; i < savedStates.size() && i < oldItems.size(); i++) {
            Fragment.SavedState fss = savedStates.get(i);
            int newIndex = fss == null ? -1 : indexOfItem(oldItems.get(i));
            if (newIndex < 0) {
                continue;
            }
            while (newStates.size() <= newIndex) {
                newStates.add(null);
            }
            newStates.set(newIndex, fss);
        }
        savedStates = newStates;
    }

    // ---------------------------------------------------------state functions

    @Override
    public Parcelable saveState() {
        Bundle state = null;
        // The bundle is created only when there is something to save, so with no states and no
        // added fragments the method returns null.
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < itemInfos.size(); i++) {
            if (itemInfos.get(i) == null) {
                continue;
            }
            Fragment f = itemInfos.get(i).fragment;
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                // Each added fragment is stored under f plus its slot index, which restoreState
                // parses back.
                String key = "f" + i;
                fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null) {
            return;
        }
        // The state must be the Bundle built by saveState.
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        Parcelable[] fss = bundle.getParcelableArray("states");
        // Both lists are replaced with what was saved, not merged with it.
        savedStates.clear();
        itemInfos.clear();
        if (fss != null) {
            for (int i = 0; i < fss.length; i++) {
                savedStates.add((Fragment.SavedState) fss[i]);
            }
        }
        Iterable<String> keys = bundle.keySet();
        for (String key : keys) {
            if (key.startsWith("f")) {
                // Every key starting with f is read as f plus an index; getItem(index) then needs
                // the item list to already be at least that long.
                int index = Integer.parseInt(key.substring(1));
                Fragment f = fragmentManager.getFragment(bundle, key);
                if (f != null) {
                    while (itemInfos.size() <= index) {
                        itemInfos.add(null);
                    }
                    // Restored pages start with their menu hidden until setPrimaryItem picks the
                    // current one.
                    f.setMenuVisibility(false);
                    ItemInfo<T> itemInfo = new ItemInfo<>(f, getItem(index), index);
                    itemInfos.set(index, itemInfo);
                } else {
                    // A key with no matching fragment in the manager is logged and skipped,
                    // leaving that slot null.
                    Log.w("RefreshStatePagerAdapter", "Bad fragment at key " + key);
                }
            }
        }
    }


}
