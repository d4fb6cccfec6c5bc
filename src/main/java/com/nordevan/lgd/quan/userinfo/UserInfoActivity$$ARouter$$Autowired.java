/*
 * When ARouter injects this activity's fields, copies the "uid" string extra into userId. If the
 * intent has no extras or no "uid" key, userId keeps its current value.
 */
package com.nordevan.lgd.quan.userinfo;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserInfoActivity substitute = (UserInfoActivity)target;
    // getString uses the current userId as its default, so a missing key leaves the field
    // unchanged.
    substitute.userId = substitute.getIntent().getExtras() == null ? substitute.userId : substitute.getIntent().getExtras().getString("uid", substitute.userId);
  }
}
