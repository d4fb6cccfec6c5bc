/*
 * Keeps a process-wide stack of referrer strings in a static field, and offers helpers that build
 * referrer path lists from an Intent extra or from varargs. Both helpers return null instead of an
 * empty list when they find nothing.
 */
package com.nordevan.lgd.bean;

import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ReferTrack {

    private static Stack<String> trackStack = new Stack<>();
    /**
     * Not final, so the extra key name can be changed at runtime.
     */
    public static String REFERER_KEY = "referer";

    public static Stack<String> get() {
        // Returns the live shared stack, not a copy, so changes made by callers affect every later
        // user.
        return trackStack;
    }

    public static void clear() {
        trackStack.clear();
    }


    public static void push(String refer) {
        trackStack.add(refer);
    }

    /**
     * 从intent中取出refer组成路径，没有refer时返回null
     */
    public static List<String> composePathFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        List<String> path = null;
        if (intent.hasExtra(REFERER_KEY)) {
            path = new ArrayList<>();
            // getStringExtra gives null when the extra is not a String, so the list can hold a
            // single null.
            String refer = intent.getStringExtra(REFERER_KEY);
            path.add(refer);
        }
        return path;
    }

    /**
     * Skips null and empty entries, e.g. ("a", "", null) gives ["a"], while ("", null) gives null.
     */
    public static List<String> composePathFromArray(String... paths) {
        List<String> list = null;
        for (String path : paths) {
            if (!TextUtils.isEmpty(path)) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(path);
            }

        }
        return list;
    }


    /**
     * 设置有效路径
     */
    public static void set(String path) {
        // Replaces the whole stack with a single entry.
        trackStack.clear();
        trackStack.add(path);
    }

    public static void pop() {
        // The guard avoids the EmptyStackException that Stack.pop throws on an empty stack.
        if (!trackStack.isEmpty()) {
            trackStack.pop();
        }
    }
}
