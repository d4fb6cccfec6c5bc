/*
 * Copies the route extras from a BindingActivity's launching Intent into its autowired fields
 * whenever ARouter injects it. A missing boolean extra leaves its flag false, and a missing
 * "oldPhone" leaves that field null.
 */
package com.nordevan.lgd.login.person.binding;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BindingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException when target is not a BindingActivity.
    BindingActivity substitute = (BindingActivity)target;
    substitute.oldPhone = substitute.getIntent().getStringExtra("oldPhone");
    substitute.mobileBound = substitute.getIntent().getBooleanExtra("binding_mobile", false);
    substitute.weixinBound = substitute.getIntent().getBooleanExtra("binding_wei_xin", false);
    substitute.weiboBound = substitute.getIntent().getBooleanExtra("binding_wei_bo", false);
    substitute.qqBound = substitute.getIntent().getBooleanExtra("binding_qq", false);
  }
}
