/*
 * Supplies only its layout id; everything else is inherited from BaseBackActivity.
 */
package com.nordevan.lgd.biz.vip.coupons;

import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.common.activity.BaseBackActivity;

public class CouponsOrderActivity extends BaseBackActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupons_order;
    }
}
