/*
 * ARouter injector for InvestmentActivity: inject fetches the serialization service and copies the
 * Parcelable "bean" intent extra into getAudioBlock, which stays null when the extra is absent.
 */
package com.nordevan.lgd.biz.news.investment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.biz.news.bean.AudioBlock;

public class InvestmentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InvestmentActivity substitute = (InvestmentActivity)target;
    substitute.getAudioBlock = (AudioBlock) substitute.getIntent().getParcelableExtra("bean");
  }
}
