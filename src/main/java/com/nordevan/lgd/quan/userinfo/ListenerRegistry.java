/*
 * Keeps one process-wide registry, created eagerly, of change listeners keyed by arbitrary
 * objects; it is backed by a ConcurrentHashMap so that registration and iteration can happen from
 * different threads.
 */
package com.nordevan.lgd.quan.userinfo;

import android.support.annotation.Nullable;

import com.nordevan.lgd.login.bean.ResultBean;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ListenerRegistry {
    private static ListenerRegistry instance = new ListenerRegistry();

    public static ListenerRegistry getInstance() {
        return instance;
    }

    private Map<Object, ChangeListener> listeners = new ConcurrentHashMap<>();

    public Collection<ChangeListener> getListeners() {
        return listeners.values();
    }

    public void register(Object key, ChangeListener listener) {
        // Registering again with an equal key replaces the earlier listener; a null key or null
        // listener throws, because ConcurrentHashMap rejects nulls.
        this.listeners.put(key, listener);
    }

    public void unregister(Object key) {
        this.listeners.remove(key);
    }

    public static abstract class ChangeListener {
        public void onItemChanged(@Nullable ResultBean.DataBean data, Integer likedCount, boolean commentPlus) {
        }

        public void onStateChanged(int newState, boolean resume) {
        }
    }
}
