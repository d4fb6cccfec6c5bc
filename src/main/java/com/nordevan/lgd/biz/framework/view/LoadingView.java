/*
 * A single callback for dismissing the first-load indicator, which ErrorConsumer calls on network
 * errors.
 */
package com.nordevan.lgd.biz.framework.view;

/**
 * 特指首次加载中的
 *
 */
public interface LoadingView {

    void hideLoading();

}
