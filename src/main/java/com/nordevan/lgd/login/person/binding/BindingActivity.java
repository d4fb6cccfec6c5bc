/*
 * Shows whether a phone, weixin, weibo and QQ login are bound to the account, and lets the user
 * bind or unbind each one. The starting flags come from route extras that ARouter injects in
 * onCreate. Each setXxxBound method keeps one flag in step with its row's icon, colors and label.
 * A click records a pendingAction and then opens the phone-binding screen, asks the presenter to
 * bind, or opens UnbindDialog. The presenter answers through showAuditStatus, which applies
 * pendingAction when the status is 200, and finish returns the changed state to the caller.
 */
package com.nordevan.lgd.login.person.binding;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.response.ApiResponse;
import com.nordevan.lgd.login.person.BindMobilePresenter;
import com.nordevan.lgd.login.person.PersonContract;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.dialog.BottomPopupDialog;
import com.nordevan.lgd.view.dialog.LoadingDialog;
import com.nordevan.lgd.view.dialog.PromptDialog;
import com.nordevan.lgd.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.Collections;

@Route(path = "/login/BindingActivity")
public class BindingActivity extends BaseBackActivity implements PersonContract.BindMobileView, UnbindDialog.UnbindListener {

    @BindView(R.id.titleBar)
    TitleBar titleBar;;
    @BindView(R.id.btn_binding_mobile)
    ActionView btnBindingMobile;;
    @BindView(R.id.btn_binding_weixin)
    ActionView btnBindingWeiXin;;
    @BindView(R.id.btn_binding_weibo)
    ActionView btnBindingWeiBo;;
    @BindView(R.id.btn_binding_qq)
    ActionView btnBindingQQ;;
    @BindView(R.id.iv_binding_mobile)
    ImageView ivBindingMobile;;
    @BindView(R.id.iv_binding_weixin)
    ImageView ivBindingWeiXin;;
    @BindView(R.id.iv_binding_weibo)
    ImageView ivBindingWeiBo;;
    @BindView(R.id.iv_binding_qq)
    ImageView ivBindingQQ;;
    @BindView(R.id.textView12)
    TextView textView12;;
    @BindView(R.id.view10)
    View view10;;
    @BindView(R.id.tv_binding_mobile_hint)
    TextView tvBindingMobileHint;;

    /**
     * Created in onCreate, started in onStart and stopped in onStop. It receives every bind and
     * unbind request and replies through showAuditStatus or showToast.
     */
    private BindMobilePresenter presenter;
    /**
     * One loading dialog shared by all requests. It is shown before each presenter call and
     * dismissed by showAuditStatus, showToast and onPause.
     */
    private LoadingDialog progressDialog;
    /**
     * While this dialog is showing, dispatchKeyEvent swallows the back key.
     */
    private PromptDialog tipDialog;

    /**
     * Set by the generated injector from the "oldPhone" extra and copied into mobilePhone at the
     * end of onCreate.
     */
    @Autowired(name = "oldPhone")
    String oldPhone;
    /**
     * After injection, this flag changes only through setMobileBound; hasMultipleBindings counts
     * it.
     */
    @Autowired(name = "binding_mobile")
    boolean mobileBound;

    /**
     * Set after a 200 response or after a successful return from the phone-binding screen. finish
     * reports a result only when this is true.
     */
    private boolean hasChanged;

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    @Autowired(name = "binding_wei_xin")
    boolean weixinBound;
    @Autowired(name = "binding_wei_bo")
    boolean weiboBound;
    @Autowired(name = "binding_qq")
    boolean qqBound;

    private int lightGrayColor;
    /**
     * An ARGB value resolved once in onCreate and used as is. The two bound colors below are
     * resource ids instead, resolved through SkinUtils.getColor on each use.
     */
    private int unboundThemeColor;
    private int boundThemeColor = R.color.login_action_button_bg_gray;
    private int boundTextColor = R.color.login_action_button_color_blue;

    /**
     * Platform code for presenter.unbindThirdParty: 0 weixin, 1 weibo, 2 QQ, the same codes
     * onClick passes to bindThirdParty. onClick sets it before showing UnbindDialog, and it is
     * read when the user confirms.
     */
    private int unbindType;

    /**
     * Action codes stored in pendingAction: even values bind, odd values unbind. showAuditStatus
     * maps each one to a setter call.
     */
    private static final int GO_BIND_MOBILE = 0;
    private static final int GO_UNBIND_MOBILE = 1;

    private static final int GO_BIND_WEIXIN = 2;
    private static final int GO_UNBIND_WEIXIN = 3;

    private static final int GO_BIND_WEIBO = 4;
    private static final int GO_UNBIND_WEIBO = 5;

    private static final int GO_BIND_QQ = 6;
    private static final int GO_UNBIND_QQ = 7;

    /**
     * Holds only the most recent action started by onClick. If a second action starts before the
     * first response arrives, that response is applied to the second action.
     */
    private int pendingAction;

    /**
     * Its unbind button sends unbindType straight to the presenter, without going through
     * UnbindDialog. The back key dismisses it.
     */
    private  BottomPopupDialog unbindPopup;

    /**
     * Phone number returned to the caller by finish. It starts as oldPhone and is replaced by the
     * "newPhone" extra after the phone-binding screen returns OK.
     */
    private String mobilePhone;
    private String referer;

    @Override
    protected String getReferer() {
        if (org.apache.commons.lang3.StringUtils.isNotBlank(referer)) {
            return referer + "/绑定";
        }
        return "绑定";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection must come before initViews, whose setXxxBound calls render the injected flags.
        ARouter.getInstance().inject(this);
        referer = getIntent().getStringExtra(ReferTrack.REFERER_KEY);
        if (org.apache.commons.lang3.StringUtils.isNotBlank(referer)) {
            // The log carries the referer as its only element when there is one, and an empty list
            // otherwise.
            SessionModule.instance().sendLog("绑定", (byte) 27, Collections.singletonList(referer));
        } else {
            SessionModule.instance().sendLog("绑定", (byte) 27, new ArrayList<String>());
        }
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        presenter = new BindMobilePresenter(this);
        lightGrayColor = Color.parseColor("#F0F3F5");
        unboundThemeColor = Color.parseColor("#5A82E6");
        initViews();
        // Runs after injection, so this copies the injected phone, which may be null.
        mobilePhone = oldPhone;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding;
    }

    private void initViews() {
        progressDialog = new LoadingDialog(this, null);

        unbindPopup = new BottomPopupDialog(this, R.layout.layout_unbind_popup);
        View contentView = unbindPopup.getContentView();
        TextView btnUnbind = (TextView)contentView.findViewById(R.id.btn_unbind);
        btnUnbind.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Refuses with a toast while no phone is bound. Otherwise it sends whichever
                // unbindType onClick last set.
                if(!mobileBound){
                    ToastUtil.show("请先绑定手机!");
                }else{
                    unbindPopup.dismiss();
                    progressDialog.setTitle("正在解绑中");
                    progressDialog.show();
                    presenter.unbindThirdParty(unbindType);
                }
            }
        });
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unbindPopup.dismiss();
            }
        });
        tipDialog = new PromptDialog(this);
        tipDialog.setMessage("手机号作为星河资讯登录方式，暂不支持解绑");
        tipDialog.setPositiveText("确定");
        tipDialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
            @Override
            public void onPositiveClick(View view) {
                tipDialog.hide();
            }

            @Override
            public void onNegativeClick(View view) {
                tipDialog.hide();
            }
        });

        // Draws the injected starting states. The setters also write the same values back to the
        // flags.
        setMobileBound(mobileBound);
        setWeixinBound(weixinBound);
        setWeiboBound(weiboBound);
        setQqBound(qqBound);

        // The back arrow goes through the overridden finish, so any changes are still returned.
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        // The QQ row, textView12 and view10 are shown only when the package name is exactly
        // "com.nordevan".
        if(getPackageName().equals("com.nordevan")){
            ivBindingQQ.setVisibility(View.VISIBLE);
            textView12.setVisibility(View.VISIBLE);
            btnBindingQQ.setVisibility(View.VISIBLE);
            view10.setVisibility(View.VISIBLE);
        }else{
            ivBindingQQ.setVisibility(View.GONE);
            textView12.setVisibility(View.GONE);
            btnBindingQQ.setVisibility(View.GONE);
            view10.setVisibility(View.GONE);
        }
    }

    @OnClick
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.btn_binding_mobile) {
            if ("已绑定".contentEquals(btnBindingMobile.getText())) {
                // Phone unbinding sends no request. It only records the action and shows a toast.
                pendingAction = GO_UNBIND_MOBILE;
                Toast.makeText(this, "手机号暂不支持解绑", Toast.LENGTH_LONG).show();
            } else {
                pendingAction = GO_BIND_MOBILE;
                // Request code 1 is what onActivityResult checks to recognise the reply from this
                // screen.
                ARouter.getInstance()
                        .build("/login/BindMobileActivity")
                        .navigation(this, 1);
                SessionModule.instance().sendLog("绑定手机", (byte) 27, new ArrayList<String>());
            }
        } else if (id == R.id.btn_binding_weibo) {
            if(btnBindingWeiBo.getText().equals("已绑定")){
                SessionModule.instance().sendLog("解绑微博", (byte) 27, new ArrayList<String>());
                // The unbind log has already been sent by this point. For example, with only weibo
                // bound the count is 1, so the click stops here with a toast.
                if(!hasMultipleBindings()){
                    Toast.makeText(getApplicationContext(),"至少保留一种绑定方法",Toast.LENGTH_LONG).show();
                    return;
                }
                unbindType = 1;
                pendingAction = GO_UNBIND_WEIBO;
                UnbindDialog.newInstance("微博").show(getSupportFragmentManager(), "");
            } else {
                pendingAction = GO_BIND_WEIBO;
                progressDialog.setTitle("正在打开微博");
                progressDialog.show();
                presenter.bindThirdParty(1);
                SessionModule.instance().sendLog("绑定微博", (byte) 27, new ArrayList<String>());
            }
        } else if (id == R.id.btn_binding_weixin) {
            if(btnBindingWeiXin.getText().equals("已绑定")){
                SessionModule.instance().sendLog("解绑微信", (byte) 27, new ArrayList<String>());
                if(!hasMultipleBindings()){
                    Toast.makeText(getApplicationContext(),"至少保留一种绑定方法",Toast.LENGTH_LONG).show();
                    return;
                }
                unbindType = 0;
                pendingAction = GO_UNBIND_WEIXIN;
                UnbindDialog.newInstance("微信").show(getSupportFragmentManager(), "");
            } else {
                pendingAction = GO_BIND_WEIXIN;
                progressDialog.setTitle("正在打开微信");
                progressDialog.show();
                presenter.bindThirdParty(0);
                SessionModule.instance().sendLog("绑定微信", (byte) 27, new ArrayList<String>());
            }
        } else if (id == R.id.btn_binding_qq) {
            if(btnBindingQQ.getText().equals("已绑定")){
                SessionModule.instance().sendLog("解绑QQ", (byte) 27, new ArrayList<String>());
                if(!hasMultipleBindings()){
                    Toast.makeText(getApplicationContext(),"至少保留一种绑定方法",Toast.LENGTH_LONG).show();
                    return;
                }
                unbindType = 2;
                pendingAction = GO_UNBIND_QQ;
                UnbindDialog.newInstance("QQ").show(getSupportFragmentManager(), "");
            } else {
                pendingAction = GO_BIND_QQ;
                progressDialog.setTitle("正在打开QQ");
                progressDialog.show();
                presenter.bindThirdParty(2);
                SessionModule.instance().sendLog("绑定QQ", (byte) 27, new ArrayList<String>());
            }
        }
    }

    // True when more than one login method is bound, so one of them may be removed.
    private boolean hasMultipleBindings(){
        // Counts the four flags. For example, phone plus QQ gives 2 and returns true, while any
        // single binding gives 1 and returns false.
        int bindings = 0;
        if(true == mobileBound){
            bindings+=1;
        }
        if(true == weixinBound){
            bindings+=1;
        }
        if(true == weiboBound){
            bindings+=1;
        }
        if(true == qqBound){
            bindings+=1;
        }

        if(bindings > 1){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void showAuditStatus(final ApiResponse response) {
        progressDialog.dismiss();
        if (response.getStatus() == 200) {
            hasChanged = true;
            switch (pendingAction) {
                case GO_BIND_MOBILE:
                    setMobileBound(true);
                    break;
                case GO_UNBIND_MOBILE:
                    setMobileBound(false);
                    break;
                case GO_BIND_WEIXIN:
                    setWeixinBound(true);
                    break;
                case GO_UNBIND_WEIXIN:
                    setWeixinBound(false);
                    break;
                case GO_BIND_WEIBO:
                    setWeiboBound(true);
                    break;
                case GO_UNBIND_WEIBO:
                    setWeiboBound(false);
                    break;
                case GO_BIND_QQ:
                    setQqBound(true);
                    break;
                case GO_UNBIND_QQ:
                    setQqBound(false);
                    break;
            }
        } else {
            // The message stays up as the dialog's title until onPause, showToast or the next
            // showAuditStatus dismisses it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setTitle(response.getMessage());
                    progressDialog.show();
                }
            });
        }
    }

    @Override
    public void showToast(String message) {
        progressDialog.dismiss();
        ToastUtil.show(message);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with presenter.stop in onStop.
        presenter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        progressDialog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter before request code 1 is checked here.
        presenter.onActivityResult(requestCode, resultCode, data);
        // Only the phone-binding screen's OK result with data marks the phone bound and takes
        // "newPhone". An OK result with null data changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                setMobileBound(true);
                hasChanged = true;
                mobilePhone = data.getStringExtra("newPhone");
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Applies only on the back key's ACTION_DOWN. Returning false without calling super keeps
        // the activity from acting on that back press while either dialog is up.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (unbindPopup.isShowing()) {
                unbindPopup.dismiss();
                return false;
            }
            if (tipDialog.isShowing()) {
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        // The "binding_mobile" key here carries the phone string, whereas the launch Intent
        // carried a boolean under the same key. With no changes, the result is left as it was.
        if (hasChanged) {
            Intent data = new Intent();
            data.putExtra("binding_mobile", mobilePhone);
            data.putExtra("binding_wei_xin", weixinBound);
            data.putExtra("binding_wei_bo", weiboBound);
            data.putExtra("binding_qq", qqBound);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    /**
     * The one place where the phone flag and its row are updated. A bound row uses skin-resolved
     * gray and blue, an unbound row uses the fixed blue with white text, and the hint text
     * switches as well.
     */
    private void setMobileBound(boolean bound) {
        mobileBound = bound;
        ivBindingMobile.setImageResource(bound ? R.drawable.login_ic_bind_tel : R.drawable.ic_mobile_no);
        btnBindingMobile.setThemeColor(bound ? SkinUtils.getColor(boundThemeColor) : unboundThemeColor);
        btnBindingMobile.setActionTextColor(bound ? SkinUtils.getColor(boundTextColor) : 0xFFFFFFFF);
        btnBindingMobile.setText(bound ? "已绑定" : "绑定");
        tvBindingMobileHint.setText(bound ? "已绑定手机" : "未绑定手机（账号存在被盗风险）");
    }

    /**
     * Works like setMobileBound for the weixin row, but has no hint text.
     */
    private void setWeixinBound(boolean bound) {
        weixinBound = bound;
        ivBindingWeiXin.setImageResource(bound ? R.drawable.login_ic_bind_wechat : R.drawable.ic_weixin_no);
        btnBindingWeiXin.setThemeColor(bound ? SkinUtils.getColor(boundThemeColor) : unboundThemeColor);
        btnBindingWeiXin.setActionTextColor(bound ? SkinUtils.getColor(boundTextColor) : 0xFFFFFFFF);
        btnBindingWeiXin.setText(bound ? "已绑定" : "绑定");
    }

    private void setWeiboBound(boolean bound) {
        weiboBound = bound;
        ivBindingWeiBo.setImageResource(bound ? R.drawable.login_ic_bind_weibo : R.drawable.ic_blog_no);
        btnBindingWeiBo.setThemeColor(bound ? SkinUtils.getColor(boundThemeColor) : unboundThemeColor);
        btnBindingWeiBo.setActionTextColor(bound ? SkinUtils.getColor(boundTextColor) : 0xFFFFFFFF);
        btnBindingWeiBo.setText(bound ? "已绑定" : "绑定");
    }

    private void setQqBound(boolean bound) {
        qqBound = bound;
        ivBindingQQ.setImageResource(bound ? R.drawable.login_ic_bind_qq : R.drawable.ic_qq_no);
        btnBindingQQ.setThemeColor(bound ? SkinUtils.getColor(boundThemeColor) : unboundThemeColor);
        btnBindingQQ.setActionTextColor(bound ? SkinUtils.getColor(boundTextColor) : 0xFFFFFFFF);
        btnBindingQQ.setText(bound ? "已绑定" : "绑定");
    }

    @Override
    public void onUnbindConfirm() {
        progressDialog.setTitle("正在解绑中");
        progressDialog.show();
        presenter.unbindThirdParty(unbindType);
    }
}
