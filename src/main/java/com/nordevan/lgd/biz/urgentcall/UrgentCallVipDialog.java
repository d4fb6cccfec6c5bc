/*
 * Shows the urgent-call prompt as a dialog-styled activity opened by router path, in one of two
 * modes chosen by the boolean extra "isOpenVip". In VIP mode the texts and buttons invite the user
 * to buy membership, and confirm opens the payment page. Otherwise a stored preference is switched
 * off and confirm opens push settings. Both buttons close the screen.
 */
package com.nordevan.lgd.biz.urgentcall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belvetix.superlayout.SuperTextView;
import com.nordevan.lgd.bean.GlobalUrl;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.common.activity.BaseImmerseActivity;
import com.nordevan.lgd.common.util.SpHelper;

@Route(path = "/app/UrgentCallVipDialog")
public class UrgentCallVipDialog extends BaseImmerseActivity {
  private static boolean sVipDialogShown = false;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_content)
  TextView tvContent;
  @BindView(R.id.tv_cancel)
  SuperTextView tvCancel;
  @BindView(R.id.tv_confirm)
  SuperTextView tvConfirm;
  private boolean openVip;

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_urgent_call;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // The bound fields are used right after this call, so the base class must have inflated and
    // bound the layout by then.
    super.onCreate(savedInstanceState);
    openVip = getIntent().getBooleanExtra("isOpenVip", false);

    String content = getIntent().getStringExtra("content");
    if (openVip) {
      // An absent or empty "content" extra falls back to a fixed member-only message.
      if (StringUtils.isEmpty(content)) {
        tvContent.setText("交易急电为会员尊享功能，非会员暂时不能使用哟");
      } else {
        tvContent.setText(content);
      }

      tvCancel.setText("知道了");
      tvConfirm.setText("开通VIP");

    } else {
      // Outside VIP mode the layout's own texts stay as they are, and "urgent_call_key" is stored
      // as false.
      SpHelper.getInstance().putBoolean("urgent_call_key", false);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @OnClick(R.id.tv_cancel)
  public void onCancelClick(View v) {
    finish();
  }

  @OnClick(R.id.tv_confirm)
  public void onConfirmClick(View v) {
    if (openVip) {
      // VIP到会员介绍页
      ARouter.getInstance().build("/app/WebActivity")
          .withString("url", GlobalUrl.getPayUrl())
          .navigation();
    } else {
      // 推送设置页面
      ARouter.getInstance().build("/app/PushSettingActivity").navigation();
    }
    // Runs in both branches, after navigation has been requested.
    finish();
  }
}
