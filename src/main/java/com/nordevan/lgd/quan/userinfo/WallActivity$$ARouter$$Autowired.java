/*
 * Copies the uid, avater and nick intent extras into WallActivity's fields when ARouter injects
 * it. Each field keeps its current value when the intent has no extras or lacks that key.
 */
package com.nordevan.lgd.quan.userinfo;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WallActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WallActivity substitute = (WallActivity)target;
    // getString with a default returns the field's existing value for an absent key, so a missing
    // uid leaves userId as it was, which is null on a new activity.
    substitute.userId = substitute.getIntent().getExtras() == null ? substitute.userId : substitute.getIntent().getExtras().getString("uid", substitute.userId);
    substitute.avatarUrl = substitute.getIntent().getExtras() == null ? substitute.avatarUrl : substitute.getIntent().getExtras().getString("avater", substitute.avatarUrl);
    substitute.nickName = substitute.getIntent().getExtras() == null ? substitute.nickName : substitute.getIntent().getExtras().getString("nick", substitute.nickName);
  }
}
