/*
 * Lets a logged-in user redeem a coupon code. A tap on the exchange view checks login and the text
 * field, then hands the code to a CouponsPresenter. The presenter answers through
 * showExchangeResult. On status 200 that method posts a CouponsBean on EventBus, so attached
 * coupon lists reload, and then opens the success screen; any other status shows the message in a
 * fail dialog.
 */
package com.nordevan.lgd.biz.vip.coupons;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.flash.dialog.CouponsFailDialog;
import com.nordevan.lgd.biz.vip.bean.CouponsBean;
import com.nordevan.lgd.biz.vip.bean.CouponsData;
import com.nordevan.lgd.biz.vip.bean.CouponsExchangeBean;
import com.nordevan.lgd.biz.vip.bean.CouponsOrgBean;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.support.util.LoginManager;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.titlebar.TitleBar;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/CouponsExchangeActivity")
public class CouponsExchangeActivity extends BaseBackActivity implements CouponsContract.View {

    @BindView(R.id.statusbar)
    View statusbar;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_ex)
    ActionView tvEx;
    @BindView(R.id.edit_text)
    EditText editText;
    private CouponsContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupons_exchange;
    }

    // Flips the base class setting when the base class asks for an inverted status bar
    @Override
    protected boolean isStatusBarDark() {
        return isNightTheme() ? !super.isStatusBarDark() : super.isStatusBarDark();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before the click listener below, because tvEx and editText stay null
        // until then.
        ButterKnife.bind(this);
        presenter = new CouponsPresenter(this);
        SessionModule.instance().sendLogSelectFuncUp("点击兑换券兑换");
        tvEx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in gets no request and no toast from this handler.
                if(LoginManager.isNotLoggedIn()) return;
                // isEmpty covers both a null and a zero-length Editable; text made only of spaces
                // still passes and is sent as typed.
                if (TextUtils.isEmpty(editText.getText())) {
                    showToast("请输入兑换码");
                    return;
                } else {
                    presenter.exchange(editText.getText().toString());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is always created in onCreate, so it is not null here.
        presenter.clearDisposables();
    }

    @Override
    public String getPageName() {
        return "优惠券兑换";
    }


    @Override
    public void showCoupons(CouponsData data) {

    }

    @Override
    public void showOrgInfo(CouponsOrgBean bean) {

    }

    @Override
    public void showExchangeResult(CouponsExchangeBean bean) {
        // 401 arrives here as well; only 200 is a success.
        if (bean.getStatus() != 200) {
            showError(bean.getMessage());
            return;
        }
        // CouponsFragment.onEventRefresh subscribes to CouponsBean, so any registered coupon list
        // reloads; the posted value itself is not read there.
        EventBus.getDefault().post(new CouponsBean(1));
        CouponsSucceedActivity.start(this, bean);
    }

    @Override
    public void enableLoadMore(boolean enable) {

    }

    @Override
    public void appendCoupons(CouponsData data) {

    }

    @Override
    public void showNoMoreData() {

    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void showEmpty() {

    }

    /**
     * Reached for any non-200 exchange result; the message is passed to the dialog exactly as
     * received.
     */
    public void showError(String msg) {
        CouponsFailDialog.newInstance(msg)
                .show(getSupportFragmentManager());
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoadMoreFail() {

    }
}
