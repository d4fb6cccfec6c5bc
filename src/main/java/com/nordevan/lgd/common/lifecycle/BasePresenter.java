package com.nordevan.lgd.common.lifecycle;

/** The common type of the presenters of a contract. */
public interface BasePresenter {
}
