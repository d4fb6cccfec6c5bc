/*
 * Full-screen confirm prompt with a message and cancel and confirm buttons, built as a dialog
 * fragment that subclasses customise through content, cancelText and confirmText. onCreate reads
 * those strings from the arguments, and onViewCreated writes them into the inflated views and lets
 * ButterKnife wire the two button clicks. onResume stretches the window and clears its background.
 * Either button dismisses first and then calls the optional listener, while a tap that reaches the
 * root view only dismisses. A static flag, shared by every instance and subclass, makes show() a
 * no-op until some instance is dismissed.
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

public class QuanConfirmDialog extends AppCompatDialogFragment {

    /**
     * Static, so once any QuanConfirmDialog subclass has gone through show(), show() does nothing
     * on all of them until onDismiss clears it.
     */
    private static boolean showing;
    protected String content;
    protected String cancelText;
    protected String confirmText;
    /**
     * Kept only in this field and not in the arguments, so a fragment the system recreates has no
     * listener and its buttons just dismiss.
     */
    private ConfirmClickListener clickListener;

    public QuanConfirmDialog() {

    }

    public void showDialog(FragmentManager fm) {
        // Calls the framework show directly, so this path neither checks nor sets the showing
        // flag.
        super.show(fm, getClass().getName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclass factories pass an empty Bundle, so these reads yield null and the subclass
        // fills the fields afterwards.
        if (getArguments() != null) {
            content = getArguments().getString("content");
            cancelText = getArguments().getString("cancelText");
            confirmText = getArguments().getString("confirmText");
        }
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
        // A tap handled by the root view closes the dialog without calling the listener.
        view.setOnClickListener((v) -> dismiss());
        // Hooks the two button clicks through QuanConfirmDialog_ViewBinding.
        ButterKnife.bind(this, view);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        ((TextView) view.findViewById(R.id.tv_confirm)).setText(confirmText);
        ((TextView) view.findViewById(R.id.tv_cancel)).setText(cancelText);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog window exists by onResume; full width and height plus a transparent
        // background mean only the inflated layout's own drawing is visible.
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(p);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @OnClick(R2.id.tv_cancel)
    public void onCancelClick(View v) {
        // Dismisses whether or not a listener was set; the listener is optional.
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
        // Cleared before the framework call so any later show() on any instance of this class or a
        // subclass can go ahead.
        showing = false;
        super.onDismiss(dialog);
    }

    public void setOnClickListener(ConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ConfirmClickListener {
        void onCancel();

        void onConfirm();
    }

}
