/*
 * Shows a non-cancellable dialog as wide as the screen, with two buttons. Each button dismisses
 * the dialog and then posts a PrivacyBean over EventBus, false from tv_look and true from
 * tv_agree. PrivacyTipsActivity opens this dialog and receives the event in onMessageEvent: on
 * true it saves the consent flags, and on false it finishes.
 */
package com.nordevan.lgd.splash.privacy;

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
import com.nordevan.lgd.splash.R;
import com.nordevan.lgd.splash.bean.PrivacyBean;

import org.greenrobot.eventbus.EventBus;

public class PrivacyNoAgreeDialog extends Dialog {

    @Autowired
    IAppConfig appConfig;

    public PrivacyNoAgreeDialog(Context context) {
        this(context, R.style.privacy_tips_dialog);
    }

    public PrivacyNoAgreeDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Sets appConfig before the layout is inflated.
        ARouter.getInstance().inject(this);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_no_agree, null);
        setupListeners(view);
        setContentView(view);
        // With back and outside touches disabled, a user can close the dialog only through a
        // button, and each button posts a PrivacyBean.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //窗口宽度铺满屏幕
        Display defaultDisplay = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        // Overrides the theme width with the full display width in pixels; setAttributes applies
        // it.
        attributes.width = defaultDisplay.getWidth();
        this.getWindow().setAttributes(attributes);
    }

    //初始化按钮事件
    private void setupListeners(View root) {
        TextView tvLookUri = root.findViewById(R.id.tv_look);
        TextView tvAgreeUri = root.findViewById(R.id.tv_agree);
        tvLookUri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click runs on the main thread, and EventBus delivers a MAIN-mode event
                // posted from the main thread straight away. The activity therefore handles the
                // event after this dismiss has already run.
                dismiss();
                EventBus.getDefault().post(new PrivacyBean(false));
            }
        });

        tvAgreeUri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                EventBus.getDefault().post(new PrivacyBean(true));
            }
        });
    }
}
