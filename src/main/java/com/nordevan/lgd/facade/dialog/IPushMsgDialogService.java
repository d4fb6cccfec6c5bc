package com.nordevan.lgd.facade.dialog;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The push-message dialog service the main screen asks ARouter for. */
public interface IPushMsgDialogService extends IProvider {
}
