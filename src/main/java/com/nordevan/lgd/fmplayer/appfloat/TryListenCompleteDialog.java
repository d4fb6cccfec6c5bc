/*
 * Shows a full-width dialog when a trial listen ends. Cancel, or a tap anywhere on the root view,
 * closes it. Confirm logs an event for the audio id, sets the session referer, opens the pay page
 * in a web activity and then closes. A static flag shared by all instances keeps a second copy
 * from showing until the first is dismissed. Button clicks reach onCancelClick and onConfirmClick
 * through the generated ViewBinding class that ButterKnife.bind attaches.
 */
package com.nordevan.lgd.fmplayer.appfloat;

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

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.fmplayer.R;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.SessionUtil;
import com.nordevan.lgd.support.util.TextCheckUtils;

import java.util.Collections;

public class TryListenCompleteDialog extends AppCompatDialogFragment {

    /**
     * Static, so any instance's show call is ignored while one dialog is up; only onDismiss resets
     * it.
     */
    private static boolean isShowing = false;
    private String audioId;

    /**
     * The only place the audio id argument is stored. A dialog made with the bare constructor has
     * no arguments, so getArguments() in onCreate returns null.
     */
    public static TryListenCompleteDialog newInstance(String audioId) {
        TryListenCompleteDialog dialog = new TryListenCompleteDialog();
        Bundle arg = new Bundle();
        arg.putString("audioId", audioId);
        dialog.setArguments(arg);
        return dialog;
    }

    public void showDialog(FragmentManager fm) {
        show(fm, getClass().getName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioId = getArguments().getString("audioId");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fmplayer_dialog_try_listen_complete, container, false);
        return root;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (!isShowing) {
            super.show(manager, tag);
            isShowing = true;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping anywhere on the layout outside the buttons dismisses the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 宽度沾满屏幕
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the height fits the inflated layout.
        layoutParams.width = -1;
        layoutParams.height = -2;
        getDialog().getWindow().setAttributes(layoutParams);
        // A transparent window background means only the layout's own drawing is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @OnClick
    public void onCancelClick(View v) {
        dismiss();
    }

    @OnClick
    public void onConfirmClick(View v) {
        // The log event needs a non-blank audio id; the referer, navigation and dismiss happen
        // regardless.
        if (TextCheckUtils.isNotBlank(audioId)) {
            SessionModule.instance().sendLogCustom("试听结束开通VIP", audioId, "audio", Collections.singletonList("试听结束提示"));
        }
        SessionUtil.setEBREFERER("试听结束开通VIP");
        ARouter.getInstance().build("/app/WebActivity").withString("url", GlobalUrl.getPayUrl()).withBoolean("isRootReferer", true).navigation(getActivity());
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared before super so a later show call is accepted again.
        isShowing = false;
        super.onDismiss(dialog);
    }
}
