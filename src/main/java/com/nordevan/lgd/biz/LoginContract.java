package com.nordevan.lgd.biz;

/** The login-state contract of the news pages: their view is the view LoginPresenter drives. */
public interface LoginContract {

    interface LoginView extends VipContract.VipView {
    }
}
