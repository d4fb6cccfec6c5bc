/*
 * Fragment whose only customization is supplying the shared list layout to its base class.
 */
package com.nordevan.lgd.biz.flash.ushk;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.fragment.BaseFragment;

public class UshkFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }
}
