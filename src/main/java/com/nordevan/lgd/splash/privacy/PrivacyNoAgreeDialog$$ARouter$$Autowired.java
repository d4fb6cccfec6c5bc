/*
 * Fills PrivacyNoAgreeDialog's @Autowired appConfig field with the IAppConfig service looked up
 * through ARouter, and ARouter's inject call in the dialog's constructor routes here.
 */
package com.nordevan.lgd.splash.privacy;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.config.IAppConfig;

public class PrivacyNoAgreeDialog$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is not a PrivacyNoAgreeDialog.
    PrivacyNoAgreeDialog substitute = (PrivacyNoAgreeDialog)target;
    substitute.appConfig = ARouter.getInstance().navigation(IAppConfig.class)
;
  }
}
