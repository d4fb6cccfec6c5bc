/*
 * Full-screen two-button prompt whose message depends on one boolean argument: the delete-post
 * line when isDel is true, otherwise the block-user notice. It follows the same layout and
 * lifecycle pattern as QuanConfirmDialog but sets only the message text, so the button labels are
 * whatever the layout holds. onViewCreated reads the argument without a null check, so the
 * fragment needs arguments, as newInstance provides. Either button dismisses and then calls the
 * optional QuanActionListener, and a tap that reaches the root only dismisses. Its own static flag
 * makes show() a no-op for every QuanDialog until one is dismissed.
 */
package com.nordevan.lgd.quan.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;

public class QuanDialog extends AppCompatDialogFragment {

    /**
     * Separate from QuanConfirmDialog's flag, so one dialog of each class can be open at the same
     * time.
     */
    private static boolean showing;
    private QuanActionListener clickListener;

    public QuanDialog() {

    }

    public static QuanDialog newInstance(boolean is_del, QuanActionListener clickListener) {
        QuanDialog dialog = new QuanDialog();
        Bundle bundle = new Bundle();
        // Stored under isDel, the key onViewCreated reads; a bundle without this key reads as
        // false and shows the block text.
        bundle.putBoolean("isDel", is_del);
        dialog.setArguments(bundle);
        dialog.setOnClickListener(clickListener);
        return dialog;
    }

    public void showDialog(FragmentManager fm) {
        // Goes straight to the framework show, skipping the showing check and leaving the flag
        // unset.
        super.show(fm, getClass().getName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only defers to the framework; the message is chosen later, in onViewCreated.
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_quan, container, false);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (!showing) {
            super.show(manager, tag);
            showing = true;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener((v) -> dismiss());
        ButterKnife.bind(this, view);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        // Throws if the fragment has no arguments, so it must be built through newInstance or
        // otherwise given a Bundle.
        boolean isDel = getArguments().getBoolean("isDel");
        // For example, isDel true shows the delete-post line, and false shows the block-user
        // notice.
        if (isDel) {
            tv_content.setText("删除该条帖子");
        } else {
            tv_content.setText("屏蔽该用户后，您将不再看到该用户发布的任何信息");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full-size window with a transparent background, so only the inflated layout is drawn.
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(p);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @OnClick(R2.id.tv_cancel)
    public void onCancelClick(View v) {
        // Dismisses even without a listener; the callback runs only if one was set.
        dismiss();
        if (clickListener != null)
            clickListener.onCancel();
    }

    @OnClick(R2.id.tv_confirm)
    public void onConfirmClick(View v) {
        dismiss();
        if (clickListener != null)
            clickListener.onConfirm();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reset before the framework call so a later show() of any QuanDialog is allowed again.
        showing = false;
        super.onDismiss(dialog);
    }

    public void setOnClickListener(QuanActionListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface QuanActionListener {
        void onCancel();

        void onConfirm();
    }

}
