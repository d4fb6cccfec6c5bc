package com.nordevan.lgd.loadmore;

/**
 * The lists' load-more footer (layout lm_loadmore): "loading", "failed, tap to retry" and "no more"
 * rows, one shown at a time by the adapter.
 */
public class LoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.lm_loadmore;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.tv_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.tv_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.tv_nodata;
    }
}
