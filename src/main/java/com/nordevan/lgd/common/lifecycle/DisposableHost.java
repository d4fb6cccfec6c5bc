/*
 * Holds Rx subscriptions in one CompositeDisposable; clear disposes them but keeps the container
 * reusable.
 */
package com.nordevan.lgd.common.lifecycle;

import io.reactivex.disposables.CompositeDisposable;

public abstract class DisposableHost {
    protected CompositeDisposable disposables = new CompositeDisposable();

    public void clearDisposables() {
        disposables.clear();
    }
}
