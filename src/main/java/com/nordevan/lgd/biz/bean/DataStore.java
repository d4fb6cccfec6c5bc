/*
 * Keeps a list of items per key for paged loading. setNewDatas starts or replaces a key's list
 * with a copy of the given data, and addData appends later pages only to a key already started. A
 * key counts as a first load until setNewDatas has been called for it.
 */
package com.nordevan.lgd.biz.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataStore<K, V> {
    private Map<K, List<V>> dataMap;

    public DataStore() {
        dataMap = new HashMap<>();
    }

    /**
     * Returns the live map, so changes made through it alter the store.
     */
    public Map<K, List<V>> getAll() {
        return dataMap;
    }

    // 使用 dataMap.get(key) 时如果指定的key不存在，那么返回null
    public List<V> get(K key) {
        return dataMap.get(key);
    }

    public boolean isFirstLoad(K key) {
        return !dataMap.containsKey(key);
    }

    public boolean contains(K key) {
        return dataMap.containsKey(key);
    }

    /**
     * Drops the page without notice if the key was never started; for example, addData(k, [a]) on
     * an empty store leaves it empty.
     */
    public void addData(K key, List<V> newData) {
        if (!dataMap.containsKey(key))
            return;
        dataMap.get(key).addAll(newData);
    }

    public void setNewDatas(K key, List<V> newData) {
        // Copying into a new ArrayList means later addData calls grow the store's own list rather
        // than the caller's, and appending works even if the input list cannot be modified.
        List<V> tempList = new ArrayList<>();
        tempList.addAll(newData);
        dataMap.put(key, tempList);
    }

    public void clear() {
        dataMap.clear();
    }

    public Set<K> keySet() {
        return dataMap.keySet();
    }
}
