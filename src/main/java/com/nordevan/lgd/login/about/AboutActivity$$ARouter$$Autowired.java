/*
 * Sets AboutActivity's @Autowired field when ARouter.getInstance().inject(activity) runs. inject
 * casts the target to AboutActivity and assigns it the IApkUpdate service that ARouter navigation
 * returns.
 */
package com.nordevan.lgd.login.about;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.update.IApkUpdate;

public class AboutActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AboutActivity substitute = (AboutActivity)target;
    // AboutActivity.onCheckVerClick checks apkUpdate for null before using it.
    substitute.apkUpdate = ARouter.getInstance().navigation(IApkUpdate.class);
  }
}
