/*
 * Overlays a prompt with title, message and two buttons on an Activity by adding a view to its
 * content frame instead of opening a window. The view is inflated once in the constructor, and
 * show and hide attach and detach that same view. The attached flag records the state for
 * isShowing and dismiss. Button clicks are forwarded to whatever listener is set when the click
 * happens.
 */
package com.nordevan.lgd.view.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PromptDialog {

    private View dialogView;
    private TextView positiveButton, negativeButton, messageView, titleView;
    private ViewGroup container;
    private DialogClickListener listener;
    /**
     * Reflects only whether show() or hide() ran last; it does not inspect the view's parent.
     */
    private boolean attached;

    public PromptDialog(Activity context) {
        container = (ViewGroup) context.getWindow().getDecorView().findViewById(android.R.id.content);
        // Passing the container with attachToRoot false gives the root layout params suited to the
        // content frame without adding it yet; show() does the adding.
        dialogView = LayoutInflater.from(context).inflate(R.layout.prompt_dialog_layout, container, false);
        dialogView.findViewById(R.id.dark_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 区域外不消失
            }
        });
        negativeButton = (TextView) dialogView.findViewById(R.id.btn_negative_title);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so it can be set or replaced after
                // construction; with none set, clicks do nothing. Neither button hides the prompt
                // itself.
                if (listener != null)
                    listener.onNegativeClick(negativeButton);
            }
        });
        positiveButton = (TextView) dialogView.findViewById(R.id.btn_positive_title);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onPositiveClick(positiveButton);
            }
        });
        messageView = (TextView) dialogView.findViewById(R.id.tv_message);
        titleView = (TextView) dialogView.findViewById(R.id.tv_title);
    }

    public void setPositiveText(String buttonText) {
        positiveButton.setText(buttonText);
    }

    public void setNegativeText(String buttonText) {
        negativeButton.setText(buttonText);
    }

    public void setMessage(String messageText) {
        messageView.setText(messageText);
    }

    public void setTitle(String titleText) {
        titleView.setText(titleText);
    }

    public void show() {
        attached = true;
        // addView throws if the view already has a parent, so it is detached first; calling show()
        // twice just re-adds it on top.
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        container.addView(dialogView);
    }

    public void hide() {
        attached = false;
        container.removeView(dialogView);
    }

    public boolean isShowing() {
        return attached;
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true only when the prompt was attached and has now been hidden, so the caller can
     * tell whether the call had any effect.
     */
    public boolean dismiss() {
        if (attached) {
            hide();
            return true;
        } else {
            return false;
        }
    }

    public interface DialogClickListener {
        void onPositiveClick(View view);

        void onNegativeClick(View view);
    }

}
