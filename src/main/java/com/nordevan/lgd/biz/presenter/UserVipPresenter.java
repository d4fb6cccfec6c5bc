/*
 * Reads the stored VIP status from SpHelper under userVipStatus, with a default of 0; only the
 * value 1 counts as VIP. The refresh, release and disposal hooks do nothing here and are
 * overridden by VipStatusPresenter.
 */
package com.nordevan.lgd.biz.presenter;

import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;

/**
 * User VIP information
 */
public class UserVipPresenter extends DisposableHost implements VipContract.VipPresenter {
    public boolean isVip() {
        return 1 == SpHelper.getInstance().getInt("userVipStatus", 0);
    }

    public int getVipStatus() {
        return SpHelper.getInstance().getInt("userVipStatus", 0);
    }

    public void setVipFlag(boolean forceRefresh) {

    }

    public void release() {

    }

    @Override
    public void clearDisposables() {

    }
}
