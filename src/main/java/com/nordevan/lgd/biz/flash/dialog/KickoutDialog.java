/*
 * Tells the user why their session ended, using the "reason" argument, and offers two ways out. OK
 * notifies the optional listener and then closes. The relogin button routes to the login screen
 * through ARouter and closes without calling the listener. The dialog must be created with
 * newInstance so that bindContent finds the reason in its arguments.
 */
package com.nordevan.lgd.biz.flash.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.remark.RemarkDialog;

public class KickoutDialog extends RemarkDialog {
    /**
     * Optional; when null, OK simply closes the dialog.
     */
    private KickoutListener listener;

    public static KickoutDialog newInstance(String reason) {
        KickoutDialog dialog = new KickoutDialog();
        Bundle bundle = new Bundle();
        bundle.putString("reason",reason);
        dialog.setArguments(bundle);
        return dialog;
    }


    public void setListener(KickoutListener listener) {
        this.listener = listener;
    }



    public interface KickoutListener {
        void onConfirmed(KickoutDialog dialog);
    }

    @Override
    protected int getVipLayout() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.dialog_kickout;
    }

    @Override
    protected void bindContent() {
        String reason = getArguments().getString("reason");
        ((TextView) contentView.findViewById(R.id.tv_content)).setText(reason);
        contentView.findViewById(R.id.av_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it receives a dialog that is still showing.
                if(listener != null) {
                    listener.onConfirmed(KickoutDialog.this);
                }
                dismiss();
            }
        });
        contentView.findViewById(R.id.av_relogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path must match the route registered for the login activity. Navigation
                // starts before this dialog is dismissed.
                ARouter.getInstance().build("/login/LoginActivity").navigation();
                dismiss();
            }
        });

    }

    @Override
    protected String getDialogTag() {
        return "KickoutDialog";
    }

}
