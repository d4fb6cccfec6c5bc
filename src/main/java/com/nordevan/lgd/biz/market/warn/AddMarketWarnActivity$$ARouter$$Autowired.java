/*
 * Fills AddMarketWarnActivity's routed fields from the intent that launched it.
 */
package com.nordevan.lgd.biz.market.warn;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.market.bean.Warn;

public class AddMarketWarnActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddMarketWarnActivity substitute = (AddMarketWarnActivity)target;
    // code and exchange keep their current values when the intent has no extras or lacks the key;
    // warn becomes null when no serializable extra named warn is present.
    substitute.code = substitute.getIntent().getExtras() == null ? substitute.code : substitute.getIntent().getExtras().getString("code", substitute.code);
    substitute.exchange = substitute.getIntent().getExtras() == null ? substitute.exchange : substitute.getIntent().getExtras().getString("exchange", substitute.exchange);
    substitute.warn = (Warn) substitute.getIntent().getSerializableExtra("warn");
  }
}
