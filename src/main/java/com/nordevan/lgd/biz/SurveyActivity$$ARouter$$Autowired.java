/*
 * ARouter injector for SurveyActivity that fills url2 from the launching intent's "url" extra,
 * keeping the current value when there are no extras or no such key.
 */
package com.nordevan.lgd.biz;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SurveyActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SurveyActivity substitute = (SurveyActivity)target;
    substitute.url2 = substitute.getIntent().getExtras() == null ? substitute.url2 : substitute.getIntent().getExtras().getString("url", substitute.url2);
  }
}
