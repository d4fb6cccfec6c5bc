package com.nordevan.lgd.nested;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Finds the views of a type in a view tree (depth first, the root's own children first). */
class ViewFinder {

    static <T> List<T> findAll(ViewGroup root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T> void collect(ViewGroup group, Class<T> type, List<T> found) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof ViewGroup) collect((ViewGroup) child, type, found);
        }
    }
}
