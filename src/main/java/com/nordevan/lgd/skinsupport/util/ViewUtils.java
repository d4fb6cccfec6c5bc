/*
 * Searches a view hierarchy for descendants by text, by content description or by class, and
 * returns them cast to whatever type the caller expects. Each single-result method returns element
 * 0 of the list from its matching list method. The class search walks the tree depth-first and
 * reverses the list it collects before returning it.
 */
package com.nordevan.lgd.skinsupport.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewUtils {
    /**
     * Throws IndexOutOfBoundsException when nothing matches, because it takes element 0 of a list
     * that may be empty.
     */
    public static <T> T findViewByText(View view, String text) {
        List<T> childen = findViewsByText(view, text);
        return childen.get(0);
    }
    public static <T> List<T> findViewsByText(View view, String text) {
        ArrayList<View> outViews = new ArrayList<>();
        view.findViewsWithText(outViews, text, View.FIND_VIEWS_WITH_TEXT);
        List<T> list = new ArrayList<>();
        for (View v : outViews) {
            // The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller,
            // not here.
            list.add((T) v);
        }
        return list;
    }

    public static <T> T findViewByDescription(View view, String description) {
        List<T> childen = findViewsByDescription(view, description);
        return childen.get(0);
    }

    public static <T> List<T> findViewsByDescription(View view, String description) {
        ArrayList<View> outViews = new ArrayList<>();
        // Same lookup as findViewsByText, but it matches content descriptions.
        view.findViewsWithText(outViews, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        List<T> list = new ArrayList<>();
        for (View v : outViews) {
            list.add((T) v);
        }
        return list;
    }

    public static <T> T findView(View view, Class cls) {
        List<T> childen = findViews(view, cls);
        return childen.get(0);
    }
    /**
     * 遍历得到某个类型的View
     */
    public static <T> List<T> findViews(View view, Class cls) {
        List<T> childen = forEachView(view, cls);
        // forEachView visits children from last to first, and reversing restores layout order. For
        // example, a root with matching leaf children A and B collects [B, A] and returns [A, B].
        Collections.reverse(childen);
        return childen;
    }
    private static <T> List<T> forEachView(View view, Class cls) {
        List<T> childen = new ArrayList<>();
        if (view == null) return childen;
        // The starting view counts when it matches; after the reversal it ends up last.
        if (cls.isInstance(view)) {
            childen.add((T) view);
        }
        if (!(view instanceof ViewGroup)) return childen;
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            View child = viewGroup.getChildAt(i);
            List<T> list;
            // A child group is searched recursively, which also adds the group if it matches; a
            // plain view is added only when it matches.
            if (child instanceof ViewGroup) {
                list = forEachView(child, cls);
            }
            else if (cls.isInstance(child)) {
                // 只需要得到指定类型的View即可，其它ViewGroup不关心
                list = new ArrayList<T>();
                list.add((T) child);
            }
            else {
                // 杜绝遍历其它子节点
                continue;
            }
            childen.addAll(list);
        }
        return childen;
    }
}
