/*
 * Confirmation dialog for clearing invalid warns. It shows a yes/no layout that scales and fades
 * in, and on yes tells an OnClearListener before dismissing. The listener is taken from the host
 * context in onAttach when that context implements the interface, or it can be assigned to the
 * public field. Button clicks reach onClick through the view binding.
 */
package com.nordevan.lgd.biz.market.warn;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordevan.lgd.biz.R;

/**
 * 一键清除失效预警弹窗
 */
public class ClearInvalidWarnDialog extends AppCompatDialogFragment {
    private static final String TAG = "ClearInvalidWarnDialog";
    private View rootView;

    public OnClearListener listener;

    /**
     * Arguments are an empty Bundle, so the dialog carries no parameters.
     */
    public static ClearInvalidWarnDialog newInstance() {
        ClearInvalidWarnDialog dialog = new ClearInvalidWarnDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnClearListener leaves the field as it was, so a yes tap
        // then only dismisses.
        if (context instanceof OnClearListener) {
            this.listener = (OnClearListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses an AppCompatDialog themed with remark_dialog in place of the default dialog.
        return new AppCompatDialog(getContext(), R.style.remark_dialog);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_clear_invalid_warn, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        rootView = view;
        // 动画
        AnimationSet set = new AnimationSet(true);
        // Grows from 10% to full size around the view's centre while alpha goes from 0 to 1. The
        // set shares one accelerating interpolator over 300 ms.
        ScaleAnimation animation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        set.addAnimation(animation);
        set.addAnimation(alphaAnimation);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(300);
        view.startAnimation(set);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView: ");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.i(TAG, "onDismiss: ");
    }

    @OnClick
    public void onClick(View view) {
        // Only the two button ids are handled; any other view id does nothing.
        if (view.getId() == R.id.tv_no) { // 取消
            dismiss();
        } else if (view.getId() == R.id.tv_yes) { // 确定
            // The listener is notified before dismiss is requested.
            if (listener != null) {
                listener.onClear();
            }
            dismiss();
        }
    }

    public interface OnClearListener {
        void onClear();
    }
}
