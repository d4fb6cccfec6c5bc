/*
 * Shows a view as a full-screen overlay on an Activity's decor view. An enter animation plays on a
 * mask view when it opens, and an exit animation plays when it closes, after which the overlay is
 * removed. The Builder collects the views, animations and margins, and the private constructor
 * checks that the context is an Activity and wires the dismiss clicks. Each show() wraps the
 * content in a new FrameLayout container, attaches it to the decor view and takes focus so the
 * back key reaches it. dismiss() and dismissByKey() run the exit animation and differ only in
 * which listener they notify, and the showing flag guards both paths against repeated calls.
 */
package com.nordevan.lgd.view.dialog.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

public class AnimatedPopup {
    private final Context context;
    private View contentView;
    /**
     * Set true at the end of show() and false at the start of either dismiss path, before the exit
     * animation runs, so a second dismiss during the animation does nothing.
     */
    private boolean showing;
    private ViewGroup decorView;
    private View maskView;
    private FrameLayout container;
    private DismissListener dismissListener;
    private KeyDismissListener keyDismissListener;
    private Animation enterAnimation;
    private Animation exitAnimation;
    /**
     * Left, top, right and bottom margins of the content inside the container. This is the same
     * array object as the Builder's, so a later setMargins call on that Builder also changes a
     * popup already built from it.
     */
    private int[] margins;
    private int contentHeight;

    private static final String TAG = "a";


    /**
     * Requires an Activity context, since show() and getNavigationBarHeight() cast the context to
     * Activity. Any other Context throws IllegalArgumentException here.
     */
    private AnimatedPopup(Builder builder) {
        context = builder.context;
        contentView = builder.contentView;
        maskView = builder.maskView;
        View clickView = builder.clickView;
        enterAnimation = builder.enterAnimation;
        exitAnimation = builder.exitAnimation;
        margins = builder.margins;
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("The context is not instanceof Activity!");
        } else {
            Activity activity = (Activity) context;
            ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            // Reads the content height once at build time; getNavigationBarHeight() reads it again
            // on each call.
            contentHeight = content.getHeight();
        }
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
        // Setting a click listener, even an empty one, makes the mask clickable. Taps on it are
        // then consumed by the mask and are not handed on to a parent's click handling.
        if (maskView != null) {
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Requires maskView, enterAnimation and margins to be set, as each is used here without a null
     * check.
     */
    public void show() {

        if (showing) {
            return;
        }

        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();

        // Clears any animation left on the mask so the enter animation starts fresh.
        maskView.clearAnimation();
        // A view can have only one parent, so the content is detached from the previous container
        // before it goes into the new one. Adding it while still attached would throw
        // IllegalStateException.
        if (container != null) {
            container.removeView(contentView); // 从旧容器中移除内容
        }
        decorView.removeView(container);  // 清除之前的容器
        container = new FrameLayout(context); // 重新add

        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The bottom margin is raised by the decor/content height difference. For example, margins
        // of 0, 100, 0, 20 with a difference of 126 give a bottom margin of 146.
        childParams.setMargins(margins[0], margins[1], margins[2], margins[3] + getNavigationBarHeight());
        container.addView(contentView, childParams);

        // 监听返回键并dismiss
        container.setFocusable(true);
        // The container must hold focus for its OnKeyListener to receive key events, so it is made
        // focusable and requests focus.
        container.setFocusableInTouchMode(true);
        container.requestFocus();
        container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i(TAG, "onKey: " + keyCode + ", " + event);
                // Back arrives as a down and then an up event. The first calls dismissByKey(), and
                // the second returns early because showing is already false.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissByKey();
                }
                // Returning true consumes every key event while the container has focus, not only
                // back.
                return true;
            }
        });

        // 监听点击事件并dismiss
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that land on the container, outside any child that consumes them, dismiss
                // the popup.
                dismiss();
            }
        });

        ViewGroup.LayoutParams controlParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        decorView.addView(container, controlParams);

        maskView.startAnimation(enterAnimation);
        showing = true;
    }

    /**
     * Returns the decor view height minus the content view height, for example 1920 - 1794 = 126,
     * and refreshes contentHeight as a side effect. Before layout both heights are 0, which gives
     * 0.
     */
    public int getNavigationBarHeight() {
        View view = ((Activity) context).getWindow().getDecorView();
        // DecorView 与 content 的高度差
        ViewGroup content = (ViewGroup) view.findViewById(android.R.id.content);
        contentHeight = content.getHeight();
        return view.getHeight() - contentHeight;
    }

    /**
     * Marks the popup hidden at once, then removes the container and notifies the dismiss listener
     * only when the exit animation ends. Each call replaces the exit animation's listener, so only
     * the path that started the animation is notified.
     */
    public void dismiss() {
        if (!showing) return;
        showing = false;
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                decorView.removeView(container);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        maskView.startAnimation(exitAnimation);
    }

    /**
     * Same sequence as dismiss(), but the end callback notifies the key-dismiss listener instead,
     * so a caller can tell a back-key close from a click close.
     */
    public void dismissByKey() {
        if (!showing) return;
        showing = false;
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                decorView.removeView(container);
                if (keyDismissListener != null) {
                    keyDismissListener.onKeyDismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        maskView.startAnimation(exitAnimation);
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnKeyDownDismissListener(KeyDismissListener keyDismissListener) {
        this.keyDismissListener = keyDismissListener;
    }

    public interface KeyDismissListener {
        void onKeyDismiss();
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Collects the popup's views, animations and margins; margins default to all zero.
     */
    public static final class Builder {
        private Context context;
        private View contentView;
        private View maskView;
        private View clickView;
        private Animation enterAnimation;
        private Animation exitAnimation;
        // left top right bottom
        private int[] margins = new int[4];

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setMaskView(View maskView) {
            this.maskView = maskView;
            return this;
        }

        public Builder setClickView(View clickView) {
            this.clickView = clickView;
            return this;
        }

        public Builder setMargins(int left, int top, int right, int bottom) {
            this.margins[0] = left;
            this.margins[1] = top;
            this.margins[2] = right;
            this.margins[3] = bottom;
            return this;
        }

        public Builder setEnterAnimation(Animation enterAnimation) {
            this.enterAnimation = enterAnimation;
            return this;
        }

        public Builder setExitAnimation(Animation exitAnimation) {
            this.exitAnimation = exitAnimation;
            return this;
        }

        /**
         * Throws IllegalArgumentException if the context given to the Builder is not an Activity.
         */
        public AnimatedPopup build() {
            return new AnimatedPopup(this);
        }

    }
}
