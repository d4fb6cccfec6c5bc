/*
 * Shows a centred confirmation dialog with a text message and cancel and confirm buttons.
 * newInstance passes the message through the fragment arguments; onCreate reads it, and it is put
 * into the bound text view once the view exists. Both buttons dismiss the dialog, and confirm also
 * notifies an optional listener.
 */
package com.nordevan.lgd.fmtvlive.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.dialog.base.CenterDialog;

public class TvLiveDialog extends DialogFragment {
    @BindView(R.id.tv_content)
    TextView mTvContent;

    private String content;

    private TvLiveDialog.OnConfirmListener confirmListener;

    /**
     * Use this factory rather than the constructor. onCreate reads the "content" argument, and
     * getArguments() is null on an instance created without it.
     */
    public static TvLiveDialog newInstance(String contentText) {
        TvLiveDialog dialog = new TvLiveDialog();
        Bundle args = new Bundle();
        args.putString("content", contentText);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The listener is a plain field and not part of the arguments. After the fragment is recreated
     * it stays null until set again, and confirm then only dismisses.
     */
    public void setOnConfirmListener(TvLiveDialog.OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The window comes from CenterDialog, and the layout returned by onCreateView is placed
        // into it.
        return new CenterDialog(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = getArguments().getString("content");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmtvlive_dialog_tv_live, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setText, because mTvContent stays null until ButterKnife
        // assigns it.
        ButterKnife.bind(this, view);
        mTvContent.setText(content);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel) {
            dismiss();
        }
        if (view.getId() == R.id.btn_confirm) {
            // Dismiss runs before onConfirm, so the listener is called while the dialog is already
            // closing.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager,"");
    }


    public interface OnConfirmListener {

        void onConfirm();
    }
}
