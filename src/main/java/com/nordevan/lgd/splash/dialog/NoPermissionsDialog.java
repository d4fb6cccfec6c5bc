package com.nordevan.lgd.splash.dialog;

import android.app.Dialog;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.config.IAppConfig;
import com.nordevan.lgd.splash.R;

/**
 * The dialog that tells the user the app lacks permissions, in the privacy tips dialog's style.
 */
public class NoPermissionsDialog extends Dialog {

    @Autowired
    IAppConfig appConfig;

    public NoPermissionsDialog(Context context) {
        super(context, R.style.privacy_tips_dialog);
        ARouter.getInstance().inject(this);
        setContentView(R.layout.splash_dialog_no_perssions);
    }
}
