/*
 * Wraps a dialog's root view, either inflated from a layout id or supplied directly, and finds
 * child views by id. Each view it finds is cached weakly in a SparseArray keyed by that id.
 * setText and setOnClickListener look views up through findView and skip ids that are not present.
 */
package com.nordevan.lgd.jutil.dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 绘制DialogView
 */
class ViewHolder {

    private View rootView = null;

    /**
     * Weak references keep the cache from holding views alive. When an entry has been cleared, the
     * view is looked up again.
     */
    private SparseArray<WeakReference<View>> viewCache = new SparseArray<>();

    public ViewHolder() {}

    public ViewHolder(Context context, int layoutResId) {
        this();
        // Inflated with a null parent, so the root's layout_ attributes from the XML are not
        // applied.
        rootView = LayoutInflater.from(context).inflate(layoutResId, null);
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setText(int viewId, CharSequence text) {
        TextView tv = (TextView)findView(viewId);
        if (tv != null) {
            tv.setText(text);
        }
    }

    public <T extends View> T findView(int viewId) {
        WeakReference<View> reference = viewCache.get(viewId);
        View view = null;
        if (reference != null) {
            view = reference.get();
        }

        if (view == null) {
            // Needs a root view to be set. A miss is not cached, so that id is searched again on
            // every call.
            view = rootView.findViewById(viewId);
            if (view != null) {
                viewCache.put(viewId, new WeakReference<>(view));
            }
        }
        // The cast is unchecked, so asking for the wrong view type fails only where the result is
        // used, as with setText's TextView cast.
        return (T)view;
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View v = findView(viewId);
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    public View getRootView() {
        return rootView;
    }
}
