/*
 * A fragment with no logic of its own; it only hands the fragment_blank layout id to BaseFragment,
 * which does the inflating.
 */
package com.nordevan.lgd.biz.blank;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.fragment.BaseFragment;

/**
 * 框架空白页
 */
public class BlankFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blank;
    }
}
