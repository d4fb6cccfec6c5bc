package com.nordevan.lgd.common.lifecycle;

import io.reactivex.disposables.a_2;

/**
 * Each host owns one container, created when the host is constructed.
 */
public abstract class DisposableHost {
    protected a_2 disposables = new a_2();

    public void clearDisposables() {
        disposables.a();
    }
}
