package com.nordevan.lgd.facade.login;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The privacy-tips service the main screen asks ARouter for. */
public interface IShowPrivacyTipsSerice extends IProvider {
}
