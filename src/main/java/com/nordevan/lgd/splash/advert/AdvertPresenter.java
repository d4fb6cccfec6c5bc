/*
 * Links the advert view to a new AdvertModel; disposable handling comes from DisposableHost, which
 * AdvertActivity clears through clearDisposables in onDestroy.
 */
package com.nordevan.lgd.splash.advert;

import com.nordevan.lgd.common.lifecycle.DisposableHost;

public class AdvertPresenter extends DisposableHost implements AdvertContract.AdvertPresenterContract {
    private AdvertContract.AdvertViewContract view;
    private AdvertModel model;

    public AdvertPresenter(AdvertContract.AdvertViewContract view) {
        this.view = view;
        model = new AdvertModel();
    }

}
