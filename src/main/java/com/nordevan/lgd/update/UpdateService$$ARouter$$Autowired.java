/*
 * ARouter injector for UpdateService. UpdateService.onCreate runs it through ARouter.inject(this).
 * It fills apkUpdate by looking up the IApkUpdate provider through ARouter navigation, so
 * apkUpdate holds whatever that lookup returns.
 */
package com.nordevan.lgd.update;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.update.IApkUpdate;

public class UpdateService$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    com.nordevan.lgd.update.UpdateService substitute = (com.nordevan.lgd.update.UpdateService)target;
    substitute.apkUpdate = ARouter.getInstance().navigation(IApkUpdate.class);
  }
}
