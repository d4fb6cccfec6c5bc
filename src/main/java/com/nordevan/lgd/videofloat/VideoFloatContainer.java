/*
 * Owns every floating view that any builder creates and adds them to, or removes them from,
 * activity content views. createViews turns each ViewConfig into a VideoFloatView with FrameLayout
 * params and adds it to a shared list, which hideView, showView, isViewVisible and findView search
 * by id. attachViews and detachViews are driven by the registry's resume and pause callbacks and
 * also set the current container, which showView and removeAll rely on. Detaching clears that
 * container, so between a pause and the next resume showView only changes visibility. getInstance
 * creates the singleton lazily, and peekInstance returns null until then.
 */
package com.nordevan.lgd.videofloat;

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

public class VideoFloatContainer {

    private static VideoFloatContainer instance;

    private final String tag = getClass().getSimpleName();

    /**
     * Content view of the last attach; null after a detach until the next attach.
     */
    private ViewGroup container;

    /**
     * Views from all builders in creation order. Ids can repeat, so hide and show act on every
     * match and find returns the first.
     */
    private List<VideoFloatView> views = new ArrayList<>();

    private VideoFloatContainer() {
    }

    static VideoFloatContainer getInstance() {
        if (instance == null) {
            instance = new VideoFloatContainer();
        }
        return instance;
    }


    static VideoFloatContainer peekInstance() {
        return instance;
    }

    List<VideoFloatView> createViews(Context context, FloatRegistry.Builder builder) {
        List<VideoFloatView> list = new ArrayList<>();
        for (final ViewConfig config : builder.items) {
            // Wraps content and takes its gravity and margins from the config, so placement inside
            // the content FrameLayout comes from the config alone.
            ViewGroup.LayoutParams childLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) childLp).gravity = config.gravity;
            ((FrameLayout.LayoutParams) childLp).leftMargin = config.marginLeft;
            ((FrameLayout.LayoutParams) childLp).rightMargin = config.marginRight;
            ((FrameLayout.LayoutParams) childLp).topMargin = config.marginTop;
            ((FrameLayout.LayoutParams) childLp).bottomMargin = config.marginBottom;
            VideoFloatView floatView = new VideoFloatView(context);
            // Sets the id only when the config supplies one; every id lookup in this class depends
            // on it.
            if (config.layoutId != VideoFloatView.NO_ID) {
                floatView.setId(config.layoutId);
            }
            floatView.setLeftMargin(config.marginLeft);
            floatView.setRightMargin(config.marginRight);
            floatView.setLayoutParams(childLp);
            // floatView is passed as the parent so the inflated layout params match; the factory
            // must not attach the view itself, because addView does that here.
            View view = config.viewFactory.createView(LayoutInflater.from(context), floatView);
            floatView.addView(view);
            // A view that is not movable starts INVISIBLE, and attachTo skips invisible views, so
            // it appears only after showView.
            floatView.setVisibility(config.movable ? View.VISIBLE : View.INVISIBLE);
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads clickListener when the click happens, so a config without a listener
                    // ignores clicks.
                    if (config.clickListener != null) {
                        config.clickListener.onClick(v);
                    }
                }
            });
            list.add(floatView);
        }
        views.addAll(list);
        return list;
    }

    VideoFloatContainer attachViews(Activity referrer, List<VideoFloatView> list) {
        attachTo(referrer, ViewUtils.getContentView(referrer), list);
        return this;
    }

    private VideoFloatContainer attachTo(Activity activity, final ViewGroup containerView, List<VideoFloatView> list) {
        container = containerView;
        for (VideoFloatView floatView : list) {
            //只添加可见且尚未attach的悬浮窗
            if (floatView != null && floatView.getVisibility() == View.VISIBLE && !ViewCompat.isAttachedToWindow(floatView)) {
                ViewGroup groupOfFloatView = (ViewGroup) floatView.getParent();
                if (groupOfFloatView != null) {
                    // addView rejects a child that already has a parent, so the view is first
                    // taken out of the previous activity's content view.
                    groupOfFloatView.removeView(floatView);
                }
                try {
                    floatView.requestLayout();
                    container.addView(floatView);
                } catch (Exception e) {
                    // A failed add is logged and the loop goes on with the remaining views.
                    Log.e("attach", e.getMessage());
                }
            }
        }
        return this;
    }

    VideoFloatContainer detachViews(Activity referrer, List<VideoFloatView> list) {
        detachFrom(ViewUtils.getContentView(referrer), referrer, list);
        return this;
    }

    private VideoFloatContainer detachFrom(final ViewGroup containerView, Activity referrer, List<VideoFloatView> list) {
            // Every listed view is removed, whatever its visibility, so a hidden view is also
            // cleared from this activity.
            container = containerView;
            for (VideoFloatView floatView : list) {
                container.removeView(floatView);
                Log.i(tag, "detach: "+floatView +", "+ floatView.getVisibility());
            }
            // Clearing the container means showView and removeAll do not touch a paused activity's
            // views.
            container = null;
        return this;
    }

    /**
     * Every view is made INVISIBLE, but onFloatDestroyed and removal happen only while a container
     * is set, that is, between a resume and a pause. Any exception ends the loop without being
     * reported.
     */
    void removeAll() {
        try {
            for (VideoFloatView floatView : views) {
                floatView.setVisibility(View.INVISIBLE);
                if (container != null) {
                    floatView.onFloatDestroyed();
                    container.removeView(floatView);//将悬浮view从parent中移除
                }
            }
        } catch (Exception ig) {
        }
    }



    void hideView(int id) {

        // Removing the view from its parent, together with INVISIBLE, makes later attach passes
        // skip it until showView.
        for (VideoFloatView floatView : views) {
            if (floatView.getId() == id) {
                floatView.setVisibility(View.INVISIBLE);
                ViewGroup groupOfFloatView = (ViewGroup) floatView.getParent();
                if (groupOfFloatView != null) {
                    groupOfFloatView.removeView(floatView);
                }
            }
        }
    }

    void showView(int id) {
        for (VideoFloatView floatView : views) {
            if (floatView.getId() == id) {
                // Visibility is set first, so even when no container is set the next attachTo will
                // pick the view up.
                floatView.setVisibility(View.VISIBLE);
                floatView.onFloatHidden();
                // Adds the view right away only while an activity is resumed and the view is not
                // already in a window.
                if (container != null && !ViewCompat.isAttachedToWindow(floatView)) {
                    ViewGroup groupOfFloatView = (ViewGroup) floatView.getParent();
                    if (groupOfFloatView != null) {
                        groupOfFloatView.removeView(floatView);
                    }
                    container.addView(floatView);
                }
            }
        }
    }

    boolean isViewVisible(int id) {
        for (VideoFloatView floatView : views) {
            if (floatView.getId() == id) {
                // True if any view with this id is visible, even if another view with the same id
                // is hidden.
                if (floatView.getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
        }
        return false;

    }

    VideoFloatView findView(int id) {
        for (VideoFloatView floatView : views) {
            if (floatView.getId() == id) {
                return floatView;
            }
        }
        // Null when no created view has this id.
        return null;

    }

}
