package com.nordevan.lgd.common.lifecycle;

/** The common type of the presenters of a contract: a screen clears a presenter's pending work when it goes. */
public interface BasePresenter {

    void clearDisposables();
}
