/*
 * Copies the launch Intent's extras into a LiveDetailActivity: live from the "live" parcelable
 * extra and liveId from the "id" string extra.
 */
package com.nordevan.lgd.biz.flash.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LiveDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LiveDetailActivity substitute = (LiveDetailActivity)target;
    substitute.live = (com.nordevan.lgd.biz.flash.bean.Live)substitute.getIntent().getParcelableExtra("live");
    // When the Intent has no extras, or has no "id" key, liveId keeps the value it already had.
    substitute.liveId = substitute.getIntent().getExtras() == null ? substitute.liveId : substitute.getIntent().getExtras().getString("id", substitute.liveId);
  }
}
