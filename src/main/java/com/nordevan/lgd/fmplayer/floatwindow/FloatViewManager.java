/*
 * Process-wide registry of every FloatView created by any FloatWindow builder, plus the code that
 * moves the views in and out of an activity's content view. FloatWindow's lifecycle callbacks call
 * attachViews on resume and detachViews on pause. container remembers the content view between the
 * two, so hideView and showView can remove or re-add views at once. It is cleared on detach, so
 * later calls only change visibility, which the next attach honours. Lookups by id scan the whole
 * list.
 */
package com.nordevan.lgd.fmplayer.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责管理所有悬浮窗口。负责将悬浮窗口view附加到Activity上、改变它们的属性、从Activity上detach下来。
 */
class FloatViewManager {
    /**
     * Created lazily by getInstance, which FloatWindow's constructor calls, so getExistingInstance
     * is non-null once a FloatWindow exists.
     */
    private static FloatViewManager instance;
    private final String tag = getClass().getSimpleName();
    private ViewGroup container;
    /**
     * Collects the views from every createViews call; hide, show, visibility checks and lookup all
     * search it.
     */
    private List<FloatView> views;

    private FloatViewManager() {
        views = new ArrayList<>();
    }

    static FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    static FloatViewManager getExistingInstance() {
        return instance;
    }

    /**
     * 按builder中的配置创建悬浮控件，并返回。
     */
    List<FloatView> createViews(final Context context, FloatWindow.FloatWindowBuilder builder) {
        List<FloatView> views = new ArrayList<>();
        for (final FloatConfig config : builder.viewConfigs) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = config.gravity;
            params.leftMargin = config.leftMargin;
            params.rightMargin = config.rightMargin;
            params.topMargin = config.topMargin;
            params.bottomMargin = config.bottomMargin;
            FloatView floatView = new FloatView(context);
            if (config.viewId != -1) {
                floatView.setId(config.viewId);
            }
            floatView.setLeftMargin(config.leftMargin);
            floatView.setRightMargin(config.rightMargin);
            floatView.setLayoutParams(params);
            // The config's ViewCreator supplies the content with the FloatView as parent, and the
            // result is added as its child.
            floatView.addView(config.viewCreator.createView(LayoutInflater.from(context), floatView));
            floatView.setVisibility(config.visible ? View.VISIBLE : View.INVISIBLE);
            // The wrapper reads config.clickListener at click time, so a listener set on the
            // config after build still takes effect.
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (config.clickListener != null) {
                        config.clickListener.onClick(v);
                    }
                }
            });
            views.add(floatView);
        }
        this.views.addAll(views);
        return views;
    }

    FloatViewManager attachViews(Activity activity, List<FloatView> views) {
        attachTo(FloatWindowUtil.getContentView(activity), views);
        return this;
    }

    /**
     * 把可见且尚未附加的view加入到container中
     */
    private FloatViewManager attachTo(ViewGroup container, List<FloatView> views) {
        this.container = container;
        for (FloatView view : views) {
            // Invisible views are left out, and an already attached view is skipped so it is not
            // added twice. A view still held by another parent is removed first, since a View can
            // have only one parent.
            if (view.getVisibility() == View.VISIBLE && !ViewCompat.isAttachedToWindow(view)) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                this.container.addView(view);
            }
        }
        return this;
    }

    FloatViewManager detachViews(Activity fromActivity, List<FloatView> views) {
        detachFrom(FloatWindowUtil.getContentView(fromActivity), views);
        return this;
    }

    /**
     * Removes the views whatever their visibility; a view that is not a child of this container is
     * left unchanged.
     */
    private FloatViewManager detachFrom(ViewGroup container, List<FloatView> views) {
        this.container = container;
        for (FloatView view : views) {
            this.container.removeView(view);
            Log.i(tag, "detach: " + view + ", " + view.getVisibility());
        }
        // Cleared so hide and show calls between this pause and the next resume don't touch the
        // paused activity's content view.
        this.container = null;
        return this;
    }

    /**
     * Every view with the id is hidden and removed, not only the first.
     */
    void hideView(int id) {
        for (FloatView view : views) {
            if (view.getId() == id) {
                view.setVisibility(View.INVISIBLE);
                if (container != null) {
                    container.removeView(view);
                }
            }
        }
    }

    /**
     * Adds the view back only while an activity is attached; otherwise the next attachViews adds
     * it because it is now VISIBLE.
     */
    void showView(int id) {
        for (FloatView view : views) {
            if (view.getId() == id) {
                view.setVisibility(View.VISIBLE);
                if (container != null) {
                    if (!ViewCompat.isAttachedToWindow(view)) {
                        container.addView(view);
                    }
                }
            }
        }
    }

    boolean isViewVisible(int id) {
        for (FloatView view : views) {
            if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first view with the id, or null.
     */
    FloatView findView(int id) {
        for (FloatView view : views) {
            if (view.getId() == id) {
                return view;
            }
        }
        return null;
    }
}
