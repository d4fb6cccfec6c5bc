/*
 * Base dialog fragment that sizes its window from arguments, inflates a layout supplied by a
 * subclass, and animates the root view in on creation and out before dismissing. Width and height
 * are read from arguments in onCreate. They are applied to the window on every onResume, together
 * with a transparent background and status bar color. Back-key releases and taps on the root view
 * both go through dismissWithAnimation(), which plays the short exit animation and calls the
 * superclass dismiss only when it ends. The two static animation helpers work on any view.
 */
package com.nordevan.lgd.view.dialog.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatDialogFragment;

import io.reactivex.functions.Consumer;

public abstract class BaseDialogFragment extends RxAppCompatDialogFragment {

    /**
     * -1 is the value of MATCH_PARENT in window layout params, so a missing argument makes the
     * window fill that dimension.
     */
    protected int x = -1; // 对话框宽度(px)
    protected int y = -1; // 对话框高度(px)

    /* 从参数中读取x,y宽高(px) */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, or without the widthSize and heightSize keys, both sizes stay at -1.
        if (getArguments() != null) {
            x = getArguments().getInt("widthSize", -1);
            y = getArguments().getInt("heightSize", -1);
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // 返回键带动画关闭
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Acts only on the up event of an uncanceled back press while the soft
                    // keyboard is hidden. On the down event, or with the keyboard showing,
                    // returning false leaves the key to the dialog's default handling.
                    if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                        if (getActivity() != null && !KeyboardUtils.isSoftInputVisible(getActivity())) {
                            dismissWithAnimation();
                            return true;
                        }
                    }

                }
                return false;
            }
        });

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so values a subclass puts in x and y are applied at the next
        // resume.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = x;
            params.height = y;
            window.setAttributes(params);

            // A fully transparent background, so only the inflated layout is visible.
            window.setBackgroundDrawable(new ColorDrawable(0));

            BarUtils.setStatusBarColor(window, 0);
        }
    }

    protected abstract int getLayoutId();

    /**
     * 带动画dismiss
     */
    public void dismissWithAnimation() {
        // Requires the fragment's view to exist, since the exit animation runs on getView().
        playExitAnimation(getView(), new Consumer<Animation>() {
            @Override
            public void accept(Animation animation) throws Exception {
                dismissAfterAnimation(animation);
            }

            public void dismissAfterAnimation(Animation animation) throws Exception {
                dismissDialog();
            }
        });
    }

    /**
     * Calls the superclass dismiss directly, so a dismiss() override in a subclass is not run when
     * the animation ends.
     */
    private void dismissDialog() {
        super.dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        //设置View
        View view = inflater.inflate(getLayoutId(), container, false);
        // The enter animation is started on the freshly inflated view, so it plays when the dialog
        // first draws.
        playEnterAnimation(view);
        // The root view's click dismisses, so taps on the layout that no child consumes close the
        // dialog with the exit animation.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });
        return view;

    }

    /**
     * Grows the view from 60% to full size around its center while fading it in, over 250 ms with
     * one decelerating curve shared by both parts.
     */
    public static void playEnterAnimation(View target) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(250);

        target.startAnimation(animationSet);
    }

    /**
     * Reverse of playEnterAnimation in half the time, 125 ms. When it ends, a non-null listener
     * receives the animation, and any exception it throws is printed rather than passed up through
     * the animation callback.
     */
    public static void playExitAnimation(View target, final Consumer<Animation> listener) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);

        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(125);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    if (listener != null) {
                        listener.accept(animation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        target.startAnimation(animationSet);
    }

    /**
     * Uses the concrete subclass's class name as the fragment tag.
     */
    public void show(FragmentManager manager) {
        super.show(manager, getClass().getName());
    }

}
