/*
 * Fills LoginActivity's appConfig field by asking the ARouter instance for the IAppConfig service
 * when the activity calls ARouter's inject, so appConfig must stay reachable from this package.
 */
package com.nordevan.lgd.login.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.config.IAppConfig;

public class LoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginActivity substitute = (LoginActivity)target;
    substitute.appConfig = ARouter.getInstance().navigation(IAppConfig.class);
  }
}
