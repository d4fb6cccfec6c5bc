/*
 * Hosts the coupon center: it shows one CouponsFragment in a container and sends two header links
 * to the exchange and history screens. On create it either reuses a fragment that is already
 * attached or builds one whose arguments ask for a banner head. It then wires both links to
 * onClick, which routes by view id.
 */
package com.nordevan.lgd.biz.vip.coupons;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.vip.bean.CouponsBean;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/CouponsActivity")
public class CouponsActivity extends BaseBackActivity implements View.OnClickListener {

    @BindView(R.id.statusbar)
    View statusbar;
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    private List<CouponsBean> coupons = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupons;
    }

    // Flips the base class setting when the base class asks for an inverted status bar
    @Override
    protected boolean isStatusBarDark() {
        // In night theme the base value is negated; in any other theme it is returned unchanged.
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        // An existing instance is kept with whatever arguments it already has; a new fragment is
        // built only when the lookup returns null.
        CouponsFragment fragment = findFragment(CouponsFragment.class);
        if (fragment == null) {
            fragment = new CouponsFragment();
            Bundle bundle = new Bundle();
            bundle.getInt("type", 0);
            // Only "showHead" is stored here, so the fragment's getInt("type") falls back to 0. It
            // then lists available coupons with load-more off.
            bundle.putBoolean("showHead", true);
            fragment.setArguments(bundle);
        }
        loadRootFragment(R.id.layout_container, fragment);
        findViewById(R.id.tv_coupons_ex).setOnClickListener(this);
        findViewById(R.id.tv_coupons_history).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Matching by id keeps one listener for both links; a click on any other view does
        // nothing.
        if (R.id.tv_coupons_ex == v.getId()) {
            ARouter.getInstance().build("/app/CouponsExchangeActivity").navigation();
        } else if (R.id.tv_coupons_history == v.getId()) {
            ARouter.getInstance().build("/app/CouponsHistoryActivity").navigation();
        }
    }

    @Override
    public String getPageName() {
        return "优惠券中心";
    }
}
