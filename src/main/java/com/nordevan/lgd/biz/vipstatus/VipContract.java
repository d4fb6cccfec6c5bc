package com.nordevan.lgd.biz.vipstatus;

/** The VIP-state contract of the news pages: their view is the view VipStatusPresenter drives. */
public interface VipContract {

    interface VipView extends com.nordevan.lgd.biz.presenter.VipContract.VipView {
    }
}
