/*
 * Hands out item views for one layout. It returns the first cached view when one exists and
 * otherwise inflates a new view. Each newly inflated view gets a running count written into its
 * tv_left TextView.
 */
package com.nordevan.lgd.biz.flash.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的view复用
 */
public class ViewRecycler {

    private List<View> cachedViews = new ArrayList<>();
    private int layoutId;
    private Context context;

    private int inflatedCount = 0;

    public ViewRecycler(Context context, int layoutId) {
        this.layoutId = layoutId;
        this.context = context;
    }

    /**
     * The layout must contain a TextView with id tv_left, or findViewById returns null and setText
     * throws.
     */
    public View obtainView(ViewGroup viewGroup) {
        if (cachedViews.size() > 0) {
            View v = cachedViews.get(0);
            // A reused view is returned as it is, so it keeps the count label from when it was
            // inflated.
            cachedViews.remove(0);
            return v;
        }
        // Passing viewGroup with attachToRoot false gives the view its parent's LayoutParams
        // without adding it; the caller must add it.
        View ret = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        TextView tvLeft = ret.findViewById(R.id.tv_left);
        // Post-increment labels the first inflated view "0", the second "1", and so on.
        tvLeft.setText("" + inflatedCount++);
        return ret;
    }
}
