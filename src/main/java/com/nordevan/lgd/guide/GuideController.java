/*
 * Shows a full-screen MaskLayout over an activity or a container, and removes it again. The config
 * and the step list are set first. attach or attachToContainer then posts a task that builds the
 * mask from them and adds it under the config.color id, unless the activity already holds a view
 * with that id. dismiss takes the mask out of its parent and clears all state, so new config and
 * steps are needed before the next attach.
 */
package com.nordevan.lgd.guide;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.nordevan.lgd.guide.highlight.GuideBuilder;
import com.nordevan.lgd.guide.highlight.GuideItem;
import com.nordevan.lgd.guide.highlight.GuideOptions;
import com.nordevan.lgd.guide.GuideUtil;
import com.nordevan.lgd.guide.view.MaskLayout;

import java.util.List;

public class GuideController {

    private final String tag = getClass().getSimpleName();

    private Activity activity;

    /**
     * Null until the posted task first builds it, and null again after dismiss; while it is
     * non-null it is reused rather than rebuilt.
     */
    private MaskLayout maskLayout;

    private GuideOptions config;

    private List<GuideItem> steps;

    public static GuideBuilder newBuilder() {
        return new GuideBuilder();
    }

    /**
     * Removes whatever view the activity finds under id from that view's parent; it does nothing
     * when there is no such view or it has no parent, so repeated calls are harmless.
     */
    public static void removeViewById(Activity activity, int id) {
        View child = activity.findViewById(id);
        if (child == null)
            return;
        ViewGroup parent = (ViewGroup) child.getParent();
        if (parent == null) return;
        parent.removeView(child);
    }

    public void setConfig(GuideOptions config) {
        this.config = config;
    }

    public void setSteps(List<GuideItem> steps) {
        this.steps = steps;
    }

    public GuideController attach(Activity activity) {
        this.activity = activity;
        ViewGroup parent = this.activity.findViewById(android.R.id.content);
        attachToContainer(parent);
        return this;
    }


    public GuideController attachToContainer(final ViewGroup container) {
        // Any other container type only logs an error, and this is returned with nothing shown.
        if ((container instanceof RelativeLayout || container instanceof FrameLayout || container instanceof ConstraintLayout)) {
            activity = GuideUtil.getActivity(container);
            // The check and the insert run later from the container's message queue, so config and
            // steps only have to be set before that task runs.
            container.post(new Runnable() {
                @Override
                public void run() {
                    // When a view with the config.color id is already present, nothing is added,
                    // so repeated attach calls give at most one mask.
                    if (isTargetMissing()) {
                        if (maskLayout == null) {
                            maskLayout = createMask(container);
                        }
                        if (maskLayout.getParent() == null) {
                            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            maskLayout.setId(config.color);
                            container.addView(maskLayout, lp);
                        }
                    }
                }
            });
        } else {
            Log.e(tag, "遮罩的父容器仅支持 RelativeLayout、FrameLayout、ConstraintLayout");
        }
        return this;
    }

    public void dismiss() {
        if (maskLayout == null) return;
        ViewGroup parent = (ViewGroup) maskLayout.getParent();
        if (parent == null) return;
        parent.removeView(maskLayout);
        reset();
    }

    private MaskLayout createMask(ViewGroup container) {
        MaskLayout layout = new MaskLayout(activity);
        layout.setBackgroundColor(config.backgroundColor);
        layout.setAlpha(config.alpha);
        layout.addGuideItems(container, steps);
        layout.setOnVisibilityChangedListener(config.listener);
        // When cancelable, a tap anywhere on the mask dismisses it; otherwise closing is left to
        // the steps' own views or to removeViewById.
        if (config.cancelable) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return layout;
    }

    private void reset() {
        config = null;
        steps = null;
        maskLayout.removeAllViews();
        maskLayout = null;
    }

    private boolean isTargetMissing() {
        return activity.findViewById(config.color) == null;
    }

}
