/*
 * Copies the launching Intent's extras into the activity's @Autowired fields when
 * ARouter.inject(this) runs in onCreate. A missing "type" leaves bindType at 0, which the activity
 * treats as WeChat. A missing "accessToken" or "openId" leaves that field null.
 */
package com.nordevan.lgd.login.login.bind;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginBindMobileActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginBindMobileActivity substitute = (LoginBindMobileActivity)target;
    substitute.bindType = substitute.getIntent().getIntExtra("type", 0);
    substitute.accessToken = substitute.getIntent().getStringExtra("accessToken");
    substitute.openId = substitute.getIntent().getStringExtra("openId");
  }
}
