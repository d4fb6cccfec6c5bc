/*
 * A bottom-anchored chat input dialog. newInstance stores the prefilled text in the arguments and
 * onCreate reads it back. onViewCreated binds the views, echoes the text with the cursor at its
 * end, and starts polling to bring up the soft keyboard. Sending from the button or from the
 * keyboard's editor action goes through submit, which passes non-blank text to the target fragment
 * as an OnSendListener, clears the field, hides the keyboard and dismisses. Tapping the background
 * view or pressing back dismisses without sending.
 */
package com.nordevan.lgd.fmtvlive.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordevan.lgd.fmtvlive.R;
import com.nordevan.lgd.fmtvlive.helper.KeyboardUtil;
import com.nordevan.lgd.support.util.TextCheckUtils;

public class ChatInputDialog extends DialogFragment implements DialogInterface.OnDismissListener,
        View.OnKeyListener {

    final private String tag = getClass().getSimpleName();

    @BindView(R.id.et_edit) EditText mEtEdit;
    @BindView(R.id.btn_send) Button mBtnSend;
    private CharSequence content;

    /**
     * Message 0 asks KeyboardUtil to show the keyboard, then re-posts itself every 100 ms until
     * the keyboard reports it is open. onDestroy empties this queue so no retry runs after the
     * fragment is gone.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                KeyboardUtil.showSoftInput(mEtEdit);
                boolean open = KeyboardUtil.isSoftInputShown(getActivity());
                if (!open) {
                    handler.sendEmptyMessageDelayed(0, 100);
                }
            }
        }

    };


    /**
     * The text travels in the arguments Bundle rather than a field, so it is still there when the
     * FragmentManager recreates the fragment.
     */
    public static ChatInputDialog newInstance(CharSequence content) {
        ChatInputDialog dialog = new ChatInputDialog();
        Bundle args = new Bundle();
        args.putCharSequence("content", content);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = getArguments().getCharSequence("content");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // BottomInputDialog replaces the default dialog. A dim amount of 0 leaves the screen
        // behind undimmed. Outside touches do not cancel, so the dialog closes only through the
        // bg_view click, the back key or a send.
        Dialog dialog = new BottomInputDialog(getActivity());
        dialog.setOnDismissListener(this);
        dialog.getWindow().setDimAmount(0);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmtvlive_dialog_chat_input, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        view.findViewById(R.id.bg_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before dismissing, so it does not stay on screen over the
                // activity.
                KeyboardUtil.hideSoftInput(getActivity(), mEtEdit);
                dismiss();
            }
        });
        // 回显编辑框的内容
        mEtEdit.setText(content);
        // Moves the cursor after the echoed text, so the user keeps typing at the end.
        mEtEdit.setSelection(mEtEdit.length());
        mEtEdit.setOnKeyListener(this);
        // Any editor action submits, whatever its actionId. Returning false lets the editor's
        // default handling run as well.
        mEtEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submit();
                return false;
            }
        });
        mBtnSend.setVisibility(View.VISIBLE);

        // 反复弹出软键盘直到显示
        handler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public void onDestroy() {
        // Drops any pending keyboard retry; without this the 100 ms loop could keep posting while
        // the keyboard never reports open.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Wired through the ButterKnife binding; the id check keeps it limited to the send button.
     */
    @OnClick(R.id.btn_send)
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            submit();
        }
    }

    /**
     * Blank text returns early, and the dialog stays open. The target fragment is cast to
     * OnSendListener, so a target that does not implement it throws ClassCastException. With no
     * target set, the text is simply dropped and the field is still cleared and the dialog
     * dismissed.
     */
    private void submit() {
        if (TextCheckUtils.isTextViewBlank(mEtEdit)) {
            return;
        }
        OnSendListener listener = (OnSendListener) getTargetFragment();
        if (listener != null) {
            listener.onSend(mEtEdit.getText().toString());
        }
        mEtEdit.setText("");
        KeyboardUtil.hideSoftInput(getActivity(), mEtEdit);
        dismiss();
    }

    /**
     * The back key dismisses the dialog. Returning false leaves the key event unconsumed.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return false;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "");
    }

    /**
     * Implemented by the fragment set as this dialog's target; it receives the field's text as a
     * String.
     */
    public interface OnSendListener {

        void onSend(CharSequence msg);

    }

    /**
     * Opens a full-size window with bottom gravity and a transparent background, so the fragment's
     * layout draws its own backdrop and input bar. A theme of 0 is resolved through resolveTheme.
     */
    private static class BottomInputDialog extends AppCompatDialog {

        BottomInputDialog(Context context) {
            this(context, 0);
        }

        BottomInputDialog(Context context, int theme) {
            super(context, resolveTheme(context, theme));
            supportRequestWindowFeature(1);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window window = this.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(-1, -1);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.clearFlags(131072);
            }
        }

        /**
         * A theme of 0 is replaced by the current theme's bottomSheetDialogTheme attribute when
         * that is set, and otherwise by the design library's light bottom-sheet dialog style. Any
         * non-zero theme passes through unchanged.
         */
        private static int resolveTheme(Context context, int theme) {
            if (theme == 0) {
                TypedValue outValue = new TypedValue();
                if (context.getTheme().resolveAttribute(android.support.design.R.attr.bottomSheetDialogTheme, outValue, true)) {
                    theme = outValue.resourceId;
                } else {
                    theme = android.support.design.R.style.Theme_Design_Light_BottomSheetDialog;
                }
            }

            return theme;
        }
    }

}
