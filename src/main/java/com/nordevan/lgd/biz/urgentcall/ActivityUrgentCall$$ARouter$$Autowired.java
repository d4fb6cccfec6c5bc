/*
 * ARouter injector for ActivityUrgentCall: inject casts the target to that activity and copies the
 * Serializable intent extra "pushData" into its pushData field, leaving the field null when the
 * extra is absent.
 */
package com.nordevan.lgd.biz.urgentcall;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.PushData;

public class ActivityUrgentCall$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivityUrgentCall substitute = (ActivityUrgentCall)target;
    substitute.pushData = (PushData) substitute.getIntent().getSerializableExtra("pushData");
  }
}
