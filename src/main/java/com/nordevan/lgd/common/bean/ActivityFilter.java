package com.nordevan.lgd.common.bean;

import java.util.HashSet;
import java.util.Set;

/** The keys of the activities open now, so a page with the same key isn't opened twice. */
public class ActivityFilter {

    private static final Set<String> keys = new HashSet<>();

    /** True when the key was not yet held (and is now). */
    public static synchronized boolean add(String key) {
        return keys.add(key);
    }

    public static synchronized void remove(String key) {
        keys.remove(key);
    }
}
