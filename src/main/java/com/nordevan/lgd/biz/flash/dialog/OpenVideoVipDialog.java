/*
 * Prompts the user to buy a video membership and shows the "reason" argument as the message when
 * one is given. Confirm first notifies the optional listener and logs the choice through
 * SessionModule. It then updates the referer in SessionUtil, opens the payment page from GlobalUrl
 * in the web activity via ARouter, and closes. The av_relogin button here only closes the dialog.
 */
package com.nordevan.lgd.biz.flash.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.remark.RemarkDialog;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;

public class OpenVideoVipDialog extends RemarkDialog {
    private OpenVideoVipListener listener;

    public static OpenVideoVipDialog newInstance(String reason) {
        OpenVideoVipDialog dialog = new OpenVideoVipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("reason",reason);
        dialog.setArguments(bundle);
        return dialog;
    }


    public void setListener(OpenVideoVipListener listener) {
        this.listener = listener;
    }



    public interface OpenVideoVipListener {
        void onConfirmed(OpenVideoVipDialog dialog);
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
        return R.layout.dialog_open_video_vip;
    }

    @Override
    protected void bindContent() {
        String reason = getArguments().getString("reason");
        TextView contentText = (TextView) contentView.findViewById(R.id.tv_content);
        // A null reason, as from newInstance(null), keeps the text that the layout already has.
        if(reason != null){
            contentText.setText(reason);
        }
        contentView.findViewById(R.id.av_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before logging, navigation and dismiss; if no listener is set,
                // only this step is skipped.
                if(listener != null) {
                    listener.onConfirmed(OpenVideoVipDialog.this);
                }

                SessionModule.instance().sendLogSelectFunc("购买");
                // Set before the navigation below, so the session value is already updated when
                // the payment page opens.
                SessionUtil.setEBREFERER("");
                // The "url" extra is read from GlobalUrl.getPayUrl() at click time rather than
                // when the dialog is created.
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("url", GlobalUrl.getPayUrl())
                        .navigation();

                dismiss();
            }
        });
        contentView.findViewById(R.id.av_relogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    protected String getDialogTag() {
        return "KickoutDialog";
    }

}
