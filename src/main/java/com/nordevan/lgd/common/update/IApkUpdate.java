package com.nordevan.lgd.common.update;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The app's self-update, found through ARouter by this type: check, download and install. */
public interface IApkUpdate extends IProvider {

    void checkUpdate(Context context);

    void startDownload(Context context);

    void installApk(Context context);
}
