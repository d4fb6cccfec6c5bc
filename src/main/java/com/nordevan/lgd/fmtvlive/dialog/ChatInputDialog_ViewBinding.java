/*
 * ButterKnife binder for ChatInputDialog. The constructor finds the edit text and the send button
 * in the inflated view, failing if either is missing, and sends clicks on the button through a
 * debouncing listener to target.onClick. unbind clears the bound fields and the click listener.
 */
package com.nordevan.lgd.fmtvlive.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.fmtvlive.R;

public class ChatInputDialog_ViewBinding implements Unbinder {

    private ChatInputDialog target;

    private View sendButtonView;

    @UiThread
    public ChatInputDialog_ViewBinding(final ChatInputDialog target, View source) {
        this.target = target;

        View view;
        target.mEtEdit = Utils.findRequiredViewAsType(source, R.id.et_edit, "field 'mEtEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onClick'");
        target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
        // The button is also kept here, so unbind can remove its click listener after the target's
        // fields have been nulled.
        sendButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatInputDialog target = this.target;
        // A second unbind call throws instead of doing nothing, because target is set to null the
        // first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtEdit = null;
        target.mBtnSend = null;

        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
    }

}
