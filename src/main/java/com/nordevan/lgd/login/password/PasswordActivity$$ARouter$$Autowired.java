/*
 * When ARouter injects a PasswordActivity, fills its phone field from the launching Intent's
 * "phone" string extra.
 */
package com.nordevan.lgd.login.password;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PasswordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PasswordActivity substitute = (PasswordActivity)target;
    substitute.phone = substitute.getIntent().getStringExtra("phone");
  }
}
