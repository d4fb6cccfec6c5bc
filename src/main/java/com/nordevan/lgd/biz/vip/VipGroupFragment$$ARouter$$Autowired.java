/*
 * Copies the long stored under "currentPosition" in the fragment's argument bundle into its
 * autowired field when ARouter injects the fragment, fetching ARouter's SerializationService
 * first.
 */
package com.nordevan.lgd.biz.vip;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VipGroupFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject call and kept in this instance field.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VipGroupFragment substitute = (VipGroupFragment)target;
    // getArguments() must be non-null here; if the key is missing, Bundle.getLong returns 0.
    substitute.currentPosition = substitute.getArguments().getLong("currentPosition");
  }
}
