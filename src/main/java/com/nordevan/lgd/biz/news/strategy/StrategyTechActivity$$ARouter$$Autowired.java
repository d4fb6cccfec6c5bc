/*
 * Fills StrategyTechActivity's analystBean from the parcelable intent extra keyed "bean". The
 * activity's ARouter inject call runs this in onCreate, before any view reads the bean.
 */
package com.nordevan.lgd.biz.news.strategy;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StrategyTechActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StrategyTechActivity substitute = (StrategyTechActivity) target;
    substitute.analystBean = substitute.getIntent().getParcelableExtra("bean");
  }
}
