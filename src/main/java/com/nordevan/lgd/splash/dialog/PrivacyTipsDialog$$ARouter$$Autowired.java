/*
 * Fills PrivacyTipsDialog's @Autowired appConfig field with the IAppConfig service looked up
 * through ARouter; the dialog's constructor triggers this through ARouter.inject.
 */
package com.nordevan.lgd.splash.dialog;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.config.IAppConfig;

public class PrivacyTipsDialog$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is not a PrivacyTipsDialog.
    PrivacyTipsDialog substitute = (PrivacyTipsDialog)target;
    substitute.appConfig = ARouter.getInstance().navigation(IAppConfig.class)
;
  }
}
