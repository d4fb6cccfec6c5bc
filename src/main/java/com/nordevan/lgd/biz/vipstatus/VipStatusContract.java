package com.nordevan.lgd.biz.vipstatus;

/** The VIP-state contract of the main screen: its view is the view VipStatusPresenter drives. */
public interface VipStatusContract {

    interface VipStatusView extends com.nordevan.lgd.biz.presenter.VipContract.VipView {
    }
}
