/*
 * Extends the shared base fragment and overrides only the layout id hook, returning zero.
 */
package com.nordevan.lgd.biz.market.detail.fragment;

import com.nordevan.lgd.common.fragment.BaseFragment;

/**
 * 行情详情快讯fragment
 */

public class FlashFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return 0;
    }
}
