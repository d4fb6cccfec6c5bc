/*
 * Keeps one process-wide host that creates the floating views for each registration and moves them
 * between activity content frames. views holds every view ever created and serves the id lookups
 * for hide, show and find, while containerViews holds the views meant for the current content
 * frame. attach adds visible, unattached views to an activity's frame and notifies the listener,
 * and detach removes them and clears the frame reference. getOrCreate must run before getInstance
 * returns anything but null.
 */
package com.nordevan.lgd.push_dialog;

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

public class PushDialogHost {
    private final String tag = getClass().getSimpleName();
    private static PushDialogHost instance;
    private ViewGroup container;
    private List<PushDialogView> views = new ArrayList<>();
    // Views of the builders attached to the current container.
    private List<PushDialogView> containerViews = new ArrayList<>();

    private PushDialogHost() {

    }

    static PushDialogHost getOrCreate() {
        if (instance == null) {
            instance = new PushDialogHost();
        }
        return instance;
    }

    static PushDialogHost getInstance() {
        return instance;
    }

    /**
     * Builds one view per config in order, gives it wrap-content layout params with the config's
     * gravity and margins, and appends the result to views.
     */
    List<PushDialogView> createViews(Context context, PushDialogManager.RegistrationBuilder builder) {
        List<PushDialogView> result = new ArrayList<>();
        for (PushDialogConfig config : builder.configs) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = config.gravity;
            lp.leftMargin = config.leftMargin;
            lp.rightMargin = config.rightMargin;
            lp.topMargin = config.topMargin;
            lp.bottomMargin = config.bottomMargin;
            PushDialogView view = new PushDialogView(context);
            if (config.viewId != -1) {
                view.setId(config.viewId);
            }
            // The view keeps its own copy of the side margins so it can snap to the screen edges
            // after a drag.
            view.setLeftMargin(config.leftMargin);
            view.setRightMargin(config.rightMargin);
            view.setLayoutParams(lp);
            view.addView(config.viewFactory.createView(LayoutInflater.from(context), view));
            view.setVisibility(config.visible ? View.VISIBLE : View.INVISIBLE);
            view.setMove(config.draggable);
            // The wrapper reads clickListener at click time, so a listener set on the config later
            // still fires.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (config.clickListener != null) {
                        config.clickListener.onClick(v);
                    }
                }
            });
            result.add(view);
        }
        views.addAll(result);
        return result;
    }

    PushDialogHost attach(Activity activity, List<PushDialogView> views) {
        return attachViews(activity,PushDialogUtils.getContentView(activity), views);
    }


    private PushDialogHost attachViews(Activity activity, ViewGroup container, List<PushDialogView> views) {
        // A new content frame starts a fresh list, while a repeat attach to the same frame appends
        // to it.
        if (this.container != container) containerViews.clear();
        containerViews.addAll(views);
        this.container = container;
        for (PushDialogView view : views) {
            // Hidden views stay listed in containerViews so that showView can add them later.
            if (view == null || view.getVisibility() != View.VISIBLE) continue;
            if (ViewCompat.isAttachedToWindow(view)) continue;
            // A view can have only one parent, so it is taken out of an earlier frame first;
            // otherwise addView would throw.
            ViewGroup badParent = (ViewGroup) view.getParent();
            if (badParent != null) {
                badParent.removeView(view);
            }
            try {
                view.requestLayout();
                this.container.addView(view);
                // onAttached and then onShown fire only after addView succeeds; if it fails, the
                // error is logged and the loop moves on.
                if (PushDialogManager.getInstance().getListener() != null) {
                    PushDialogManager.getInstance().getListener().onAttached(activity, view);
                    PushDialogManager.getInstance().getListener().onShown(view);
                }
            } catch (Exception e) {
                Log.e("attach", e.getMessage());
            }

        }
        return this;
    }

    PushDialogHost detach(Activity activity, List<PushDialogView> views) {
        return removeViews(PushDialogUtils.getContentView(activity), views);
    }

    private PushDialogHost removeViews(ViewGroup container, List<PushDialogView> views) {
        // The frame is cleared at the end, so hideView and showView leave the hierarchy alone
        // until the next attach.
        this.container = container;
        for (PushDialogView view : views) {
            // onDetached fires before the view leaves the frame.
            if (PushDialogManager.getInstance().getListener() != null) {
                PushDialogManager.getInstance().getListener().onDetached(view);
            }
            this.container.removeView(view);
            Log.i(tag, "detach: " + view + ", " + view.getVisibility());
        }
        this.container = null;
        return this;
    }

    void hideView(int viewId) {
        for (PushDialogView view : views) {
            if (view.getId() == viewId) {
                view.onHide();
                view.setVisibility(View.INVISIBLE);
                if (container != null) container.removeView(view);

            }
        }
    }

    void showView(int viewId) {
        for (PushDialogView view : views) {
            if (view.getId() == viewId) {
                view.setVisibility(View.VISIBLE);
                view.onShow();
                // Adds the view only when a frame is attached, the view is not yet attached, and
                // it belongs to the views meant for this frame.
                if (container == null || ViewCompat.isAttachedToWindow(view) || !containerViews.contains(view)) continue;
                container.addView(view);
            }
        }
    }

    boolean isViewShowing(int viewId) {
        for (PushDialogView view : views) {
            // Reports visibility only, not whether the view is in a frame.
            if (view.getId() == viewId && view.getVisibility() == View.VISIBLE)
                return true;
        }
        return false;
    }

    PushDialogView findView(int viewId) {
        for (PushDialogView view : views) {
            // Returns the first view with that id.
            if (view.getId() == viewId) return view;
        }
        return null;
    }
}
