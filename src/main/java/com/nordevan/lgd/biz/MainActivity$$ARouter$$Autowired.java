/*
 * Fills the @Autowired service fields of the MainActivity passed to inject, which
 * MainActivity.onCreate does through ARouter.getInstance().inject(this). inject casts the target,
 * so any other type throws ClassCastException. It assigns the IApkUpdate, IShowPrivacyTipsSerice
 * and IPushMsgDialogService implementations returned by ARouter's navigation(Class), and keeps
 * ARouter's SerializationService in its own field.
 */
package com.nordevan.lgd.biz;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.common.update.IApkUpdate;
import com.nordevan.lgd.facade.dialog.IPushMsgDialogService;
import com.nordevan.lgd.facade.login.IShowPrivacyTipsSerice;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    substitute.apkUpdater = ARouter.getInstance().navigation(IApkUpdate.class);
    substitute.privacyTipsService = ARouter.getInstance().navigation(IShowPrivacyTipsSerice.class);
    substitute.pushMsgDialogService = ARouter.getInstance().navigation(IPushMsgDialogService.class);
  }
}
