/*
 * Shows a confirmation dialog with a message, a toggleable check box, a confirm button and a
 * cancel button. newInstance puts the message into the arguments. bindContent reads it back into
 * the contentView that RemarkDialog provides and wires the three controls. On confirm, the check
 * box state is written to SpHelper and control passes to the caller's listener.
 */
package com.nordevan.lgd.biz.flash.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.remark.RemarkDialog;
import com.nordevan.lgd.common.util.SpHelper;

public class AddFollowDialog extends RemarkDialog {
    /**
     * Stays null until setListener is called, and the confirm handler checks it before doing
     * anything.
     */
    private AddFollowListener listener;

    public static AddFollowDialog newInstance(String title) {
        AddFollowDialog dialog = new AddFollowDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        dialog.setArguments(bundle);
        return dialog;
    }


    public void setListener(AddFollowListener listener) {
        this.listener = listener;
    }



    public interface AddFollowListener {
        void onConfirmed(AddFollowDialog dialog);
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
        return R.layout.dialog_add_follow;
    }

    @Override
    protected void bindContent() {
        // getArguments() holds "title" only when the dialog was built through newInstance, so
        // creating it with the plain constructor leaves nothing to read here.
        String title = getArguments().getString("title");
        ((TextView) contentView.findViewById(R.id.tv_content)).setText(title);

        // Declared final so the anonymous listeners below can reach it; its selected flag is the
        // only place the check box value is kept.
        final ImageView checkPrivacy = (ImageView)contentView.findViewById(R.id.iv_check_privacy);
        contentView.findViewById(R.id.av_add_shortcut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on confirm neither saves the check box state nor
                // closes the dialog. The listener receives the dialog itself so it can dismiss it.
                if(listener != null) {
                    SpHelper.getInstance().putBoolean("showAddFollowEx",checkPrivacy.isSelected());
                    listener.onConfirmed(AddFollowDialog.this);
                }
            }
        });

        checkPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the selected state, so an even number of taps returns it to
                // whatever the layout started with.
                checkPrivacy.setSelected(!checkPrivacy.isSelected());
            }
        });

        contentView.findViewById(R.id.av_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    protected String getDialogTag() {
        return "AddFollowDialog";
    }

}
