/*
 * Shows a dialog that spans the screen width and offers two buttons, and the user can leave it
 * only through those buttons. Each button stores "showPermissions" as true, posts an
 * EvenPermissionsBean over EventBus, and then dismisses the dialog. tv_agree posts true and
 * tv_look posts false, and whichever subscriber handles that event decides what follows. The two
 * agreement text links get listeners that do nothing.
 */
package com.nordevan.lgd.splash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.config.IAppConfig;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.splash.R;
import com.nordevan.lgd.splash.bean.EvenPermissionsBean;

import org.greenrobot.eventbus.EventBus;

public class PrivacyTipsDialog extends Dialog {

    @Autowired
    IAppConfig appConfig;

    public PrivacyTipsDialog(Context context) {
        this(context, R.style.privacy_tips_dialog);
    }

    public PrivacyTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Injection runs first in the constructor, so appConfig is already set before the view is
        // inflated and the listeners are attached.
        ARouter.getInstance().inject(this);
        View view = LayoutInflater.from(context).inflate(R.layout.splash_dialog_privacy_tips, null);
        setupListeners(view);
        setContentView(view);
        // Disabling cancel blocks the back key, which leaves the two buttons as the only way a
        // user can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //窗口宽度铺满屏幕
        Display defaultDisplay = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        // The display width in pixels overrides the theme's default window width, and
        // setAttributes is needed for the new width to take effect.
        attributes.width = defaultDisplay.getWidth();
        this.getWindow().setAttributes(attributes);
        this.setCanceledOnTouchOutside(false);
    }

    //初始化按钮事件
    private void setupListeners(View root) {
        TextView tvLookUri = root.findViewById(R.id.tv_look);
        TextView tvAgreeUri = root.findViewById(R.id.tv_agree);
        TextView userAgreementUrl = root.findViewById(R.id.tv_user_agreement);
        TextView privacyAgreementUrl = root.findViewById(R.id.tv_privacy);
        // Setting even an empty listener makes the link clickable and consumes taps on it.
        userAgreementUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击不做处理
            }
        });
        privacyAgreementUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击不做处理
            }
        });
        tvLookUri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                     // Both buttons write the same value, so this flag records only that the
                     // dialog was answered; the user's choice travels only in the posted event.
                     SpHelper.getInstance().put("showPermissions", true);
                // The event is posted before dismiss here, with false meaning the user picked
                // tv_look.
                EventBus.getDefault().post(new EvenPermissionsBean(false));
                dismiss();
            }
        });

        tvAgreeUri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpHelper.getInstance().put("showPermissions", true);
               EventBus.getDefault().post(new EvenPermissionsBean(true));
                dismiss();
            }
        });
    }
}
