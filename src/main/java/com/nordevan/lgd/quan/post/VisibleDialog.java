/*
 * Bottom-sheet dialog that offers one action to flip a visibility setting. The current setting
 * travels in the fragment arguments, is read back in onCreate, and picks the label shown once
 * ButterKnife binds the view. Tapping the label reports the opposite setting to the listener and
 * closes the dialog, while cancel just closes it.
 */
package com.nordevan.lgd.quan.post;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordevan.lgd.jshare.dialog.BottomDialog;
import com.nordevan.lgd.quan.R;

public class VisibleDialog extends DialogFragment {

    public static VisibleDialog newInstance(boolean allVisible){
        VisibleDialog instance = new VisibleDialog();
        Bundle bundle = new Bundle();
        // Kept in the arguments rather than a field so the flag is restored when the framework
        // recreates the fragment.
        bundle.putBoolean("allVisible", allVisible);
        instance.setArguments(bundle);
        return instance;
    }

    public interface VisibleListener{
        void onVisibilityChanged(boolean allVisible);
    }

    private boolean allVisible;

    private VisibleListener listener;

    @BindView(R.id.tv_text) TextView tvText;

    /**
     * The listener is not saved with the fragment, so after recreation it stays null until this is
     * called again, and taps then only dismiss.
     */
    public void setListener(VisibleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            allVisible = getArguments().getBoolean("allVisible");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window comes from BottomDialog; the content is supplied separately by onCreateView.
        return new BottomDialog(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quan_dialog_visible, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        tvText.setText(allVisible ? "设为好友可见" : "设为全部人可见");
    }

    @OnClick(R.id.tv_text)
    public void onTextClick(View view){
        if (listener != null){
            // Reports the negated flag: a dialog opened with true sends false.
            listener.onVisibilityChanged(!allVisible);
        }
        dismiss();
    }

    @OnClick(R.id.tv_cancel)
    public void onCancelClick(View view){
        dismiss();
    }
}
