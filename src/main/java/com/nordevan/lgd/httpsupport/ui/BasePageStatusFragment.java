/*
 * Fragment counterpart of the page-state activity: onCreateView inflates the helper's page layout
 * and binds PageStatusHelper to it. HttpCallback events then switch between the content, error and
 * empty states without touching the status bar.
 */
package com.nordevan.lgd.httpsupport.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordevan.lgd.common.fragment.BaseFragment;
import com.nordevan.lgd.httpsupport.callback.HttpCallback;

public abstract class BasePageStatusFragment extends BaseFragment implements HttpCallback {
    public PageStatusHelper pageHelper = new PageStatusHelper(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getLayoutId returns the helper's wrapper layout; subclass content is added from getType
        // during bind.
        rootView = inflater.inflate(getLayoutId(), container, false);
        bindPageView(rootView, savedInstanceState);
        return rootView;
    }

    protected void bindPageView(View rootView, @Nullable Bundle savedInstanceState) {
        pageHelper.bind(rootView, savedInstanceState);
    }

    @Deprecated
    @Override
    protected int getLayoutId() {
        return pageHelper.getLayoutResId();
    }



    @Override
    public void onComplete() {
        pageHelper.showContent();
    }

    @Override
    public void onError() {
        pageHelper.showError();
    }

    @Override
    public void onCancel() {
    }

    /** A page that reloads in onSuccess reloads on the error view's retry too. */
    @Override
    public void onRetry() {
        onSuccess();
    }

    /**
     * Public so that callers can show the loading state before a request starts; no HttpCallback
     * event here switches to it.
     */
    public void showLoading() {
        pageHelper.showLoading();
    }

    @Override
    public void onEmpty() {
        pageHelper.showEmpty();
    }
}
