/*
 * Shows an inflated layout along the bottom of the screen over a tinted full-size backdrop, inside
 * an AnimatedPopup that plays the bottom_popup_in and bottom_popup_out animations. The constructor
 * builds the view tree and popup once, and show, dismiss and isShowing then forward to that popup.
 * Callers may tag the popup with a position before showing it, and when the popup reports its
 * dismissal that position is handed to the collapse listener.
 */
package com.nordevan.lgd.view.dialog;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.nordevan.lgd.view.dialog.base.AnimatedPopup;

public class BottomPopupDialog {
    private AnimatedPopup dialog;
    private View contentView;
    /**
     * Starts at -1 and goes back to -1 after each collapse callback, so a caller that never calls
     * setPosition receives -1.
     */
    private int position = -1;

    public BottomPopupDialog(Activity activity, @LayoutRes int layoutId) {
        contentView = LayoutInflater.from(activity).inflate(layoutId, null);
        // Swallow clicks on the content so they don't reach the mask behind it
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Tinted backdrop; a tap on it dismisses the popup, which then leads to the collapse
        // callback.
        View maskView = new View(activity);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        maskView.setBackgroundColor(ContextCompat.getColor(activity, R.color.dark_color));
        FrameLayout rootContainerView = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // WRAP_CONTENT height with bottom gravity keeps the content at its natural height against
        // the bottom edge.
        layoutParams.gravity = Gravity.BOTTOM;
        rootContainerView.addView(contentView, layoutParams);
        // Index 0 draws the backdrop beneath the content, and without explicit params FrameLayout
        // gives it MATCH_PARENT in both directions, so it fills the container.
        rootContainerView.addView(maskView, 0);
        // The bottom content is passed as the builder's mask view and the backdrop as its click
        // view.
        dialog = new AnimatedPopup.Builder(activity)
                .setContentView(rootContainerView)
                .setMaskView(contentView)
                .setClickView(maskView)
                .setEnterAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottom_popup_in))
                .setExitAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottom_popup_out))
                .build();

        dialog.setOnDismissListener(new AnimatedPopup.DismissListener() {
            @Override
            public void onDismiss() {
                // The position is reset only when a listener is set; without one, the last value
                // from setPosition carries over to the next dismissal.
                if (collapseListener != null) {
                    collapseListener.onCollapse(position);
                    position = -1;
                }
            }
        });
    }

    public View getContentView() {
        return contentView;
    }

    public void show() {
        dialog.show();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public OnCollapseListener collapseListener;

    public void setOnCollapseListener(OnCollapseListener listener) {
        collapseListener = listener;
    }

    public interface OnCollapseListener {
        void onCollapse(int position);
    }
}
